/*
 * Realm transaction success listener that forwards to LetsDo.handleSuccess with its stored
 * context.
 */
package com.wellarix.a4do.methods

import android.content.Context
import io.realm.Realm

class LetsDoOnSuccess(private val context: Context) : Realm.Transaction.OnSuccess{
    override fun onSuccess() {
        LetsDo.handleSuccess(context)
    }
}
