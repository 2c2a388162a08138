package com.wellarix.a4do.mainPages

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.realm.Realm
import io.realm.RealmResults

class MainFragment : Fragment() {

    private lateinit var root: ConstraintLayout
    private lateinit var mainFab: FloatingActionButton
    private lateinit var q1Recycler: RecyclerView
    private lateinit var q2Recycler: RecyclerView
    private lateinit var q3Recycler: RecyclerView
    private lateinit var q4Recycler: RecyclerView
    private lateinit var undoCard: MaterialCardView
    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView
    private lateinit var q1Title: TextView
    private lateinit var q2Title: TextView
    private lateinit var q3Title: TextView
    private lateinit var q4Title: TextView
    private lateinit var q1Header: MaterialCardView
    private lateinit var q2Header: MaterialCardView
    private lateinit var q3Header: MaterialCardView
    private lateinit var q4Header: MaterialCardView
    private lateinit var toolbar: MaterialToolbar
    private lateinit var shareButton: ImageView
    private lateinit var focusButton: ImageView
    private lateinit var filterButton: ImageView
    private lateinit var sortButton: ImageView
    private lateinit var deleteAllButton: ImageView
    private lateinit var realm: Realm
    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>
    private lateinit var tlTouchListener: RecyclerTouchListener
    private lateinit var trTouchListener: RecyclerTouchListener
    private lateinit var blTouchListener: RecyclerTouchListener
    private lateinit var brTouchListener: RecyclerTouchListener
    private lateinit var q1Adapter: SumTaskAdapter
    private lateinit var q2Adapter: SumTaskAdapter
    private lateinit var q3Adapter: SumTaskAdapter
    private lateinit var q4Adapter: SumTaskAdapter


    /**
     * Builds the four quadrant lists. The views and realm must already be assigned, since reading
     * an unassigned lateinit property throws. The fragment must also be attached: requireContext
     * and requireActivity throw IllegalStateException otherwise.
     */
    private fun doRecyclerViews() {
        // Quadrant keys pair with corners by the fields used below: q1 top-left, q2 top-right, q3
        // bottom-left and q4 bottom-right. Keep each key, card, recycler, listener and adapter on
        // the same row when editing.
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")

        // Called only after all four result sets are assigned, so any of them can be read here
        // without an uninitialized lateinit access.
        addTaskChangeListeners()

        tlTouchListener = RecyclerTouchListener(requireActivity(), q1Recycler)
        trTouchListener = RecyclerTouchListener(requireActivity(), q2Recycler)
        blTouchListener = RecyclerTouchListener(requireActivity(), q3Recycler)
        brTouchListener = RecyclerTouchListener(requireActivity(), q4Recycler)

        q1Adapter = SumTaskAdapter(q1Tasks, q1Recycler)
        q2Adapter = SumTaskAdapter(q2Tasks, q2Recycler)
        q3Adapter = SumTaskAdapter(q3Tasks, q3Recycler)
        q4Adapter = SumTaskAdapter(q4Tasks, q4Recycler)

        // The same undoCard goes to all four quadrants, so an undo shown for one corner uses the
        // one shared card.
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            tlCard,
            q1Recycler,
            q1Tasks,
            tlTouchListener,
            q1Adapter,
            undoCard,
            q1Title,
            q1Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            trCard,
            q2Recycler,
            q2Tasks,
            trTouchListener,
            q2Adapter,
            undoCard,
            q2Title,
            q2Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            blCard,
            q3Recycler,
            q3Tasks,
            blTouchListener,
            q3Adapter,
            undoCard,
            q3Title,
            q3Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            brCard,
            q4Recycler,
            q4Tasks,
            brTouchListener,
            q4Adapter,
            undoCard,
            q4Title,
            q4Header
        )

        // Add Drag listeners
        root.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        // Every drop target shares q1Adapter's drag instance, so drops onto the chrome are handled
        // by that one object for tasks from any quadrant. A null result clears the listener, and a
        // non-listener value makes the cast throw.
        toolbar.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        shareButton.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        mainFab.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        focusButton.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        filterButton.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        sortButton.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
        deleteAllButton.setOnDragListener(q1Adapter.getDragInstance() as View.OnDragListener?)
    }

}
