package com.wellarix.a4do

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.afollestad.date.getDayOfMonth
import com.afollestad.date.getMonth
import com.afollestad.date.getYear
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.jaredrummler.android.animations.Technique
import com.maltaisn.recurpicker.format.RRuleFormatter
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen for adding a task, or editing one when oldTask is set. Due time, repeat and reminder all
 * depend on a due date, and a reminder also needs a picked time.
 */
class QuickAdd : AppCompatActivity(), CustomListener3,
    RecurrenceListCallback, RecurrencePickerCallback
{

    // Holds the recurrence as an RRule string. It is parsed back with RRuleFormatter when the
    // repeat picker reopens, and it is cleared whenever the due date is cleared.
    private var recurrence: String? = null // temporary recurrence
    internal var currentQuadrant: String? = null
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var taskEditText: MaterialEditText
    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var dueTimeContainer: ConstraintLayout

    private var firstReminderType: String? = null
    private var firstReminderMultiplier: Int? = null
    internal lateinit var root: CoordinatorLayout
    private var currentColor: Int = Prefs.q1LightTextColor
    private var dateFormatter = DateTimeFormatter.ofLocalizedDate(
        FormatStyle.MEDIUM)
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    private var twelvehrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    // True only once the user has chosen a time. Until then the time of day in dueDate is just the
    // moment the date was picked, so it must not seed the time picker or allow a reminder.
    private var timePicked: Boolean = false
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var addSubtaskButton: ConstraintLayout

    internal var oldTask: Tasks? = null
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var filterEditText: MaterialEditText
    private lateinit var addButton: MaterialCardView
    private lateinit var deleteButton: MaterialCardView
    private var dueDate: Date? = null
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var dueTimeCancelBtn: ImageView
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var reminderCancelBtn: ImageView


    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView

// Wires every control on the screen. The four quadrant cards run the same steps, each with its own
// key.
private fun setClickListeners() {
    crashLog(this, "QuickAdd: setting click listeners")
    q1Card.setOnClickListener {
        colorDialog("q1")
        currentQuadrant = "q1"
        updateAttachmentColor("q1")
        updateSubtaskColor(currentColor)
    }

    q2Card.setOnClickListener {
        colorDialog("q2")
        currentQuadrant = "q2"
        updateAttachmentColor("q2")
        updateSubtaskColor(currentColor)
    }

    q3Card.setOnClickListener {
        colorDialog("q3")
        currentQuadrant = "q3"
        updateAttachmentColor("q3")
        updateSubtaskColor(currentColor)
    }

    q4Card.setOnClickListener {
        colorDialog("q4")
        currentQuadrant = "q4"
        updateAttachmentColor("q4")
        updateSubtaskColor(currentColor)
    }

    filterCardView.setOnClickListener {
        showFilters()
    }

    filterEditText.setOnClickListener {
        showFilters()
    }

    dueDateEditText.setOnClickListener {
        // Opens on the existing due date if there is one, otherwise on today.
        var calendar = Calendar.getInstance()
        dueDate?.let {
            calendar = LetsDo.dateToCalendar(it)
        }
        val modalDatePicker = DatePickerDialog.newInstance(
            null,
            calendar
        )
        modalDatePicker.setAccentColor(currentColor)
        modalDatePicker.vibrate(false)
        modalDatePicker.setCancelText(getString(R.string.cancel))
        // Past dates are blocked unless debug mode is on.
        if (!Prefs.debugMode) {
            modalDatePicker.setMinDate(Calendar.getInstance())
        }
        modalDatePicker.setThemeDark(LetsDo.getThemeMode(this.baseContext) == ThemeMode.DARK)

        modalDatePicker.setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val calendar2 = Calendar.getInstance()
            // Calendar.set leaves the current time of day in place. monthOfYear is zero-based,
            // hence the +1 for LocalDate: picking 5 March gives monthOfYear 2 and LocalDate month
            // 3.
            calendar2.set(year, monthOfYear, dayOfMonth)
            dueDate = calendar2.time
            dueDateEditText.setText(
                LocalDate.of(
                    getYear(calendar2),
                    getMonth(calendar2) + 1,
                    getDayOfMonth(calendar2)
                ).format(dateFormatter)
            )
            TransitionManager.beginDelayedTransition(root)
            if (dueDate == null) {
                dueDateCancelBtn.visibility = View.GONE
            } else {
                dueDateCancelBtn.visibility = View.VISIBLE
            }
        }
        modalDatePicker.setVersion(DatePickerDialog.Version.VERSION_2)
        modalDatePicker.show(supportFragmentManager, "")
    }

    dueDateCancelBtn.setOnClickListener {
        TransitionManager.beginDelayedTransition(root)
        dueDateEditText.text!!.clear()
        dueDateCancelBtn.visibility = View.GONE
        // The state below is reset at once, but the dependent fields are only cleared on screen
        // after 500 ms.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // clear the fields that depend on the due date
                dueTimeCancelBtn.visibility = View.GONE
                repeatCancelBtn.visibility = View.GONE
                reminderCancelBtn.visibility = View.GONE
                dueTimeEditText.text!!.clear()
                reminderEditText.text!!.clear()
                repeatEditText.text!!.clear()
            }, 500)

        // With dueDate null, the time, repeat and reminder fields fall back to their "choose date
        // first" prompt.
        dueDate = null
        timePicked = false
        recurrence = null
    }

    dueTimeEditText.setOnClickListener {
        dueDate?.let {
            var calendar = Calendar.getInstance()
            // Without a picked time the dialog starts at the current clock time instead of the
            // stale time held in dueDate.
            if (timePicked) {
                calendar = LetsDo.dateToCalendar(it)
            }
            val modalTimePicker = TimePickerDialog.newInstance(
                null,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                Prefs.show24Hrs
            )
            modalTimePicker.setAccentColor(currentColor)
            modalTimePicker.vibrate(false)
            // When the date is today, times earlier than now are blocked unless debug mode is on.
            if (LetsDo.isToday(dueDate) && !Prefs.debugMode) {
                modalTimePicker.setMinTime(Date().hours, Date().minutes, Date().seconds)
            }
            modalTimePicker.setThemeDark(LetsDo.getThemeMode(this.baseContext) == ThemeMode.DARK)

            modalTimePicker.setOnTimeSetListener { _, hour, minute, _ ->
                timePicked = true
                val calendar2 = Calendar.getInstance()
                calendar2.time = LetsDo.setTimeOnDate(dueDate!!, hour, minute, null)
                if (Prefs.show24Hrs) {
                    dueTimeEditText.setText(
                        LetsDo.dateToLocalDateTime(calendar2.time)!!
                            .format(twentyfourhrtimeFormatter).toString()
                    )
                } else {
                    dueTimeEditText.setText(
                        LetsDo.dateToLocalDateTime(calendar2.time)!!
                            .format(twelvehrtimeFormatter).toString()
                    )
                }
                TransitionManager.beginDelayedTransition(root)
                dueTimeCancelBtn.visibility = View.VISIBLE
                // dueDate now carries the chosen time, so reopening the picker (timePicked is
                // true) starts from it.
                dueDate = calendar2.time
            }

            modalTimePicker.setVersion(TimePickerDialog.Version.VERSION_2)
            modalTimePicker.show(supportFragmentManager, "")
        } ?: run {
            dueDateEditText.error = getString(R.string.choose_date_first)
            val attention: Technique = Technique.SHAKE
            attention.playOn(dueDateContainer)
            // Shows the error briefly, then clears it after 4 seconds.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // clear the error after 4000ms
                    dueDateEditText.error = null
                }, 4000)
        }
    }

    dueTimeCancelBtn.setOnClickListener {
        TransitionManager.beginDelayedTransition(root)
        // A reminder requires a picked time, so clearing the time also clears the reminder field.
        // dueDate keeps its time of day; only the flag marks it as unset.
        timePicked = false
        dueTimeEditText.text!!.clear()
        dueTimeCancelBtn.visibility = View.GONE
        reminderCancelBtn.visibility = View.GONE
        reminderEditText.text!!.clear()
    }

    repeatEditText.setOnClickListener {
        // Repeat is gated with allowFeature(false); when that returns false, the paywall is shown
        // instead.
        if (LetsDo.allowFeature(false)) {
            dueDate?.let {
                // Preselects the previously chosen recurrence so the picker reopens on it.
                recurrence?.let { recurrence ->
                    getPickerDialog().setSelectedRecurrence(RRuleFormatter().parse(recurrence))
                }
                getPickerDialog().show(supportFragmentManager, "")
            } ?: run {
                dueDateEditText.error = getString(R.string.choose_date_first)
                val attention: Technique = Technique.SHAKE
                attention.playOn(dueDateContainer)
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // clear the error after 4000ms
                        dueDateEditText.error = null
                    }, 4000
                )
            }
        } else {
            LetsDo.showPayWall(supportFragmentManager)
        }
    }

    repeatCancelBtn.setOnClickListener {
        TransitionManager.beginDelayedTransition(root)
        recurrence = null
        repeatEditText.text!!.clear()
        repeatCancelBtn.visibility = View.GONE
    }

    // A reminder needs both a due date and a picked time, and each missing one gets its own
    // prompt. On Android 13 and later, posting notifications is a runtime permission, so that is
    // checked first.
    reminderEditText.setOnClickListener {
        dueDate?.let {
            if (timePicked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkNotificationPermission()

                } else {
                    checkReminderAllowed()
                }
            } else {
                dueTimeEditText.error = getString(R.string.choose_time_first)
                val attention: Technique = Technique.SHAKE
                attention.playOn(dueTimeContainer)
                Handler(Looper.getMainLooper()).postDelayed(
                    // clear the error after 4000ms
                    { dueTimeEditText.error = null }, 4000)
            }
        } ?: run {
            dueDateEditText.error = getString(R.string.choose_date_first)
            val attention: Technique = Technique.SHAKE
            attention.playOn(dueDateContainer)
            Handler(Looper.getMainLooper()).postDelayed(
                // clear the error after 4000ms
                { dueDateEditText.error = null }, 4000)
        }
    }

    reminderCancelBtn.setOnClickListener {
        TransitionManager.beginDelayedTransition(root)
        firstReminderType = null
        firstReminderMultiplier = null
        reminderEditText.text!!.clear()
        reminderCancelBtn.visibility = View.GONE
    }

    addSubtaskButton.setOnClickListener {
        removeFocus()
        if (LetsDo.allowFeature(false)) {
            addSubtask()
        } else {
            LetsDo.showPayWall(supportFragmentManager)
        }
    }

    smallAddSubtaskButton.setOnClickListener {
        removeFocus()
        if (LetsDo.allowFeature(false)) {
            addSubtask()
        } else {
            LetsDo.showPayWall(supportFragmentManager)
        }
    }

    addButton.setOnClickListener {
        TransitionManager.beginDelayedTransition(root)

        // A blank or whitespace-only title is rejected, and nothing is saved.
        if (taskEditText.text.isNullOrBlank()) {
            val attention: Technique = Technique.SHAKE
            attention.playOn(taskEditText)
            taskEditText.error = getString(R.string.cannot_be_blank)
        } else {
            // oldTask decides between inserting a new task and updating the existing one. Both
            // paths turn off notification consolidation before saving.
            if (oldTask == null) {
                Prefs.allowNotificationConsolidation = false
                dismissKeyboard()
                addNewTask()
            } else {
                Prefs.allowNotificationConsolidation = false
                dismissKeyboard()
                updateTask()
            }
        }
    }

    deleteButton.setOnClickListener {
        MaterialDialog(this).show {
            LetsDo.animateDialog(this)
            title(R.string.delete_task_confirmation)
            // Deletion happens only from the confirming button of this dialog.
            positiveButton(R.string.delete, click = deleteConfirmation(this@QuickAdd))
            negativeButton(R.string.cancel, click = cancelDeletion())
        }
    }

    addAttachmentButton.setOnClickListener {
        removeFocus()
        // Attachments are gated with allowFeature(true), unlike subtasks and repeat, which pass
        // false.
        if (LetsDo.allowFeature(true)) {
            checkPermissions()
        } else {
            LetsDo.showPayWall(supportFragmentManager)
        }
    }

    smallAddAttachmentButton.setOnClickListener {
        removeFocus()
        if (LetsDo.allowFeature(true)) {
            checkPermissions()
        } else {
            LetsDo.showPayWall(supportFragmentManager)
        }
    }


}
}
