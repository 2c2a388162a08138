/*
 * Realm success callback that passes its context to LetsDo.contextSuccess after the transaction
 * commits.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

class ContextSuccess(private val context: Context) : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.contextSuccess(context)
    }
}
