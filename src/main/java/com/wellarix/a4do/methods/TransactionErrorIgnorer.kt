package com.wellarix.a4do.methods

import io.realm.Realm

/**
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorIgnorer.
 */
class TransactionErrorIgnorer() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorIgnorer(error)
    }
}
