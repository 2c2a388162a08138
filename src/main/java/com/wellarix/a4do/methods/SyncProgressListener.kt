/*
 * Realm sync progress listener that forwards every Progress update to LetsDo.syncProgressListener.
 */
package com.wellarix.a4do.methods

import io.realm.mongodb.sync.Progress
import io.realm.mongodb.sync.ProgressListener

class SyncProgressListener() : ProgressListener {
    override fun onChange(progress: Progress) {
        LetsDo.syncProgressListener(progress)
    }
}
