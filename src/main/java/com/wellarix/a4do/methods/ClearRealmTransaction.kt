/*
 * Realm write transaction that hands its Realm to LetsDo.clearRealmTransaction when executed.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class ClearRealmTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.clearRealmTransaction(realm)
    }
}
