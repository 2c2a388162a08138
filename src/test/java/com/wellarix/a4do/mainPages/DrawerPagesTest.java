/*
 * Opens MainActivity, picks a drawer entry with performIdentifierAction and works on the page that
 * appears. Data are seeded straight into the default realm (archived tasks and filters) and read
 * back with stored() and filterNames(), both of which refresh first. Settings are checked through
 * Prefs; alarms, notifications, launcher components and app locales through Robolectric shadows
 * and AppCompatDelegate. Each open() builds a new MainActivity and replaces activity, so click()
 * always acts on the most recent one.
 */
package com.wellarix.a4do.mainPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.color.DialogColorChooserExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.material.navigation.NavigationView;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.theme.ThemeMode;
import com.wellarix.a4do.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

/** Each page of the drawer, opened as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened in setUp after the app state is reset and closed in tearDown; helpers that use it
     * only work inside a test.
     */
    private Realm realm;
    /**
     * Replaced by each open(); earlier activities are left running but no longer used.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.returningUser();
        realm = LetsDo.INSTANCE.getDefaultRealm();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Returns whatever fragment sits in titleFragment after the drawer entry has been acted on and
     * the looper idled.
     */
    private Fragment open(int item) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Touch.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.titleFragment);
    }

    private void click(int id) {
        Touch.tap(activity.findViewById(id));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Seeds an archived q1 task deleted now, with an optional first reminder; null means no
     * reminder.
     */
    private Tasks archived(String name, Date reminder) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant("q1");
        t.setDeleted(true);
        t.setDate_deleted(new Date());
        t.setFirst_reminder(reminder);
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        return t;
    }

    private Tasks stored(Tasks t) {
        realm.refresh();
        // Looks the task up by _id after a refresh; null means it was deleted for good.
        return realm.where(Tasks.class).equalTo("_id", t.get_id()).findFirst();
    }

    private List<String> filterNames() {
        realm.refresh();
        List<String> names = new ArrayList<>();
        // Names come back sorted on the filter field, so the tests can compare them with fixed
        // lists.
        for (Filters f : realm.where(Filters.class).sort("filter").findAll()) names.add(f.getFilter());
        return names;
    }

    @Test
    public void anEmptyArchiveSaysSo() {
        open(R.id.archive);
        // With nothing archived, the empty message shows and the multi-select control is hidden.
        assertTrue(activity.findViewById(R.id.empty_text).isShown());
        assertFalse(activity.findViewById(R.id.multi_select).isShown());
    }

    @Test
    public void theArchiveRestoresWithItsReminderOrDeletesForGood() {
        // One hour ahead keeps the reminder in the future, so restoring can schedule it again.
        Date soon = new Date(System.currentTimeMillis() + 3_600_000L);
        Tasks keep = archived("keep", soon), drop = archived("drop", null);
        open(R.id.archive);
        RecyclerView list = activity.findViewById(R.id.archive_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is "keep" here: restoring it clears the deleted flag and puts its reminder back on
        // the alarm manager.
        Touch.swipeThenTap(list, 0, R.id.restore_button);
        assertFalse(stored(keep).getDeleted());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(soon.getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // Restoring removed "keep" from the list, so row 0 is now "drop", and deleting it removes
        // the row for good.
        Touch.swipeThenTap(list, 0, R.id.delete_button);
        assertNull(stored(drop));
        assertTrue(activity.findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void theArchiveSelectsAllAndRestoresOrDeletesTheSelectionAfterAsking() {
        Tasks one = archived("one", null), two = archived("two", null);
        open(R.id.archive);
        click(R.id.multi_select);
        click(R.id.select_all);
        click(R.id.restore_all);
        // Declining the confirm dialog leaves the selection archived.
        Touch.press(Touch.dialog(), WhichButton.NEGATIVE);
        assertTrue(stored(one).getDeleted());
        click(R.id.restore_all);
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        assertFalse(stored(one).getDeleted());
        assertFalse(stored(two).getDeleted());
    }

    @Test
    public void filtersAreAddedOnceWithoutCommasAndShowInTheFilterSheet() throws Exception {
        AppState.grant("pro");
        Filters work = new Filters();
        work.setFilter("Work");
        realm.executeTransaction(r -> r.insertOrUpdate(work));
        open(R.id.edit_categories);
        // "Garden" is new; "a,b" holds a comma; "work" differs from the seeded "Work" only in
        // case.
        for (String name : new String[]{"Garden", "a,b", "work"}) {
            click(R.id.add_category);
            MaterialDialog add = Touch.dialog();
            EditText field = DialogCustomViewExtKt.getCustomView(add).findViewById(R.id.add_category_editText);
            field.setText(name);
            Touch.press(add, WhichButton.POSITIVE);
            // A name with a comma is refused with an error and the dialog stays open, so the test
            // closes it itself.
            if (name.contains(",")) {
                assertEquals(activity.getString(R.string.cannot_contain_coma), field.getError().toString());
                assertTrue(add.isShowing());
                add.dismiss();
            }
        }
        // Only "Garden" was added: the comma name was refused and "work" counted as the existing
        // "Work".
        assertEquals(List.of("Garden", "Work"), filterNames());
        // Back returns to the main screen, whose filter sheet must show three chips.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Touch.idle();
        click(R.id.filterButton);
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.filter_chipGroup)).getChildCount());
    }

    @Test
    public void aRenamedFilterTakesItsPlaceInTheSortedList() throws Exception {
        AppState.grant("pro");
        realm.executeTransaction(r -> {
            for (String name : new String[]{"Garden", "Errands"}) {
                Filters f = new Filters();
                f.setFilter(name);
                r.insertOrUpdate(f);
            }
        });
        open(R.id.edit_categories);
        RecyclerView list = activity.findViewById(R.id.categories_recyclerview);
        // Sorted, the seeded filters read Errands then Garden, so row 0 is Errands; its button
        // opens a popup menu whose first item leads to the edit dialog.
        Touch.tap(list, 0, R.id.delete_btn);
        android.widget.ListView menu = Touch.first(android.widget.ListView.class, shadowOf(app).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Touch.idle();
        MaterialDialog edit = Touch.dialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(edit).findViewById(R.id.add_category_editText)).setText("Shopping");
        Touch.press(edit, WhichButton.POSITIVE);
        // Renaming Errands to Shopping moves it after Garden both in storage and in the shown
        // list.
        assertEquals(List.of("Garden", "Shopping"), filterNames());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.category_text)).getText().toString());
        assertEquals(List.of("Garden", "Shopping"), shown);
    }

    @Test
    public void unpaidFiltersRenamingAndColoursOpenThePaywall() {
        // Without pro, adding a filter, saving a quadrant name and opening a colour picker each
        // show the paywall, on a new activity each time.
        open(R.id.edit_categories);
        click(R.id.add_category);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PayWall"));
        open(R.id.rename_quadrants);
        click(R.id.q1Save);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PayWall"));
        open(R.id.edit_colors);
        click(R.id.IandUSelector);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PayWall"));
    }

    @Test
    public void themeSettingsAreKeptAtOnce() {
        open(R.id.edit_theme);
        View bar = activity.findViewById(R.id.size_seekbar);
        // A press and release at the seek bar's right edge picks its top value, which Prefs must
        // store as 1.3.
        Touch.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1);
        Touch.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1);
        Touch.idle();
        assertEquals(1.3f, Prefs.INSTANCE.getTextSize(), 0.001f);
        // The current values are taken first, since each tap below should flip exactly one of
        // them.
        boolean hours24 = Prefs.INSTANCE.getShow24Hrs(), checkbox = Prefs.INSTANCE.getShowCheckbox(), relative = Prefs.INSTANCE.getUseRelevantDate();
        click(R.id.time_format);
        click(R.id.checkBox_selector);
        click(R.id.relevant_date_cardView);
        assertEquals(!hours24, Prefs.INSTANCE.getShow24Hrs());
        assertEquals(!checkbox, Prefs.INSTANCE.getShowCheckbox());
        assertEquals(!relative, Prefs.INSTANCE.getUseRelevantDate());
    }

    @Test
    public void theAppIconMovesFromTheCloneToTheMainAliasThenToAPickedOne() throws Exception {
        PackageManager pm = app.getPackageManager();
        open(R.id.edit_theme);
        click(R.id.custom_icon_block);
        // Confirming the icon dialog enables the main alias "one" and disables "one_clone".
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(app, "com.wellarix.a4do.one")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app, "com.wellarix.a4do.one_clone")));

        AppState.grant("pro");
        open(R.id.edit_theme);
        RecyclerView icons = activity.findViewById(R.id.icon_recycler);
        assertTrue(icons.isShown());
        // With pro the icon list is shown; the third entry enables alias "three" and returns "one"
        // to its default state.
        Touch.tap(icons.getChildAt(2).findViewById(R.id.icon_cardView));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(app, "com.wellarix.a4do.three")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(new ComponentName(app, "com.wellarix.a4do.one")));
    }

    @Test
    public void aPickedQuadrantColourGetsAReadableTextColourAndResetRestoresIt() throws Exception {
        AppState.grant("pro");
        int original = Prefs.INSTANCE.getQ1LightTextColor();
        open(R.id.edit_colors);
        click(R.id.IandUSelector);
        MaterialDialog chooser = Touch.dialog();
        // Page 1 of the chooser takes a custom ARGB value, which the positive button applies to
        // the first quadrant.
        DialogColorChooserExtKt.setPage(chooser, 1);
        DialogColorChooserExtKt.setArgbColor(chooser, 0xFF3F51B5);
        Touch.press(chooser, WhichButton.POSITIVE);
        int text = Prefs.INSTANCE.getQ1LightTextColor(), back = Prefs.INSTANCE.getQ1LightBackgroundColor();
        assertTrue(text != original);
        // The derived text colour must reach a contrast ratio of at least 5.5 against the new
        // background.
        assertTrue(ColorUtils.calculateContrast(text, back) >= 5.5);
        // Resetting and confirming restores the text colour from before the change.
        click(R.id.colors_reset);
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        assertEquals(original, Prefs.INSTANCE.getQ1LightTextColor());
    }

    @Test
    public void theColourPageSwitchesThemeAndPureBlack() {
        // Each switch is tried on a fresh activity opened on the colour page.
        open(R.id.edit_colors);
        click(R.id.dark);
        assertEquals(ThemeMode.DARK, Prefs.INSTANCE.getTheme());
        open(R.id.edit_colors);
        click(R.id.pureBlack_container);
        assertTrue(Prefs.INSTANCE.isBlackMode());
        open(R.id.edit_colors);
        click(R.id.light);
        assertEquals(ThemeMode.LIGHT, Prefs.INSTANCE.getTheme());
    }

    @Test
    public void renamedQuadrantsAreKeptAndAnEmptyTitleGoesBackToTheDefault() throws Exception {
        AppState.grant("pro");
        String original = Prefs.INSTANCE.getQ2Title();
        open(R.id.rename_quadrants);
        ((EditText) activity.findViewById(R.id.q1EditText)).setText("Now");
        click(R.id.q1Save);
        assertEquals("Now", Prefs.INSTANCE.getQ1Title());
        ((EditText) activity.findViewById(R.id.q2EditText)).setText("");
        click(R.id.q2Save);
        assertEquals(original, Prefs.INSTANCE.getQ2Title());
    }

    @Test
    public void notificationSettingsCancelAndRescheduleRemindersAndSetSnooze() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Tasks t = new Tasks();
        t.setTask("call");
        t.setQuadrant("q1");
        // The task's reminder lies an hour ahead, so turning reminders back on must schedule it
        // again.
        t.setFirst_reminder(new Date(System.currentTimeMillis() + 3_600_000L));
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Prefs.INSTANCE.setShowReminder(true);
        open(R.id.notification);
        // Turning reminders off clears the setting and cancels every scheduled alarm.
        click(R.id.reminder_notification_switch);
        assertFalse(Prefs.INSTANCE.getShowReminder());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        click(R.id.reminder_notifications_block);
        assertTrue(Prefs.INSTANCE.getShowReminder());
        assertEquals(t.getFirst_reminder().getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        boolean vibrate = Prefs.INSTANCE.getVibrate();
        click(R.id.vibrate_switch);
        assertEquals(!vibrate, Prefs.INSTANCE.getVibrate());
        click(R.id.snooze_block);
        MaterialDialog snooze = Touch.dialog();
        // The fourth entry in the snooze list must store a snooze of 30.
        DialogListExtKt.getRecyclerView(snooze).findViewHolderForAdapterPosition(3).itemView.performClick();
        Touch.idle();
        assertEquals(30, Prefs.INSTANCE.getSnoozeLength());
        // The brDefault control makes q4 the quick-add default.
        click(R.id.brDefault);
        assertEquals("q4", Prefs.INSTANCE.getDefaultQuickAddQuadrant());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean quickAdd = Prefs.INSTANCE.getShowQuickAdd();
        click(R.id.quick_add_block);
        assertEquals(!quickAdd, Prefs.INSTANCE.getShowQuickAdd());
        // Notification id 4 exists exactly when quick add is turned on.
        assertEquals(!quickAdd, shadowOf(notifications).getNotification(4) != null);
    }

    @Test
    public void aLanguageIsAppliedThroughAppCompat() {
        open(R.id.language);
        RecyclerView languages = activity.findViewById(R.id.language_recyclerview);
        // Picking the second language sets app-wide locales through AppCompatDelegate.
        Touch.tap(languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view));
        assertFalse(AppCompatDelegate.getApplicationLocales().isEmpty());
        // The list is looked up again instead of reusing the reference from before the change.
        languages = activity.findViewById(R.id.language_recyclerview);
        Touch.tap(languages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view));
        // The first entry clears the app-wide locales, leaving the system language in charge.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
    }

    @Test
    public void aboutOpensAnEmailWithItsSubjectAndListsTheLibraries() {
        open(R.id.about);
        click(R.id.send_email);
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(R.id.report_bug));
        // Report bug starts a chooser; the mail intent sits in its EXTRA_INTENT and must be SENDTO
        // with the fixed subject.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("4.Do: Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(R.id.visit_website);
        // The website button starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        click(R.id.libraries_used);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
