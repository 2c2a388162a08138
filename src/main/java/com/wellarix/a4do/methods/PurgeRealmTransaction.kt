/*
 * Realm write transaction that hands its Realm to LetsDo.purgeRealmTransaction when executed.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class PurgeRealmTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.purgeRealmTransaction(realm)
    }
}
