/*
 * Callable step that removes duplicate filters in the online Realm and then runs the logging end
 * step with the optional callback.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class OverwriteOnlineDataRemoveDuplicatesAction(private val onlineRealm: Realm, private val onCompleteAction: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        LetsDo.removeDuplicateFilters(onlineRealm, OverwriteOnlineDataLogAction(onCompleteAction))
    }
}
