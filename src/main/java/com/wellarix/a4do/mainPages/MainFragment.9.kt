package com.wellarix.a4do.mainPages

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.google.android.material.card.MaterialCardView
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

class MainFragment : Fragment() {

    /**
     * Every field here is lateinit, so calling an update method before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm

    /**
     * Each quadrant groups a result set, a recycler and a card: q1 with tl, q2 with tr, q3 with bl
     * and q4 with br.
     */
    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>
    private lateinit var q2Adapter: SumTaskAdapter
    private lateinit var q3Adapter: SumTaskAdapter
    private lateinit var q4Adapter: SumTaskAdapter

    private lateinit var trTouchListener: RecyclerTouchListener
    private lateinit var blTouchListener: RecyclerTouchListener
    private lateinit var brTouchListener: RecyclerTouchListener

    private lateinit var q1Recycler: RecyclerView
    private lateinit var q2Recycler: RecyclerView
    private lateinit var q3Recycler: RecyclerView
    private lateinit var q4Recycler: RecyclerView

    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private fun updateQ2() {
        // Detach before re-querying so that repeated calls leave the listener registered only
        // once.
        q2Recycler.removeOnItemTouchListener(trTouchListener)
        // The field gets a new result set. The listeners read the fields each time they fire, so
        // they always see the current results.
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        // Any change refreshes the empty-state views of all four quadrants
        q2Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        // Point the adapter at the new results, or it keeps showing the query replaced above.
        q2Adapter.updateData(q2Tasks)
        // The listener is given the new results before it is attached again.
        setTouchListeners(q2Recycler, trTouchListener, q2Tasks)
        q2Recycler.addOnItemTouchListener(trTouchListener)
    }

    /**
     * Same steps as updateQ2, for the bottom-left quadrant.
     */
    private fun updateQ3() {
        q3Recycler.removeOnItemTouchListener(blTouchListener)
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        // Any change refreshes the empty-state views of all four quadrants
        q3Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        q3Adapter.updateData(q3Tasks)
        setTouchListeners(q3Recycler, blTouchListener, q3Tasks)
        q3Recycler.addOnItemTouchListener(blTouchListener)
    }

    /**
     * Same steps as updateQ2, for the bottom-right quadrant.
     */
    private fun updateQ4() {
        q4Recycler.removeOnItemTouchListener(brTouchListener)
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")
        // Any change refreshes the empty-state views of all four quadrants
        q4Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        q4Adapter.updateData(q4Tasks)
        setTouchListeners(q4Recycler, brTouchListener, q4Tasks)
        q4Recycler.addOnItemTouchListener(brTouchListener)
    }

}
