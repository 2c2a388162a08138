/*
 * Turns a scheduled reminder broadcast into a heads-up notification, provided reminders are
 * enabled in Prefs. It maps the category text to one of four quadrants, which picks both the
 * colour and the quadrant extra for the MainActivity intent. It optionally vibrates, then attaches
 * done and snooze actions that start DoneClicked and SnoozeClicked with the same id, text and
 * category. The notification is posted under the task id narrowed to Int, and DoneClicked cancels
 * it under that same value.
 */
package com.wellarix.a4do.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action

        val message = intent.getStringExtra("message")
        val quadrant = intent.getStringExtra("quadrant") //this is actually category
        // A missing id falls back to 1, so such reminders share notification slot 1 and content
        // request code 1.
        val id = intent.getLongExtra("id", 1)
        var notificationColor = 0
        // When reminders are off, nothing happens: no notification, no vibration and no channel.
        if (Prefs.showReminder) {
            val mNotificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val receivedIntent: Intent
            // Each quadrant matches either the built-in localized name or the user's custom title,
            // ignoring case. Checks run from q1 to q3, so the first match wins. Any category that
            // matches none of them, including an absent extra, lands in q4.
            if (quadrant.equals(Ratings.resourses.getString(R.string.important_and_urgent), ignoreCase = true) || quadrant.equals(Prefs.q1Title, ignoreCase = true)) {
                receivedIntent = Intent(context, MainActivity::class.java)
                receivedIntent.putExtra("quadrant", "q1")
                notificationColor = Prefs.q1LightTextColor
            } else if (quadrant.equals(Ratings.resourses.getString(R.string.important_not_urgent),ignoreCase = true) || quadrant.equals(Prefs.q2Title, ignoreCase = true)) {
                receivedIntent = Intent(context, MainActivity::class.java)
                receivedIntent.putExtra("quadrant", "q2")
                notificationColor = Prefs.q2LightTextColor
            } else if (quadrant.equals(
                    Ratings.resourses.getString(R.string.urgent_not_important),
                    ignoreCase = true
                ) || quadrant.equals(Prefs.q3Title, ignoreCase = true)
            ) {
                receivedIntent = Intent(context, MainActivity::class.java)
                receivedIntent.putExtra("quadrant", "q3")
                notificationColor = Prefs.q3LightTextColor
            } else {
                receivedIntent = Intent(context, MainActivity::class.java)
                receivedIntent.putExtra("quadrant", "q4")
                notificationColor = Prefs.q4LightTextColor
            }

            // Each reminder uses its task id as the request code, so each gets its own PendingIntent
            // and keeps its own quadrant extra.
            val contentIntent = PendingIntent.getActivity(
                context,
                id.toInt(),
                receivedIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // No channel is passed here; the channel id is set later, just before build.
            val mBuilder = NotificationCompat.Builder(context)

            mBuilder.setContentTitle(message)
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH

            // The colour stays 0 only if every branch were skipped, which cannot happen because
            // the else branch always sets a colour.
            mBuilder.color = notificationColor

            mBuilder.setCategory(NotificationCompat.CATEGORY_REMINDER)

            mBuilder.setContentIntent(contentIntent)
            mBuilder.setContentText(quadrant)
            mBuilder.setUsesChronometer(false)
            mBuilder.setSmallIcon(R.drawable.not_icon)
            mBuilder.setAutoCancel(true)
            mBuilder.setGroupSummary(true)

            // The vibration fires directly at receive time, separate from the notification and its
            // channel settings.
            if (Prefs.vibrate) {
                val vibrator =
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            }

            // Tapping Done starts the DoneClicked service, which marks the task done and cancels
            // this notification by id.
            val summaryIntent = markDone(context, id, message, quadrant)
            mBuilder.addAction(
                R.drawable.checkmark,
                Ratings.resourses.getString(R.string.done),
                summaryIntent
            )
            val finalSummaryIntent = snoozeAction(context, id, message, quadrant)
            mBuilder.addAction(
                R.drawable.snooze,
                Ratings.resourses.getString(R.string.snooze),
                finalSummaryIntent
            )

            // High-importance channel so the reminder is shown as heads-up
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channelName: CharSequence = "Task Reminder"
            // The channel is re-created on every reminder. Once a channel with id "1" exists, a
            // repeated call does not change its importance, so the user's later channel settings
            // stick.
            val mChannel = NotificationChannel("1", channelName, importance)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
            // This must equal the id of the channel created above, or the notification will not
            // show on platforms that require channels.
            mBuilder.setChannelId("1")

            val notification = mBuilder.build()
            // The Long id is narrowed to Int. DoneClicked and the content PendingIntent use the
            // same narrowing, so all three refer to the same notification.
            mNotificationManager.notify(id.toInt(), notification)
        }
    }

    /**
     * Builds the service PendingIntent for the Done button. The request code comes from the
     * current time narrowed to Int, so each reminder gets a new PendingIntent rather than
     * overwriting an earlier reminder's extras.
     */
    private fun markDone(context: Context, id: Long, task: String?, quadrant: String?): PendingIntent {
        val intent = Intent(context, DoneClicked::class.java)

        // Pass the notification id under which this notification has been posted
        // so that it can be cancelled if this action is clicked from the
        // notification's action button
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(DoneClicked.NOTIFICATION_ID, id)
        // The task text goes under the private "notification" key. DoneClicked reads only the id.
        intent.putExtra(NOTIFICATION, task)
        intent.putExtra(DoneClicked.NOTIFICATION_CATG,quadrant)

        // Time-based request codes keep Done and Snooze apart. For example, if the narrowed time
        // is 5, Done uses 5 and Snooze uses 50.
        return PendingIntent.getService(
            context, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Same as markDone but targets SnoozeClicked. The request code is multiplied by 10 so it
     * differs from Done's code even when both are built in the same millisecond.
     */
    private fun snoozeAction(context: Context, id: Long, task: String?, quadrant: String?): PendingIntent {
        val intent = Intent(context, SnoozeClicked::class.java)

        // Pass the notification id under which this notification has been posted
        // so that it can be cancelled if this action is clicked from the
        // notification's action button
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(DoneClicked.NOTIFICATION_ID, id)
        intent.putExtra(NOTIFICATION, task)
        intent.putExtra(DoneClicked.NOTIFICATION_CATG,quadrant)

        return PendingIntent.getService(
            context, System.currentTimeMillis().toInt()* 10, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        private const val NOTIFICATION = "notification"
        /**
         * This has the same value as DoneClicked.NOTIFICATION_ID, but the builders above put their
         * extras under DoneClicked's constants.
         */
        var NOTIFICATION_ID = "notification-id"
        var NOTIFICATION_CATG = "nofification-catg"
        var REQUEST_CODE = "request-code"
    }
}
