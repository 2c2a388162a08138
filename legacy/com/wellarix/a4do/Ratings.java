/*
 * Application subclass that sets up process-wide services once at startup: crash reporting, a
 * static Resources handle, the default Realm configuration and the rating-prompt rules.
 * suppressRatings and enableRatings toggle a static flag shared across the process.
 */
package com.wellarix.a4do;

import android.app.Application;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.wellarix.a4do.Backup.DefaultDriveBackupHelper;
import com.wellarix.a4do.Backup.DriveBackupHelper;
import com.wellarix.a4do.DB.DatabaseMigration;
import com.github.stkent.amplify.a.d;
import com.github.stkent.amplify.c.c.b;
import com.github.stkent.amplify.c.c_2;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Ratings extends Application {

private static boolean ratingsSuppressed;
/**
 * Assigned in onCreate, so it is null until the Application has been created; static readers must
 * run after that.
 */
public static Resources resources;

    public static void suppressRatings() {
        Ratings.ratingsSuppressed = true;
    }

    public static void enableRatings() {
        Ratings.ratingsSuppressed =false;
    }


    /**
     * Builds a new DefaultDriveBackupHelper on every call, so a caller that needs a single shared
     * helper has to keep the instance.
     */
    public DriveBackupHelper createBackupStrategy() {
        return new DefaultDriveBackupHelper();
    }
    @Override
    public void onCreate(){
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        resources = getResources();
        // Realm.init must run before the configuration is built. With schemaVersion 3 and
        // DatabaseMigration, Realm runs the migration on a stored database with a lower schema
        // version, and setDefaultConfiguration makes Realm.getDefaultInstance() use this setup.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(3)
                .migration(new DatabaseMigration())
                .build();
        Realm.setDefaultConfiguration(config);
        in.workarounds.typography.a_2.a(false);
        // Rating prompt setup with its feedback collectors and prompt rules
        com.github.stkent.amplify.c.a_2.a(this)
                .a(new d[]{new com.github.stkent.amplify.a.c()})
                .b(new d[]{new com.github.stkent.amplify.a.b("feedback@mail.example")})
                .a(7)
                .b(4)
                .c(7)
                .a(
                        c_2.USER_GAVE_POSITIVE_FEEDBACK,
                        new b(1))
                .a(
                        c_2.USER_GAVE_CRITICAL_FEEDBACK,
                        new b(1));

    }
    @Override
    public void onTerminate(){
        super.onTerminate();
    }
}
