package com.wellarix.a4do.methods

import io.realm.Realm

/**
 * Closes both realms opened for the data discrepancy check.
 */
class DiscrepancyCloseRealmsAction(
        private val offlineRealm: Realm,
        private val onlineRealm: Realm) : () -> Unit{
    override fun invoke() {
        offlineRealm.close()
        onlineRealm.close()
    }
}
