/*
 * Runs reminders end to end: tasks with a first reminder are stored in the default realm, LetsDo
 * schedules their alarms, and the test sends the scheduled PendingIntent as the system would, then
 * reads the posted notification and runs its Done or Snooze service by hand. Other tests cover
 * markDone reopening tasks, re-scheduling through UpdateAlarmsWorker after a boot broadcast, and
 * cancelling every alarm. Alarms and notifications are read from Robolectric's shadows of
 * AlarmManager and NotificationManager, and the realm opened in setUp is closed in tearDown.
 */
package com.wellarix.a4do.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.util.Prefs;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

/** Reminders: the alarm, its notification, Done and Snooze, and re-scheduling after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private static final long MINUTE = 60_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Reminders are switched on for every test; each test then stores its own tasks.
        Prefs.INSTANCE.setShowReminder(true);
        realm = LetsDo.INSTANCE.getDefaultRealm();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * The first reminder is now plus remindIn ms, negative for one already past; the notification
     * id is derived from the name, and the task is written at once.
     */
    private Tasks task(String name, String quadrant, long remindIn) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant(quadrant);
        t.setFirst_reminder(new Date(System.currentTimeMillis() + remindIn));
        t.setNotification_id(name.hashCode());
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        return t;
    }

    /**
     * refresh() so writes committed by markDone or the action services are seen.
     */
    private Tasks stored(Tasks t) {
        realm.refresh();
        return realm.where(Tasks.class).equalTo("_id", t.get_id()).findFirst();
    }

    /**
     * Trigger times of every alarm still scheduled, in the order the shadow keeps them.
     */
    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) times.add(a.triggerAtTime);
        return times;
    }

    /** The system's alarm goes off: its broadcast reaches the receiver. */
    private Notification fire(Tasks t) throws Exception {
        // Only alarms whose trigger time equals this task's first reminder are sent, so other
        // tasks' alarms stay unfired.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.triggerAtTime == t.getFirst_reminder().getTime()) a.operation.send();
        }
        Touch.idle();
        return shadowOf(notifications).getNotification(t.getNotification_id());
    }

    /** The system starts the service a notification action names. */
    private static void run(PendingIntent action) {
        Intent intent = shadowOf(action).getSavedIntent();
        // The service is chosen by the saved intent's class name: one ending in DoneClicked runs
        // DoneClicked, anything else runs SnoozeClicked, and handleIntent is called directly on
        // the created service.
        Class<?> service = intent.getComponent().getClassName().endsWith("DoneClicked") ? DoneClicked.class : SnoozeClicked.class;
        if (service == DoneClicked.class) Robolectric.buildIntentService(DoneClicked.class, intent).create().handleIntent();
        else Robolectric.buildIntentService(SnoozeClicked.class, intent).create().handleIntent();
        Touch.idle();
    }

    @Test
    public void aReminderPostsItsTaskInTheQuadrantsColourWithDoneAndSnooze() throws Exception {
        Prefs.INSTANCE.setVibrate(true);
        Tasks call = task("call", "q2", 30 * MINUTE);
        Tasks write = task("write", "q1", 60 * MINUTE);
        // Two future reminders give two alarms.
        LetsDo.INSTANCE.runAllAlarms(app);
        assertEquals(2, alarmTimes().size());

        Notification posted = fire(call);
        assertEquals("call", posted.extras.getString(Notification.EXTRA_TITLE));
        // The text is the q2 quadrant's title and the colour its light text colour, both from
        // Prefs.
        assertEquals(Prefs.INSTANCE.getQ2Title(), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Prefs.INSTANCE.getQ2LightTextColor(), posted.color);
        assertEquals(2, posted.actions.length);
        // With vibrate on, the vibration lasts 200 ms.
        assertEquals(200, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Tapping the notification opens MainActivity at the reminder's quadrant.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("q2", opens.getStringExtra("quadrant"));
        // a later reminder of another quadrant leaves this one opening its own
        fire(write);
        assertEquals("q2", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("quadrant"));
    }

    @Test
    public void doneMarksTheTaskAndRemovesItsNotification() throws Exception {
        Tasks call = task("call", "q1", 30 * MINUTE);
        task("write", "q1", 60 * MINUTE);
        LetsDo.INSTANCE.runAllAlarms(app);
        // actions[0] is Done: the task ends completed and its notification is removed.
        run(fire(call).actions[0].actionIntent);
        assertTrue(stored(call).getComplete());
        assertNull(shadowOf(notifications).getNotification(call.getNotification_id()));
    }

    @Test
    public void markingADoneTaskUndoneSetsItsReminderOnlyWhileItIsStillAhead() {
        // One reminder 30 minutes ahead and one 30 minutes past, both stored as completed before
        // markDone runs on each.
        Tasks ahead = task("call", "q1", 30 * MINUTE), missed = task("missed", "q2", -30 * MINUTE);
        realm.executeTransaction(r -> {
            stored(ahead).setComplete(true);
            stored(missed).setComplete(true);
        });
        LetsDo.INSTANCE.markDone(app, stored(ahead), null);
        LetsDo.INSTANCE.markDone(app, stored(missed), null);
        // markDone reopens the completed task even though its reminder has passed.
        assertFalse(stored(missed).getComplete());
        // No alarm existed before, so the single alarm, at the ahead task's time, was set by
        // markDone; the past reminder was not scheduled.
        assertEquals(List.of(ahead.getFirst_reminder().getTime()), alarmTimes());
    }

    @Test
    public void snoozeSetsTheReminderAgainAfterTheChosenLength() throws Exception {
        // A snooze length of 30, which the check below reads as minutes.
        Prefs.INSTANCE.setSnoozeLength(30);
        Tasks call = task("call", "q3", 5 * MINUTE);
        LetsDo.INSTANCE.runAllAlarms(app);
        Notification posted = fire(call);
        long before = System.currentTimeMillis();
        // actions[1] is Snooze.
        run(posted.actions[1].actionIntent);
        assertNull(shadowOf(notifications).getNotification(call.getNotification_id()));
        // The new alarm must fall between before + 30 min and now + 30 min, bracketing the moment
        // the action ran; the task stays open.
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(next >= before + 30 * MINUTE && next <= System.currentTimeMillis() + 30 * MINUTE);
        assertFalse(stored(call).getComplete());
    }

    @Test
    public void afterARestartOpenRemindersAndTheQuickAddNotificationComeBack() throws Exception {
        Prefs.INSTANCE.setShowQuickAdd(true);
        Tasks call = task("call", "q1", 30 * MINUTE), write = task("write", "q4", 90 * MINUTE);
        // The boot broadcast goes only to this package's receivers and is idled so the receiver
        // can enqueue its work.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Touch.idle();
        // The work is looked up with the worker's class name as tag, and the first entry must be
        // queued.
        List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosByTag(UpdateAlarmsWorker.class.getName()).get();
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        // WorkManager's scheduler does not run here: the queued work is run as it would
        WorkerParameters params = new WorkerParameters(queued.get(0).getId(), Data.EMPTY, queued.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // Running the worker must schedule both reminders again and, with quick add on, post
        // notification id 4.
        assertEquals(ListenableWorker.Result.success(), new UpdateAlarmsWorker(app, params).doWork());
        assertTrue(alarmTimes().contains(call.getFirst_reminder().getTime()));
        assertTrue(alarmTimes().contains(write.getFirst_reminder().getTime()));
        assertNotNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void remindersOffCancelsThemAllAndOnSchedulesOnlyThoseStillAhead() {
        // One future and one past reminder: runAllAlarms schedules only the future one, and
        // cancelAllAlarms then leaves no alarm at all.
        Tasks call = task("call", "q1", 30 * MINUTE);
        task("missed", "q2", -30 * MINUTE);
        LetsDo.INSTANCE.runAllAlarms(app);
        assertEquals(List.of(call.getFirst_reminder().getTime()), alarmTimes());
        LetsDo.INSTANCE.cancelAllAlarms(app);
        assertEquals(List.of(), alarmTimes());
    }
}
