/*
 * Success callback storing a User, a dialog, an activity and a no-argument function; once the
 * asynchronous transaction commits, it passes all four, in that order, to
 * LetsDo.userDialogSuccess.
 */
package com.wellarix.a4do.methods

import android.app.Activity

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.db.User

import io.realm.Realm

import kotlin.jvm.functions.Function0

class UserDialogSuccess (private val user: User, private val dialog: MaterialDialog,
                         private val activity: Activity, private val function: Function0<*>): Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.userDialogSuccess(user, dialog, activity, function)
    }
}
