/*
 * Runs the same reminder pass as a WorkManager job, with no foreground notification. It reads
 * unfinished tasks with a first reminder from the default Realm and passes each one's reminder
 * fields to LetsDo.remind. It then refreshes widgets and reposts the quick-add notification when
 * that preference is on. The Realm is closed last, and the job always reports success.
 */
package com.wellarix.a4do.receivers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class UpdateAlarmsWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        Firebase.crashlytics.log("$this: updateAlarmsWorker called, doWork()")
        val realm = LetsDo.defaultRealm

        realm.where(Tasks::class.java)
            .notEqualTo("complete", true)
            .isNotNull("first_reminder")
            .findAll().apply {
                // Looping over a snapshot keeps the set of tasks fixed by index, and the query
                // guarantees that first_reminder is not null.
                val snapshot = createSnapshot()
                for (i in 0 until size) {
                    LetsDo.remind(
                        applicationContext,
                        snapshot[i]!!.first_reminder!!,
                        snapshot[i]!!.task!!,
                        snapshot[i]!!.quadrant!!,
                        snapshot[i]!!.notification_id,
                        snapshot[i]!!.first_reminder_multiplier,
                        snapshot[i]!!.first_reminder_type
                    )
                }
            }
        LetsDo.updateWidgets(applicationContext)
        putPersistentNotification()

        realm.close()
        return Result.success()
    }


    private fun putPersistentNotification() {
        Firebase.crashlytics.log("$this: updateAlarmsWorker called, putPersistentNotification()")
        // The quick-add is cancelled before it is posted again, in that order, and only while the
        // preference is enabled.
        if (Prefs.showQuickAdd) {
            LetsDo.cancelQuickAdd(applicationContext)
            LetsDo.quickAdd(applicationContext)
        }
    }

    companion object {
        private const val TAG = "BackupWorker"
    }

}
