/*
 * Lets the user set custom titles for four quadrants, each an edit field with its own save label,
 * stored as strings in the private "MyPref" preferences under keys such as "iandutitle". onCreate
 * tints the toolbar with the "main_color" preference, opens the shared editor and fills each field
 * with its saved title. onViewClicked writes one field back on each tap. A blank field is saved as
 * the literal text "null", which onCreate reads as meaning no custom title.
 */
package com.wellarix.a4do.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellarix.a4do.R;
import com.wellarix.a4do.helpers.TaskHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

public class Rename_Quadrants extends c {

    @BindView(R.id.iandu_editText)
    MaterialEditText ianduEditText;
    @BindView(R.id.iandu_save)
    TextView ianduSave;
    @BindView(R.id.inotu_edittext)
    MaterialEditText inotuEdittext;
    @BindView(R.id.inotu_save)
    TextView inotuSave;
    @BindView(R.id.unoti_edittext)
    MaterialEditText unotiEdittext;
    @BindView(R.id.unoti_save)
    TextView unotiSave;
    @BindView(R.id.notunori_edittext)
    MaterialEditText notunoriEdittext;
    @BindView(R.id.notunori_save)
    TextView notunoriSave;
    @BindView(R.id.parent)
    ConstraintLayout parent;
    /**
     * The editor is created once in onCreate and shared by all four save branches; each branch
     * calls apply right after its put, so no change waits for a later tap.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public boolean h() {
        return true;
    }

    /**
     * Hides the soft keyboard through the window token of the focused view; when nothing has focus
     * there is no token to pass, so it does nothing.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskHelper.setUpActivity(this, this);
        setContentView(R.layout.rename_quadrants);
        // Fills every @BindView field from the inflated layout and wires the save clicks; it has
        // to follow setContentView, and the view fields stay null until it runs.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title text takes the "main_color" value from the default preferences, falling back
        // to Color.BLUE when unset; the same lookup tints the navigation icon below.
        toolbar.setTitleTextColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE));

        a(toolbar);
        g().a(true);
        g().c(true);
        g().a(R.drawable.back_arrow);
        // SRC_ATOP keeps the icon's shape and replaces its colour, so the back icon matches the
        // title colour.
        toolbar.getNavigationIcon().setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);

        // Titles live in the app-private "MyPref" file, separate from the default preferences read
        // above for the colour.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        // A title counts as set only when a value is stored and it is not "null" in any letter
        // case, e.g. a missing key yields the default "null" and the field is left untouched,
        // while a saved "Work" is shown as "Work".
        if (!prefs.getString("iandutitle", "null").equalsIgnoreCase("null")) {
            ianduEditText.setText(prefs.getString("iandutitle", (getString(R.string.important_and_urgent))));
        }
        if (!prefs.getString("inotutitle", "null").equalsIgnoreCase("null")) {
            inotuEdittext.setText(prefs.getString("inotutitle", (getString(R.string.important_not_urgent))));
        }
        if (!prefs.getString("unotititle", "null").equalsIgnoreCase("null")) {
            unotiEdittext.setText(prefs.getString("unotititle", (getString(R.string.urgent_not_important))));
        }
        if (!prefs.getString("notunorititle", "null").equalsIgnoreCase("null")) {
            notunoriEdittext.setText(prefs.getString("notunorititle", (getString(R.string.not_important_nor_urgent))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean  r;
        switch (item.getItemId()) {
            // The toolbar's home item closes this screen; any other item goes to the default
            // handling.
            case android.R.id.home: {
                finish();
                r = true;
                break;
            }
            default:r=super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every branch runs the same steps for its own pair: the PULSE call chain on the tapped label,
     * storing the field text under that quadrant's key, apply, then hiding the keyboard.
     */
    @OnClick({R.id.iandu_save, R.id.inotu_save, R.id.unoti_save, R.id.notunori_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iandu_save: {
                com.f.a.a.b.PULSE.b().a(500L).b(0L).a(ianduSave);
                // Non-empty text is stored as typed, spaces included, so a title of a single space
                // is kept; only a zero-length field falls to the else branch.
                if (ianduEditText.getText().toString().length() > 0) {
                    editor.putString("iandutitle", (ianduEditText.getText().toString()));
                    editor.apply();
                    hideKeyboard();
                } else {
                    // The key is overwritten with the "null" marker rather than removed; onCreate
                    // skips the field either way.
                    editor.putString("iandutitle", ("null"));
                    editor.apply();
                    hideKeyboard();
                }
                break;
            }
            case R.id.inotu_save: {
                com.f.a.a.b.PULSE.b().a(500L).b(0L).a(inotuSave);
                if (inotuEdittext.getText().toString().length() > 0) {
                    editor.putString("inotutitle", (inotuEdittext.getText().toString()));
                    editor.apply();
                    hideKeyboard();
                } else {
                    editor.putString("inotutitle", ("null"));
                    editor.apply();
                    hideKeyboard();
                }
                break;
            }
            case R.id.unoti_save: {
                com.f.a.a.b.PULSE.b().a(500L).b(0L).a(unotiSave);
                if (unotiEdittext.getText().toString().length() > 0) {
                    editor.putString("unotititle", (unotiEdittext.getText().toString()));
                    editor.apply();
                    hideKeyboard();
                } else {
                    editor.putString("unotititle", ("null"));
                    editor.apply();
                    hideKeyboard();
                }
                break;
            }
            case R.id.notunori_save: {
                com.f.a.a.b.PULSE.b().a(500L).b(0L).a(notunoriSave);
                if (notunoriEdittext.getText().toString().length() > 0) {
                    editor.putString("notunorititle", (notunoriEdittext.getText().toString()));
                    editor.apply();
                    hideKeyboard();
                } else {
                    editor.putString("notunorititle", ("null"));
                    editor.apply();
                    hideKeyboard();
                }
                break;
            }
        }
    }
}
