/*
 * Reschedules alarms whenever this receiver fires. On API 31+ it enqueues a one-time
 * UpdateAlarmsWorker job tagged "BACKUP_WORKER_TAG". On older versions it takes a static wake lock
 * and starts UpdateAlarms as a foreground service. The boot flag is set only for BOOT_COMPLETED,
 * but rescheduling runs for any action delivered here.
 */
package com.wellarix.a4do.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class StartMyServiceAtBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Firebase.crashlytics.log("$this: StartMyServiceAtBootReceiver received")

        val mIntent = Intent(context, UpdateAlarms::class.java)
        // From Android 12, starting a foreground service from the background is restricted, so
        // WorkManager takes over the rescheduling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Firebase.crashlytics.log("$this: build version >= s, so going to use worker")
            val mywork = OneTimeWorkRequest.Builder(UpdateAlarmsWorker::class.java).addTag(
                "BACKUP_WORKER_TAG").build()
            WorkManager.getInstance (context).enqueue(mywork)
        } else {
            Firebase.crashlytics.log("$this: build version >= 0, so going to use foregroundService")
            // the service releases this lock when it starts; the worker path takes none
            WakefulIntentService.acquireStaticLock(context)
            // The lock is taken first so the device stays awake until the service runs. The
            // service must also call startForeground soon after starting, or the system stops it.
            context.startForegroundService(mIntent)
        }

        // The flag is set after the work is dispatched and only for the boot action. It lives in
        // the companion, so it lasts only as long as the process.
        if (intent.action == "android.intent.action.BOOT_COMPLETED") {
            wasPhoneBootSucessful = true
        }
    }

    companion object {
        // Set once a BOOT_COMPLETED broadcast has been received
        private var wasPhoneBootSucessful: Boolean = false
    }
}
