/*
 * Keeps one optional lambda for each callback and forwards the sheet behaviour's calls to it.
 */
package com.wellarix.a4do.modules.bottomDrawer.bottomdrawer

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The drawer's sheet callbacks, set by lambdas: onSlide(view, offset) and onStateChanged(view, state). */
class BottomSheetCallbacks : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Null until set, so a callback without a lambda does nothing; setting it again replaces the
     * previous lambda.
     */
    private var slide: ((View, Float) -> Unit)? = null
    private var state: ((View, Int) -> Unit)? = null

    fun onSlide(block: (View, Float) -> Unit) {
        slide = block
    }

    fun onStateChanged(block: (View, Int) -> Unit) {
        state = block
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        slide?.invoke(bottomSheet, slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        state?.invoke(bottomSheet, newState)
    }
}
