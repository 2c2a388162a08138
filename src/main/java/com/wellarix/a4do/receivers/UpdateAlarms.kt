/*
 * Refreshes reminder state when an intent is handled. It first runs as a foreground service with
 * an empty, low-importance notification. It then reads every unfinished task that has a first
 * reminder from the default Realm and passes each one's reminder fields to LetsDo.remind.
 * Afterwards it refreshes widgets, reposts the quick-add notification when enabled, closes the
 * Realm and calls the parent handler last.
 */
package com.wellarix.a4do.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class UpdateAlarms: WakefulIntentService("UpdateAlarms") {

    override fun onHandleIntent(intent: Intent?) {
        Firebase.crashlytics.log("$this: updateAlarms called, onHandleIntent()")
        // A failure while creating the channel or entering the foreground is only logged, and the
        // reminder pass below still runs.
        try {
            val NOTIFICATION_CHANNEL_ID = "my_channel_01"
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.task_reboot_reminder), NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val notification: Notification = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("").build()
            startForeground(2, notification)
        } catch(e: Exception) {
            Firebase.crashlytics.log("$this: $e")
            Timber.e(e)
        }

        val realm = LetsDo.defaultRealm

        realm.where(Tasks::class.java)
            .notEqualTo("complete", true)
            .isNotNull("first_reminder")
            .findAll().apply {
                // The snapshot gives the indexed loop a fixed list even if the live results change
                // during the loop, and first_reminder cannot be null because the query filters it
                // out.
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

        // The Realm is closed only after the loop, since task objects read from it cannot be used
        // once it is closed.
        realm.close()
        super.onHandleIntent(intent)
    }


    private fun putPersistentNotification() {
        Firebase.crashlytics.log("$this: updateAlarms called, putPersistentNotification(")
        // When showQuickAdd is off, nothing here cancels an existing quick-add notification.
        if (Prefs.showQuickAdd) {
            LetsDo.cancelQuickAdd(applicationContext)
            LetsDo.quickAdd(applicationContext)
        }
    }
}
