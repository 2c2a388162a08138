package com.wellarix.a4do.classes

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
import java.util.ArrayList

/**
 * Screen for entering a new task. It holds its subtasks in a local list that is shown through
 * SubTaskAdapter.
 */
class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {

    /**
     * Read once when the activity is constructed and passed to the subtask adapter, so a later
     * change in Prefs does not recolour this screen.
     */
    private var currentColor = Prefs.q1LightTextColor

    lateinit var root: CoordinatorLayout

    private lateinit var addSubtaskButton: ConstraintLayout
    private lateinit var addAttachmentButton: ConstraintLayout

    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var reminderContainer: ConstraintLayout
    private lateinit var filterEditText: MaterialEditText
    internal lateinit var quadrantScrollViw: HorizontalScrollView
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var smallAddAttachmentButton: MaterialCardView

    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    private lateinit var q1Text: TextView
    private lateinit var q2Text: TextView
    private lateinit var q3Text: TextView
    private lateinit var q4Text: TextView
    private lateinit var attachmentRecyclerView: RecyclerView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var addToolbar: MaterialToolbar
    private lateinit var addButtonText: TextView
    private lateinit var deleteButtonText: TextView
    private lateinit var detailEditText: MaterialEditText
    private lateinit var taskEditText: MaterialEditText
    private lateinit var filterCardView: MaterialCardView
    private lateinit var dateCardView: MaterialCardView
    private lateinit var noteCardView: MaterialCardView
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var quadrantLinearLayout: LinearLayout
    private lateinit var subTaskTouchListener: RecyclerTouchListener

    //subtask vars
    private var subtaskList: MutableList<SubTasks> = ArrayList()
    private lateinit var subtaskAdapter: SubTaskAdapter
    private lateinit var subTaskRecyclerView: RecyclerView

    /**
     * Every lateinit view used below must be bound before this is called, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private fun doSubtaskRecyclerView() {
        this@AddTask.crashLog("AddBottom: doSubtaskRecyclerView")

        //Add swipe actions to RecyclerView
        subTaskTouchListener = RecyclerTouchListener(this, subTaskRecyclerView)

        // Must exist before the observer is registered and before the drag listeners below, which
        // read subtaskDragInstance from it.
        subtaskAdapter = SubTaskAdapter(subtaskList, this, currentColor, this@AddTask, this)
        RecyclerStuff.createSubtaskRecyclerView(this, this@AddTask, subTaskRecyclerView, subtaskList, subTaskTouchListener, subtaskAdapter, currentColor)

        // Only onChanged is overridden, so the buttons swap only after notifyDataSetChanged.
        // Item-level notifications such as notifyItemInserted leave them as they were.
        this@AddTask.subtaskAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Reads the activity's list, not the adapter's item count.
                val subtaskAmount = subtaskList.size
                if (subtaskAmount == 0) {
                    // Called before the visibility changes so the transition can record the start
                    // state. Only the change to an empty list is animated; showing the small
                    // button happens at once.
                    TransitionManager.beginDelayedTransition(root)
                    smallAddSubtaskButton.visibility = View.GONE
                    addSubtaskButton.visibility = View.VISIBLE
                } else {
                    smallAddSubtaskButton.visibility = View.VISIBLE
                    addSubtaskButton.visibility = View.GONE
                    subTaskRecyclerView.invalidate()
                }
            }
        })

        //Attach drag listener to all possible relevant viewgroups
        root.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        // The same listener is set on every view a dragged subtask can pass over or be dropped on.
        // A view with no drag listener ignores the drag, so a drop there never reaches the
        // adapter. A view added to this layout needs the same line.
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
        detailEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)
        taskEditText.setOnDragListener(subtaskAdapter.subtaskDragInstance)

    }

}
