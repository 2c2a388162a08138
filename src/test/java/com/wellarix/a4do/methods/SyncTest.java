/*
 * Drives the app's sign-in and sync paths under Robolectric: a signed-in returning user, an
 * offline and an online realm each holding a task and a filter, the three answers of the conflict
 * dialog, and the account page's online switch. Other tests run the background realm worker
 * directly and read the alarm it leaves, walk the rating prompt through to the store, and raise
 * the remote-config required version to bring up the update dialog. Realms are opened, filled and
 * closed before MainActivity is built, and checks read through freshly opened realms.
 */
package com.wellarix.a4do.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.material.navigation.NavigationView;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.RealmBackgroundWorker;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.db.User;
import com.wellarix.a4do.startup.RatingsKt;
import com.wellarix.a4do.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.mongodb.Credentials;

/** Going online with data on both sides, the background sync, the rating prompt and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LetsDo letsDo = LetsDo.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // Sets up state through AppState.returningUser(), starts an asynchronous JWT login on the
        // app's sign-in object, then idles so that login has been handled before a test relies on
        // the user.
        AppState.returningUser();
        RatingsKt.getApp().loginAsync(Credentials.jwt("ada"), result -> { });
        Touch.idle();
    }

    /**
     * One write transaction adds a q1 task and a filter, both handed to insertOrUpdate as
     * unmanaged objects.
     */
    private static void fill(Realm realm, String task, String filter) {
        realm.executeTransaction(r -> {
            Tasks t = new Tasks();
            t.setTask(task);
            t.setQuadrant("q1");
            r.insertOrUpdate(t);
            Filters f = new Filters();
            f.setFilter(filter);
            r.insertOrUpdate(f);
        });
    }

    /**
     * Refreshes first so changes committed elsewhere are seen, and sorts by task name so results
     * compare regardless of insertion order.
     */
    private static List<String> tasks(Realm realm) {
        realm.refresh();
        List<String> names = new ArrayList<>();
        for (Tasks t : realm.where(Tasks.class).sort("task").findAll()) names.add(t.getTask());
        return names;
    }

    /** Signs in with local and online data, as sign-in does for a subscriber, and picks one of the three answers. */
    private List<String> goOnlineAndChoose(int choice) {
        // The local side gets "Work" and the online side "work", names equal apart from case; both
        // realms are closed again before the activity starts.
        try (Realm offline = letsDo.getOfflineRealm(); Realm online = letsDo.getOnLineRealm()) {
            fill(offline, "local", "Work");
            fill(online, "online", "work");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A progress dialog built on the progress_dialog layout is passed to doConflictResolution
        // along with the activity.
        MaterialDialog progress = DialogCustomViewExtKt.customView(new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR()),
                R.layout.progress_dialog, null, false, false, false, true);
        // useOnlineRealm runs before conflict resolution; the result is then read through
        // getDefaultRealm.
        letsDo.useOnlineRealm();
        letsDo.doConflictResolution(activity, activity, progress);
        // After idling, the dialog Touch.dialog() returns holds the answers; the chosen one is
        // found by id in its custom view and tapped.
        Touch.idle();
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(choice));
        try (Realm realm = letsDo.getDefaultRealm()) {
            // One filter in every case: merging folds "Work" and "work" together, and each
            // overwrite keeps one side's single filter.
            assertEquals("one filter of each name", 1, realm.where(Filters.class).findAll().size());
            return tasks(realm);
        }
    }

    @Test
    public void mergeKeepsBothSidesTasksOnce() {
        // Merging keeps both tasks, each once.
        assertEquals(List.of("local", "online"), goOnlineAndChoose(R.id.merge));
    }

    @Test
    public void keepOnlineDropsTheLocalTasks() {
        // Keeping online also rewrites the offline realm to hold only the online task.
        assertEquals(List.of("online"), goOnlineAndChoose(R.id.overwrite_local));
        try (Realm offline = letsDo.getOfflineRealm()) {
            assertEquals(List.of("online"), tasks(offline));
        }
    }

    @Test
    public void keepLocalReplacesTheOnlineTasks() {
        // Keeping local leaves the default realm with only the local task.
        assertEquals(List.of("local"), goOnlineAndChoose(R.id.overwrite_online));
    }

    @Test
    public void theAccountPagesOnlineSwitchKeepsBothSidesTasks() {
        // The filters differ here ("Work" and "Home"), so only the tasks are compared.
        try (Realm offline = letsDo.getOfflineRealm(); Realm online = letsDo.getOnLineRealm()) {
            fill(offline, "local only", "Work");
            fill(online, "online only", "Home");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        Touch.idle();
        Touch.tap(activity.findViewById(R.id.online_switch));
        try (Realm offline = letsDo.getOfflineRealm(); Realm online = letsDo.getOnLineRealm()) {
            // Afterwards both realms hold both tasks.
            assertEquals(List.of("local only", "online only"), tasks(online));
            assertEquals(List.of("local only", "online only"), tasks(offline));
        }
    }

    @Test
    public void theBackgroundWorkerSyncsAndReschedulesTheOnlineReminders() throws Exception {
        // The granted purchase is read by checkSubscription and idled on; then the online and
        // reminder preferences are set and the online realm made current before the worker runs.
        AppState.grant("pro");
        letsDo.checkSubscription(app);
        Touch.idle();
        Prefs.INSTANCE.setOnline(true);
        Prefs.INSTANCE.setShowReminder(true);
        letsDo.useOnlineRealm();
        Date reminder = new Date(System.currentTimeMillis() + 3_600_000L);
        try (Realm online = letsDo.getOnLineRealm()) {
            online.executeTransaction(r -> {
                // The online realm gets a User record and a task whose first reminder is an hour
                // ahead.
                r.insertOrUpdate(new User());
                Tasks t = new Tasks();
                t.setTask("synced");
                t.setFirst_reminder(reminder);
                r.insertOrUpdate(t);
            });
        }
        // WorkerParameters are built by hand with empty input and Runnable::run as the executor,
        // so the worker runs synchronously on this thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(), new WorkerParameters.RuntimeExtras(),
                0, 0, Runnable::run, null, null, null, null);
        // doWork must succeed, and the next scheduled alarm must fire exactly at the synced task's
        // reminder time.
        assertEquals(ListenableWorker.Result.success(), new RealmBackgroundWorker(app, params).doWork());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(reminder.getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void theRatingPromptIsAnsweredOnceAndItsFeedbackOpensTheStore() throws Exception {
        // Install and update times are moved 30 days back and the package reinstalled on the
        // shadow package manager, past the 7-day install and 4-day update cooldowns that
        // AmplifyRulesTest sets up.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
        shadowOf(app.getPackageManager()).installPackage(info);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        View prompt = activity.findViewById(R.id.prompt_view);
        assertTrue(prompt.isShown());
        // The prompt's positive button is pressed twice; the second press starts a view intent for
        // the store whose data contains the package name.
        Touch.tap(prompt.findViewById(R.id.amplify_positive_button));
        Touch.tap(prompt.findViewById(R.id.amplify_positive_button));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(app.getPackageName()));

        // A fresh activity, built after the prompt was answered, must not show it again.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        assertFalse("answered once, not asked again", activity.findViewById(R.id.prompt_view).isShown());
    }

    @Test
    public void aRequiredVersionAboveTheAppsShowsTheUpdateDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Touch.idle();
        // With the default remote-config values, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        // The shared FirebaseRemoteConfig instance's "values" map is reached by reflection, and
        // 500 is put in as a required version above the app's own.
        HashMap<String, Object> values = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "values");
        values.put("required_version", 500L);
        // Only a newly built activity reads the changed value.
        Robolectric.buildActivity(MainActivity.class).setup();
        Touch.idle();
        MaterialDialog update = Touch.dialog();
        assertTrue(update.isShowing());
        Touch.press(update, WhichButton.POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Clearing the map returns the shared instance to its defaults for later tests.
        values.clear();
    }
}
