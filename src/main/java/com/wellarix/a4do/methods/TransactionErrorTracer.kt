/*
 * Realm error callback that passes the failed transaction's Throwable to
 * LetsDo.transactionErrorTracer.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class TransactionErrorTracer() : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        LetsDo.transactionErrorTracer(error)
    }
}
