/*
 * Over-scroll update listener that passes its scroll view, along with each update's possibly null
 * decor, state and offset, to LetsDo.scrollViewOverScrollListener.
 */
package com.wellarix.a4do.methods

import androidx.core.widget.NestedScrollView

import com.wellarix.a4do.modules.overscroll.IOverScrollDecor
import com.wellarix.a4do.modules.overscroll.IOverScrollUpdateListener

class ScrollViewOverScrollListener(private val scrollView: NestedScrollView ) : IOverScrollUpdateListener {
    override fun onOverScrollUpdate(decor: IOverScrollDecor?, state: Int, offset: Float) {
        LetsDo.scrollViewOverScrollListener(scrollView, decor, state, offset)
    }
}
