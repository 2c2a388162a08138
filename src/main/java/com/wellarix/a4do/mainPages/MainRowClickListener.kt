/*
 * Handles taps on task rows in the main screen's four quadrant lists. A tap on a row publishes an
 * ExpandQuadrant event on RxBus that names its quadrant by the recycler view's id. A tap on a
 * row's independent view marks the task at that position done through LetsDo.markDone.
 */
package com.wellarix.a4do.mainPages

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.util.RxAction
import io.realm.RealmResults

class MainRowClickListener(private val recyclerView: RecyclerView, private val fragment: MainFragment, private val tasks: RealmResults<Tasks>) : RecyclerTouchListener.OnRowClickListener  {
    override fun onRowClicked(position: Int) {

        // The quadrant comes from the list's view id, not from the row: any row in q3Recyclerview
        // publishes "q3", and a view with an unlisted id publishes nothing.
        when (recyclerView.id) {
            R.id.q1Recyclerview -> {

                RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q1", null, null))

            }

            R.id.q2Recyclerview -> {
                RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q2", null, null))
            }

            R.id.q3Recyclerview -> {
                RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q3", null, null))
            }

            R.id.q4Recyclerview -> {
                RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q4", null, null))
            }
        }

    }

    override fun onIndependentViewClicked(independentViewID: Int, position: Int) {
        // position indexes the RealmResults given at construction, so the adapter must show tasks
        // in the same order. The !! throws if that entry is null.
        LetsDo.markDone(fragment.requireActivity() as AppCompatActivity, fragment.requireContext(), tasks[position]!!, null)


    }

}
