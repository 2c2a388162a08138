/*
 * Robolectric tests drive QuickAdd's notification, its Quick Settings tile and its screen through
 * real touches from Touch, then read results from Realm and Prefs. Before each test,
 * AppState.returningUser points Prefs at this test's application settings and marks the intro as
 * done, and a Realm is opened that tearDown closes. The helpers run in a fixed order: open builds
 * and resumes the screen from an intent, add types a title and taps the add button, and saved
 * refreshes Realm before looking a task up by name. Tests that pause the screen keep the
 * ActivityController that open stores.
 */
package com.wellarix.a4do;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.receivers.QuickAddTile;
import com.wellarix.a4do.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Calendar;

import io.realm.Realm;

/** Quick add: its notification, its Quick Settings tile and its screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Realm realm;
    private QuickAdd screen;
    private ActivityController<QuickAdd> controller;

    @Before
    public void setUp() throws Exception {
        AppState.returningUser();
        // One Realm per test, read by saved and closed in tearDown, so no instance outlives the
        // test's application.
        realm = LetsDo.INSTANCE.getDefaultRealm();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private static void idle() {
        // Moves the main looper 600 ms ahead, so posted work and short animations finish before
        // the next step.
        Touch.idle();
    }

    private Notification quickAddNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing is posted under id 4, which the last check of the notification
        // test relies on.
        return shadowOf(manager).getNotification(4);
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume to visible, so taps can land
        // on it.
        controller = Robolectric.buildActivity(QuickAdd.class, intent).setup();
        screen = controller.get();
        idle();
    }

    private void add(String title) {
        ((EditText) screen.findViewById(R.id.task_editText)).setText(title);
        // Touch.tap dispatches a real down and up at the button's centre, so a hidden or covered
        // button gets no click.
        Touch.tap(screen.findViewById(R.id.add_button));
    }

    private Tasks saved(String name) {
        // QuickAdd commits its write on its own Realm, and refresh lets this instance see it.
        // findFirst gives null when no task has that name, which is how a rename is proven.
        realm.refresh();
        return realm.where(Tasks.class).equalTo("task", name).findFirst();
    }

    @Test
    public void theNotificationIsPostedAtStartWhenOnAndItsButtonsOpenQuickAdd() throws Exception {
        Prefs.INSTANCE.setShowQuickAdd(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Notification posted = quickAddNotification();
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The default is changed only after the notification is posted, so the saved quadrant
        // shows it is read when the button is tapped, not when the notification is built.
        Prefs.INSTANCE.setDefaultQuickAddQuadrant("q3");
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(QuickAdd.class.getName(), opens.getComponent().getClassName());
        open(opens);
        add("water plants");
        assertEquals("the default as it is when tapped", "q3", saved("water plants").getQuadrant());
        Prefs.INSTANCE.setQ4Title("Someday");
        // Rebuilding the notification picks up the new q4 title, which the button label is then
        // checked against.
        LetsDo.INSTANCE.quickAdd(app);
        // The expanded layout is inflated in a 300 by 200 window, where a tapped button sends its
        // PendingIntent.
        View buttons = Touch.inWindow(quickAddNotification().bigContentView, 300, 200);
        assertEquals("Someday", ((TextView) buttons.findViewById(R.id.notunori_button)).getText().toString());
        Touch.tap(buttons.findViewById(R.id.notunori_button));
        assertEquals("q4", shadowOf(app).getNextStartedActivity().getStringExtra("initialQuadrant"));

        // With the option off, a new MainActivity start leaves no notification under id 4.
        Prefs.INSTANCE.setShowQuickAdd(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(quickAddNotification());
    }

    @Test
    public void theTileIsActiveOpensQuickAddAndKeepsItsOption() {
        ServiceController<QuickAddTile> controller = Robolectric.buildService(QuickAddTile.class).create();
        QuickAddTile tile = controller.get();
        // Adding the tile hides the in-app tile option and shows a toast, and removing it shows
        // the option again.
        tile.onTileAdded();
        assertFalse(Prefs.INSTANCE.getShowQuickTileOption());
        assertEquals(app.getString(R.string.tile_added), ShadowToast.getTextOfLatestToast());
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // the system's tile host starts the activity the tile hands it
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.service.quicksettings.IQSService")},
                (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) ((PendingIntent) args[1]).send();
                    return null;
                });
        // The tile sends its host calls through this field, so onClick reaches the proxy above.
        ReflectionHelpers.setField(tile, "mService", host);
        tile.onClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickAdd.class.getName(), opened.getComponent().getClassName());
        tile.onTileRemoved();
        assertTrue(Prefs.INSTANCE.getShowQuickTileOption());
    }

    @Test
    public void aTaskAddedInQuickAddIsSavedInTheDefaultQuadrant() {
        Prefs.INSTANCE.setDefaultQuickAddQuadrant("q2");
        open(new Intent(app, QuickAdd.class));
        // A title of only spaces is rejected with an error on the field, and nothing is written.
        add("   ");
        assertEquals(screen.getString(R.string.cannot_be_blank), ((TextView) screen.findViewById(R.id.task_editText)).getError().toString());
        assertEquals(0, realm.where(Tasks.class).findAll().size());
        add("water plants");
        assertTrue(screen.isFinishing());
        assertEquals("q2", saved("water plants").getQuadrant());
    }

    @Test
    public void theCloseButtonLeavesWithoutSaving() {
        open(new Intent(app, QuickAdd.class));
        ((TextView) screen.findViewById(R.id.task_editText)).setText("water plants");
        // The close button is the first ImageButton found depth first inside the toolbar.
        Touch.tap(Touch.first(android.widget.ImageButton.class, screen.findViewById(R.id.add_task_toolbar)));
        assertTrue(screen.isFinishing());
        assertEquals(0, realm.where(Tasks.class).findAll().size());
    }

    @Test
    public void aTaskOpenedFromAWidgetRowIsUpdatedOrDeleted() {
        Tasks t = new Tasks();
        t.setTask("call mum");
        t.setQuadrant("q1");
        t.setFilter(app.getString(R.string.none));
        t.setHas_date(false);
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        // The task's hex id and its quadrant go in as oldTask and initialQuadrant, the same extras
        // a widget row click passes on.
        Intent edit = new Intent(app, QuickAdd.class).putExtra("initialQuadrant", "q1").putExtra("oldTask", t.get_id().toHexString());
        open(edit);
        // Saving under a new name edits the task in place, so the old name finds nothing.
        add("call dad");
        assertNull(saved("call mum"));
        assertEquals("q1", saved("call dad").getQuadrant());

        open(edit);
        Touch.tap(screen.findViewById(R.id.delete_button));
        idle();
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        // Deleting only sets the deleted flag, so the task can still be found by name.
        assertTrue(saved("call dad").getDeleted());
        assertTrue(screen.isFinishing());
    }

    private void pickDate(Calendar day) {
        Touch.tap(screen.findViewById(R.id.dueDate_editText));
        DatePickerDialog date = Touch.shown(screen, DatePickerDialog.class);
        // The listener is called with the values a user would pick, and the dialog is then
        // dismissed as a real pick would close it.
        date.getOnDateSetListener().onDateSet(date, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.dismiss();
    }

    private void pickTime(int hour, int minute) {
        Touch.tap(screen.findViewById(R.id.dueTime_editText));
        TimePickerDialog time = Touch.shown(screen, TimePickerDialog.class);
        time.getOnTimeSetListener().onTimeSet(time, hour, minute, 0);
        time.dismiss();
    }

    @Test
    public void aDateChangedAfterTheTimeKeepsThatTime() {
        open(new Intent(app, QuickAdd.class));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(day);
        pickTime(15, 30);
        String shown = ((TextView) screen.findViewById(R.id.dueTime_editText)).getText().toString();
        // For example, a date three days ahead with 15:30, then moved to five days ahead: the
        // field still shows 15:30, and the saved due date falls on the fifth day at 15:30.
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(day);
        assertEquals(shown, ((TextView) screen.findViewById(R.id.dueTime_editText)).getText().toString());
        add("dentist");
        Calendar due = Calendar.getInstance();
        due.setTime(saved("dentist").getDue_date());
        assertEquals(day.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));
    }

    @Test
    public void thePermissionPromptsAndTheFilePickerLeaveQuickAddOpen() throws Exception {
        // The pro entitlement is granted before the attachment button is used.
        AppState.grant("pro");
        open(new Intent(app, QuickAdd.class));
        ((EditText) screen.findViewById(R.id.task_editText)).setText("scan receipt");
        Touch.tap(screen.findViewById(R.id.add_attachment_button));
        idle();
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        // Pausing and resuming stands in for the system prompt covering the screen, and QuickAdd
        // must stay open through it.
        controller.pause().resume(); // the system's permission prompt covers the screen
        assertFalse(screen.isFinishing());

        // With camera and image access granted, the second tap shows the picker dialog, whose file
        // entry is chosen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Touch.tap(screen.findViewById(R.id.add_attachment_button));
        idle();
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(R.id.file));
        controller.pause().resume(); // the file picker
        assertFalse(screen.isFinishing());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(day);
        pickTime(9, 0);
        Touch.tap(screen.findViewById(R.id.first_alarm_editText));
        idle();
        // Tapping the first alarm field after a date and time are set leads to the notification
        // permission prompt, stood in for by this pause and resume.
        controller.pause().resume(); // the notification permission prompt
        assertFalse(screen.isFinishing());
        assertEquals("scan receipt", ((TextView) screen.findViewById(R.id.task_editText)).getText().toString());

        controller.pause();
        // A pause with no prompt or picker pending finishes the screen.
        assertTrue("any other pause still closes it", screen.isFinishing());
    }
}
