/*
 * Checks four rules of the shared LetsDo object under Robolectric: how far before a due date a
 * reminder falls for each unit, what marking a task done does to repeating and one-off tasks,
 * which subscription level unlocks which feature, and how merging two realms combines their tasks
 * and filters. Each test first calls AppState.reset() and takes the application context from
 * Robolectric. Tasks are written into a realm first and read back by id after LetsDo has changed
 * them.
 */
package com.wellarix.a4do.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellarix.a4do.AppState;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.util.Prefs;
import com.wellarix.a4do.util.SubLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The rules behind reminders, repeating tasks, the paywall and moving data between realms. */
@RunWith(RobolectricTestRunner.class)
public class LetsDoRulesTest {
    /**
     * One hour in milliseconds; most offsets in the file are built from it, e.g. a day is 24 *
     * HOUR = 86,400,000 ms.
     */
    private static final long HOUR = 3_600_000L;
    private final LetsDo letsDo = LetsDo.INSTANCE;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds an unmanaged task in quadrant q1; a null due date or repeat string is passed straight
     * through, giving an undated or non-repeating task.
     */
    private static Tasks task(String name, Date due, String repeat) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant("q1");
        t.setDue_date(due);
        t.setRepeat_string(repeat);
        return t;
    }

    /**
     * Looks a task up again by its _id; refresh() first moves this realm to the latest committed
     * version, so writes made by markDone are seen rather than this instance's older snapshot.
     */
    private static Tasks stored(Realm realm, Tasks t) {
        realm.refresh();
        return realm.where(Tasks.class).equalTo("_id", t.get_id()).findFirst();
    }

    @Test
    public void reminderDateCountsBackFromTheDueDateInTheChosenUnit() {
        // The due date is fixed at 100 days after the epoch so every subtraction stays positive;
        // e.g. 2 "hours" must give due minus 7,200,000 ms and 1 "week" due minus 604,800,000 ms.
        // Unit names are passed in mixed case ("Day", "hours"), and each must still map to its
        // length.
        Date due = new Date(100 * 24 * HOUR);
        assertEquals(due.getTime() - 2 * HOUR, letsDo.getReminderDate(context, due, 2, "hours").getTime());
        assertEquals(due.getTime() - 24 * HOUR, letsDo.getReminderDate(context, due, 1, "Day").getTime());
        assertEquals(due.getTime() - 15 * 60_000L, letsDo.getReminderDate(context, due, 15, "minutes").getTime());
        assertEquals(due.getTime() - 7 * 24 * HOUR, letsDo.getReminderDate(context, due, 1, "week").getTime());
    }

    @Test
    public void doneRepeatingTaskMovesToItsNextDateWhileAPlainTaskToggles() {
        // Due an hour ahead of now, so the task is open and still in the future when it is marked
        // done.
        Date due = new Date(System.currentTimeMillis() + HOUR);
        Tasks daily = task("daily", due, "RRULE:FREQ=DAILY");
        Tasks once = task("once", due, null);
        try (Realm realm = letsDo.getDefaultRealm()) {
            realm.executeTransaction(r -> {
                r.insertOrUpdate(daily);
                r.insertOrUpdate(once);
            });
            // markDone is handed the unmanaged objects; the stored copies are read back afterwards
            // through stored().
            letsDo.markDone(context, daily, null);
            letsDo.markDone(context, once, null);
            Tasks movedOn = stored(realm, daily);
            // The repeating task stays open, its due date moves one FREQ=DAILY step (due +
            // 86,400,000 ms) and its recurrence count reads 1.
            assertFalse(movedOn.getComplete());
            assertEquals(due.getTime() + 24 * HOUR, movedOn.getDue_date().getTime());
            assertEquals(1, movedOn.getRecur_count());
            // A task with no repeat string is simply completed.
            assertTrue(stored(realm, once).getComplete());

            // A second markDone on the completed one-off task reopens it, so markDone toggles
            // rather than only setting complete.
            letsDo.markDone(context, once, null);
            assertFalse(stored(realm, once).getComplete());
        }
    }

    @Test
    public void featuresOpenByPurchaseLevel() {
        // Traced by level: None allows neither call, Onetime allows allowFeature(false) but not
        // allowFeature(true), and Subscription allows allowFeature(true); passing true therefore
        // asks for the subscription level.
        Prefs.INSTANCE.setSubscriptionLevel(SubLevel.None);
        assertFalse(letsDo.allowFeature(false));
        Prefs.INSTANCE.setSubscriptionLevel(SubLevel.Onetime);
        assertTrue(letsDo.allowFeature(false));
        assertFalse(letsDo.allowFeature(true));
        Prefs.INSTANCE.setSubscriptionLevel(SubLevel.Subscription);
        assertTrue(letsDo.allowFeature(true));
    }

    @Test
    public void mergeKeepsBothRealmsTasksAndOneFilterOfEachName() {
        // Two separately named realm files, so the online and offline data start apart and only
        // mergeData brings them together.
        try (Realm online = Realm.getInstance(new RealmConfiguration.Builder().name("online.realm").build());
             Realm offline = Realm.getInstance(new RealmConfiguration.Builder().name("offline.realm").build())) {
            online.executeTransaction(r -> {
                r.insertOrUpdate(task("online task", null, null));
                // Online holds filter "Work" while offline holds "work" and "Home": three filters,
                // two of which differ only in case.
                r.insertOrUpdate(new Filters(new org.bson.types.ObjectId(), "", "Work"));
            });
            offline.executeTransaction(r -> {
                r.insertOrUpdate(task("offline task", null, null));
                r.insertOrUpdate(new Filters(new org.bson.types.ObjectId(), "", "work"));
                r.insertOrUpdate(new Filters(new org.bson.types.ObjectId(), "", "Home"));
            });
            // A one-element array lets the lambda record that the completion callback ran; the
            // Kotlin callback has to return Unit.INSTANCE.
            boolean[] done = {false};
            letsDo.mergeData(online, offline, null, null, () -> {
                done[0] = true;
                return kotlin.Unit.INSTANCE;
            });
            // The callback has already run by the time mergeData returns here.
            assertTrue(done[0]);
            // Both tasks end up in the online realm, while "Work" and "work" collapse into one
            // filter, leaving 3 - 1 = 2 filters.
            assertEquals(2, online.where(Tasks.class).findAll().size());
            assertEquals(2, online.where(Filters.class).findAll().size());
        }
    }
}
