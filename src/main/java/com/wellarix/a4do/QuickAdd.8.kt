package com.wellarix.a4do

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.AttachmentAdapter
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.format.RRuleFormatter
import com.maltaisn.recurpicker.format.RecurrenceFormatter
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import io.realm.RealmList
import java.text.DateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {
    private lateinit var addSubtaskButton: ConstraintLayout
    var attachmentAdapter: AttachmentAdapter? = null
    private lateinit var currentFilter: String
    private lateinit var detailEditText: MaterialEditText
    private var dueDate: Date? = null
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var filterEditText: MaterialEditText
    private var firstReminderMultiplier: Int? = null
    private var firstReminderType: String? = null
    var oldTask: Tasks? = null
    private var recurrence: String? = null
    private lateinit var reminderCancelBtn: ImageView
    private lateinit var reminderContainer: ConstraintLayout
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var repeatEditText: MaterialEditText
    private var repeatSummary: String? = null
    lateinit var root: CoordinatorLayout
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var taskEditText: MaterialEditText
    private var timePicked = false
    private var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    private var twelvehrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    private var subtaskList: MutableList<SubTasks> = ArrayList()
    var allAttachments = ArrayList<Attachments>()

    // Fills the form fields, reminder, attachment and subtask views from an existing task
    private fun populateOldTask(){
        crashLog(this, "QuickAdd: private fun populateOldTask called")
        // Visibility changes made later in this call are animated as one transition.
        TransitionManager.beginDelayedTransition(root)
        taskEditText.setText(oldTask!!.task)

        // Only fill the detail field when the task has a note
        if (!oldTask!!.note.isNullOrBlank()){
            detailEditText.setText(oldTask!!.note)
        }

        //Filter
        filterEditText.setText(oldTask!!.filter)
        // The task must carry a filter; a null filter throws here.
        currentFilter = oldTask!!.filter!!

        //Repeat summary
        repeatSummary = oldTask!!.repeat_summary

        //Date
        if (oldTask!!.has_date!!){
            val date = oldTask!!.due_date
            val cal: Calendar = LetsDo.dateToCalendar(date!!)
            // Calendar months are zero-based while LocalDate months start at 1, so March is 2 in
            // the Calendar and 3 here.
            val dateStr = LocalDate.of(cal.year, cal.month + 1, cal.dayOfMonth).format(dateFormatter)
            dueDateEditText.setText(dateStr)
            dueDate = oldTask!!.due_date!!
        }

        //Time
        if (oldTask!!.time_picked){
            // The time comes from due_date, so a task with time_picked must also carry a due date.
            val date = oldTask!!.due_date
            val cal: Calendar = LetsDo.dateToCalendar(date!!)
            // Prefs.show24Hrs picks between "HH:mm" and "h:mm a", e.g. 14:05 or 2:05 PM.
            if (Prefs.show24Hrs){
                val time24 = LetsDo.dateToLocalDateTime(cal.time)!!.format(twentyfourhrtimeFormatter)
                dueTimeEditText.setText(time24)
            }else{
                val time12 = LetsDo.dateToLocalDateTime(cal.time)!!.format(twelvehrtimeFormatter)
                dueTimeEditText.setText(time12)
            }
            repeatContainer.visibility = View.VISIBLE  //If there's time, there's Repeat and Reminder
            dueTimeContainer.visibility = View.VISIBLE
            reminderContainer.visibility = View.VISIBLE
            timePicked = true
        }

        //Recurrence
        if (!oldTask!!.repeat_string.isNullOrBlank()){
            val formatter = RecurrenceFormatter(DateFormat.getDateInstance())
            val rule = RRuleFormatter()
            val rRule = oldTask!!.repeat_string!!
            // The field shows readable text built from the rule, while recurrence keeps the raw
            // RRule string for saving.
            repeatEditText.setText(formatter.format(this, rule.parse(rRule)))
            recurrence = rRule
        }

        //Reminder
        if (oldTask!!.first_reminder_multiplier != null && oldTask!!.first_reminder_type != null){
            firstReminderMultiplier = oldTask!!.first_reminder_multiplier
            firstReminderType = oldTask!!.first_reminder_type

            // The stored type is matched against both the singular and plural string, ignoring
            // case. The multiplier both picks the plural form and fills the number, e.g. 1 gives
            // the "one" form and 5 the "other" form. If the type matches no unit, the field stays
            // empty and the cancel button stays hidden.
            if (firstReminderType.equals(getString(R.string.minute), true) || firstReminderType.equals(getString(R.string.minutes), true)){
                val number = firstReminderMultiplier
                reminderEditText.setText(resources.getQuantityString(R.plurals.minutes, number!!, number))
                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(getString(R.string.hour), true) || firstReminderType.equals(getString(R.string.hours), true)){
                val number = firstReminderMultiplier
                reminderEditText.setText(resources.getQuantityString(R.plurals.hours, number!!, number))
                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(getString(R.string.day), true) || firstReminderType.equals(getString(R.string.days), true)){
                val number = firstReminderMultiplier
                reminderEditText.setText(resources.getQuantityString(R.plurals.days, number!!, number))
                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(getString(R.string.week), true) || firstReminderType.equals(getString(R.string.weeks), true)){
                val number = firstReminderMultiplier
                reminderEditText.setText(resources.getQuantityString(R.plurals.weeks, number!!, number))
                reminderCancelBtn.visibility = View.VISIBLE
            }
        }

        //Attachments
        val taskAttachments: RealmList<Attachments>? = oldTask!!.attachments
        if (!taskAttachments.isNullOrEmpty()) {
            val attachmentList = taskAttachments
            val size = attachmentList.size
            for (i in 0 until size) {
                // These are fresh Attachments objects with their fields copied, so the form edits
                // its own list rather than the objects held by the task.
                val attachment = Attachments()
                attachment._id = attachmentList[i]!!._id
                attachment.attachment = attachmentList[i]!!.attachment
                attachment.position = attachmentList[i]!!.position
                attachment.date_added = attachmentList[i]!!.date_added
                attachment.name = attachmentList[i]!!.name
                attachment.type = attachmentList[i]!!.type
                allAttachments.add(attachment)
            }
            // The adapter must already be attached. It is refreshed once after the whole list is
            // filled.
            attachmentAdapter!!.notifyDataSetChanged()
        } else {
            // With no attachments, the small add button is hidden.
            smallAddAttachmentButton.visibility = View.GONE
        }

        //SubTasks
        val taskSubTasks: RealmList<SubTasks>? = oldTask!!.subTasks
        if (!taskSubTasks.isNullOrEmpty()) {
            // Subtasks are copied in their stored position order. Attachments above keep the
            // list's own order.
            val sortedSubTasks = taskSubTasks.sort("position")
            val size = sortedSubTasks.size
            for (i in 0 until size) {
                val subTask = SubTasks()
                subTask._id = sortedSubTasks[i]!!._id
                subTask.subTask = sortedSubTasks[i]!!.subTask
                subTask.complete = sortedSubTasks[i]!!.complete
                subTask.position = sortedSubTasks[i]!!.position
                subtaskList.add(subTask)
            }
            // With subtasks present, the small add button replaces the large one. With none, the
            // large one shows instead.
            smallAddSubtaskButton.visibility = View.VISIBLE
            addSubtaskButton.visibility = View.GONE
        } else {
            smallAddSubtaskButton.visibility = View.GONE
            addSubtaskButton.visibility = View.VISIBLE
        }
    }
}
