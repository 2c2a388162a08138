/*
 * Success callback storing a Realm, a User and a no-argument function, which it passes in that
 * order to LetsDo.realmUserFunctionSuccess after commit.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.db.User

import io.realm.Realm

import kotlin.jvm.functions.Function0

class RealmUserFunctionSuccess (private val realm: Realm, private val user: User,
                        private val function: Function0<*>): Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.realmUserFunctionSuccess(realm, user, function)
    }
}
