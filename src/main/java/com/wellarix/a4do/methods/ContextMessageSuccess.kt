/*
 * Realm success callback that passes its stored context and message to
 * LetsDo.contextMessageSuccess after the asynchronous transaction commits.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

class ContextMessageSuccess(private val context: Context, private val message: String) : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.contextMessageSuccess(context, message)
    }
}
