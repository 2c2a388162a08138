/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorNotifier.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorNotifier() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorNotifier(error)
    }
}
