package com.wellarix.a4do.classes

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.MaterialBetterSpinner
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText

class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {

    lateinit var root: CoordinatorLayout

    //Edit texts

    private lateinit var reminderEditText: MaterialEditText

    //Btn
    private lateinit var reminderCancelBtn: ImageView

    private var firstReminderMultiplier: Int? = null
    private var firstReminderType: String? = null

    // Color used for the reminder dialog's accents
    private var currentColor = Prefs.q1LightTextColor

    /**
     * With reminders switched off in Prefs, the user is asked first. OK turns the setting back on
     * for good and opens the picker. Cancel does nothing.
     */
    private fun checkReminderAllowed() {
        if (Prefs.showReminder) {
            showReminderPicker()
        } else {
            val alert = MaterialDialog(this)
            LetsDo.animateDialog(alert)
            alert.message(
                    R.string.reminder_off
            )
            alert.positiveButton(R.string.ok) {
                Prefs.showReminder = true
                showReminderPicker()
            }
            alert.negativeButton(R.string.cancel) {
            }
            alert.show()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showReminderPicker() {
        val alert = MaterialDialog(this, ModalDialog).apply {
            LetsDo.animateDialog(this)
            customView(R.layout.reminder, scrollable = false, noVerticalPadding = true)
            getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
            positiveButton(R.string.ok) {
                val typeSpinner = this.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
                val amount = this.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)
                // Kept so the next showReminderPicker call can prefill the dialog.
                firstReminderMultiplier = amount.text!!.toString().toInt()
                firstReminderType = typeSpinner.text.toString()

                // Animates the reminder text and the cancel button appearing in root.
                TransitionManager.beginDelayedTransition(root)
                // The spinner may hold the singular or the plural word depending on the amount, so
                // both are matched, ignoring case. The amount serves as both the plural count and
                // the format argument, so 5 gives the plurals entry for five minutes.
                if (typeSpinner.text.toString().equals(getString(R.string.minute), true) || typeSpinner.text.toString().equals(getString(R.string.minutes), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.minutes, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.hour), true) || typeSpinner.text.toString().equals(getString(R.string.hours), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.hours, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.day), true) || typeSpinner.text.toString().equals(getString(R.string.days), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.days, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.week), true) || typeSpinner.text.toString().equals(getString(R.string.weeks), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.weeks, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                amount.removeTextChangedListener(object : TextWatcher {

                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int,
                                                   count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int,
                                               before: Int, count: Int) {
                    }
                })

            }

        }
        alert.show()
        val spinner = alert.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
        val amount = alert.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)

        spinner.setPrimaryColor(currentColor)
        amount.setPrimaryColor(currentColor)

        TransitionManager.beginDelayedTransition(root)

        // Reopening the picker shows the last confirmed amount and unit. Before any confirmation
        // it starts at "0" with the singular minute text. The text watcher is attached only
        // further down, so these setText calls do not convert the unit.
        if (firstReminderMultiplier != null && firstReminderType != null) {
            amount.setText(firstReminderMultiplier.toString())
            spinner.setText(firstReminderType)
        } else {
            amount.setText("0")
            spinner.setText(getString(R.string.minute))
        }
        val adapter: Array<String>

        // The list starts as plural, matching the default amount of 0.
        adapter = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
        spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, adapter))

        val actionButton = alert.getActionButton(WhichButton.POSITIVE)
        actionButton.updateTextColor(currentColor)
        amount.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(arg0: Editable) {


                if (arg0.length > 0) {
                    try {
                        val intAm = arg0.toString().toInt()
                        // An amount of exactly 1 swaps the spinner to the singular list, and any
                        // other number (0, 5) to the plural one. The current unit is carried over
                        // through setSpinnerText so the chosen unit survives the swap.
                        if (intAm == 1) {
                            TransitionManager.beginDelayedTransition(root)
                            val current = spinner.text.toString()
                            val spinnerAdapter = Ratings.resourses.getStringArray(R.array.alarm_array)
                            spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, spinnerAdapter))
                            val apply = setSpinnerText(current, false)
                            spinner.setText(apply)
                        } else {
                            TransitionManager.beginDelayedTransition(root)
                            val current = spinner.text.toString()
                            val spinnerAdapter = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
                            spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, spinnerAdapter))
                            val apply = setSpinnerText(current, true)
                            spinner.setText(apply)
                        }
                    } catch (ignored: NumberFormatException) {
                    }

                }

                // The button stays enabled only while the field holds something other than spaces
                // or control characters (trim drops every char <= ' ').
                actionButton.isEnabled = arg0.toString().trim { it <= ' ' }.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // Animates the enabled-state change of the positive button on every keystroke.
                TransitionManager.beginDelayedTransition(root)
                actionButton.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
            }
        })


        // Sets the initial button state from the prefilled amount, since the watcher fires only on
        // later edits.
        actionButton.isEnabled = amount.text!!.toString().trim { it <= ' ' }.isNotEmpty()


    }


}
