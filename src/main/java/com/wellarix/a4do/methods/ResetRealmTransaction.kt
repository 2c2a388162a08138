/*
 * Realm write transaction that hands its Realm to LetsDo.resetRealmTransaction when executed.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class ResetRealmTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.resetRealmTransaction(realm)
    }
}
