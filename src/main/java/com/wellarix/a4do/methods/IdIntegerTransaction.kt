/*
 * Write transaction that passes its ObjectId, its nullable Int value and the Realm to
 * LetsDo.idIntegerTransaction.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

import org.bson.types.ObjectId

class IdIntegerTransaction(private val id: ObjectId, private val value: Int?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.idIntegerTransaction(id, value, realm)
    }
}
