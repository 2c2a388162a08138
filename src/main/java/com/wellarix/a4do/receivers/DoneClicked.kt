/*
 * Handles the done action from a reminder notification in the background. It reads the task id
 * from the intent, passes it to LetsDo with no second argument, cancels the notification posted
 * under that id and then refreshes the widgets.
 */
package com.wellarix.a4do.receivers

import android.app.IntentService
import android.app.NotificationManager
import android.content.Intent
import com.wellarix.a4do.methods.LetsDo

class DoneClicked : IntentService("DoneClicked") {

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // The intent is assumed non-null. A missing extra defaults to 1, and narrowing with toInt
        // matches how NotificationPublisher posted the notification.
        val notificationId = intent!!.getLongExtra(NOTIFICATION_ID, 1)

        // Mark the task done, then dismiss its notification
        LetsDo.markNotificationDone(applicationContext, null, notificationId.toInt())
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId.toInt())

        LetsDo.updateWidgets(applicationContext)
    }

    companion object {
        const val NOTIFICATION_ID = "notification-id"
        const val NOTIFICATION_CATG = "nofification-catg"
    }
}
