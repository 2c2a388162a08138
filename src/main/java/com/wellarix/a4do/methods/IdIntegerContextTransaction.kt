/*
 * Write transaction storing an ObjectId, a nullable Int and a context; execute passes all three,
 * then the Realm, to LetsDo.idIntegerContextTransaction.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

import org.bson.types.ObjectId

class IdIntegerContextTransaction(private val id: ObjectId, private val value: Int?,
                       private val context: Context) : Realm.Transaction {

    override fun execute(realm: Realm) {
        LetsDo.idIntegerContextTransaction(id, value, context, realm)
    }

}
