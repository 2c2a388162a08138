/*
 * Callable step that removes duplicate filters in the online Realm, then hands the caller's
 * completion to MergeCompleteAction.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class MergeDataRemoveDuplicatesAction(private val onlineRealm: Realm, private val onCompleteAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        LetsDo.removeDuplicateFilters(onlineRealm, MergeCompleteAction(onCompleteAction))
    }
}
