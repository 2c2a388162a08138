/*
 * Success callback holding two Realm instances, a User and a no-argument function; after the
 * transaction commits, it passes all four, in that order, to LetsDo.realmPairUserSuccess.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.db.User

import io.realm.Realm

import kotlin.jvm.functions.Function0

class RealmPairUserSuccess(private val realm: Realm, private val backupRealm: Realm,
                    private val user: User, private val function: Function0<*>) : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.realmPairUserSuccess(realm, backupRealm, user, function)
    }
}
