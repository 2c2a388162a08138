/*
 * Write transaction carrying an ObjectId and a context, which it passes with the executing Realm
 * to LetsDo.idContextTransaction.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

import org.bson.types.ObjectId

class IdContextTransaction(private val id: ObjectId, private val context: Context)
    : Realm.Transaction {

    override fun execute(realm: Realm) {
        LetsDo.idContextTransaction(id, context, realm)
    }
}
