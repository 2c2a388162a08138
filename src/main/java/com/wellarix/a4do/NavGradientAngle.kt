/*
 * Applies a running animation's current value as a gradient's angle.
 */
package com.wellarix.a4do

import android.animation.ValueAnimator

import com.wellarix.a4do.modules.revelyGradient.Gradient

internal object NavGradientAngle : (ValueAnimator, Gradient) -> Unit {
    override fun invoke(valueAnimator: ValueAnimator, gradient: Gradient) {
        val progress = valueAnimator.animatedValue
        // The cast fails unless the animator yields Float values.
        gradient.setAngle(progress as Float)
    }
}
