/*
 * Drives the app's launcher start under Robolectric and checks what each start path leaves behind.
 * The paths are the intro with a seeded offline Realm, the main screen with its quadrant titles, a
 * name published on RxBus reaching the stored User, and old-version settings carried into Prefs.
 * Each test first calls AppState.reset(). It steers the path only through flags in the default
 * SharedPreferences, then calls launch(), which follows started activities for at most five hops.
 */
package com.wellarix.a4do.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.User;
import com.wellarix.a4do.intro.IntroBase;
import com.wellarix.a4do.listeners.MessageEvent;
import com.wellarix.a4do.listeners.RxBus;
import com.wellarix.a4do.mainPages.MainFragment;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.theme.ThemeMode;
import com.wellarix.a4do.util.Prefs;
import com.wellarix.a4do.util.RxAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** The three ways the app starts from its launcher: first start, returning start, and after an old version. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Taps the launcher entry and follows the activities it opens; returns the last one. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each hop builds the started activity, drains the main looper, then takes the next
        // started intent. The loop ends when nothing further is started, or after five hops, which
        // bounds a chain that keeps restarting. For example, a launcher activity that starts
        // IntroBase gives two hops and returns the IntroBase instance.
        for (int step = 0; intent != null && step < 5; step++) {
            ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
            // An activity-alias entry names its real class in targetActivity, which is the class
            // that can be instantiated; a plain entry's own name is used otherwise.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Without idling, a startActivity the activity posts to the main looper would not have
            // run yet, and getNextStartedActivity would miss it.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Null only when the package has no launcher intent, since the loop then never runs.
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static SharedPreferences prefs() {
        // The tests write their start flags here before launching.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartShowsTheIntroAndSetsUpTheOfflineRealm() throws Exception {
        Activity shown = launch();
        assertTrue(shown instanceof IntroBase);
        assertEquals(ThemeMode.LIGHT, Prefs.INSTANCE.getTheme());
        try (Realm realm = LetsDo.INSTANCE.getOfflineRealm()) {
            // A first start is expected to leave exactly one User and three Filters, one of which
            // is named by the localized R.string.work.
            assertEquals(1, realm.where(User.class).findAll().size());
            assertEquals(3, realm.where(Filters.class).findAll().size());
            assertNotNull(realm.where(Filters.class).equalTo("filter", shown.getString(R.string.work)).findFirst());
        }
    }

    @Test
    public void aReturningStartOpensTheFourQuadrants() throws Exception {
        // first_start set to false is what this test expects to skip the intro.
        prefs().edit().putBoolean("first_start", false).commit();
        Activity shown = launch();
        assertTrue(shown instanceof MainActivity);
        assertTrue(((AppCompatActivity) shown).getSupportFragmentManager().findFragmentById(R.id.titleFragment) instanceof MainFragment);
        assertEquals(Prefs.INSTANCE.getQ1Title(), ((TextView) shown.findViewById(R.id.q1Title)).getText().toString());
        assertEquals(Prefs.INSTANCE.getQ4Title(), ((TextView) shown.findViewById(R.id.q4Title)).getText().toString());
    }

    @Test
    public void aNameSentFromTheAccountPageIsSaved() throws Exception {
        prefs().edit().putBoolean("first_start", false).commit();
        try (Realm realm = LetsDo.INSTANCE.getOfflineRealm()) {
            // A User row must exist before launch so the name update has a row to change.
            realm.executeTransaction(r -> r.insertOrUpdate(new User()));
            launch();
            RxBus.INSTANCE.publish(new MessageEvent(RxAction.UpdateUserName, null, "Ada", "Lovelace"));
            // refresh() moves this Realm instance to the latest version, so the write triggered by
            // publish is visible to the query below.
            realm.refresh();
            User user = realm.where(User.class).findFirst();
            assertEquals("Ada", user.getFirst_name());
            assertEquals("Lovelace", user.getLast_name());
        }
    }

    @Test
    public void anOldVersionsSettingsAreMovedBeforeTheMainScreen() throws Exception {
        // Old-version keys are firstStart (not first_start), app_version 120 and three flags under
        // their old names. The test expects them moved into Prefs' reminder, checkbox and vibrate
        // settings before MainActivity shows.
        prefs().edit().putBoolean("firstStart", false).putInt("app_version", 120)
                .putBoolean("reminder", false).putBoolean("checkBox", false).putBoolean("vibrate", false).commit();
        Activity shown = launch();
        assertTrue(shown instanceof MainActivity);
        assertFalse(Prefs.INSTANCE.getShowReminder());
        assertFalse(Prefs.INSTANCE.getShowCheckbox());
        assertFalse(Prefs.INSTANCE.getVibrate());
    }
}
