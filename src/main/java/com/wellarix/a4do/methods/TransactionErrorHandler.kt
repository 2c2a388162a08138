/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorHandler.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorHandler() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorHandler(error)
    }
}
