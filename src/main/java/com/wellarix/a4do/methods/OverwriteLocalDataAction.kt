/*
 * Dismisses the discrepancy dialog, shows the progress dialog and passes both realms to
 * LetsDo.overwriteLocalData. Its completion callback closes both realms, then either shows success
 * on the progress dialog and finishes the activity once that is dismissed, or finishes right away;
 * both paths set Prefs.allowRoutineBackup to true.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs
import io.realm.Realm

/**
 * Runs LetsDo.overwriteLocalData from the discrepancy dialog and
 * finishes the activity once it is done.
 */
class OverwriteLocalDataAction(
        private val dialog: MaterialDialog,
        private val progressDialog: MaterialDialog?,
        private val onlineRealm: Realm,
        private val offlineRealm: Realm,
        private val activity: Activity?): (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) {
        dialog.dismiss()
        // Past this `!!`, progressDialog is smart-cast to non-null, so the callback uses it
        // without further checks.
        progressDialog!!.show()

        LetsDo.overwriteLocalData(onlineRealm,
                offlineRealm, activity, progressDialog){

            offlineRealm.close()
            onlineRealm.close()

            if (dialog.isShowing) activity!!.runOnUiThread {
                dialog.dismiss()
            }

            if (progressDialog.isShowing) {
                //finish activity and handle in progress dismiss
                val successMsg = activity!!.getString(R.string.completed)
                LetsDo.progressToSuccess(progressDialog, successMsg)

                // Finishing waits for the user to dismiss the success dialog, so the completed
                // message stays visible.
                progressDialog.onDismiss {
                    if (dialog.isShowing) activity.runOnUiThread {
                        dialog.dismiss()
                    }

                    activity.finish()
                    Prefs.allowRoutineBackup = true
                }
            } else {
                // No progress dialog is showing to wait on, so the activity finishes at once.
                activity?.finish()
                Prefs.allowRoutineBackup = true
            }
        }
    }
}
