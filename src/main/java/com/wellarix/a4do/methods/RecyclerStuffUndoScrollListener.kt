/*
 * Scroll listener that forwards each scroll change, with its RecyclerView and card, to
 * RecyclerStuff.handleUndoScroll rather than handleScroll.
 */
package com.wellarix.a4do.methods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

class RecyclerStuffUndoScrollListener(private val recyclerView: RecyclerView, private val card: MaterialCardView) : View.OnScrollChangeListener{
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        RecyclerStuff.handleUndoScroll(recyclerView, card, v, scrollX, scrollY, oldScrollX, oldScrollY)
    }

}
