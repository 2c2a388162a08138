/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorCallback.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorCallback() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorCallback(error)
    }
}
