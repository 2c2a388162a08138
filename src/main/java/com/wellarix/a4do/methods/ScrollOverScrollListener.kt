/*
 * Over-scroll update listener that passes its header and scroll view, along with each update's
 * decor, state and offset, to LetsDo.scrollOverScrollListener; the decor argument may be null.
 */
package com.wellarix.a4do.methods

import android.view.View

import androidx.core.widget.NestedScrollView

import com.wellarix.a4do.modules.overscroll.IOverScrollDecor
import com.wellarix.a4do.modules.overscroll.IOverScrollUpdateListener

class ScrollOverScrollListener(private val header: View, private val scrollView: NestedScrollView ) : IOverScrollUpdateListener  {
    override fun onOverScrollUpdate(decor: IOverScrollDecor?, state: Int, offset: Float) {
        LetsDo.scrollOverScrollListener(header, scrollView, decor, state, offset)
    }

}
