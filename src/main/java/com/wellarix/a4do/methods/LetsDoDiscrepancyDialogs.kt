package com.wellarix.a4do.methods

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Closes the conflict-resolution dialogs, whichever of them are still showing.
 */
object LetsDoDiscrepancyDialogs {
    fun dismiss(dialog: MaterialDialog) {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun dismissBoth(dialog: MaterialDialog, otherDialog: MaterialDialog) {
        dismiss(dialog)
        dismiss(otherDialog)
    }
}
