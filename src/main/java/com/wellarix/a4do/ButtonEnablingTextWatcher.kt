package com.wellarix.a4do

import android.text.Editable
import android.text.TextWatcher
import com.afollestad.materialdialogs.internal.button.DialogActionButton

// Enables the button only while the text has content other than blanks and control characters
class ButtonEnablingTextWatcher(private val button: DialogActionButton): TextWatcher {

    override fun afterTextChanged(s: Editable) {
        // Runs both during and after each edit, so the button follows every keystroke. For
        // example, "  \n" disables it.
        button.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        button.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
    }
}
