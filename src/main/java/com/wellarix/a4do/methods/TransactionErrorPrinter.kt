/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorPrinter.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorPrinter() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorPrinter(error)
    }
}
