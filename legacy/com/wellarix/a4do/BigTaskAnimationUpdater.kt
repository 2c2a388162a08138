/*
 * On each animator update, casts the current animated value to Float and passes it to the second
 * argument's a method.
 */
package com.wellarix.a4do

import android.animation.ValueAnimator
import d.a.a.b.a

private object BigTaskAnimationUpdater : Function2<ValueAnimator, a, Unit> {

    override fun invoke(valueAnimator: ValueAnimator, gradientDrawable: a) {
        val progress = valueAnimator.animatedValue as Float

        gradientDrawable.a(progress)
    }
}
