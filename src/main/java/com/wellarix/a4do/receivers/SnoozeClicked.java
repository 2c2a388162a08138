/*
 * Handles a snooze action on the IntentService worker thread: reads the notification's id,
 * category and text, schedules the same reminder again after the user's snooze length, then
 * removes the shown notification.
 */
package com.wellarix.a4do.receivers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.util.Prefs;

import java.util.Date;

public class SnoozeClicked extends IntentService {

    private static final String NOTIFICATION_ID = "notification-id";
    private static final String NOTIFICATION_CATG = "nofification-catg";
    private static final String NOTIFICATION = "notification";

    public SnoozeClicked() {
        super("SnoozeClicked");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without an id falls back to 1.
        long id = intent.getLongExtra(NOTIFICATION_ID, 1);
        String catg = intent.getStringExtra(NOTIFICATION_CATG);
        String noti = intent.getStringExtra(NOTIFICATION);
        Date due = new Date();
        // The snooze length (Notifications page) is in minutes, default 10: 10 * 60000L = 600000 ms from now. The L
        // keeps the product in long.
        due.setTime(System.currentTimeMillis() + (Prefs.INSTANCE.getSnoozeLength() * 60000L));
        // Reuses the id, text and category read above; the last two arguments are passed as null.
        LetsDo.INSTANCE.remind(getApplicationContext(), due, noti, catg, id, null, null);
        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationManager ids are int, so the long id is narrowed before cancelling.
        notificationMgr.cancel((int)id);
    }
}
