/*
 * Checks which tasks RecyclerStuff.getTasks returns for a quadrant, and in what order, as the
 * Prefs settings for sort, focus, filters and auto-advance change. setUp stores six tasks whose
 * due dates are whole hours around one captured now and whose date_added values of 1 to 6 seconds
 * fix an insertion order. The set holds overdue open tasks in q1 and q2, an overdue completed q2
 * task, a q2 task due in a week, an undated q2 task and a deleted q1 task. Each test changes Prefs
 * and compares the listed names.
 */
package com.wellarix.a4do.methods;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.wellarix.a4do.AppState;
import com.wellarix.a4do.R;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.util.Focus;
import com.wellarix.a4do.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

/** Which tasks each quadrant lists, and in what order, for the focus, filter, sort and auto-advance settings. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerStuffRulesTest {
    private static final long HOUR = 3_600_000L;
    /**
     * Captured once per test instance, so every due date in the set is measured from the same
     * instant.
     */
    private final long now = System.currentTimeMillis();
    private Context context;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        realm = LetsDo.INSTANCE.getDefaultRealm();
        realm.executeTransaction(r -> {
            // Arguments are name, quadrant, due in hours from now (null for no date), filter name,
            // completed, and date_added in seconds.
            r.insertOrUpdate(task("late q1", "q1", -2, "Work", false, 1));
            r.insertOrUpdate(task("late q2", "q2", -3, "Home", false, 2));
            r.insertOrUpdate(task("done late q2", "q2", -4, "Work", true, 3));
            r.insertOrUpdate(task("next week q2", "q2", 24 * 7, "Work", false, 4));
            r.insertOrUpdate(task("undated q2", "q2", null, null, false, 5));
            // task() marks this one deleted because its name starts with "archived"; it is overdue
            // and open, yet no listing in these tests shows it.
            r.insertOrUpdate(task("archived q1", "q1", -1, "Work", false, 6));
        });
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * The Integer offset is multiplied by HOUR in long arithmetic, e.g. -2 gives now - 7,200,000
     * ms, and has_date follows whether an offset was given.
     */
    private Tasks task(String name, String quadrant, Integer dueInHours, String filter, boolean complete, int added) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant(quadrant);
        t.setDue_date(dueInHours == null ? null : new Date(now + dueInHours * HOUR));
        t.setHas_date(dueInHours != null);
        t.setFilter(filter);
        t.setComplete(complete);
        t.setDate_added(new Date(added * 1000L));
        if (name.startsWith("archived")) t.setDeleted(true);
        return t;
    }

    /**
     * Returns the task names in the order getTasks gives them, so the assertions check both
     * membership and order.
     */
    private List<String> listed(String quadrant) {
        List<String> names = new ArrayList<>();
        for (Tasks t : RecyclerStuff.INSTANCE.getTasks(realm, context, quadrant)) names.add(t.getTask());
        return names;
    }

    @Test
    public void autoAdvancePullsOpenOverdueTasksUpAQuadrantAndNoTaskShowsTwice() {
        // ShowAll with oldest-added-first: q1 shows only "late q1", because the deleted q1 task is
        // left out.
        Prefs.INSTANCE.setSort(context.getString(R.string.date_added_oldest_first));
        Prefs.INSTANCE.setFocus(Focus.ShowAll);
        assertEquals(List.of("late q1"), listed("q1"));
        // With auto-advance on, the open overdue "late q2" moves into q1 and leaves q2; "done late
        // q2" is overdue too but completed, so it stays in q2 and lists last even though it was
        // added before the other two.
        Prefs.INSTANCE.setAutoAdvance(true);
        assertEquals(List.of("late q1", "late q2"), listed("q1"));
        assertEquals(List.of("next week q2", "undated q2", "done late q2"), listed("q2"));

        // Overdue-only: q1 keeps both overdue tasks, and q2 is empty because its remaining tasks
        // are in the future, undated or completed.
        Prefs.INSTANCE.setFocus(Focus.ShowOverdueOnly);
        assertEquals(List.of("late q1", "late q2"), listed("q1"));
        assertEquals(List.of(), listed("q2"));
    }

    @Test
    public void focusKeepsOpenTasksUpToTodayWithOrWithoutUndatedOnes() {
        Prefs.INSTANCE.setSort(context.getString(R.string.date_added_oldest_first));
        // Due-only without auto-advance: "late q2" is q2's only task that is open and due by now;
        // the completed, week-ahead and undated tasks are dropped. ShowDueAndNoDate then adds the
        // undated task after it.
        Prefs.INSTANCE.setFocus(Focus.ShowDueOnly);
        assertEquals(List.of("late q2"), listed("q2"));
        Prefs.INSTANCE.setFocus(Focus.ShowDueAndNoDate);
        assertEquals(List.of("late q2", "undated q2"), listed("q2"));
    }

    @Test
    public void filtersKeepTasksOfTheChosenNamesOnly() {
        Prefs.INSTANCE.setSort(context.getString(R.string.date_added_oldest_first));
        // The filter preference is a comma-terminated list of names; "Work," keeps q2's two Work
        // tasks and drops "late q2" (Home) and the undated task, which has no filter.
        Prefs.INSTANCE.setFilters("Work,");
        assertEquals(List.of("next week q2", "done late q2"), listed("q2"));
        Prefs.INSTANCE.setAutoAdvance(true);
        // With auto-advance and "Home,", q1 lists only the advanced "late q2", because the q1 task
        // is Work and is filtered out.
        Prefs.INSTANCE.setFilters("Home,");
        assertEquals(List.of("late q2"), listed("q1"));
    }

    @Test
    public void sortsPutOpenTasksFirstAndDatedBeforeUndated() {
        // In all four sorts open tasks come first and "done late q2" last, and in both due-date
        // sorts the undated task follows the dated ones. Traced: due_date_new lists -3 h before
        // +168 h, due_date_old the reverse, alphabetical goes l < n < u, and newest-added goes by
        // date_added 5, 4, 2.
        Prefs.INSTANCE.setSort(context.getString(R.string.due_date_new));
        assertEquals(List.of("late q2", "next week q2", "undated q2", "done late q2"), listed("q2"));
        Prefs.INSTANCE.setSort(context.getString(R.string.due_date_old));
        assertEquals(List.of("next week q2", "late q2", "undated q2", "done late q2"), listed("q2"));
        Prefs.INSTANCE.setSort(context.getString(R.string.alphabetically));
        assertEquals(List.of("late q2", "next week q2", "undated q2", "done late q2"), listed("q2"));
        Prefs.INSTANCE.setSort(context.getString(R.string.date_added_newest_first));
        assertEquals(List.of("undated q2", "next week q2", "late q2", "done late q2"), listed("q2"));
    }
}
