/*
 * Realm success callback that passes its stored context to LetsDo.contextRefreshSuccess after the
 * transaction commits.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

class ContextRefreshSuccess(private val context: Context) : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        LetsDo.contextRefreshSuccess(context)
    }
}
