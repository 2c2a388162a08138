/*
 * Scroll listener that forwards each scroll change, along with the RecyclerView and
 * MaterialCardView it was built with, to RecyclerStuff.handleScroll.
 */
package com.wellarix.a4do.methods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

class RecyclerStuffScrollListener(private val recyclerView: RecyclerView, private val card: MaterialCardView) : View.OnScrollChangeListener{
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        RecyclerStuff.handleScroll(recyclerView, card, v, scrollX, scrollY, oldScrollX, oldScrollY)
    }

}
