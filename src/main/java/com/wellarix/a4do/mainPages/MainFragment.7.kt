package com.wellarix.a4do.mainPages

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.google.android.material.card.MaterialCardView
import io.realm.RealmResults

/**
 * Holds one recycler, result set, touch listener and card per quadrant. q1 pairs with tl, q2 with
 * tr, q3 with bl and q4 with br. All of these must be assigned before any method below runs, or a
 * lateinit access throws.
 */
class MainFragment : Fragment() {
    private lateinit var q1Recycler : RecyclerView
    private lateinit var q2Recycler : RecyclerView
    private lateinit var q3Recycler : RecyclerView
    private lateinit var q4Recycler : RecyclerView

    private lateinit var q1Tasks : RealmResults<Tasks>
    private lateinit var q2Tasks : RealmResults<Tasks>
    private lateinit var q3Tasks : RealmResults<Tasks>
    private lateinit var q4Tasks : RealmResults<Tasks>

    private lateinit var tlTouchListener: RecyclerTouchListener
    private lateinit var trTouchListener: RecyclerTouchListener
    private lateinit var blTouchListener: RecyclerTouchListener
    private lateinit var brTouchListener: RecyclerTouchListener

    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private fun initiateRecyclerTouchListeners() {
        //add task events
        q1Recycler.addOnItemTouchListener(tlTouchListener)
        q2Recycler.addOnItemTouchListener(trTouchListener)
        q3Recycler.addOnItemTouchListener(blTouchListener)
        q4Recycler.addOnItemTouchListener(brTouchListener)
    }

    /**
     * Must pass the same listener instances that were added, or the removal has no effect.
     */
    private fun removeRecyclerTouchListeners() {
        //remove the touch listeners
        q1Recycler.removeOnItemTouchListener(tlTouchListener)
        q2Recycler.removeOnItemTouchListener(trTouchListener)
        q3Recycler.removeOnItemTouchListener(blTouchListener)
        q4Recycler.removeOnItemTouchListener(brTouchListener)
    }

    /**
     * Clearing each result set's listeners first means repeated calls never stack duplicate
     * listeners. It also drops any other listener registered on these results.
     */
    private fun addTaskChangeListeners() {
        //add change listener to each quadrant's Task results, refreshing all empty views
        q1Tasks.removeAllChangeListeners()
        // Every listener refreshes all four cards, not only its own, so a change on any one set
        // updates every quadrant's empty view.
        q1Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q2Tasks.removeAllChangeListeners()
        q2Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q3Tasks.removeAllChangeListeners()
        q3Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q4Tasks.removeAllChangeListeners()
        q4Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
    }

}
