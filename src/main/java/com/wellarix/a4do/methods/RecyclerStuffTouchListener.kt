/*
 * Touch listener that forwards each event with its RecyclerView to RecyclerStuff.handleTouch and
 * returns whether that consumed it.
 */
package com.wellarix.a4do.methods

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerStuffTouchListener(private val recyclerView: RecyclerView) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return RecyclerStuff.handleTouch(recyclerView, v, event)
    }
}
