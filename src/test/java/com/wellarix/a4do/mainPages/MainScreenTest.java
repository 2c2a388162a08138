/*
 * Robolectric tests that drive the main screen of a returning user through its real activity and
 * check results in the views, in the stored Realm tasks and in saved preferences. Each test builds
 * its tasks with the task and archived factories, stores them with save, and only then calls
 * start. The results are read back through rows, stored, page and started. The helpers share the
 * realm opened in setUp and the activity set by start, so start must come after any save whose
 * data the first screen should show.
 */
package com.wellarix.a4do.mainPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.classes.AddTask;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.db.adapters.SumTaskAdapter;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.util.Focus;
import com.wellarix.a4do.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

/** The main screen as a returning user sees it: the four quadrants, their rows, the bottom bar's sheets and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3_600_000L;
    /**
     * Add-date clock for the task factory; each call moves it on 1000 ms, so tasks built later in
     * a test always have later add dates.
     */
    private static long added = 1_000_000;
    private Realm realm;
    private MainActivity activity;

    /**
     * Builds an unsaved task; has_date follows whether a due date was given, and a null filter
     * leaves the task without one.
     */
    static Tasks task(String name, String quadrant, Date due, String filter) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant(quadrant);
        t.setDue_date(due);
        t.setHas_date(due != null);
        t.setFilter(filter);
        // The clock moves forward before it is read, so the first task built gets 1,001,000 ms and
        // the next gets 1,002,000 ms.
        t.setDate_added(new Date(added += 1000));
        return t;
    }

    /** A task deleted two days ago, kept in the archive. */
    static Tasks archived(String name, String quadrant) {
        Tasks t = task(name, quadrant, null, null);
        t.setDeleted(true);
        // Two days before the current time, which tests use to tell an older archived task apart
        // from one deleted during the test.
        t.setDate_deleted(new Date(System.currentTimeMillis() - 2 * DAY));
        return t;
    }

    @Before
    public void setUp() throws Exception {
        AppState.returningUser();
        // The tests write and read tasks through this realm; tearDown closes it after each test.
        realm = LetsDo.INSTANCE.getDefaultRealm();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private void save(Tasks... tasks) {
        // One transaction for all given tasks; insertOrUpdate replaces a task already stored under
        // the same id instead of failing.
        realm.executeTransaction(r -> {
            for (Tasks t : tasks) r.insertOrUpdate(t);
        });
    }

    private void start() {
        // setup() runs the activity through create, start and resume, so tasks must already be
        // saved for the first lists to include them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        Touch.idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Fresh stored copy of a task, or null if none has its id.
     */
    private Tasks stored(Tasks t) {
        // Refresh first so that writes the activity made through its own realm access are visible
        // here.
        realm.refresh();
        return realm.where(Tasks.class).equalTo("_id", t.get_id()).findFirst();
    }

    /**
     * Task names in adapter order, read from the adapter rather than the child views, so rows laid
     * out off screen are counted too.
     */
    private List<String> rows(int recycler) {
        RecyclerView list = view(recycler);
        idle();
        List<String> names = new ArrayList<>();
        SumTaskAdapter shown = (SumTaskAdapter) list.getAdapter();
        for (int i = 0; i < shown.getItemCount(); i++) names.add(shown.getItem(i).getTask());
        return names;
    }

    private Fragment page() {
        idle();
        // The fragment currently in the main container, read after idling so pending fragment
        // transactions have run.
        return activity.getSupportFragmentManager().findFragmentById(R.id.titleFragment);
    }

    private void tap(int recycler, int row, int id) {
        Touch.tap(view(recycler), row, id);
    }

    private void swipeThenTap(int recycler, int row, int option) {
        Touch.swipeThenTap(view(recycler), row, option);
    }

    @Test
    public void theTutorialStepsForwardAndBackAndEndsForGoodAfterItsLastStep() {
        Prefs.INSTANCE.setFirstStart(true);
        start();
        MaterialDialog tutorial = Touch.dialog();
        View steps = DialogCustomViewExtKt.getCustomView(tutorial);
        TextView text = steps.findViewById(R.id.description);
        assertEquals(activity.getString(R.string.desc1), text.getText().toString());
        assertFalse(steps.findViewById(R.id.previous_button).isShown());
        Touch.tap(steps.findViewById(R.id.next_button));
        assertEquals(activity.getString(R.string.desc2), text.getText().toString());
        Touch.tap(steps.findViewById(R.id.previous_button));
        assertEquals(activity.getString(R.string.desc1), text.getText().toString());
        // From step one, three taps of next go through steps two and three to step four.
        for (int step = 0; step < 3; step++) Touch.tap(steps.findViewById(R.id.next_button));
        assertEquals(activity.getString(R.string.desc4), text.getText().toString());
        assertTrue(tutorial.isShowing());
        Touch.tap(steps.findViewById(R.id.next_button));
        assertFalse(tutorial.isShowing());
        assertFalse(Prefs.INSTANCE.getFirstStart());
    }

    @Test
    public void quadrantsListTheirTasksAndAnEmptyOneCollapses() {
        // q1 gets two tasks, q3 gets one and q2 none, so only q2 is expected to be gone.
        save(task("call", "q1", null, null), task("write", "q1", null, null), task("walk", "q3", null, null));
        start();
        assertEquals(List.of("call", "write"), rows(R.id.q1Recyclerview));
        assertEquals(List.of("walk"), rows(R.id.q3Recyclerview));
        assertEquals(View.GONE, view(R.id.q2Recyclerview).getVisibility());
        // No dialog may appear at start.
        assertNull("no forced update with Remote Config's defaults", ShadowDialog.getLatestDialog());
    }

    @Test
    public void tickingARowMarksItsTaskDone() {
        Tasks call = task("call", "q1", null, null);
        save(call, task("write", "q1", null, null));
        start();
        // Row 0 is "call", the first task saved in q1.
        tap(R.id.q1Recyclerview, 0, R.id.checkBox_frame);
        assertTrue(stored(call).getComplete());
    }

    /**
     * Checks the undo card twice: once when it times out and once when it is tapped.
     */
    @Test
    public void swipedDeleteArchivesTheTaskAndTheUndoCardBringsItBack() {
        Tasks call = task("call", "q1", null, null), write = task("write", "q1", null, null);
        save(call, write, archived("old", "q1"));
        start();
        // Swipes row 0 ("call") and taps the delete option it reveals.
        swipeThenTap(R.id.q1Recyclerview, 0, R.id.delete_button);
        assertTrue(stored(call).getDeleted());
        assertEquals(List.of("write"), rows(R.id.q1Recyclerview));
        assertTrue(view(R.id.undoCard).isShown());
        // Runs the main looper four seconds ahead, past the card's display time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("the card hides after its time", view(R.id.undoCard).isShown());
        assertTrue(stored(call).getDeleted());

        // Row 0 is now "write", because "call" is already archived.
        swipeThenTap(R.id.q1Recyclerview, 0, R.id.delete_button);
        assertTrue(view(R.id.undoCard).isShown());
        // Undo restores only "write", the task deleted last; "call" and the older archived task
        // stay deleted.
        Touch.tap(view(R.id.undoCard));
        assertFalse(stored(write).getDeleted());
        assertTrue("one deleted before the card's time stays archived", stored(call).getDeleted());
        assertEquals(List.of("write"), rows(R.id.q1Recyclerview));
        assertFalse(view(R.id.undoCard).isShown());
    }

    @Test
    public void swipedEditOpensTheTaskInAddTask() {
        Tasks call = task("call", "q2", null, null);
        save(call, task("write", "q2", null, null));
        start();
        // Swipe-edit on q2's first row must start AddTask with the task's hex id and its quadrant
        // as extras.
        swipeThenTap(R.id.q2Recyclerview, 0, R.id.edit_button);
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddTask.class.getName(), opened.getComponent().getClassName());
        assertEquals(call.get_id().toHexString(), opened.getStringExtra("oldTask"));
        assertEquals("q2", opened.getStringExtra("initialQuadrant"));
    }

    @Test
    public void aTaskDraggedOntoAnotherQuadrantsRowIsSavedThere() throws Exception {
        Tasks call = task("call", "q1", null, null);
        save(call, task("write", "q1", null, null), task("garden", "q2", null, null));
        start();
        RecyclerView q1 = view(R.id.q1Recyclerview);
        // The first child view is the row for "call".
        View row = q1.getChildAt(0);
        row.performLongClick();
        idle();
        // DragEvent has no public constructor, so the drop is built by reflection and given the
        // drop action and the dragged row as local state.
        DragEvent drop = (DragEvent) ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", row);
        ((RecyclerView) view(R.id.q2Recyclerview)).getChildAt(0).findViewById(R.id.task).dispatchDragEvent(drop);
        idle();
        assertEquals("q2", stored(call).getQuadrant());
        assertEquals(2, rows(R.id.q2Recyclerview).size());
        assertTrue(rows(R.id.q2Recyclerview).contains("call"));
    }

    @Test
    public void aTaskDroppedOnItsOwnQuadrantsTitleMovesToTheTop() throws Exception {
        Tasks call = task("call", "q1", null, null), write = task("write", "q1", null, null);
        save(call, write);
        start();
        // Row 1 holds "write", the second task saved.
        View row = ((RecyclerView) view(R.id.q1Recyclerview)).getChildAt(1);
        row.performLongClick();
        idle();
        DragEvent drop = (DragEvent) ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", row);
        // Dropping on the title of the row's own quadrant moves it to the top: "write" gets
        // position 0 and "call" moves down to 1.
        view(R.id.q1Title).dispatchDragEvent(drop);
        idle();
        assertEquals(0, (int) stored(write).getPosition());
        assertEquals(1, (int) stored(call).getPosition());
        assertEquals(Arrays.asList("write", "call"), rows(R.id.q1Recyclerview));
    }

    @Test
    public void theFocusSheetNarrowsTheListsAndIsKept() {
        // One task overdue by a day, one with no date and one due in a week, so each focus option
        // keeps a different subset.
        save(task("late", "q1", new Date(System.currentTimeMillis() - DAY), null),
                task("someday", "q1", null, null), task("next week", "q1", new Date(System.currentTimeMillis() + 7 * DAY), null));
        start();
        Touch.tap(view(R.id.focusButton));
        assertEquals(View.VISIBLE, view(R.id.focusCardView).getVisibility());
        // Overdue-only is stored as the focus and keeps only "late".
        Touch.tap(view(R.id.showOverDueOnly));
        assertEquals(Focus.ShowOverdueOnly, Prefs.INSTANCE.getFocus());
        assertEquals(List.of("late"), rows(R.id.q1Recyclerview));
        Touch.tap(view(R.id.showDueAndNoDate));
        // Due-and-no-date keeps two of the three tasks.
        assertEquals(2, rows(R.id.q1Recyclerview).size());
        // Back closes the focus sheet first and leaves the main page in place.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse("back closes the sheet", view(R.id.focusCardView).isShown());
        assertTrue(page() instanceof MainFragment);
    }

    @Test
    public void theFilterSheetShowsAChipPerFilterAndFiltersTheLists() {
        // Two filters are stored before start so that the sheet builds one chip for each.
        realm.executeTransaction(r -> {
            for (String name : new String[]{"Home", "Work"}) {
                Filters f = new Filters();
                f.setFilter(name);
                r.insertOrUpdate(f);
            }
        });
        save(task("mop", "q1", null, "Home"), task("report", "q1", null, "Work"));
        start();
        Touch.tap(view(R.id.filterButton));
        ChipGroup chips = view(R.id.filter_chipGroup);
        // Three chips for two filters: one more chip than there are filters.
        assertEquals(3, chips.getChildCount());
        ((Chip) chips.getChildAt(2)).setChecked(true);
        assertEquals("Work,", Prefs.INSTANCE.getFilters());
        assertEquals(List.of("report"), rows(R.id.q1Recyclerview));

        // Select-all clears the saved filters to an empty string, and both tasks show again.
        Touch.tap(view(R.id.select_all));
        assertEquals("", Prefs.INSTANCE.getFilters());
        assertEquals(2, rows(R.id.q1Recyclerview).size());
    }

    @Test
    public void withNoFiltersTheSheetOffersNoneAndEditFilters() {
        // Removes every stored filter so that the sheet has none to list.
        realm.executeTransaction(r -> r.where(Filters.class).findAll().deleteAllFromRealm());
        start();
        Touch.tap(view(R.id.filterButton));
        ChipGroup chips = view(R.id.filter_chipGroup);
        // With no filters, only the one extra chip remains; the edit button then opens the filter
        // editor.
        assertEquals(1, chips.getChildCount());
        Touch.tap(view(R.id.edit_filter));
        assertTrue(page() instanceof EditFilters);
    }

    @Test
    public void theSortSheetChecksOneOrderAtATimeAndSortsByIt() {
        // Due dates of 5, 9 and 2 days after the epoch, so name order and due order differ.
        Tasks beta = task("beta", "q4", new Date(5 * DAY), null), alpha = task("alpha", "q4", new Date(9 * DAY), null), gamma = task("gamma", "q4", new Date(2 * DAY), null);
        save(beta, alpha, gamma);
        start();
        Touch.tap(view(R.id.sortButton));
        // "Alphabetically" appears twice so that picking it again after other orders is checked;
        // sorts holds the saved value expected for each option at the same index.
        int[] options = {R.id.alphabetically, R.id.soonestDue, R.id.furthestDue, R.id.oldestAdded, R.id.newestAdded, R.id.alphabetically, R.id.manually};
        int[] sorts = {R.string.alphabetically, R.string.due_date_new, R.string.due_date_old, R.string.date_added_oldest_first, R.string.date_added_newest_first, R.string.alphabetically, R.string.manually};
        for (int i = 0; i < options.length; i++) {
            Touch.tap(view(options[i]));
            // After each tap, only the tapped option is checked.
            for (int option : options) assertEquals(option == options[i], ((android.widget.CompoundButton) view(option)).isChecked());
            assertEquals(activity.getString(sorts[i]), Prefs.INSTANCE.getSort());
            // By name: alpha, beta, gamma.
            if (i == 0) assertEquals(List.of("alpha", "beta", "gamma"), rows(R.id.q4Recyclerview));
            // Soonest due: gamma (day 2), beta (day 5), alpha (day 9).
            if (i == 1) assertEquals(List.of("gamma", "beta", "alpha"), rows(R.id.q4Recyclerview));
        }
        // Without a purchase, tapping auto-advance leaves it off and the main page stays.
        Touch.tap(view(R.id.autoAdvanceBlock));
        assertFalse("auto-advance is premium", Prefs.INSTANCE.getAutoAdvance());
        assertTrue(page() instanceof MainFragment);
    }

    @Test
    public void aRowShowsTheIconsOfItsDueDateAndReminder() {
        Tasks t = task("dentist", "q1", new Date(System.currentTimeMillis() + DAY), null);
        // A reminder half a day away and a due date one day away make the row show both icons.
        t.setFirst_reminder(new Date(System.currentTimeMillis() + DAY / 2));
        save(t);
        start();
        View row = ((RecyclerView) view(R.id.q1Recyclerview)).getChildAt(0);
        for (int icon : new int[]{R.id.dueIcon, R.id.alarmIcon}) {
            View v = row.findViewById(icon);
            // An icon must be shown and have a nonzero size after layout, not just be present in
            // the row.
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }

    @Test
    public void theDeleteSheetArchivesCompletedTasks() {
        Tasks done = task("done", "q1", null, null);
        done.setComplete(true);
        Tasks open = task("open", "q2", null, null);
        save(done, open);
        start();
        // The delete sheet's "completed" option archives only finished tasks; the open q2 task
        // stays.
        Touch.tap(view(R.id.deleteAllButton));
        Touch.tap(view(R.id.delete_completed));
        assertTrue(stored(done).getDeleted());
        assertFalse(stored(open).getDeleted());
        Touch.tap(view(R.id.deleteAllButton));
        // The archive entry inside the delete sheet opens the Archive page.
        Touch.tap(view(R.id.deleteCardView).findViewById(R.id.archive));
        assertTrue(page() instanceof Archive);
    }

    @Test
    public void shareIsPremiumAndTheFabOpensTheSpeedDial() {
        save(task("call", "q1", null, null));
        start();
        // Without a purchase, share shows the paywall fragment under the tag "PayWall" instead of
        // sharing.
        Touch.tap(view(R.id.shareButton));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PayWall"));
        Touch.tap(view(R.id.mainFab));
        // The FAB then opens the speed-dial overlay.
        assertTrue(activity.getShowingFabOverlay());
    }

    @Test
    public void theDrawerOpensEachPageAndBackClosesIt() {
        start();
        NavigationView drawer = view(R.id.nav_view);
        // Menu items and the pages they must open, paired by index.
        int[] items = {R.id.edit_theme, R.id.edit_colors, R.id.rename_quadrants, R.id.edit_categories, R.id.archive, R.id.notification, R.id.language, R.id.about};
        Class<?>[] pages = {ThemeFragment.class, ColorsFragment.class, RenameQuadrantFragment.class, EditFilters.class, Archive.class, Notifications.class, LanguageFragment.class, About.class};
        for (int i = 0; i < items.length; i++) {
            // Each item opens its page, and back must return to the main page before the next item
            // is tried.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(pages[i], page().getClass());
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(page() instanceof MainFragment);
        }
        // The drawer header opens the account page.
        drawer.getHeaderView(0).performClick();
        assertTrue(page() instanceof Account);
    }

    @Test
    public void theToastShowsAndADoubleBackLeaves() {
        start();
        // The first back press only shows the custom toast with the exit hint.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(View.VISIBLE, view(R.id.my_toast).getVisibility());
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ((TextView) view(R.id.message)).getText().toString());
        Touch.tap(view(R.id.my_toast));
        assertFalse(view(R.id.my_toast).isShown());
        // Once the toast is dismissed, the next back press finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps a quadrant title and returns the expanded list after checking that the expanded page
     * opened.
     */
    private RecyclerView expand(int title) {
        Touch.tap(view(title));
        assertTrue(page() instanceof ExpandedQuadrant);
        RecyclerView list = view(R.id.expandedRecyclerview);
        idle();
        return list;
    }

    /**
     * Each call takes the next recorded started activity, so successive calls return successive
     * intents.
     */
    private Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anExpandedQuadrantListsItsTasksOpensDoneAndGoesBack() {
        Tasks plan = task("plan", "q3", null, null), book = task("book", "q3", null, null);
        // A q1 task is saved too, so the count of 2 proves the expanded list shows only q3.
        save(plan, book, task("elsewhere", "q1", null, null));
        start();
        RecyclerView list = expand(R.id.q3Title);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(R.id.expandedRecyclerview, 0, R.id.task);
        Intent edit = started();
        assertEquals(AddTask.class.getName(), edit.getComponent().getClassName());
        assertEquals(plan.get_id().toHexString(), edit.getStringExtra("oldTask"));
        // Row 0 is still "plan" after the edit tap, because the started AddTask is only recorded
        // and does not cover the list.
        tap(R.id.expandedRecyclerview, 0, R.id.checkBox_frame);
        assertTrue(stored(plan).getComplete());
        Touch.tap(view(R.id.mainFab));
        // The FAB on an expanded quadrant starts a new task in that quadrant.
        assertEquals("q3", started().getStringExtra("initialQuadrant"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page() instanceof MainFragment);
    }

    @Test
    public void anExpandedQuadrantsSwipeAndDeleteSheetActOnItAlone() {
        Tasks plan = task("plan", "q4", null, null), other = task("other", "q1", null, null), old = archived("old", "q4");
        save(plan, task("book", "q4", null, null), other, old);
        start();
        expand(R.id.q4Title);
        swipeThenTap(R.id.expandedRecyclerview, 0, R.id.delete_button);
        assertTrue(stored(plan).getDeleted());
        assertTrue(view(R.id.undoCard).isShown());
        Touch.tap(view(R.id.undoCard));
        assertFalse(stored(plan).getDeleted());
        // "old" was archived two days earlier, and undo must leave it deleted.
        assertTrue("undo brings back only the task just deleted", stored(old).getDeleted());

        Touch.tap(view(R.id.deleteAllButton));
        // Delete-all from the expanded page acts only on q4, so the q1 task stays open.
        Touch.tap(view(R.id.delete_all));
        assertTrue(stored(plan).getDeleted());
        assertFalse(stored(other).getDeleted());
    }

    @Test
    public void aPaidShareSendsTheQuadrantAsText() throws Exception {
        // With the "pro" grant, share sends text instead of showing the paywall.
        AppState.grant("pro");
        Tasks done = task("plan", "q2", null, null);
        done.setComplete(true);
        save(task("book", "q2", null, null), done);
        start();
        // topRight opens q2 here, the quadrant of both saved tasks.
        expand(R.id.topRight);
        Touch.tap(view(R.id.shareButton));
        Intent sent = started();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // One line per task in save order, "[ ]" for open and "[x]" for complete, then a closing
        // line.
        assertEquals("[ ] book\n[x] plan\n...4.Do\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
