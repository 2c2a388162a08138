/*
 * Realm transaction holding an ObjectId, an optional Int and a Kotlin Ref holder, and passing them
 * with the transaction's realm to LetsDo.runTransaction.
 */
package com.wellarix.a4do.methods

import io.realm.Realm
import kotlin.jvm.internal.Ref
import org.bson.types.ObjectId

class LetsDoRealmTransaction(
    private val realmID: ObjectId,
    private val intValue: Int?,
    private val boolRef: Ref.ObjectRef<*>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        LetsDo.runTransaction(
            realmID,
            intValue,
            boolRef,
            realm
        )
    }
}
