/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorDismisser.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorDismisser() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorDismisser(error)
    }
}
