package com.wellarix.a4do.mainPages

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.util.RxAction
import com.google.android.material.card.MaterialCardView
import com.google.android.material.transition.MaterialContainerTransform
import io.realm.Realm
import io.realm.RealmResults

class MainFragment : Fragment() {

    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>

    private lateinit var realm: Realm // main realm

    // Adapters
    private lateinit var q1Adapter: SumTaskAdapter
    private lateinit var q2Adapter: SumTaskAdapter
    private lateinit var q3Adapter: SumTaskAdapter
    private lateinit var q4Adapter: SumTaskAdapter

    // Recycler views
    private lateinit var q1Recycler: RecyclerView
    private lateinit var q2Recycler: RecyclerView
    private lateinit var q3Recycler: RecyclerView
    private lateinit var q4Recycler: RecyclerView

    // Touch listeners
    private lateinit var tlTouchListener: RecyclerTouchListener
    private lateinit var trTouchListener: RecyclerTouchListener
    private lateinit var blTouchListener: RecyclerTouchListener
    private lateinit var brTouchListener: RecyclerTouchListener

    // Quadrant cards
    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private fun expandQ1() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        val exitTransform = MaterialContainerTransform().apply {
            // Only the q1 transform keeps mainFab out of the container animation; the other
            // quadrants animate with default targets.
            excludeTarget(R.id.mainFab, true)
            removeTarget(R.id.mainFab)
        }

        exitTransition = exitTransform

        val reenterTransform = MaterialContainerTransform().apply {
            excludeTarget(R.id.mainFab, true)
            removeTarget(R.id.mainFab)
        }

        reenterTransition = reenterTransform

        // commitAllowingStateLoss will not throw if the activity state is already saved, but the
        // transaction can then be lost on restore.
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(tlCard, "q1")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q1"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun expandQ2() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(trCard, "q2")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q2"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun expandQ3() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(blCard, "q3")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q3"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun expandQ4() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(brCard, "q4")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q4"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // Reloads every quadrant. It's quite expensive in that it removes all listeners and re adds them,
    // the single Q methods cover a single q
    private fun updateTasks() {

        // Removing before re-adding keeps each recycler holding its touch listener once; otherwise
        // every refresh would stack another registration and fire each swipe or tap repeatedly.
        removeRecyclerTouchListeners()
        // requireContext() throws if the fragment is not attached, so this refresh may only run
        // while attached.
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")

        addTaskChangeListeners()
        q1Adapter.updateData(q1Tasks)
        q2Adapter.updateData(q2Tasks)
        q3Adapter.updateData(q3Tasks)
        q4Adapter.updateData(q4Tasks)

        // Touch listeners are rebuilt against the fresh results so row positions map onto the
        // current task list, not the replaced one.
        setTouchListeners(q1Recycler, tlTouchListener, q1Tasks)
        setTouchListeners(q2Recycler, trTouchListener, q2Tasks)
        setTouchListeners(q3Recycler, blTouchListener, q3Tasks)
        setTouchListeners(q4Recycler, brTouchListener, q4Tasks)

        initiateRecyclerTouchListeners()
    }

    private fun updateQ1() {
        q1Recycler.removeOnItemTouchListener(tlTouchListener)
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        // A change in q1 can leave any quadrant's empty state stale, so all four are recomputed,
        // not only q1.
        q1Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }

        q1Adapter.updateData(q1Tasks)
        setTouchListeners(q1Recycler, tlTouchListener, q1Tasks)
        // Re-added only after setTouchListeners has bound the listener to the new q1 results.
        q1Recycler.addOnItemTouchListener(tlTouchListener)
    }

}
