/*
 * Background WorkManager job that, when syncing is enabled and the online realm holds a User,
 * opens a Realm with the online config and pushes and pulls its sync changes. An upload progress
 * listener registered first refreshes widgets and reconciles notifications once the pending
 * uploads finish, then removes itself. The blocking download and upload run on a separately
 * started thread with its own Realm instance, so doWork returns without waiting for them.
 */
package com.wellarix.a4do.db

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.wellarix.a4do.methods.LetsDo
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import io.realm.Realm
import io.realm.kotlin.syncSession
import io.realm.mongodb.sync.Progress
import io.realm.mongodb.sync.ProgressListener
import io.realm.mongodb.sync.ProgressMode
import timber.log.Timber

@Suppress("EXPERIMENTAL_FEATURE_WARNING", "EXPERIMENTAL_API_USAGE")
class RealmBackgroundWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        const val UNIQUE_WORK_NAME = "RealmBackgroundWorker"
    }

    private var mContext: Context = context

    override fun doWork(): Result {
        if (LetsDo.shouldBeSyncing()) {
            // An empty User result skips all syncing, and the job still reports success.
            val results = LetsDo.onLineRealm.where(User::class.java).findAll()
            if (results.size > 0) {
                var realm: Realm
                Realm.init(applicationContext)
                val config = LetsDo.onlineConfig

                realm = Realm.getInstance(config)
                realm.use {
                    // listen for upload progress
                    val session = it.syncSession
                    // CURRENT_CHANGES tracks only the changes pending at registration, so
                    // completion fires once and the listener removes itself, refreshing once per
                    // run.
                    session.addUploadProgressListener(
                        ProgressMode.CURRENT_CHANGES,
                        object : ProgressListener {
                            override fun onChange(progress: Progress) {
                                if (progress.isTransferComplete) {
                                    session.removeProgressListener(this)
                                    // Refresh errors are logged to Crashlytics and Timber and
                                    // swallowed, so they never escape the sync callback.
                                    try {
                                        LetsDo.updateWidgets(mContext)
                                        LetsDo.reconcileNotifications()
                                    } catch (e: Exception) {
                                        Firebase.crashlytics.log("$this: $e")
                                        Timber.e("$this: $e")
                                    }
                                }
                            }
                        }
                    )

                    // Realm instances are bound to the thread that opened them, so this thread
                    // opens its own instance instead of reusing the outer one.
                    Thread {
                        Realm.getInstance(config).use { threadRealm ->
                            syncRealm(threadRealm)
                        }
                    }.start()
                }
            }
        }
        // Success is returned even when sync was skipped or later fails, so WorkManager never
        // retries this job.
        return Result.success()
    }

    /**
     * Both calls block until done; downloading first pulls server changes before local ones are
     * pushed, and any failure is only logged.
     */
    private fun syncRealm(realm: Realm) {
        try {
            realm.syncSession.downloadAllServerChanges()
            realm.syncSession.uploadAllLocalChanges()
        } catch (e: java.lang.Exception) {
            Firebase.crashlytics.log("$this: $e")
            Timber.e("$this: $e")
        }
    }
}
