/*
 * Runnable that passes its stored dialog to LetsDo.dialogRunnable each time it runs.
 */
package com.wellarix.a4do.methods

import com.afollestad.materialdialogs.MaterialDialog

class DialogRunnable(private val dialog: MaterialDialog) : Runnable {
    override fun run() {
        LetsDo.dialogRunnable(dialog)
    }
}
