/*
 * Conflict-resolution completion callback. It closes both given realms, then removes duplicate
 * filters from LetsDo.onLineRealm. When that step calls back, it shows success, finishes the
 * activity and re-enables routine backups.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs
import io.realm.Realm

class LetsDoConflictResolution1(
    private val onlineRealm: Realm,
    private val offlineRealm: Realm,
    private val progressDialog: MaterialDialog?,
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() {
        //close the realms
        onlineRealm.close()
        offlineRealm.close()

        // Everything after this runs inside the callback of removeDuplicateFilters. With a dialog,
        // finishing and the flag wait until it is dismissed; without one, both happen at once.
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
