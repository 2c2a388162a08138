/*
 * Conflict-resolution completion callback. It closes the online and offline realms, clears
 * duplicate filters through LetsDo.onLineRealm, and afterwards finishes the activity and allows
 * routine backups again.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs
import io.realm.Realm

class LetsDoConflictResolution2(
    private val onlineRealm: Realm,
    private val offlineRealm: Realm,
    private val progressDialog: MaterialDialog?,
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() {
        //close the realms
        onlineRealm.close()
        offlineRealm.close()
        // The success display, finishing and the backup flag run only once duplicate removal calls
        // back. A present dialog defers finish and the flag until its dismissal.
        LetsDo.removeDuplicateFilters(LetsDo.onLineRealm) {
            if (progressDialog != null) {
                LetsDo.progressToSuccess(progressDialog, activity!!.getString(R.string.completed))
                progressDialog.onDismiss {
                    activity.finish()
                    Prefs.allowRoutineBackup = true
                }
            } else {
                activity?.finish()
                Prefs.allowRoutineBackup = true
            }
        }
    }
}
