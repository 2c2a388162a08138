/*
 * Realm transaction that runs RecyclerStuff.executeWithContext with the stored Context and the
 * transaction's Realm.
 */
package com.wellarix.a4do.methods

import android.content.Context
import io.realm.Realm

class RecyclerStuffTransaction(private val context: Context) : Realm.Transaction {

    override fun execute(realm: Realm) {
        RecyclerStuff.executeWithContext(context, realm)
    }
}
