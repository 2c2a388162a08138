package com.wellarix.a4do

import android.annotation.SuppressLint
import android.view.View
import android.text.Editable
import android.text.TextWatcher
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
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.MaterialBetterSpinner
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {

    /**
     * Both stay null until the reminder dialog is confirmed. Once both are set, the next dialog
     * opens with them instead of the defaults.
     */
    private var firstReminderMultiplier: Int? = null
    private var firstReminderType: String? = null

    /**
     * Read once when the activity is created. Later changes to the preference do not reach an open
     * screen.
     */
    private var currentColor = Prefs.q1LightTextColor

    lateinit var root: CoordinatorLayout

    private lateinit var reminderEditText: MaterialEditText
    private lateinit var reminderCancelBtn: ImageView

    /**
     * Confirming here turns the reminder preference on for good, not just for this picker.
     */
    private fun checkReminderAllowed() {
        if (Prefs.showReminder) {
            showReminderPicker()
        } else {
            MaterialDialog(this).show {
                LetsDo.animateDialog(this)
                message(R.string.reminder_off)
                positiveButton(R.string.ok) {
                    Prefs.showReminder = true
                    showReminderPicker()
                }
                negativeButton(R.string.cancel) { rcc ->
                    rcc.cancel()
                }
            }
        }
    }

    /**
     * The keyboard is dismissed before leaving so it does not stay on screen over the previous
     * activity.
     */
    internal fun closeQuickAdd() {
        dismissKeyboard()
        onBackPressed()
    }

    @SuppressLint("RestrictedApi")
    private fun showReminderPicker() {

        val materialDialog = MaterialDialog(this@QuickAdd, ModalDialog).show {
            LetsDo.animateDialog(this)
            customView(R.layout.reminder, scrollable = false, noVerticalPadding = true)
            val ab = getActionButton(WhichButton.POSITIVE)
            ab.updateTextColor(currentColor)
            positiveButton(R.string.ok, click = {
                val spinnerAlarmChoice2 = it.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
                val multiplierEditText = it.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)
                firstReminderMultiplier = multiplierEditText.text!!.toString().toInt()
                firstReminderType = spinnerAlarmChoice2.text.toString()
                TransitionManager.beginDelayedTransition(root)
                if (spinnerAlarmChoice2.text.toString().equals(getString(R.string.minute), ignoreCase = true) ||
                    spinnerAlarmChoice2.text.toString().equals(getString(R.string.minutes), ignoreCase = true)) {
                    // Each unit matches its singular or plural spelling, because the spinner list
                    // changes with the multiplier. A multiplier of 3 with "minutes" picks the
                    // plural form and formats it with 3. A unit that matches none of the four
                    // leaves the field and cancel button unchanged, though the multiplier and type
                    // are still stored.
                    reminderEditText.setText(resources.getQuantityString(R.plurals.minutes, multiplierEditText.text!!.toString().toInt(), multiplierEditText.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (spinnerAlarmChoice2.text.toString().equals(getString(R.string.hour), ignoreCase = true) ||
                    spinnerAlarmChoice2.text.toString().equals(getString(R.string.hours), ignoreCase = true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.hours, multiplierEditText.text!!.toString().toInt(), multiplierEditText.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (spinnerAlarmChoice2.text.toString().equals(getString(R.string.day), ignoreCase = true) ||
                    spinnerAlarmChoice2.text.toString().equals(getString(R.string.days), ignoreCase = true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.days, multiplierEditText.text!!.toString().toInt(), multiplierEditText.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (spinnerAlarmChoice2.text.toString().equals(getString(R.string.week), ignoreCase = true) ||
                    spinnerAlarmChoice2.text.toString().equals(getString(R.string.weeks), ignoreCase = true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.weeks, multiplierEditText.text!!.toString().toInt(), multiplierEditText.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                multiplierEditText.removeTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }
                })
            })
        }


        val spinnerAlarmChoice = materialDialog.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
        var spinnerAlarmChoiceArray: Array<String>
        var spinnerAlarmChoiceAdapter: ArrayAdapter<String>
        val multiplierEditText = materialDialog.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)

        spinnerAlarmChoice.setPrimaryColor(currentColor)
        multiplierEditText.setPrimaryColor(currentColor)

        TransitionManager.beginDelayedTransition(root)
        // These texts are set before the watcher below is attached, so they do not trigger the
        // singular/plural list swap.
        if (firstReminderMultiplier != null && firstReminderType != null) {
            multiplierEditText.setText(firstReminderMultiplier!!.toString())
            spinnerAlarmChoice.setText(firstReminderType!!)
        } else {
            // With no earlier choice, the default is a multiplier of 0 in minutes.
            multiplierEditText.setText("0")
            spinnerAlarmChoice.setText(getString(R.string.minute))
        }

        spinnerAlarmChoiceArray = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
        spinnerAlarmChoiceAdapter = ArrayAdapter(this@QuickAdd, R.layout.my_drop_list, spinnerAlarmChoiceArray)
        spinnerAlarmChoice.setAdapter(spinnerAlarmChoiceAdapter)


        val ab = materialDialog.getActionButton(WhichButton.POSITIVE)
        ab.updateTextColor(currentColor)

        // Attached only after the initial values are set, so it reacts to user edits alone.
        multiplierEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                TransitionManager.beginDelayedTransition(root)
                // OK is allowed only while the field holds something other than whitespace or
                // control characters.
                ab.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {
                // Text that does not parse as an Int is ignored, and the spinner keeps its current
                // list.
                if (s.isNotEmpty()) {
                    try {
                        val newVal = Integer.parseInt(s.toString())
                        // A multiplier of one switches the spinner to the singular units
                        if (newVal == 1) {
                            TransitionManager.beginDelayedTransition(root)
                            // The current unit is read before the adapter is replaced, so it can
                            // be carried over into the new list.
                            val spinnerAlarmActualText = spinnerAlarmChoice.text.toString()
                            spinnerAlarmChoiceArray = Ratings.resourses.getStringArray(R.array.alarm_array)
                            spinnerAlarmChoiceAdapter = ArrayAdapter(this@QuickAdd, R.layout.my_drop_list, spinnerAlarmChoiceArray)
                            spinnerAlarmChoice.setAdapter(spinnerAlarmChoiceAdapter)
                            spinnerAlarmChoice.setText(setSpinnerText(spinnerAlarmActualText, false))
                        } else {
                            TransitionManager.beginDelayedTransition(root)
                            val spinnerAlarmActualText = spinnerAlarmChoice.text.toString()
                            spinnerAlarmChoiceArray = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
                            spinnerAlarmChoiceAdapter = ArrayAdapter(this@QuickAdd, R.layout.my_drop_list, spinnerAlarmChoiceArray)
                            spinnerAlarmChoice.setAdapter(spinnerAlarmChoiceAdapter)
                            spinnerAlarmChoice.setText(setSpinnerText(spinnerAlarmActualText, true))
                        }
                    } catch (nfe: NumberFormatException) {
                    }

                }
                // This runs even when the text is empty or did not parse, so the button always
                // follows the field.
                ab.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })

        // Sets the starting state, because the watcher did not see the prefilled text.
        ab.isEnabled = multiplierEditText.text!!.toString().trim { it <= ' ' }.isNotEmpty()


    }
}
