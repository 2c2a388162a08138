package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs
import io.realm.Realm
import timber.log.Timber

/**
 * Swaps the discrepancy dialog for the progress dialog, merges online and offline data
 * and closes both realms once the merge is done.
 */
class DiscrepancyInnerDialogAction(
        private val activity: Activity?,
        private val onlineRealm: Realm,
        private val offlineRealm: Realm,
        private val progressDialog: MaterialDialog?,
        private val dialog: MaterialDialog): (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) {
        if (activity != null) {
            activity.runOnUiThread {
                dialog.dismiss()
                progressDialog!!.show()
            }
        }
        LetsDo.mergeData(onlineRealm, offlineRealm, activity, progressDialog){
            onlineRealm.close()
            offlineRealm.close()

            if (dialog.isShowing) activity!!.runOnUiThread {
                dialog.dismiss()
            }

            Timber.e("restore backedUpUser done, about to close dialog and activity")
            if (progressDialog!!.isShowing) {
                val successMsg = activity!!.getString(R.string.completed)
                LetsDo.progressToSuccess(progressDialog, successMsg)

                //Finish Activity after user clicks on dismiss button of Progress Dialog
                progressDialog.onDismiss(LetsDoDiscrepancyDismissCallback(dialog, activity))

            } else {
                activity?.finish()
                Prefs.allowRoutineBackup = true
            }
        }
    }
}
