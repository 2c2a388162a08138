/*
 * Shows a date dialog with a nested time dialog for a BigTask's due date, and writes the result
 * back when OK is pressed. One Calendar, chosenDate, is shared by every step. It starts at now or
 * at the saved due date, and the calendar listener changes its day while the time dialog's OK
 * changes its hour and minute in place. The date dialog's OK copies it to task.dueDate, the edit
 * text and, when a reminder exists, task.reminderDate. Until that OK, the task itself is
 * untouched.
 */
package com.wellarix.a4do

import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import android.widget.TimePicker
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.card.MaterialCardView
import com.rengwuxian.materialedittext.MaterialEditText
import e.a.b.e_2
import java.util.Calendar

private class DueDateClickListener(
        private val task: BigTask,
        private val color: Int,
        private val editText: MaterialEditText
): View.OnClickListener {

    override fun onClick(view: View?) {
        // The task serves as the dialog's Context.
        val dueDialog = MaterialDialog(task, e_2.a_4)
                .apply {
                    window!!.attributes.windowAnimations = R.style.DialogAnimation
                }
        val chosenDate = Calendar.getInstance()
        dueDialog.customView(
                R.layout.date_picker,
                null,
                false,
                true,
                false,
                false
        ).cornerRadius(literalDp = 12F)
        dueDialog.getActionButton(WhichButton.POSITIVE).updateTextColor(color)
        dueDialog.positiveButton(res = R.string.ok) {
                    // getTime returns a new Date, so dueDate keeps the confirmed moment even after
                    // chosenDate is shifted for the reminder below.
                    task.dueDate = chosenDate.time
                    editText.setText(e.k.a.a.a(chosenDate, "%MMM% %d%, %yy% @ %kk%:%ii% %AA%"))

                    // Keep the reminder at the same offset before the new due date
                    if (task.reminderDate != null) {
                        // The offset is in minutes, so a 10:00 due time with reminderOffset 15
                        // gives a 9:45 reminder. reminderOffset must be non-null whenever
                        // reminderDate is, or the !! throws.
                        chosenDate.add(Calendar.MINUTE, -task.reminderOffset!!)
                        task.reminderDate = chosenDate.time
                    }
                }

        val calendarView = dueDialog.getCustomView().findViewById<CalendarView>(R.id.calendar)
        val timeCardView = dueDialog.getCustomView().findViewById<MaterialCardView>(R.id.time_cardview)
        val dueTimeView = dueDialog.getCustomView().findViewById<TextView>(R.id.time_textView)
        timeCardView.setStrokeColor(color)

        // Without a saved due date, chosenDate and the calendar stay at the current moment,
        // including its time of day.
        if (task.dueDate != null) {
            chosenDate.time = task.dueDate!!
            calendarView.date = task.dueDate!!.time
        }

        dueTimeView.text = e.k.a.a.a(chosenDate, "%kk%:%ii% %AA%")

        // CalendarView reports months 0-based, as Calendar stores them, so the value is kept
        // unchanged. The hour and minute are left as they were.
        calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            chosenDate.dayOfMonth = dayOfMonth
            chosenDate.month = month
            chosenDate.year = year
        }
        calendarView.date
        timeCardView.setOnClickListener {
            // A fresh time dialog is built on each tap of the time card.
            val timeDialog = MaterialDialog(task, e_2.a_4)
                    .apply {
                        window!!.attributes.windowAnimations = R.style.DialogAnimation
                    }
            timeDialog.customView(
                    R.layout.time_picker,
                    null,
                    false,
                    true,
                    false,
                    false
            ).cornerRadius(literalDp = 12F)
            timeDialog.getActionButton(WhichButton.POSITIVE).updateTextColor(color)
            timeDialog.positiveButton(res = R.string.ok) {
                        var hour = 0
                        var minutes = 0
                        // The hour and minute are read from the picker at the moment OK is
                        // pressed.
                        it.getCustomView().findViewById<TimePicker>(R.id.timePicker).let { tP ->
                            hour = tP.currentHour
                            minutes = tP.currentMinute

                            tP.setOnTimeChangedListener { _, hour1, minute ->
                                hour = hour1
                                minutes = minute
                            }
                            // The copy's hour and minute are replaced and it is written back, so
                            // the day is kept. For example, day X 09:05 with 14:30 picked becomes
                            // day X 14:30, with seconds unchanged.
                            val temp = chosenDate.time
                            temp.hours = hour
                            temp.minutes = minutes
                            chosenDate.time = temp

                            // Refreshes the time label in the still-open date dialog.
                            dueTimeView.text = e.k.a.a.a(chosenDate, "%kk%:%ii% %AA%")
                        }
                    }
            // The picker opens at chosenDate's time, which starts at the saved due time if there
            // is one and follows any time picked since.
            timeDialog.getCustomView().findViewById<TimePicker>(R.id.timePicker).let {
                if (task.dueDate != null) {
                    it.currentHour =  chosenDate.time.hours
                    it.currentMinute = chosenDate.time.minutes
                } else {
                    it.currentHour =  chosenDate.time.hours
                    it.currentMinute = chosenDate.time.minutes
                }
            }
            timeDialog.show()
        }
        // The date dialog is shown only after all its listeners are wired.
        dueDialog.show()
    }
}
