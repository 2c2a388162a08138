package com.wellarix.a4do.classes

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.R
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
 * Screen for adding a task or editing one. Whether oldTask is null decides which of the two the
 * save button does.
 */
class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {

    lateinit var root: CoordinatorLayout
    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    private lateinit var taskEditText: MaterialEditText
    private lateinit var addButton: MaterialCardView
    private lateinit var deleteButton: MaterialCardView
    /**
     * Accent colour for the date and time pickers. It starts at the q1 colour until a quadrant
     * card is tapped.
     */
    private var currentColor: Int = Prefs.q1LightTextColor
    private lateinit var addSubtaskButton: ConstraintLayout
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueDateCancelBtn: ImageView
    lateinit var currentQuadrant: String
    /**
     * Null means a new task is being added. Otherwise the save button updates this task.
     */
    var oldTask: Tasks? = null
    private var dueDate: Date? = null
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var filterEditText: MaterialEditText
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var dueTimeCancelBtn: ImageView
    private var timePicked = false
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var repeatCancelBtn: ImageView
    private var recurrence: String? = null
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var reminderCancelBtn: ImageView
    private var firstReminderType: String? = null
    private var firstReminderMultiplier: Int? = null

    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var dueTimeContainer: ConstraintLayout

    /**
     * Date text follows the device locale in medium style.
     */
    private var dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    /**
     * For example, 14:05 shows as "14:05" here.
     */
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    /**
     * The same 14:05 shows as "2:05 PM" here, with the AM/PM text taken from the default locale.
     */
    private var twelvehrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    private fun setClickListeners() {
        crashLog(this, "AddBottom: setting click listeners")
        // Each quadrant card stores its key, recolours attachments by that key and recolours
        // subtasks with currentColor.
        q1Card.setOnClickListener {
            colorDialog("q1")
            currentQuadrant = "q1"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q2Card.setOnClickListener {
            colorDialog("q2")
            currentQuadrant = "q2"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q3Card.setOnClickListener {
            colorDialog("q3")
            currentQuadrant = "q3"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q4Card.setOnClickListener {
            colorDialog("q4")
            currentQuadrant = "q4"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }

        filterCardView.setOnClickListener {
            showFilters()
        }
        filterEditText.setOnClickListener {
            showFilters()
        }

        dueDateEditText.setOnClickListener {
            // The picker opens on today, or on the current due date if one is set.
            var instance = Calendar.getInstance()
            // Remembers the previously chosen time so that changing the date keeps it
            var oldDate:Date? = null
            // oldDate is captured when the dialog opens, so a later time pick in between is not
            // reflected.
            if (dueDate != null) {
                instance = LetsDo.dateToCalendar(dueDate!!)
                oldDate = dueDate
            }
            val dialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                null, instance
            )
            dialog.setAccentColor(currentColor)
            dialog.vibrate(false)
            dialog.setCancelText(getString(R.string.cancel))
            if (!Prefs.debugMode) {
                // Past dates cannot be picked unless debug mode is on.
                dialog.setMinDate(Calendar.getInstance())
            }
            dialog.setThemeDark(LetsDo.getThemeMode(baseContext) == ThemeMode.DARK)
            dialog.setOnDateSetListener { dialog, i, i2, i3 ->
                val instance = Calendar.getInstance()
                // Calendar months are 0-based. The other time-of-day fields are overwritten below.
                instance.set(i, i2, i3)
                dueDate = instance.time
                // Any existing due date passes on its hour, minute and second, including the
                // 00:00:01 of a date chosen without a time.
                if (oldDate!= null){
                    dueDate!!.hours = oldDate.hours
                    dueDate!!.minutes = oldDate.minutes
                    dueDate!!.seconds = oldDate.seconds
                }else{
                    // A first date with no earlier one is stored at 00:00:01 on that day.
                    dueDate!!.hours = 0
                    dueDate!!.minutes = 0
                    dueDate!!.seconds = 1
                }
                // The +1 converts Calendar's 0-based month to LocalDate's 1-based one, so March is
                // 2 there and 3 here.
                dueDateEditText.setText(LocalDate.of(instance.year, instance.month + 1, instance.dayOfMonth).format(dateFormatter))
                TransitionManager.beginDelayedTransition(root)
                if (dueDate == null) {
                    dueDateCancelBtn.visibility = View.GONE
                } else {
                    dueDateCancelBtn.visibility = View.VISIBLE
                }
            }
            dialog.version = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2
            dialog.show(supportFragmentManager, "")
        }

        dueDateCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            dueDateEditText.text!!.clear()
            dueDateCancelBtn.visibility = View.GONE
            // Time, repeat and reminder depend on the date, so they are cleared too
            Handler(Looper.getMainLooper()).postDelayed({
                dueTimeCancelBtn.visibility = View.GONE
                repeatCancelBtn.visibility = View.GONE
                reminderCancelBtn.visibility = View.GONE
                dueTimeEditText.text!!.clear()
                reminderEditText.text!!.clear()
                repeatEditText.text!!.clear()
            }, 500)
            dueDate = null
            timePicked = false
            recurrence = null
        }

        dueTimeEditText.setOnClickListener {
            // Time, repeat and reminder all require a due date. Without one, the date field shakes
            // and shows an error for 4 seconds.
            if (dueDate == null) {
                dueDateEditText.error = getString(R.string.choose_date_first)
                val technique = Technique.SHAKE
                technique.playOn(dueDateContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueDateEditText.error = null
                }, 4000)
            } else {
                var instance = Calendar.getInstance()
                // Until a time has been picked, the picker starts at the current time rather than
                // at the stored 00:00:01.
                if (timePicked) {
                    instance = LetsDo.dateToCalendar(dueDate!!)
                }
                val dialog = TimePickerDialog.newInstance(
                    null,
                    instance[Calendar.HOUR_OF_DAY],
                    instance[Calendar.MINUTE],
                    Prefs.show24Hrs
                )
                dialog.setAccentColor(currentColor)
                dialog.vibrate(false)
                // On today's date the picker cannot go earlier than now, unless debug mode is on.
                if (LetsDo.isToday(dueDate) && !Prefs.debugMode) {
                    dialog.setMinTime(Date().hours, Date().minutes, Date().seconds)
                }
                dialog.setThemeDark(LetsDo.getThemeMode(baseContext) == ThemeMode.DARK)
                dialog.setOnTimeSetListener { radialPickerLayout, hour, minute, second ->
                    timePicked = true
                    val instance = Calendar.getInstance()
                    instance.time = LetsDo.setTimeOnDate(dueDate!!, hour, minute, null)
                    if (Prefs.show24Hrs) {
                        dueTimeEditText.setText(
                            LetsDo.dateToLocalDateTime(instance.time)!!.format(
                                twentyfourhrtimeFormatter
                            )
                        )
                    } else {
                        dueTimeEditText.setText(
                            LetsDo.dateToLocalDateTime(instance.time)!!.format(
                                twelvehrtimeFormatter
                            )
                        )
                    }
                    TransitionManager.beginDelayedTransition(root)
                    dueTimeCancelBtn.visibility = View.VISIBLE
                    // From here on, dueDate holds both the chosen day and the chosen time.
                    dueDate = instance.time
                }
                dialog.version = TimePickerDialog.Version.VERSION_2
                dialog.show(supportFragmentManager, "")
            }
        }

        // dueDate is left unchanged, so it keeps the last picked hour and minute even though
        // timePicked becomes false.
        dueTimeCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            timePicked = false
            dueTimeEditText.text!!.clear()
            dueTimeCancelBtn.visibility = View.GONE
            // A reminder needs a time, so removing the time also empties the reminder field.
            reminderCancelBtn.visibility = View.GONE
            reminderEditText.text!!.clear()
        }

        repeatEditText.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                if (dueDate == null) {
                    dueDateEditText.error = getString(R.string.choose_date_first)
                    val technique = Technique.SHAKE
                    technique.playOn(dueDateContainer)
                    Handler(Looper.getMainLooper()).postDelayed({
                        dueDateEditText.error = null
                    }, 4000)
                } else {
                    if (recurrence != null) {
                        // recurrence is kept as an RRule string. It is parsed back here so the
                        // picker opens on the current rule.
                        pickerDialog.setSelectedRecurrence(RRuleFormatter().parse(recurrence!!))
                    }
                    pickerDialog.show(supportFragmentManager, "")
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

        // Checks run in order: a date, then a time, then on Android 13 (TIRAMISU) and later the
        // notification permission, and otherwise whether reminders are allowed.
        reminderEditText.setOnClickListener {
            if (dueDate == null) {
                dueDateEditText.error = getString(R.string.choose_date_first)
                val technique = Technique.SHAKE
                technique.playOn(dueDateContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueDateEditText.error = null
                }, 4000)
            } else if (!timePicked) {
                dueTimeEditText.error = getString(R.string.choose_time_first)
                val technique = Technique.SHAKE
                technique.playOn(dueTimeContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueTimeEditText.error = null
                }, 4000)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkNotificationPermission()
            } else {
                checkReminderAllowed()
            }
        }

        reminderCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            // Both fields describe one reminder and are cleared together.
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
            // A blank or whitespace-only title is never saved. The field shakes and shows an error
            // instead.
            if (taskEditText.text.isNullOrBlank()) {
                val technique = Technique.SHAKE
                technique.playOn(taskEditText)
                taskEditText.error = getString(R.string.cannot_be_blank)
            } else {
                if (oldTask == null) {
                    // Both save paths turn off notification consolidation and dismiss the keyboard
                    // before writing.
                    Prefs.setAllowNotificationConsolidation(false)
                    dismissKeyboard()
                    addNewTask()
                } else {
                    Prefs.setAllowNotificationConsolidation(false)
                    dismissKeyboard()
                    updateTask()
                }
            }
        }

        deleteButton.setOnClickListener {
            val mdDialog = MaterialDialog(this)
            LetsDo.animateDialog(mdDialog)
            mdDialog.title(R.string.delete_task_confirmation)
            // The task is deleted only after the user confirms in this dialog.
            mdDialog.positiveButton(
                R.string.delete, click = { deleteTask() }
            )
            mdDialog.negativeButton(R.string.cancel, click = { it.dismiss() })
            mdDialog.show()
        }

        addAttachmentButton.setOnClickListener {
            removeFocus()
            // Attachments check the feature gate with true, while subtasks and repeat use false.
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
