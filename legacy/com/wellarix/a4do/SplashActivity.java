/*
 * Routes app launch: on the first run it writes default settings to "MyPref" and adds three
 * default categories before opening MainActivity. Later runs open MainActivity only when the
 * launching intent has no "from" extra or its value is "main" in any letter case.
 */
package com.wellarix.a4do;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.realm.Realm;

import com.wellarix.a4do.DB.Category;

/**
 * Initial activity that decides wether
 * it's first launch or not
 */
public class SplashActivity extends AppCompatActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences("MyPref", 0);
        // A missing key reads as true, so a fresh install takes the first-run branch.
        boolean firstStart = settings.getBoolean("firstStart", true);
        if(firstStart == true) {
            // Put defaults
            SharedPreferences.Editor editor = settings.edit();
            // Storing false here makes every later launch skip to the extra checks below.
            editor.putBoolean("firstStart", false);
            editor.putBoolean("DarkMode", true);
            editor.putBoolean("tl_showDeleted", true);
            editor.putBoolean("tr_showDeleted", true);
            editor.putBoolean("bl_showDeleted",true);
            editor.putBoolean("br_showDeleted", true);
            editor.putBoolean("main_color_changed", false);
            editor.putBoolean("IandU_color_changed", false);
            editor.putBoolean("InotU_color_changed", false);
            editor.putBoolean("UnotI_color_changed", false);
            editor.putBoolean("notUnorI_color_changed", false);
            editor.putBoolean("showAds", false);
            editor.putBoolean("notifications", true);
            editor.putBoolean("LED", true);
            editor.putBoolean("vibrate", true);
            editor.putBoolean("checkbox",true);
            editor.putInt("snooze",10);
            editor.putBoolean("DueOnly",false);
            editor.putBoolean("run_main_tutorial", false);
            // Keeping this false lets the backup screen show its tutorial once, since it shows it
            // only while the key is false and then sets it true.
            editor.putBoolean("run_backup_tutorial", false);
            editor.putBoolean("show_task_intro", false);
            editor.putBoolean("run_filter_tutorial", false);
            editor.putBoolean("add_notification", true);
            editor.apply();

            // first start => Add default categories
            Realm db = Realm.m();
            db.b();
            // Category names come from string resources, so the stored defaults follow the device
            // language at first launch.
            db.a(Category.class).setName(getString(R.string.all));
            db.c();
            db.b();
            db.a(Category.class).setName(getString(R.string.home));
            db.c();
            db.b();
            db.a(Category.class).setName(getString(R.string.work));
            db.c();
            db.close();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if(getIntent().getStringExtra("from") == null){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if (getIntent().getStringExtra("from").equalsIgnoreCase("main")){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
