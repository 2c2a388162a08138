/*
 * Lets the user rename the four quadrants, each through a text field tinted with that quadrant's
 * stored color. onCreate colors the four fields with applyInputColors and fills each with its
 * saved title from AppSettings. It then attaches watchers that write the title back on every edit,
 * so there is no separate save step. A configuration change relaunches the activity, and the new
 * instance rebuilds the fields from those stored titles. The toolbar up arrow and system back both
 * end in ActivityHelper.onActivityClosed.
 */
package com.wellarix.a4do.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellarix.a4do.R;
import com.wellarix.a4do.theme.helper.ThemeSettingsHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import lib.activity.helper.base.ActivityHelper;

import lib.context.wrapper.base.LocaleContextWrapper;

import lib.settings.store.AppSettings;

/**
 * User can change names of quadrants via 4 input fields. Changes are saved as the text changes.
 */

public final class RenameQuadrants extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any theme it sets is already in effect when the layout is
        // inflated.
        ThemeSettingsHelper.applyTheme(this, this);
        setContentView(R.layout.rename_quadrants);

        Toolbar toolbar = findViewById(R.id.quadrants_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().d(true);
        getSupportActionBar().f(true);
        getSupportActionBar().b(R.drawable.back_arrow);

        // Each layout is passed with its own edit text; applyInputColors picks the color from the
        // layout alone, so a mismatched pair would still take the layout's color.
        applyInputColors(findViewById(R.id.IandU), findViewById(R.id.IandU_editText));
        applyInputColors(findViewById(R.id.InotU), findViewById(R.id.InotU_editText));
        applyInputColors(findViewById(R.id.UnotI), findViewById(R.id.UnotI_editText));
        applyInputColors(findViewById(R.id.notUnorI), findViewById(R.id.notUnorI_editText));

        // Set text from app settings if previously changed

        if (AppSettings.getInstance().getString("IandUTitle", null) != null) {
            ((TextInputEditText) findViewById(R.id.IandU_editText)).setText(AppSettings.getInstance().getString("IandUTitle", null));
        }
        // These restores run before any watcher is added, so setting the saved text here does not
        // write the same titles back to AppSettings.
        if (AppSettings.getInstance().getString("InotUTitle", null) != null) {
            ((TextInputEditText) findViewById(R.id.InotU_editText)).setText(AppSettings.getInstance().getString("InotUTitle", null));
        }
        if (AppSettings.getInstance().getString("UnotITitle", null) != null) {
            ((TextInputEditText) findViewById(R.id.UnotI_editText)).setText(AppSettings.getInstance().getString("UnotITitle", null));
        }
        if (AppSettings.getInstance().getString("notUnorITitle", null) != null) {
            ((TextInputEditText) findViewById(R.id.notUnorI_editText)).setText(AppSettings.getInstance().getString("notUnorITitle", null));
        }

        // Get the first input field on creation, request focus, and set cursor to the end of text

        ((TextInputEditText) findViewById(R.id.IandU_editText)).requestFocus();
        ((TextInputEditText) findViewById(R.id.IandU_editText)).setSelection(((TextInputEditText) findViewById(R.id.IandU_editText)).getText().length());

        // Add on text change listeners to all input fields which write to app settings

        ((TextInputEditText) findViewById(R.id.IandU_editText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again instead of using s, which holds the same text. Any
                // non-empty text is stored exactly as typed, so typing "Do now" stores "Do now".
                if (((TextInputEditText) findViewById(R.id.IandU_editText)).getText().toString().length() > 0) {
                    AppSettings.getInstance().putString("IandUTitle", ((TextInputEditText) findViewById(R.id.IandU_editText)).getText().toString());
                } else {
                    // Clearing the field stores null, which the restore in onCreate treats as
                    // never set, so on the next open the field is left as the layout inflates it
                    // rather than set to an empty string.
                    AppSettings.getInstance().putString("IandUTitle", null);
                }
            }
        });

        ((TextInputEditText) findViewById(R.id.InotU_editText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first field, under the InotUTitle key.
                if (((TextInputEditText) findViewById(R.id.InotU_editText)).getText().toString().length() > 0) {
                    AppSettings.getInstance().putString("InotUTitle", ((TextInputEditText) findViewById(R.id.InotU_editText)).getText().toString());
                } else {
                    AppSettings.getInstance().putString("InotUTitle", null);
                }
            }
        });

        ((TextInputEditText) findViewById(R.id.UnotI_editText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule, under the UnotITitle key.
                if (((TextInputEditText) findViewById(R.id.UnotI_editText)).getText().toString().length() > 0) {
                    AppSettings.getInstance().putString("UnotITitle", ((TextInputEditText) findViewById(R.id.UnotI_editText)).getText().toString());
                } else {
                    AppSettings.getInstance().putString("UnotITitle", null);
                }
            }
        });

        ((TextInputEditText) findViewById(R.id.notUnorI_editText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule, under the notUnorITitle key.
                if (((TextInputEditText) findViewById(R.id.notUnorI_editText)).getText().toString().length() > 0) {
                    AppSettings.getInstance().putString("notUnorITitle", ((TextInputEditText) findViewById(R.id.notUnorI_editText)).getText().toString());
                } else {
                    AppSettings.getInstance().putString("notUnorITitle", null);
                }
            }
        });
    }

    /**
     * Apply colors to input layouts (hint text, box stroke, and underline).
     *
     * @param inputLayout input's parent layout
     * @param inputEditText input field
     */

    private void applyInputColors(TextInputLayout inputLayout, EditText inputEditText) {

        // Starts from the first quadrant's color, so a layout that matches none of the four ids
        // below still gets a value. Color.parseColor throws IllegalArgumentException if a stored
        // string is not a valid color.
        int normalColor = Color.parseColor(AppSettings.getInstance().getString("IandUcolor", "#F44336"));

        // Compares by reference against the view found by id, so it only matches the exact layout
        // instance in this activity's content.
        if (inputLayout == findViewById(R.id.IandU)) {
            normalColor = Color.parseColor(AppSettings.getInstance().getString("IandUcolor", "#F44336"));
        } else if (inputLayout == findViewById(R.id.InotU)) {
            normalColor = Color.parseColor(AppSettings.getInstance().getString("InotUcolor", "#4caf50"));
        } else if (inputLayout == findViewById(R.id.UnotI)) {
            normalColor = Color.parseColor(AppSettings.getInstance().getString("UnotIcolor", "#ff9800"));
        } else if (inputLayout == findViewById(R.id.notUnorI)) {
            normalColor = Color.parseColor(AppSettings.getInstance().getString("notUnorIcolor", "#607d8b"));
        }

        // ColorStateList uses the first row whose states match the view's current state, and the
        // empty row matches anything. Because every row maps to the same color, the field shows
        // one color whether it is pressed, focused or disabled.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed },     // pressed
                new int[] { android.R.attr.state_enabled },     // enabled
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed },   // pressed focused
                new int[] { -android.R.attr.state_enabled },    // disabled
                new int[] { }                                   // default
        };

        // Needs one entry per row of states, in the same order.
        int[] colors = new int[] {
                normalColor,
                normalColor,
                normalColor,
                normalColor,
                normalColor,
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Apply state list of colors

        inputLayout.setBoxStrokeColor(normalColor);
        inputLayout.setHintTextColor(colorStateList);
        inputEditText.setHintTextColor(normalColor);
        inputEditText.setBackgroundTintList(colorStateList);

        // Apply color to the input's background with a SRC_ATOP color filter

        Drawable d = inputEditText.getBackground();
        Drawable mutableDrawable = d.mutate(); // prevent affecting other views
        // SRC_ATOP paints normalColor only over the drawable's opaque pixels, so the background
        // keeps its shape and transparency.
        mutableDrawable.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the activity is attached, so this screen's resources and
        // strings resolve through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.Companion.wrap(base));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow down the same path as system back, so
        // ActivityHelper.onActivityClosed runs in both cases. Returning true tells the framework
        // the navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super has begun closing the activity.
        ActivityHelper.onActivityClosed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Restart activity on configuration changes

        super.onConfigurationChanged(newConfig);

        // Relaunching rebuilds the screen under the new configuration. Titles are saved on every
        // keystroke, so the new instance restores them in onCreate and nothing typed is lost,
        // though focus and the cursor return to the first field.
        restartActivity();
    }

    private void restartActivity() {

        // Restart activity with a fade transition

        Intent intent = new Intent(this, RenameQuadrants.class);
        // Starts a fresh instance of this activity; the finish call below closes the current one,
        // so the old instance does not stay on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // Must follow startActivity so the fade replaces the default transition for this launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        finish();
    }
}
