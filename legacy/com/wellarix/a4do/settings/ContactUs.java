/*
 * Builds a contact screen. onCreate reads the saved dark-mode flag and applies the matching night
 * mode and bar colors. It then builds three link elements, each with its own Intent, gives them to
 * an AboutPage along with the contact calls, and shows the page's view.
 */
package com.wellarix.a4do.Settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.wellarix.a4do.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class ContactUs extends AppCompatActivity {

    /**
     * Codes: 0 forces day, 1 forces night and 3 follows the system; any other value, such as 2,
     * changes nothing. For 0 and 1 the night bits of the current uiMode are checked first, so
     * asking for night while already in night mode makes no call.
     */
    void applyNightMode(int nightMode) {

        int uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightMode == 0 && uiNightMode != Configuration.UI_MODE_NIGHT_NO)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else if (nightMode == 1 && uiNightMode != Configuration.UI_MODE_NIGHT_YES)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else if (nightMode == 3)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // switch to dark mode if the user has set the theme
        SharedPreferences themePreferences = this.getSharedPreferences("MyPref", 0);
        // The flag defaults to true, so a missing preference means dark mode.
        boolean isUserInDarkMode = themePreferences.getBoolean("DarkMode", true);
        if (isUserInDarkMode) {
            applyNightMode(1);
            // Bar colors are set only in the dark branch; the light branch leaves the bars as they
            // are.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dark_background));
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_background));
        } else
            applyNightMode(0);

        Element googlePlus = new Element();
        googlePlus.a(getString(R.string.contact_us_via_google));
        googlePlus.b("https://plus.google.com/communities/100000000000000000000");
        Intent mailIntent;
        // Each element gets an Intent that opens its link with ACTION_VIEW in the browsable
        // category. The mailIntent variable is only reused as a name, whatever the link is.
        mailIntent = new Intent();
        mailIntent.setAction(Intent.ACTION_VIEW);
        mailIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mailIntent.setData(Uri.parse("https://plus.google.com/communities/100000000000000000000"));
        googlePlus.setIntent(mailIntent);
        googlePlus.a(R.drawable.google_plus);
        googlePlus.b(R.color.red);


        Element tutvid = new Element();
        tutvid.a(getString(R.string.more_tutorials));
        tutvid.b("https://www.appmaker.example/blog/tag/4.do%20instructions");
        // A fresh Intent is built here instead of editing the one already given to googlePlus.
        mailIntent = new Intent();
        mailIntent.setAction(Intent.ACTION_VIEW);
        mailIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mailIntent.setData(Uri.parse("https://www.appmaker.example/blog/tag/4.do%20instructions"));
        tutvid.setIntent(mailIntent);
        tutvid.a(R.drawable.help);
        tutvid.b(R.color.red);

        Element blog = new Element();
        blog.a(getString(R.string.blog));
        blog.b("https://www.appmaker.example/blog");
        mailIntent = new Intent();
        mailIntent.setAction(Intent.ACTION_VIEW);
        mailIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mailIntent.setData(Uri.parse("https://www.appmaker.example/blog"));
        blog.setIntent(mailIntent);
        blog.a(R.drawable.blog);
        blog.b(R.color.red);


        // Items are handed to the page in this order: the version line, tutorials, blog, then the
        // contact calls, and the Google Plus element last.
        AboutPage aboutPage = new AboutPage(this);
        aboutPage.a(false);
        aboutPage.f(getString(R.string.feedback_welcome));
        aboutPage.a(R.mipmap.ic_launcher_round);
        aboutPage.addItem(new Element().a("Version 2.4.3"));
        aboutPage.addItem(tutvid);
        aboutPage.addItem(blog);

        aboutPage.e(getString(R.string.contact_us));
        aboutPage.a("contact@appmaker.example").d("appmaker.example").b("ExampleApp");
        aboutPage.c("com.wellarix.a4do");
        aboutPage.addItem(googlePlus);

        // The page's view is requested only after every item has been passed in.
        setContentView(aboutPage.a());
    }
}
