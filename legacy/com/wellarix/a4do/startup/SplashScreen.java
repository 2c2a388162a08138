/*
 * Decides at launch which screen opens and prepares storage for it. onCreate starts crash
 * reporting, copies values from the old "MyPref" file through j.a.a.a.a() once, then branches on
 * "firstStart". A returning user has tasks in the delete category purged from Realm and goes to
 * MainActivity. A first start seeds default filters and sample tasks, then opens IntroBase. If
 * Realm's file cannot be opened, resetRealm deletes and rebuilds it, seeds the same data and
 * continues to MainActivity. Every path calls applyDefaultTheme under the same "setTheme" guard
 * before leaving.
 */
package com.wellarix.a4do.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.wellarix.a4do.DB.DBMigration;
import com.wellarix.a4do.DB.FilterDB;
import com.wellarix.a4do.DB.SubtaskDB;
import com.wellarix.a4do.DB.TaskDB;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.intro.IntroBase;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmFileException;

import kotlin.random.Random;

public final class SplashScreen extends AppCompatActivity {

    // Recreates the database when the existing file cannot be opened
    private final void resetRealm() {
        // Removes the unreadable file named by the current default configuration before a
        // replacement configuration is installed.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // The new file gets schema version 4, the version the app class opens it with on every
        // later start.
        builder.schemaVersion(4L);
        builder.migration(new DBMigration(this));
        // Installing the new configuration as the default means every later
        // Realm.getDefaultInstance() in the process opens it.
        Realm.setDefaultConfiguration(builder.build());
        Realm realm = Realm.getDefaultInstance();
        // Filters are created only when the table holds none, so this step never adds a second
        // set.
        if (realm.where(FilterDB.class).findAll().size() < 1) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public final void execute(Realm realm) {
                    // Each primary key is a random long in the range from 0 up to, but not
                    // including, the current time in milliseconds.
                    realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.home));
                    realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.work));
                    realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.school));
                }
            });
        }
        // Three sample tasks are added with no existence check, keyed the same way as the filters;
        // only the second starts done and carries a note.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                TaskDB firstTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                firstTask.setName(getString(R.string.click_to_mark_done));
                firstTask.setTitle("tl");
                firstTask.setDone(false);

                TaskDB secondTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                secondTask.setName(getString(R.string.mark_incomplete_again));
                secondTask.setNote(getString(R.string.because_you_need_to));
                secondTask.setTitle("br");
                secondTask.setDone(true);

                TaskDB thirdTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                thirdTask.setName(getString(R.string.hold_to_edit));
                thirdTask.setTitle("br");
                thirdTask.setDone(false);
            }
        });
        // Closed before navigating so the instance is not left open after the activity finishes.
        realm.close();
        // Theme values are written only when a("setTheme", true) returns true; applyDefaultTheme
        // itself passes false for that key.
        if (j.a.a.a.a().a("setTheme", true)) {
            applyDefaultTheme();
        }
        startActivity(new Intent(this, MainActivity.class));
        // finish() drops the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * Passes three values keyed "setTheme", "baseLight" and "theme"; "setTheme" gets false, the
     * opposite of what the startup branches pass before checking it.
     */
    private final void applyDefaultTheme() {
        j.a.a.a.a().b("setTheme", false);
        j.a.a.a.a().b("baseLight", true);
        j.a.a.a.a().b("theme", "-1");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Crash reporting starts first, so failures in the migration and database steps below are
        // reported.
        Fabric.with(this, new Kit[] {new Crashlytics()});
        // Mode 0 is Context.MODE_PRIVATE; this older file is only read and trimmed here.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (!j.a.a.a.a().b("text size")) {
            j.a.a.a.a().b("text size", 1.0f);
        }
        // Move settings from the old preferences file and drop the obsolete keys
        if (sharedPreferences.contains("firstStart")) {
            // Some keys are renamed on the way: DarkMode to darkMode, DueOnly to dueOnly,
            // add_notification to quickadd, notifications to reminder, LED to led; each getter's
            // default covers a key the old file never held.
            j.a.a.a.a().b("darkMode", sharedPreferences.getBoolean("DarkMode", false));
            j.a.a.a.a().b("dueOnly", sharedPreferences.getBoolean("DueOnly", false));
            j.a.a.a.a().b("quickadd", sharedPreferences.getBoolean("add_notification", false));
            j.a.a.a.a().b("showAds", sharedPreferences.getBoolean("showAds", true));

            j.a.a.a.a().b("reminder", sharedPreferences.getBoolean("notifications", true));
            j.a.a.a.a().b("vibrate", sharedPreferences.getBoolean("vibrate", true));
            j.a.a.a.a().b("notification_tone", sharedPreferences.getString("notification_tone", "content://settings/system/notification_sound"));
            j.a.a.a.a().b("led", sharedPreferences.getBoolean("LED", true));
            j.a.a.a.a().b("snooze", sharedPreferences.getInt("snooze", 10));

            // These three have no old counterpart and are set outright for migrated users.
            j.a.a.a.a().b("showBadge", true);
            j.a.a.a.a().b("showDueBadgeOnly", true);
            j.a.a.a.a().b("setTheme", true);


            edit.remove("DarkMode");

            edit.remove("tl_showDeleted");
            edit.remove("tr_showDeleted");
            edit.remove("bl_showDeleted");
            edit.remove("br_showDeleted");
            edit.remove("main_color_changed");
            edit.remove("IandU_color_changed");
            edit.remove("InotU_color_changed");
            edit.remove("UnotI_color_changed");
            edit.remove("notUnorI_color_changed");

            edit.remove("run_main_tutorial");
            edit.remove("run_backup_tutorial");
            edit.remove("show_task_intro");
            edit.remove("run_filter_tutorial");
            edit.remove("notifications");
            edit.remove("LED");
            // Removing "firstStart" from MyPref is what stops this block from running on later
            // launches, since it is guarded by contains("firstStart").
            edit.remove("firstStart");
            edit.apply();

            // false is passed under "firstStart", the key the branch below reads, so a migrated
            // user skips the intro and the sample data.
            j.a.a.a.a().b("firstStart", false);
            j.a.a.a.a().b("setTheme", true);
        }


        // When a("firstStart", true) is false, stored tasks are cleaned and MainActivity opens;
        // otherwise the first-start setup runs.
        if (!j.a.a.a.a().a("firstStart", true)) {


            try {

                // Opening the instance inside the try sends a RealmFileException from an
                // unreadable file to resetRealm.
                Realm realm = Realm.getDefaultInstance();

                // Purge tasks in the delete category together with their subtasks
                RealmQuery<TaskDB> query = realm.where(TaskDB.class);
                // The category is matched against the localized text of R.string.delete, so only
                // tasks stored with that exact string for the current language match.
                query.equalTo("category", getString(R.string.delete));
                RealmResults<TaskDB> taskDBRealmResults = query.findAll();

                // One transaction covers subtask and task deletion, so both are committed together
                // at commitTransaction.
                realm.beginTransaction();
                // len is size minus one, so an empty result gives len -1 and the body never runs;
                // with 3 tasks it visits indices 0, 1 and 2.
                for (int i = 0, len = taskDBRealmResults.size() - 1; i <= len; i++) {
                    TaskDB task = taskDBRealmResults.get(i);
                    RealmQuery<SubtaskDB> query2 = realm.where(SubtaskDB.class);
                    // Subtasks point to their parent by its id in superTask, and they are removed
                    // while the parent still exists because a deleted Realm object's id can no
                    // longer be read.
                    query2.equalTo("superTask", task.getId());
                    RealmResults<SubtaskDB> dbResult2 = query2.findAll();
                    dbResult2.deleteAllFromRealm();

                    if (i == len) {
                        break;
                    }
                }

                RealmQuery<TaskDB> query3 = realm.where(TaskDB.class);
                query3.equalTo("category", getString(R.string.delete));
                RealmResults<TaskDB> result = query3.findAll();
                result.deleteAllFromRealm();

                realm.commitTransaction();
                realm.close();

                if (j.a.a.a.a().a("setTheme", true)) {
                    applyDefaultTheme();
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (RealmFileException ignored) {
                // The exception itself is dropped; resetRealm does the recovery and the
                // navigation.
                resetRealm();
            }

        } else {
            Realm realm = Realm.getDefaultInstance();
            // Same seeding as resetRealm: filters only if none exist, then the three sample tasks.
            if (realm.where(FilterDB.class).findAll().size() < 1) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public final void execute(Realm realm) {
                        realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.home));
                        realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.work));
                        realm.createObject(FilterDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis()))).setName(getString(R.string.school));
                    }
                });
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public final void execute(Realm realm) {
                    TaskDB firstTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                    firstTask.setName(getString(R.string.click_to_mark_done));
                    firstTask.setTitle("tl");
                    firstTask.setDone(false);

                    TaskDB secondTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                    secondTask.setName(getString(R.string.mark_incomplete_again));
                    secondTask.setNote(getString(R.string.because_you_need_to));
                    secondTask.setTitle("br");
                    secondTask.setDone(true);

                    TaskDB thirdTask = realm.createObject(TaskDB.class, Long.valueOf(Random.Default.nextLong(0L, System.currentTimeMillis())));
                    thirdTask.setName(getString(R.string.hold_to_edit));
                    thirdTask.setTitle("br");
                    thirdTask.setDone(false);
                }
            });
            realm.close();

            j.a.a.a.a().b("dueOnly", false);
            // false is passed under "firstStart" so the next launch takes the returning-user
            // branch instead of seeding again.
            j.a.a.a.a().b("firstStart", false);
            j.a.a.a.a().b("setTheme", true);

            if (j.a.a.a.a().a("setTheme", true)) {
                applyDefaultTheme();
            }
            // Only a first start leads to IntroBase instead of MainActivity.
            startActivity(new Intent(this, IntroBase.class));
            finish();
        }
    }
}
