package com.wellarix.a4do

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.db.adapters.SubTaskAdapter
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * The activity itself is passed as the subtask listener (CustomListener3) and serves as the
 * recurrence list and picker callback.
 */
class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {

    lateinit var root: CoordinatorLayout
    lateinit var quadrantScrollViw: HorizontalScrollView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var quadrantLinearLayout: LinearLayout
    private lateinit var deleteButtonText: TextView
    private lateinit var addButtonText: TextView
    private lateinit var q1Card: MaterialCardView
    private lateinit var q1Text: TextView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q2Text: TextView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q3Text: TextView
    private lateinit var q4Card: MaterialCardView
    private lateinit var q4Text: TextView
    private lateinit var filterEditText: MaterialEditText
    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var reminderContainer: ConstraintLayout
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var addToolbar: MaterialToolbar
    private lateinit var subTaskRecyclerView: androidx.recyclerview.widget.RecyclerView

    private lateinit var subTaskTouchListener: RecyclerTouchListener
    private lateinit var subtaskAdapter: SubTaskAdapter
    /**
     * The list starts empty, and the observer reads its size from this field. Replacing the field
     * changes what onChanged counts.
     */
    private var subtaskList: List<SubTasks> = ArrayList()
    var allAttachments = ArrayList<Attachments>()
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var addSubtaskButton: ConstraintLayout
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var dateCardView: MaterialCardView
    private lateinit var noteCardView: MaterialCardView
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View
    private lateinit var filterCardView: MaterialCardView
    private lateinit var attachmentRecyclerView: androidx.recyclerview.widget.RecyclerView
    /**
     * This is read once, when the activity is created, and then passed to the adapter and recycler
     * setup.
     */
    private var currentColor = Prefs.q1LightTextColor


    /**
     * Every lateinit view used here must already be bound before this runs. Otherwise the first
     * access throws UninitializedPropertyAccessException.
     */
    private fun doSubtaskRecyclerView(){

        crashLog(this,"QuickAdd: doSubtaskRecyclerView")

        //--------------------SUBTASK RECYCLER--------------------
        //set the recycler view
        subTaskTouchListener = RecyclerTouchListener(this, subTaskRecyclerView)
        // The adapter has to exist before the drag listeners are set, because they all use its
        // subtaskDragInstance. The same adapter and touch listener instances are also handed to
        // the recycler setup, so both see one state.
        subtaskAdapter = SubTaskAdapter(
            subtaskList, this, currentColor, this, this
        )
        RecyclerStuff.createSubtaskRecyclerView(
            this, this, subTaskRecyclerView,
            subtaskList, subTaskTouchListener, subtaskAdapter, currentColor)
        // onChanged fires only for a full data-set change such as notifyDataSetChanged. Granular
        // insert notifications will not toggle the add-subtask buttons.
        subtaskAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val totalItemCount = subtaskList.size

                // An empty list shows the large add-subtask button. Any subtasks switch to the
                // small one, so exactly one of the two is visible after each change.
                if (totalItemCount == 0) {
                    // The transition must begin before the visibility changes, so that swapping to
                    // the large add button animates instead of jumping.
                    TransitionManager.beginDelayedTransition(root)
                    smallAddSubtaskButton.visibility = View.GONE
                    addSubtaskButton.visibility = View.VISIBLE

                } else {
                    smallAddSubtaskButton.visibility = View.VISIBLE
                    addSubtaskButton.visibility = View.GONE
                    // This forces a redraw of the subtask list once it has items, after the button
                    // swap.
                    subTaskRecyclerView.invalidate()
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                val totalItemCount = allAttachments.size

                when (totalItemCount) {
                    in 1..4 -> {
                        smallAddAttachmentButton.visibility = View.VISIBLE
                        addAttachmentButton.visibility = View.GONE
                    }
                    0 -> {
                        TransitionManager.beginDelayedTransition(root)
                        smallAddAttachmentButton.visibility = View.GONE
                        addAttachmentButton.visibility = View.VISIBLE
                    }
                    else -> {
                        smallAddAttachmentButton.visibility = View.GONE
                        addAttachmentButton.visibility = View.GONE
                    }
                }
            }
        })

        //set the drag listeners
        root.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        nestedScrollView.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        addToolbar.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        quadrantScrollViw.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        quadrantLinearLayout.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dueTimeEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dueDateEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        repeatEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        reminderEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        filterEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dueDateCancelBtn.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        repeatCancelBtn.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q1Card.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q2Card.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q3Card.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q4Card.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q1Text.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q2Text.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q3Text.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        q4Text.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        filterCardView.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dateCardView.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        noteCardView.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        divider1.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        divider2.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        divider3.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dueDateContainer.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        dueTimeContainer.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        repeatContainer.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        reminderContainer.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        addButtonText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        deleteButtonText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        addAttachmentButton.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        smallAddAttachmentButton.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        addSubtaskButton.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        smallAddSubtaskButton.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        attachmentRecyclerView.setOnDragListener(subtaskAdapter.subtaskDragInstance)
    }
}
