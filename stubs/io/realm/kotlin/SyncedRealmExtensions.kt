// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.kotlin

import io.realm.Realm
import io.realm.mongodb.sync.SyncConfiguration
import io.realm.mongodb.sync.SyncSession

val Realm.syncSession: SyncSession
    get() {
        val c = configuration as? SyncConfiguration
            ?: throw IllegalStateException("This method is only available for synchronized Realms.")
        return c.user.app.sync.getSession(c)
    }
