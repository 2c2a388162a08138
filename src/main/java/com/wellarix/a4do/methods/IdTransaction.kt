/*
 * Write transaction that hands its ObjectId and the Realm to LetsDo.idTransaction.
 */
package com.wellarix.a4do.methods

import io.realm.Realm

import org.bson.types.ObjectId

class IdTransaction(private val id: ObjectId) : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.idTransaction(id, realm)
    }
}
