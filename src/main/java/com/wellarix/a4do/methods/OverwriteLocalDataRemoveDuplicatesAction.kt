/*
 * Callable step that removes duplicate filters in the online Realm, then finishes through
 * OverwriteLocalDataCompleteAction with the optional callback.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class OverwriteLocalDataRemoveDuplicatesAction(private val onlineRealm: Realm, private val onCompleteAction: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        LetsDo.removeDuplicateFilters(onlineRealm, OverwriteLocalDataCompleteAction(onCompleteAction))
    }
}
