/*
 * Realm write transaction that captures an ObjectId, a context, a title, a message and a Long time
 * when built. When Realm executes it, it passes all five to LetsDo.idContextStringLongTransaction,
 * with the Realm last.
 */
package com.wellarix.a4do.methods

import android.content.Context

import io.realm.Realm

import org.bson.types.ObjectId

class IdContextStringLongTransaction(private val id: ObjectId, private val context: Context,
                                    private val title: String, private val message: String,
                                    private val time: Long) : Realm.Transaction {

    override fun execute(realm: Realm) {
        LetsDo.idContextStringLongTransaction(id, context, title, message, time, realm)
    }

}
