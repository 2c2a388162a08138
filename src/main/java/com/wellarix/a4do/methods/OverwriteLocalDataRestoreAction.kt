/*
 * Callable step in the overwrite-local-data chain. It resets the saved filter preference to the
 * localized "none" string, then restores the backed-up user and passes the duplicate-removal step
 * as the action to run next.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.R
import com.wellarix.a4do.db.User
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import io.realm.Realm

class OverwriteLocalDataRestoreAction(private val backedUpUser: User, private val onlineRealm: Realm, private val onCompleteAction: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        val none = Ratings.resourses.getString(R.string.none)
        Prefs.filters = none
        LetsDo.restoreUser(backedUpUser,  OverwriteLocalDataRemoveDuplicatesAction(onlineRealm, onCompleteAction))

    }
}
