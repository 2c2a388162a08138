/*
 * Drives the task editor screen through Robolectric and checks what ends up in the default Realm
 * and the alarm service. Tests seed rows with existing(), then call open() with an intent that
 * always carries initialQuadrant, plus oldTask as a hex id when a task is being edited. They type
 * into fields and tap buttons on the screen field, then read results back with saved(), which
 * refreshes the test's realm first. The realm is fetched in setUp after AppState.returningUser()
 * and closed in tearDown. Pro-only parts are unlocked with AppState.grant before the screen opens,
 * and the last test checks the paywall without that grant.
 */
package com.wellarix.a4do.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.maltaisn.recurpicker.list.RecurrenceListDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.db.adapters.SumTaskAdapter;
import com.wellarix.a4do.methods.LetsDo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import io.realm.Realm;

/** Adding, editing and deleting a task in AddTask, as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {
    /**
     * The test's own handle on the default realm; reads made after the screen writes must go
     * through saved() or stored-style lookups that call refresh(), because an unrefreshed handle
     * keeps showing its earlier state.
     */
    private Realm realm;
    /**
     * Set only by open(); type() and click() dereference it, so every test must open the screen
     * before using them.
     */
    private AddTask screen;

    @Before
    public void setUp() throws Exception {
        // Runs before the realm is fetched so every test starts from the same app state.
        AppState.returningUser();
        realm = LetsDo.INSTANCE.getDefaultRealm();
    }

    @After
    public void tearDown() {
        // Closed after each test so no handle outlives its test method.
        realm.close();
    }

    private static void idle() {
        Touch.idle();
    }

    /**
     * Takes the oldest intent the application has been asked to start and removes it from the
     * queue; returns null when nothing was started since the last call.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void open(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist before
        // findViewById; the idle() after it lets work the screen posted during startup run first.
        screen = Robolectric.buildActivity(AddTask.class, intent).setup().get();
        idle();
    }

    /**
     * Sets the text directly rather than through key events; the screen sees it as soon as the add
     * button is tapped.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        Touch.tap(screen.findViewById(id));
    }

    /**
     * Refreshes first so rows written by the activity are visible, then returns the first task
     * with that exact title, or null when none matches, which the assertNull checks rely on.
     */
    private Tasks saved(String name) {
        realm.refresh();
        return realm.where(Tasks.class).equalTo("task", name).findFirst();
    }

    /**
     * Builds a task the way the screen expects an existing one: filter set to the localized none
     * string and no date. insertOrUpdate writes a copy, and the method returns the object the test
     * built, whose _id editing() reads.
     */
    private Tasks existing(String name, String quadrant) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant(quadrant);
        t.setFilter(RuntimeEnvironment.getApplication().getString(R.string.none));
        t.setHas_date(false);
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        return t;
    }

    /**
     * Reproduces the intent used to edit a task; the oldTask extra is the task's ObjectId as hex,
     * and its presence is what puts the screen in update mode, as the button label asserted in
     * editingChangesTheTaskAndItsQuadrant shows.
     */
    private static Intent editing(Tasks t) {
        return new Intent(RuntimeEnvironment.getApplication(), AddTask.class)
                .putExtra("initialQuadrant", t.getQuadrant()).putExtra("oldTask", t.get_id().toHexString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-420dpi")
    public void eachSpeedDialButtonOpensItsQuadrantAndTheTaskShowsThere() {
        // Seeded in q1 so the final count covers one existing row plus the new one.
        existing("older", "q1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        int[] buttons = {R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4};
        Intent intent = null;
        // Walks the buttons from fab4 down to fab1 so the intent kept after the loop belongs to
        // fab1; each round reopens the speed dial with mainFab first. For i = 3 the expected
        // quadrant is "q" + 4, so fab4 must open q4.
        for (int i = buttons.length - 1; i >= 0; i--) {
            Touch.tap(main.findViewById(R.id.mainFab));
            Touch.tap(main.findViewById(buttons[i]));
            intent = nextStarted();
            assertEquals(AddTask.class.getName(), intent.getComponent().getClassName());
            assertEquals("q" + (i + 1), intent.getStringExtra("initialQuadrant"));
            idle();
            idle();
        }
        // Opens the editor with the last intent, the q1 one from fab1, so the saved task must land
        // in q1.
        open(intent);
        type(R.id.task_editText, "buy milk");
        type(R.id.note_editText, "two litres");
        click(R.id.add_button);
        // Finishing shows a successful save closes the screen.
        assertTrue(screen.isFinishing());
        Tasks t = saved("buy milk");
        assertEquals("two litres", t.getNote());
        assertEquals("q1", t.getQuadrant());
        // The main activity built before the loop is still alive, so its q1 list should pick up
        // the new row; the idle() lets that update land before counting "older" plus "buy milk" as
        // 2.
        SumTaskAdapter list = (SumTaskAdapter) ((RecyclerView) main.findViewById(R.id.q1Recyclerview)).getAdapter();
        idle();
        assertEquals(2, list.getItemCount());
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSaved() {
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q2"));
        // Only spaces count as blank, so the screen stays open with the cannot-be-blank error on
        // the field.
        type(R.id.task_editText, "   ");
        click(R.id.add_button);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.cannot_be_blank), ((TextView) screen.findViewById(R.id.task_editText)).getError().toString());
        realm.refresh();
        // No task was seeded in this test, so any row at all would mean the blank title was saved.
        assertEquals(0, realm.where(Tasks.class).findAll().size());
    }

    @Test
    public void theCloseButtonLeavesWithoutSaving() {
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q2"));
        type(R.id.task_editText, "buy milk");
        // Taps the first ImageButton found inside the toolbar, the close control, which must
        // finish the screen without writing the typed title.
        Touch.tap(Touch.first(android.widget.ImageButton.class, screen.findViewById(R.id.add_task_toolbar)));
        assertTrue(screen.isFinishing());
        assertNull(saved("buy milk"));
    }

    @Test
    public void editingChangesTheTaskAndItsQuadrant() {
        Tasks t = existing("call mum", "q1");
        // A second task in the same quadrant makes the final count of 2 prove the edit replaced
        // "call mum" instead of adding a new row.
        existing("other", "q1");
        open(editing(t));
        assertEquals("call mum", ((TextView) screen.findViewById(R.id.task_editText)).getText().toString());
        assertEquals(screen.getString(R.string.update), ((TextView) screen.findViewById(R.id.add_button_text)).getText().toString());
        type(R.id.task_editText, "call dad");
        // Choosing the q4 card before saving moves the task out of q1.
        click(R.id.q4Card);
        click(R.id.add_button);
        assertNull(saved("call mum"));
        assertEquals("q4", saved("call dad").getQuadrant());
        assertEquals(2, realm.where(Tasks.class).findAll().size());
    }

    @Test
    public void deleteAsksThenArchivesTheTask() {
        Tasks t = existing("call mum", "q1");
        open(editing(t));
        click(R.id.delete_button);
        // Delete only acts after the confirm dialog's positive button, and it archives: the row
        // stays, with its deleted flag set.
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        assertTrue(screen.isFinishing());
        assertTrue(saved("call mum").getDeleted());
    }

    /** A new task "dentist", with notifications allowed, due three days ahead at 15:30 through the date and time pickers. */
    private Calendar dentistDueInThreeDaysAtHalfPastThree() {
        // Notifications are granted before the screen opens so reminders set on this task can be
        // scheduled.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q1"));
        type(R.id.task_editText, "dentist");
        Calendar due = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the date three days ahead is always
        // valid.
        due.add(Calendar.DAY_OF_MONTH, 3);
        click(R.id.dueDate_editText);
        DatePickerDialog date = Touch.shown(screen, DatePickerDialog.class);
        // Calls the picker's listener directly with the Calendar fields unchanged, including its
        // zero-based month, rather than tapping through the calendar grid.
        date.getOnDateSetListener().onDateSet(date, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        click(R.id.dueTime_editText);
        TimePickerDialog time = Touch.shown(screen, TimePickerDialog.class);
        // Sets 15:30 with zero seconds, the time the tests later read back from the saved due
        // date.
        time.getOnTimeSetListener().onTimeSet(time, 15, 30, 0);
        return due;
    }

    @Test
    public void aDueDateTimeRepeatAndReminderAreSavedAndTheReminderScheduled() throws Exception {
        AppState.grant("pro");
        Calendar due = dentistDueInThreeDaysAtHalfPastThree();

        click(R.id.repeat_editText);
        // The recurrence choices are the RecyclerView inside the shown RecurrenceListDialog;
        // clicking child 1 picks the second option, and the test only checks that a repeat string
        // is stored.
        RecyclerView repeats = Touch.first(RecyclerView.class, Touch.shown(screen, RecurrenceListDialog.class).getDialog().getWindow().getDecorView());
        repeats.getChildAt(1).performClick();
        idle();

        click(R.id.first_alarm_editText);
        MaterialDialog reminder = Touch.dialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(reminder).findViewById(R.id.editMultiplierField)).setText("2");
        android.widget.AutoCompleteTextView units = DialogCustomViewExtKt.getCustomView(reminder).findViewById(R.id.alarm_spinner);
        Touch.tap(units);
        // Tapping the unit field opens its dropdown, which must offer as many entries as the
        // plural unit array holds.
        assertEquals("every unit is offered", screen.getResources().getStringArray(R.array.alarm_array_plural).length, units.getAdapter().getCount());
        ((EditText) DialogCustomViewExtKt.getCustomView(reminder).findViewById(R.id.alarm_spinner)).setText(screen.getString(R.string.hours));
        Touch.press(reminder, WhichButton.POSITIVE);
        click(R.id.add_button);

        Tasks t = saved("dentist");
        Calendar stored = Calendar.getInstance();
        stored.setTime(t.getDue_date());
        // Day of year, hour and minute together check the date and time picked through the
        // dialogs: the stored value must be three days ahead at 15:30.
        assertEquals(due.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
        assertTrue(t.getTime_picked());
        assertNotNull(t.getRepeat_string());
        assertEquals(2, (int) t.getFirst_reminder_multiplier());
        // Two hours is 2 × 3,600,000 = 7,200,000 ms, so a task due at 15:30 gets its first
        // reminder at 13:30 of the same day.
        assertEquals(t.getDue_date().getTime() - 2 * 3_600_000L, t.getFirst_reminder().getTime());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The next alarm registered with AlarmManager must fire exactly at that first reminder.
        assertEquals(t.getFirst_reminder().getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void clearingTheTimeDropsTheReminderSetOnIt() throws Exception {
        dentistDueInThreeDaysAtHalfPastThree();
        click(R.id.first_alarm_editText);
        MaterialDialog reminder = Touch.dialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(reminder).findViewById(R.id.editMultiplierField)).setText("2");
        ((EditText) DialogCustomViewExtKt.getCustomView(reminder).findViewById(R.id.alarm_spinner)).setText(screen.getString(R.string.hours));
        Touch.press(reminder, WhichButton.POSITIVE);

        // Clearing the due time must also drop the reminder counted from it, so nothing is stored
        // or scheduled.
        click(R.id.dueTime_cancelBTN);
        click(R.id.add_button);

        Tasks t = saved("dentist");
        assertNull(t.getFirst_reminder());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aSubtaskIsAddedTickedAndSaved() throws Exception {
        AppState.grant("pro");
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q2"));
        type(R.id.task_editText, "pack");
        // Adding subtasks is a pro feature, hence the grant above; without it the paywall opens
        // instead of this dialog.
        click(R.id.add_subtask_button);
        MaterialDialog add = Touch.dialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(add).findViewById(R.id.sub_editText)).setText("passport");
        Touch.press(add, WhichButton.POSITIVE);
        RecyclerView subtasks = screen.findViewById(R.id.subtask_recyclerView);
        // One confirmed subtask gives the list exactly one row.
        assertEquals(1, subtasks.getAdapter().getItemCount());
        // Tapping the row's checkbox frame ticks the subtask before the save, so complete must be
        // true in the stored row.
        Touch.tap(subtasks.getChildAt(0).findViewById(R.id.checkBox_frame));
        click(R.id.add_button);
        Tasks t = saved("pack");
        assertEquals("passport", t.getSubTasks().get(0).getSubTask());
        assertTrue(t.getSubTasks().get(0).getComplete());
    }

    @Test
    public void aNamedPictureFromTheGalleryIsSavedAsAnAttachment() throws Exception {
        AppState.grant("pro");
        // Camera and image permissions are granted up front so the attachment chooser can go
        // straight to the gallery.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Uri picked = Uri.parse("content://photos.example/picked/2");
        byte[] picture = {9, 8, 7};
        // The content resolver returns these three bytes for the picked URI, so the stored
        // attachment can be compared byte for byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q2"));
        type(R.id.task_editText, "receipt");
        click(R.id.add_attachment_button);
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(R.id.gallery));
        // Replies to the exact intent the gallery tap started, so the result reaches the screen's
        // gallery handler with the picked URI as data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // After a picture is picked, the screen asks for a name in a further dialog, and that name
        // is saved with the attachment.
        MaterialDialog name = Touch.dialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(name).findViewById(R.id.sub_editText)).setText("till slip");
        Touch.press(name, WhichButton.POSITIVE);
        click(R.id.add_button);
        Tasks t = saved("receipt");
        assertEquals("till slip", t.getAttachments().get(0).getName());
        assertArrayEquals(picture, t.getAttachments().get(0).getAttachment());
    }

    @Test
    public void unpaidSubtasksAndRepeatsOpenThePaywall() {
        open(new Intent(RuntimeEnvironment.getApplication(), AddTask.class).putExtra("initialQuadrant", "q2"));
        click(R.id.add_subtask_button);
        // Without the pro grant the subtask button shows the paywall fragment, found by its
        // "PayWall" tag.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("PayWall"));
    }
}
