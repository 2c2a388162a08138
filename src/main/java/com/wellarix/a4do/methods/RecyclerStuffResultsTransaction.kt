/*
 * Realm transaction that runs RecyclerStuff.executeWithResults with the stored task results and
 * the transaction's Realm.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.db.Tasks
import io.realm.Realm
import io.realm.RealmResults

class RecyclerStuffResultsTransaction(private val results: RealmResults<Tasks>) : Realm.Transaction {

    override fun execute(realm: Realm) {
        RecyclerStuff.executeWithResults(results, realm)
    }
}
