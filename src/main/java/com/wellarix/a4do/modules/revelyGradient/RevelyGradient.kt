package com.wellarix.a4do.modules.revelyGradient

import android.animation.ValueAnimator
import android.view.View

/**
 * Builds a Gradient and puts it behind a view; an animator given to animate() reshapes it on every frame.
 */
class RevelyGradient private constructor() {
    private val gradient = Gradient()

    fun colors(colors: IntArray): RevelyGradient = apply { gradient.setColors(colors) }

    fun animate(animator: ValueAnimator, update: (ValueAnimator, Gradient) -> Unit): RevelyGradient = apply {
        animator.addUpdateListener { update(it, gradient) }
    }

    fun onBackgroundOf(view: View) {
        view.background = gradient
    }

    companion object {
        @JvmStatic
        fun linear() = RevelyGradient()
    }
}
