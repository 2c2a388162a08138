/*
 * Realm success callback that passes its stored context to LetsDo.contextReloadSuccess after the
 * transaction commits.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

class ContextReloadSuccess(private val context: Context) : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.contextReloadSuccess(context)
    }
}
