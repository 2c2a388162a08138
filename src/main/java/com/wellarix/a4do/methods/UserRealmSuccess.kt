/*
 * Success callback that passes its User, Realm and no-argument function, with the User first, to
 * LetsDo.userRealmSuccess after the transaction commits.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.db.User

import io.realm.Realm

import kotlin.jvm.functions.Function0

class UserRealmSuccess (private val user:User, private val realm: Realm, private val function: Function0<*>):
        Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.userRealmSuccess(user, realm, function)
    }
}
