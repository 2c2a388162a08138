/*
 * Shows a list of third-party libraries, each as an element that opens its project page. onCreate
 * first applies the saved dark-mode choice and bar colors. It then fills a map from name to link,
 * turns each entry into an Element with an ACTION_VIEW Intent, adds it to an AboutPage, and shows
 * the page's view.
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

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class Libraries extends AppCompatActivity {

    /**
     * Codes: 0 is day, 1 is night and 3 follows the system; any other value changes nothing. The
     * night bits of the current uiMode are masked out first, so 0 and 1 make a call only when the
     * screen isn't already in that mode.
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
        // A missing preference counts as dark mode, since the default is true.
        boolean isUserInDarkMode = themePreferences.getBoolean("DarkMode",true);
        if(isUserInDarkMode) {
            applyNightMode(1);
            // Bar colors change only in the dark branch.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dark_background));
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_background));
        }
        else
            applyNightMode(0);

        AboutPage aboutPage = new AboutPage(this);
        aboutPage
                .f(getString(R.string.libraries_used));
        aboutPage.a(R.mipmap.ic_launcher_round);

        // HashMap iteration order is unspecified, so the screen order need not match the order of
        // the put calls or the alphabet. Each key must be unique; putting a name twice keeps only
        // the last link.
        Map<String,String> libraries = new HashMap<String,String>();
        libraries.put("Amplify", "https://github.com/stkent/amplify");
        libraries.put("Android Animations", "https://github.com/jrummyapps/AndroidAnimations");
        libraries.put("Android-About-Page", "https://github.com/medyo/android-about-page");
        libraries.put("AnimCheckBox", "https://github.com/lguipeng/AnimCheckBox");
        libraries.put("Better Pickers", "https://github.com/code-troopers/android-betterpickers");
        libraries.put("Butterknife", "https://github.com/JakeWharton/butterknife");
        libraries.put("Color Preference", "https://github.com/kizitonwose/colorpreference");
        libraries.put("Fancy Buttons", "https://github.com/medyo/Fancybuttons");
        libraries.put("Floating Action Button", "https://github.com/futuresimple/android-floating-action-button");
        libraries.put("Material Dialogs", "https://github.com/afollestad/material-dialogs");
        libraries.put("Material Edit Text", "https://github.com/rengwuxian/MaterialEditText");
        libraries.put("Material-ripple", "https://github.com/balysv/material-ripple");
        libraries.put("Premiumer", "https://github.com/evlevo/premiumer");
        libraries.put("Realm", "https://github.com/realm/realm-java");
        libraries.put("Recyclerview Enhanced", "https://github.com/nikhilpanju/RecyclerViewEnhanced");
        libraries.put("Shareable", "https://github.com/robertsimoes/Shareable");
        libraries.put("Shoot", "https://github.com/prashantsolanki3/Shoot");
        libraries.put("ShortcutBadger", "https://github.com/leolin310148/ShortcutBadger");
        libraries.put("Typography", "https://github.com/workarounds/typography");
        libraries.put("TimeAgo", "https://github.com/marlonlom/timeago");
        libraries.put("Expandable Height ListView", "https://github.com/paolorotolo/ExpandableHeightListView");
        libraries.put("Glide", "https://github.com/bumptech/glide");
        libraries.put("Grav", "https://github.com/glomadrian/Grav");


        // One element per entry. The link string is parsed with Uri.parse and opened by an
        // ACTION_VIEW Intent, which, unlike the contact screen's intents, has no browsable
        // category.
        for (Map.Entry<String, String> entry : libraries.entrySet()) {
            Element gitHubElement = new Element();
            gitHubElement.a(entry.getKey());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getValue()));
            gitHubElement.setIntent(intent);

            aboutPage.addItem(gitHubElement);  // Add the library's element to the list.
        }

        // The view is requested after every element has been added in the loop.
        setContentView(aboutPage.a());
    }
}
