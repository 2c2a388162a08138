/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorRecorder.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorRecorder() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorRecorder(error)
    }
}
