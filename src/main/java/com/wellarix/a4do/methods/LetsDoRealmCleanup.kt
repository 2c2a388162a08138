/*
 * Realm transaction whose body is LetsDo.cleanupRealm on the transaction's realm.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class LetsDoRealmCleanup : Realm.Transaction{
    override fun execute(realm: Realm) {
        LetsDo.cleanupRealm(realm)
    }
}
