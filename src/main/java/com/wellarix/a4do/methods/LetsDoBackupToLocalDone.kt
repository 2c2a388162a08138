/*
 * Completion callback for restoring a local backup. If a dialog is given, it shows success on it.
 * It then finishes the activity, re-enables routine backups and runs the optional follow-up
 * action.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs
import timber.log.Timber

class LetsDoBackupToLocalDone(
    private val dialog: MaterialDialog?,
    private val activity: Activity?,
    private val onCompleteAction: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        Timber.e("restore backedUpUser done, about to close dialog and activity")
        if (dialog != null) {
            LetsDo.progressToSuccess(dialog, activity!!.getString(R.string.completed))
            // With a dialog, finishing and the backup flag wait until the user dismisses it.
            // onCompleteAction below still runs straight away, without waiting for that dismissal.
            dialog.onDismiss {
                activity.finish()
                Prefs.allowRoutineBackup = true
            }
        } else {
            activity?.finish()
            Prefs.allowRoutineBackup = true
        }

        Timber.e("About to invoke onComplete Action")
        onCompleteAction?.invoke()

    }
}
