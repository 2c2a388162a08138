/*
 * Scroll listener built with the scroll view before the header; it forwards every scroll change,
 * with both views in that order, to LetsDo.scrollChangeListener.
 */
package com.wellarix.a4do.methods

import android.view.View

import androidx.core.widget.NestedScrollView

class ScrollChangeListener(private val scrollView: NestedScrollView, private val header: View) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        LetsDo.scrollChangeListener(scrollView, header, view, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}
