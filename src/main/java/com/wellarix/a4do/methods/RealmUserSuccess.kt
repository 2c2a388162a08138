/*
 * Success callback with the same Realm, User and function fields as RealmUserFunctionSuccess, but
 * it passes them to LetsDo.realmUserSuccess after commit.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.db.User

import io.realm.Realm

import kotlin.jvm.functions.Function0

class RealmUserSuccess (private val realm: Realm, private val user: User,
                        private val function: Function0<*>): Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.realmUserSuccess(realm, user, function)
    }
}
