/*
 * Implements all three TextWatcher callbacks with empty bodies, so attaching it gives text changes
 * no effect.
 */
package com.wellarix.a4do

import android.text.Editable
import android.text.TextWatcher

class NoOpTextWatcher: TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
