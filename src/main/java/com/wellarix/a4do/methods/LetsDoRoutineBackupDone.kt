/*
 * Routine backup completion callback whose only job is closing the offline realm it holds.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class LetsDoRoutineBackupDone(private val offlineRealm: Realm) : () -> Unit {
    override fun invoke() {
        offlineRealm.close()
    }
}
