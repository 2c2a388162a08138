/*
 * Touch listener that forwards each touch event, with the RecyclerView and activity it was built
 * with, to RecyclerStuff.handleActivityTouch and returns that result as the consumed flag.
 */
package com.wellarix.a4do.methods

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

class RecyclerStuffActivityTouchListener(private val recyclerView: RecyclerView, private val activity: AppCompatActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return RecyclerStuff.handleActivityTouch(recyclerView, activity,v, event)
    }
}
