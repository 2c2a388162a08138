/*
 * Scroll listener that forwards each scroll change to LetsDo.headerScrollChangeListener with the
 * header first and then the scroll view it was built with.
 */
package com.wellarix.a4do.methods

import android.view.View

import androidx.core.widget.NestedScrollView

class HeaderScrollChangeListener(private val header: View, private val scrollView: NestedScrollView) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        LetsDo.headerScrollChangeListener(header, scrollView, view, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}
