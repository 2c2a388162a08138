package com.wellarix.a4do.classes

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.wellarix.a4do.R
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
import java.text.DateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class AddTask : AppCompatActivity(),
    CustomListener3,
    RecurrenceListCallback,
    RecurrencePickerCallback {

    internal lateinit var root: CoordinatorLayout
    internal var oldTask: Tasks? = null
    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText
    private lateinit var filterEditText: MaterialEditText
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var reminderContainer: ConstraintLayout
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var reminderCancelBtn: ImageView
    private lateinit var addSubtaskButton: ConstraintLayout
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private var timePicked: Boolean = false
    private var currentFilter: String? = null
    private var dueDate: Date? = null
    private var recurrence: String? = null
    private var repeatSummary: String? = null
    private var firstReminderType: String? = null
    private var firstReminderMultiplier: Int? = null
    private var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    private var twelvehrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    private var subtaskList: MutableList<SubTasks> = mutableListOf()

    internal var attachmentAdapter: AttachmentAdapter? = null
    internal var allAttachments: ArrayList<Attachments> = arrayListOf()
    /**
     * Fills the form from oldTask, which must be set first. A null filter or has_date on oldTask
     * throws.
     */
    private fun populateOldTask() {

        crashLog(this, "AddBottom: private fun populateOldTask called")
        // Starts the transition before any visibility change below, so those changes animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(root)

        // Task text
        if (!oldTask!!.task.isNullOrBlank()) {
            taskEditText.setText(oldTask!!.task)
        }

        // Task details
        if (!oldTask!!.note.isNullOrBlank()) {
            detailEditText.setText(oldTask!!.note)
        }

        // Task Filter
        filterEditText.setText(oldTask!!.filter)
        currentFilter = oldTask!!.filter!!

        // RepeatSummary
        repeatSummary = oldTask!!.repeat_summary

        // Due date
        if (oldTask!!.has_date!!) {
            val calendar = LetsDo.dateToCalendar(oldTask!!.due_date!!)
            dueDateEditText.setText(
                LocalDate.of(
                    calendar.year,
                    calendar.month + 1,
                    calendar.dayOfMonth
                ).format(dateFormatter)
            )
            dueDate = oldTask!!.due_date!!
        }

        // Due time
        if (oldTask!!.time_picked) {
            // A picked time is read from due_date, so a task with time_picked set must also carry
            // a due date.
            val calendar = LetsDo.dateToCalendar(oldTask!!.due_date!!)

            // The same instant shows as "14:05" with the 24-hour pattern or "2:05 PM" with the
            // 12-hour one.
            if (Prefs.show24Hrs) {
                dueTimeEditText.setText(
                    LetsDo.dateToLocalDateTime(calendar.time)!!.format(
                        twentyfourhrtimeFormatter
                    )
                )
            } else {
                dueTimeEditText.setText(
                    LetsDo.dateToLocalDateTime(calendar.time)!!.format(
                        twelvehrtimeFormatter
                    )
                )
            }
            // The repeat and reminder rows are shown only when a time was picked.
            repeatContainer.visibility = View.VISIBLE
            dueTimeContainer.visibility = View.VISIBLE
            reminderContainer.visibility = View.VISIBLE

            timePicked = true
        }

        // Repeat
        if (!oldTask!!.repeat_string.isNullOrBlank()) {

            val dateFormat = DateFormat.getDateInstance()
            // repeat_string holds an RRule; it is parsed back into a recurrence just to render the
            // readable summary, and the raw string is kept unchanged in recurrence.
            val formatter: RecurrenceFormatter = RecurrenceFormatter(dateFormat)

            repeatEditText.setText(
                formatter.format(
                    this,
                    RRuleFormatter().parse(oldTask!!.repeat_string!!)
                )
            )
            recurrence = oldTask!!.repeat_string!!
        }

        // Reminder
        if (oldTask!!.first_reminder_multiplier != null && oldTask!!.first_reminder_type != null) {

            firstReminderMultiplier = oldTask!!.first_reminder_multiplier
            firstReminderType = oldTask!!.first_reminder_type

            // The type matches either its singular or plural string, ignoring case. A type that
            // matches none of the four units leaves the reminder field empty and the cancel button
            // unchanged.
            if (firstReminderType.equals(
                    getString(R.string.minute), true
                ) || firstReminderType.equals(getString(R.string.minutes), true)
            ) {

                // The multiplier is passed twice: once to pick the plural form and once as the
                // format argument. For example, 1 gives the "one" form and 5 the "other" form.
                val currentValue = resources.getQuantityString(
                    R.plurals.minutes,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.hour), true
                ) || firstReminderType.equals(getString(R.string.hours), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.hours,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.day), true
                ) || firstReminderType.equals(getString(R.string.days), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.days,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.week), true
                ) || firstReminderType.equals(getString(R.string.weeks), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.weeks,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }
        }

        // Attachments
        if (!oldTask!!.attachments.isNullOrEmpty()) {

            // Each attachment is copied into a new Attachments object, so allAttachments holds its
            // own objects rather than the ones in oldTask's list.
            for (i in 0 until oldTask!!.attachments!!.size) {

                val newAttachment = Attachments()
                newAttachment._id = oldTask!!.attachments!![i]!!._id
                newAttachment.attachment = oldTask!!.attachments!![i]!!.attachment
                newAttachment.position = oldTask!!.attachments!![i]!!.position
                newAttachment.date_added = oldTask!!.attachments!![i]!!.date_added
                newAttachment.name = oldTask!!.attachments!![i]!!.name
                newAttachment.type = oldTask!!.attachments!![i]!!.type

                allAttachments.add(newAttachment)
            }

            // attachmentAdapter must already exist here. It is notified once, after all rows are
            // added.
            attachmentAdapter!!.notifyDataSetChanged()

        } else {

            // With no attachments, the small add-attachment button is hidden.
            smallAddAttachmentButton.visibility = View.GONE
        }

        // Subtasks
        if (!oldTask!!.subTasks.isNullOrEmpty()) {

            // Subtasks are copied in position order, so subtaskList index follows that ordering.
            val sortedArray = oldTask!!.subTasks!!.sort("position")

            for (i in 0 until sortedArray.size) {

                val newSubTask = SubTasks()
                newSubTask._id = sortedArray[i]!!._id
                newSubTask.subTask = sortedArray[i]!!.subTask
                newSubTask.complete = sortedArray[i]!!.complete
                newSubTask.position = sortedArray[i]!!.position

                subtaskList.add(newSubTask)
            }

            // Only one add-subtask control is visible at a time: the small button when subtasks
            // exist, the large one otherwise.
            smallAddSubtaskButton.visibility = View.VISIBLE
            addSubtaskButton.visibility = View.GONE

        } else {

            smallAddSubtaskButton.visibility = View.GONE
            addSubtaskButton.visibility = View.VISIBLE
        }
    }
}
