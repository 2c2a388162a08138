/*
 * Write transaction that passes its String value and the Realm to LetsDo.stringTransaction.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

class StringTransaction(private val value: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.stringTransaction(value, realm)
    }
}
