/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorLogger.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorLogger() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorLogger(error)
    }
}
