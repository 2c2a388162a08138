/*
 * Dialog callback that closes the stored dialog if it is still showing, finishes the activity and
 * re-enables routine backups.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.util.Prefs

class LetsDoDiscrepancyDismissCallback(
    private val dialog: MaterialDialog,
    private val activity: Activity
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        if (dialog.isShowing) {
            // Dismissal goes through runOnUiThread, so finish() and the flag update can run before
            // the dialog actually closes.
            activity.runOnUiThread { dialog.dismiss() }
        }
        activity.finish()
        //allow the routine backups to happen again
        Prefs.allowRoutineBackup = true
    }
}
