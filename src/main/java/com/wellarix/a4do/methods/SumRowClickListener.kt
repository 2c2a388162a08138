/*
 * Handles taps on rows of a quadrant summary list. A tap on the row ignores the row and publishes
 * an ExpandQuadrant event on RxBus that names the quadrant whose RecyclerView was tapped. A tap on
 * the row's independent view marks that row's task done through LetsDo.
 */
package com.wellarix.a4do.methods

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.util.RxAction
import io.realm.RealmResults

class SumRowClickListener(private val recyclerView: RecyclerView, private val activity: AppCompatActivity, private val context: Context, private val tasks: RealmResults<Tasks>) : RecyclerTouchListener.OnRowClickListener {

    override fun onRowClicked(position: Int) {

        // The quadrant key comes from the RecyclerView's ID, so q3Recyclerview gives "q3"; any
        // other ID publishes nothing.
        when (recyclerView.id) {
            R.id.q1Recyclerview -> RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q1", null, null))
            R.id.q2Recyclerview -> RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q2", null, null))
            R.id.q3Recyclerview -> RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q3", null, null))
            R.id.q4Recyclerview -> RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q4", null, null))
        }
    }

    override fun onIndependentViewClicked(independentViewID: Int, position: Int) {
        // The view ID is not checked, and !! throws if the entry at position is null.
        LetsDo.markDone(activity, context, tasks[position]!!, null)

    }
}
