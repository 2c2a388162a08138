/*
 * Settings screen where the user picks four colors (keys "IandUcolor", "InotUcolor", "UnotIcolor",
 * "notUnorIcolor"), a "fabcolor", a light, dark or automatic base theme, a text scale and the
 * "checkBox" flag, each written through j.a.a.a.a().b under its string key. onCreate builds the
 * views and calls applyCurrentSettings, which reads the same keys back with defaults to paint
 * sample fills, selector strokes, the theme highlight and the seek bar position; the listeners are
 * attached only after that. Most choices end in restartActivity, which replaces this activity with
 * a fresh copy so onCreate repaints everything from the stored values. Theme and text size choices
 * also set "restartMain" and "restartexpanded" to true, and back does the same when the checkbox
 * flag ended up changed. All view lookups that go through findViewCached are memoized in
 * viewCache.
 */
package com.wellarix.a4do.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ViewIds;
import com.wellarix.a4do.utils.helpers.ThemeSettingsHelper;
import com.google.android.material.card.MaterialCardView;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import e.a.b.c_2;
import e.a.b.q.d_2;
import e.a.b.q.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;

public final class Theme extends AppCompatActivity {
    /**
     * Flipped on every checkbox tap, so it is true only after an odd number of taps, when the
     * stored flag differs from its value on entry; onBackPressed reads it.
     */
    private boolean changed;
    /**
     * Raw map from boxed view id to View, created on the first findViewCached call.
     */
    private HashMap viewCache;
    /**
     * Assigned in onCreate before applyCurrentSettings and setupColorSelectors run, and both
     * dereference it without a null check.
     */
    private TickSeekBar sizeSeekBar;
    private MaterialCardView fabSelector;
    private MaterialCardView fabSample;

    /**
     * Gives each of the five selector cards its own color picker, which differs from the others
     * only in the key it writes. It then attaches the text size listener. onCreate calls this
     * after applyCurrentSettings, so the initial setProgress calls happen before
     * SizeChangeListener is attached.
     */
    private final void setupColorSelectors() {
        findViewCached(ViewIds.IandUSelector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 dialog = new c_2(theme, null, 2, null);
                c_2.a(dialog, Integer.valueOf(R.string.important_and_urgent), (String) null, 2, (Object) null);
                g_2.a(dialog, d_2.c.a(), d_2.c.b(), null, false, true, false, false, new Function2<c_2, Integer, Unit>() {
                    @Override
                    public Unit invoke(c_2 o, Integer o1) {
                        onColorPicked(o, o1.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onColorPicked(c_2 dialog, int selectedColor) {
                        // toHexString gives unpadded lowercase hex of all 32 bits. An opaque pick
                        // such as 0xFF4CAF50 becomes "#ff4caf50", the #AARRGGBB form that
                        // Color.parseColor in applyCurrentSettings reads back.
                        String currentColor = "#" + Integer.toHexString(selectedColor);
                        // applyCurrentSettings reads this key with default "#F44336" for the
                        // sample fill and this card's stroke.
                        j.a.a.a.a().b("IandUcolor", currentColor);
                        // Recreates the screen at once, so the next onCreate repaints the sample
                        // and stroke from the new value.
                        restartActivity();
                    }
                }, 108, null);
                c_2.c(dialog, Integer.valueOf(R.string.ok), null, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        // The positive button repaints this instance from the stored keys without
                        // recreating it.
                        applyCurrentSettings();
                        return Unit.INSTANCE;
                    }
                }, 2, null);
                c_2.b(dialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                // The function registered here receives the c_2 instance. Only when "quickadd"
                // reads true (default false) does it call hideQuickAdd and then showQuickAdd, in
                // that order.
                e.a.b.o.a.a(dialog, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        if (j.a.a.a.a().a("quickadd", false)) {
                            ThemeSettingsHelper.hideQuickAdd(Theme.this);
                            ThemeSettingsHelper.showQuickAdd(Theme.this);
                        }
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
        // Same flow as the block above, but writing "InotUcolor", which is read with default
        // "#4caf50".
        findViewCached(ViewIds.InotU_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 dialog = new c_2(theme, null, 2, null);
                c_2.a(dialog, Integer.valueOf(R.string.important_and_urgent), (String) null, 2, (Object) null);
                g_2.a(dialog, d_2.c.a(), d_2.c.b(), null, false, true, false, false, new Function2<c_2, Integer, Unit>() {
                    @Override
                    public Unit invoke(c_2 o, Integer o1) {
                        onColorPicked(o, o1.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onColorPicked(c_2 dialog, int selectedColor) {
                        String currentColor = "#" + Integer.toHexString(selectedColor);
                        j.a.a.a.a().b("InotUcolor", currentColor);
                        restartActivity();
                    }
                }, 108, null);
                c_2.c(dialog, Integer.valueOf(R.string.ok), null, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        applyCurrentSettings();
                        return Unit.INSTANCE;
                    }
                }, 2, null);
                c_2.b(dialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                e.a.b.o.a.a(dialog, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        if (j.a.a.a.a().a("quickadd", false)) {
                            ThemeSettingsHelper.hideQuickAdd(Theme.this);
                            ThemeSettingsHelper.showQuickAdd(Theme.this);
                        }
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
        // Same flow, writing "UnotIcolor", which is read with default "#ff9800".
        findViewCached(ViewIds.UnotI_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 dialog = new c_2(theme, null, 2, null);
                c_2.a(dialog, Integer.valueOf(R.string.important_and_urgent), (String) null, 2, (Object) null);
                g_2.a(dialog, d_2.c.a(), d_2.c.b(), null, false, true, false, false, new Function2<c_2, Integer, Unit>() {
                    @Override
                    public Unit invoke(c_2 o, Integer o1) {
                        onColorPicked(o, o1.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onColorPicked(c_2 dialog, int selectedColor) {
                        String currentColor = "#" + Integer.toHexString(selectedColor);
                        j.a.a.a.a().b("UnotIcolor", currentColor);
                        restartActivity();
                    }
                }, 108, null);
                c_2.c(dialog, Integer.valueOf(R.string.ok), null, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        applyCurrentSettings();
                        return Unit.INSTANCE;
                    }
                }, 2, null);
                c_2.b(dialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                e.a.b.o.a.a(dialog, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        if (j.a.a.a.a().a("quickadd", false)) {
                            ThemeSettingsHelper.hideQuickAdd(Theme.this);
                            ThemeSettingsHelper.showQuickAdd(Theme.this);
                        }
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
        // Same flow, writing "notUnorIcolor", which is read with default "#607d8b".
        findViewCached(ViewIds.notUnorI_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 dialog = new c_2(theme, null, 2, null);
                c_2.a(dialog, Integer.valueOf(R.string.important_and_urgent), (String) null, 2, (Object) null);
                g_2.a(dialog, d_2.c.a(), d_2.c.b(), null, false, true, false, false, new Function2<c_2, Integer, Unit>() {
                    @Override
                    public Unit invoke(c_2 o, Integer o1) {
                        onColorPicked(o, o1.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onColorPicked(c_2 dialog, int selectedColor) {
                        String currentColor = "#" + Integer.toHexString(selectedColor);
                        j.a.a.a.a().b("notUnorIcolor", currentColor);
                        restartActivity();
                    }
                }, 108, null);
                c_2.c(dialog, Integer.valueOf(R.string.ok), null, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        applyCurrentSettings();
                        return Unit.INSTANCE;
                    }
                }, 2, null);
                c_2.b(dialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                e.a.b.o.a.a(dialog, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        if (j.a.a.a.a().a("quickadd", false)) {
                            ThemeSettingsHelper.hideQuickAdd(Theme.this);
                            ThemeSettingsHelper.showQuickAdd(Theme.this);
                        }
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
        // Same flow for "fabcolor", which is read with default "#9E9E9E". No function is
        // registered through e.a.b.o.a.a here, so the quickadd hide and show step does not run for
        // this card.
        findViewCached(ViewIds.fab_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 dialog = new c_2(theme, null, 2, null);
                c_2.a(dialog, Integer.valueOf(R.string.important_and_urgent), (String) null, 2, (Object) null);
                g_2.a(dialog, d_2.c.a(), d_2.c.b(), null, false, true, false, false, new Function2<c_2, Integer, Unit>() {
                    @Override
                    public Unit invoke(c_2 o, Integer o1) {
                        onColorPicked(o, o1.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onColorPicked(c_2 dialog, int selectedColor) {
                        String currentColor = "#" + Integer.toHexString(selectedColor);
                        j.a.a.a.a().b("fabcolor", currentColor);
                        restartActivity();
                    }
                }, 108, null);
                c_2.c(dialog, Integer.valueOf(R.string.ok), null, new Function1<c_2, Unit>() {
                    @Override
                    public Unit invoke(c_2 it) {
                        applyCurrentSettings();
                        return Unit.INSTANCE;
                    }
                }, 2, null);
                c_2.b(dialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                dialog.show();
            }
        });
        // Local class that captures the enclosing Theme, which lets its callbacks call
        // restartActivity.
        final class SizeChangeListener implements OnSeekChangeListener {
            SizeChangeListener() {
            }

            // Maps the seek bar ticks to text scale factors
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each call writes a factor at once but does not restart. Only 0, 25, 50 and 75
                // get their own factor; 100 and any other value fall to the default 1.3f. For
                // example, 50 writes 1.1f, which applyCurrentSettings maps back to progress 50.
                switch (seekParams.b) {
                    case 0:
                        j.a.a.a.a().b("text size", 0.9f);
                        break;
                    case 25:
                        j.a.a.a.a().b("text size", 1.0f);
                        break;
                    case 50:
                        j.a.a.a.a().b("text size", 1.1f);
                        break;
                    case 75:
                        j.a.a.a.a().b("text size", 1.2f);
                        break;
                    default:
                        j.a.a.a.a().b("text size", 1.3f);
                }
            }

            @Override
            public void a(TickSeekBar seekBar) {
            }

            /**
             * This is the only callback that restarts. It sets both restart keys and recreates the
             * screen, so the factor last written by onSeeking takes effect; a(...) does nothing.
             */
            @Override
            public void b(TickSeekBar seekBar) {
                j.a.a.a.a().b("restartMain", true);
                j.a.a.a.a().b("restartexpanded", true);
                restartActivity();
            }
        }

        TickSeekBar tickSeekBar = this.sizeSeekBar;
        tickSeekBar.setOnSeekChangeListener(new SizeChangeListener());
    }

    /**
     * The new instance runs onCreate again, which reapplies initTheme and applyCurrentSettings, so
     * every stored choice shows without further calls. finish then removes this instance.
     */
    private final void restartActivity() {
        startActivity(new Intent(this, Theme.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Must come right after startActivity to replace the default animation for that transition
        // with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Keeps the "checkBox" key (default true) and the switch in step. The switch is made
     * non-clickable, so only taps on the selector row change it.
     */
    private final void setupCheckBox() {
        Switch checkBox_switch = (Switch) findViewCached(ViewIds.checkBox_switch);
        checkBox_switch.setClickable(false);
        Switch checkBox_switch2 = (Switch) findViewCached(ViewIds.checkBox_switch);
        checkBox_switch2.setChecked(j.a.a.a.a().a("checkBox", true));
        findViewCached(ViewIds.checkBox_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Inverts the stored flag. The switch is toggled rather than set, which keeps the
                // two in step only because setupCheckBox started both from the same value.
                if (j.a.a.a.a().a("checkBox", true)) {
                    j.a.a.a.a().b("checkBox", false);
                } else {
                    j.a.a.a.a().b("checkBox", true);
                }
                Switch checkBox_switch = (Switch) findViewCached(ViewIds.checkBox_switch);
                checkBox_switch.toggle();
                Theme theme = Theme.this;
                // Two taps leave changed false again, and onBackPressed then sets no restart keys.
                theme.changed = !theme.changed;
            }
        });
    }

    /**
     * Reads every key this screen writes, using the same defaults, and paints the views from them.
     * It runs from onCreate and from each color dialog's OK button.
     */
    private final void applyCurrentSettings() {
        // Each color pair paints the sample card's fill and the selector card's stroke with the
        // same parsed value. Color.parseColor throws IllegalArgumentException for a string that is
        // not #RRGGBB or #AARRGGBB.
        int IandUcolor = Color.parseColor(j.a.a.a.a().a("IandUcolor", "#F44336"));
        ((MaterialCardView) findViewCached(ViewIds.IandU_sample)).setCardBackgroundColor(IandUcolor);
        MaterialCardView IandUSelector = (MaterialCardView) findViewCached(ViewIds.IandUSelector);
        IandUSelector.setStrokeColor(IandUcolor);
        int InotUcolor = Color.parseColor(j.a.a.a.a().a("InotUcolor", "#4caf50"));
        ((MaterialCardView) findViewCached(ViewIds.InotU_sample)).setCardBackgroundColor(InotUcolor);
        MaterialCardView InotU_selector = (MaterialCardView) findViewCached(ViewIds.InotU_selector);
        InotU_selector.setStrokeColor(InotUcolor);
        int UnotIcolor = Color.parseColor(j.a.a.a.a().a("UnotIcolor", "#ff9800"));
        ((MaterialCardView) findViewCached(ViewIds.UnotI_sample)).setCardBackgroundColor(UnotIcolor);
        MaterialCardView UnotI_selector = (MaterialCardView) findViewCached(ViewIds.UnotI_selector);
        UnotI_selector.setStrokeColor(UnotIcolor);
        int notUnorIcolor = Color.parseColor(j.a.a.a.a().a("notUnorIcolor", "#607d8b"));
        ((MaterialCardView) findViewCached(ViewIds.notUnorI_sample)).setCardBackgroundColor(notUnorIcolor);
        MaterialCardView notUnorI_selector = (MaterialCardView) findViewCached(ViewIds.notUnorI_selector);
        notUnorI_selector.setStrokeColor(notUnorIcolor);
        int fabcolor = Color.parseColor(j.a.a.a.a().a("fabcolor", "#9E9E9E"));
        ((MaterialCardView) findViewCached(ViewIds.fab_sample)).setCardBackgroundColor(fabcolor);
        MaterialCardView fab_selector = (MaterialCardView) findViewCached(ViewIds.fab_selector);
        fab_selector.setStrokeColor(fabcolor);
        MaterialCardView accent4;
        // autoTheme is checked first and wins over baseLight, so with both defaults (false, true)
        // the light card is highlighted. Exactly one of the three cards ends at full alpha and the
        // other two at half, and that one card is kept in accent4.
        if (j.a.a.a.a().a("autoTheme", false)) {
            FrameLayout light = (MaterialCardView) findViewCached(ViewIds.light);
            light.setAlpha(0.5f);
            FrameLayout dark = (MaterialCardView) findViewCached(ViewIds.dark);
            dark.setAlpha(0.5f);
            FrameLayout auto2 = (MaterialCardView) findViewCached(ViewIds.auto);
            auto2.setAlpha(1f);
            accent4 = (MaterialCardView) findViewCached(ViewIds.auto);
        } else if (j.a.a.a.a().a("baseLight", true)) {
            FrameLayout light = (MaterialCardView) findViewCached(ViewIds.light);
            light.setAlpha(1f);
            FrameLayout dark = (MaterialCardView) findViewCached(ViewIds.dark);
            dark.setAlpha(0.5f);
            FrameLayout auto2 = (MaterialCardView) findViewCached(ViewIds.auto);
            auto2.setAlpha(0.5f);
            accent4 = (MaterialCardView) findViewCached(ViewIds.light);
        } else {
            FrameLayout light = (MaterialCardView) findViewCached(ViewIds.light);
            light.setAlpha(0.5f);
            FrameLayout dark = (MaterialCardView) findViewCached(ViewIds.dark);
            dark.setAlpha(1f);
            FrameLayout auto2 = (MaterialCardView) findViewCached(ViewIds.auto);
            auto2.setAlpha(0.5f);
            accent4 = (MaterialCardView) findViewCached(ViewIds.dark);
        }
        // Only the highlighted card's stroke is set here; the other two keep whatever stroke they
        // already have.
        accent4.setStrokeColor(getResources().getColor(R.color.accent));
        // Inverse of SizeChangeListener.onSeeking. Float.equals compares exact float values, and
        // that matches because the same literals are written there. The default 1f equals 1.0f, so
        // an unset value puts the bar at 25. A value matching none of the five leaves the progress
        // untouched.
        if (Float.valueOf(j.a.a.a.a().a("text size", 1f)).equals(0.9f)) {
            TickSeekBar tickSeekBar = this.sizeSeekBar;
            tickSeekBar.setProgress(0);
        } else if (Float.valueOf(j.a.a.a.a().a("text size", 1f)).equals(1.0f)) {
            TickSeekBar tickSeekBar = this.sizeSeekBar;
            tickSeekBar.setProgress(25);
        } else if (Float.valueOf(j.a.a.a.a().a("text size", 1f)).equals(1.1f)) {
            TickSeekBar tickSeekBar = this.sizeSeekBar;
            tickSeekBar.setProgress(50);
        } else if (Float.valueOf(j.a.a.a.a().a("text size", 1f)).equals(1.2f)) {
            TickSeekBar tickSeekBar = this.sizeSeekBar;
            tickSeekBar.setProgress(75);
        } else if (Float.valueOf(j.a.a.a.a().a("text size", 1f)).equals(1.3f)) {
            TickSeekBar tickSeekBar = this.sizeSeekBar;
            tickSeekBar.setProgress(100);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // super receives whatever companion.a returns for the given context, not the context
        // itself. A null context throws NullPointerException before super is reached.
        h.b.a.a.g_2.a companion = h.b.a.a.g_2.c;
        if (context != null) {
            super.attachBaseContext(companion.a(context));
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Memoizes findViewById per id. A null result is stored, but get returns null for it again, so
     * an id missing from the layout is searched on every call.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // resId is autoboxed to Integer, so map keys compare by value.
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Sets the restart keys only for a net checkbox change; theme and size choices already set
        // them when they were made.
        if (this.changed) {
            j.a.a.a.a().b("restartMain", true);
            j.a.a.a.a().b("restartexpanded", true);
        }
        super.onBackPressed();
        e.b.a.a.a.b(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered here rebuilds the screen, so the views are recreated
        // for the new configuration, for example after the system switches between light and dark.
        restartActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies to the activity is in place when the
        // layout is inflated.
        ThemeSettingsHelper.initTheme(this, this);
        setContentView(R.layout.colors);
        // The auto card is shown only on API 29 and later. Below that it is GONE, so its click
        // listener cannot fire.
        if (Build.VERSION.SDK_INT >= 29) {
            FrameLayout auto2 = (MaterialCardView) findViewCached(ViewIds.auto);
            auto2.setVisibility(View.VISIBLE);
        } else {
            FrameLayout auto2 = (MaterialCardView) findViewCached(ViewIds.auto);
            auto2.setVisibility(View.GONE);
        }
        fabSelector = findViewById(R.id.fab_selector);
        fabSample = findViewById(R.id.fab_sample);
        View findViewById = findViewById(R.id.size_seekbar);
        // Must be assigned before applyCurrentSettings and setupColorSelectors below, which both
        // use it.
        sizeSeekBar = (TickSeekBar) findViewById;
        // Five entries, one for each of the five scale factors; positions 1 and 3 are empty
        // strings.
        String[] tickMarks = {getString(R.string.small), "", getString(R.string.large), "", getString(R.string.largest)};
        TickSeekBar tickSeekBar = this.sizeSeekBar;
        tickSeekBar.a(tickMarks);
        setSupportActionBar((Toolbar) findViewCached(ViewIds.colors_toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Each lookup is checked, and a missing action bar throws NullPointerException before d, f
        // or b is called on it.
        if (actionBar == null) {
            throw new NullPointerException();
        }
        actionBar.d(true);
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 == null) {
            throw new NullPointerException();
        }
        actionBar2.f(true);
        ActionBar actionBar3 = getSupportActionBar();
        if (actionBar3 == null) {
            throw new NullPointerException();
        }
        actionBar3.b(R.drawable.back_arrow);
        // Order matters here: the checkbox and stored values are applied before
        // setupColorSelectors attaches the listeners, so the setProgress calls inside
        // applyCurrentSettings never reach SizeChangeListener.
        setupCheckBox();
        applyCurrentSettings();
        setupColorSelectors();

        // Swatch ints for the light picker. For example, "#FFFFFFFF" parses to 0xFFFFFFFF, which
        // is -1 as an int. Six-digit strings such as "#f5f5f5" parse as fully opaque.
        int[] lightcolorChooserColors = new int[]{
                Color.parseColor("#FFFFFFFF"),
                Color.parseColor("#f5f5f5"),
                Color.parseColor("#FFEFEEF1"),
                Color.parseColor("#FFF0EEE8"),
                Color.parseColor("#FFEBE5D9"),
                Color.parseColor("#FFEEDFD8")};

        // Swatch ints for the dark picker; "#121212" parses as opaque 0xFF121212.
        int[] darkcolorChooserColors = new int[]{
                Color.parseColor("#FF404040"),
                Color.parseColor("#FF272727"),
                Color.parseColor("#FF1D1D24"),
                Color.parseColor("#121212"),
                Color.parseColor("#FF000000")};

        findViewCached(ViewIds.light).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 lightDialog = new c_2(theme, null, 2, null);
                // The window is needed to set the animation style before show. A c_2 with no
                // window throws NullPointerException instead of showing.
                Window window = lightDialog.getWindow();
                if (window != null) {
                    window.getAttributes().windowAnimations = R.style.DialogAnimation;
                    c_2.a(lightDialog, Integer.valueOf(R.string.light), (String) null, 2, (Object) null);
                    // The picked swatch int arrives in onThemePicked as selectedTheme.
                    g_2.a(lightDialog, lightcolorChooserColors, null, null, false, false, false, false, new Function2<c_2, Integer, Unit>() {
                        @Override
                        public Unit invoke(c_2 o, Integer o1) {
                            onThemePicked(o, o1.intValue());
                            return Unit.INSTANCE;
                        }

                        public final void onThemePicked(c_2 dialog, int selectedTheme) {
                            // The color int is stored as decimal text, so picking "#FFFFFFFF"
                            // writes "-1" under both "theme" and "lightDefault". Setting baseLight
                            // true and autoTheme false makes applyCurrentSettings highlight the
                            // light card.
                            j.a.a.a.a().b("theme", String.valueOf(selectedTheme));
                            j.a.a.a.a().b("baseLight", true);
                            j.a.a.a.a().b("lightDefault", String.valueOf(selectedTheme));
                            j.a.a.a.a().b("autoTheme", false);
                            j.a.a.a.a().b("restartMain", true);
                            j.a.a.a.a().b("restartexpanded", true);
                            // 1 is AppCompatDelegate.MODE_NIGHT_NO, which forces the non-night
                            // configuration before the restart.
                            AppCompatDelegate.setDefaultNightMode(1);
                            restartActivity();
                        }
                    }, 126, null);
                    // LightDialogNoOp returns Unit and does nothing, so nothing extra runs through
                    // this registration.
                    e.a.b.o.a.a(lightDialog, LightDialogNoOp.instance);
                    lightDialog.show();
                    return;
                }
                throw new NullPointerException();
            }
        });
        findViewCached(ViewIds.dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Theme theme = Theme.this;
                c_2 darkDialog = new c_2(theme, null, 2, null);
                Window window = darkDialog.getWindow();
                if (window != null) {
                    window.getAttributes().windowAnimations = R.style.DialogAnimation;
                    c_2.a(darkDialog, Integer.valueOf(R.string.dark), (String) null, 2, (Object) null);
                    g_2.a(darkDialog, darkcolorChooserColors, null, null, false, false, false, false, new Function2<c_2, Integer, Unit>() {
                        @Override
                        public Unit invoke(c_2 o, Integer o1) {
                            onThemePicked(o, o1.intValue());
                            return Unit.INSTANCE;
                        }

                        public final void onThemePicked(c_2 dialog, int selectedTheme) {
                            // Mirror of the light handler. Picking "#FF000000" writes "-16777216"
                            // under "theme" and "darkDefault", and baseLight false makes the dark
                            // card the highlighted one.
                            j.a.a.a.a().b("theme", String.valueOf(selectedTheme));
                            j.a.a.a.a().b("baseLight", false);
                            j.a.a.a.a().b("darkDefault", String.valueOf(selectedTheme));
                            j.a.a.a.a().b("autoTheme", false);
                            j.a.a.a.a().b("restartMain", true);
                            j.a.a.a.a().b("restartexpanded", true);
                            // 2 is AppCompatDelegate.MODE_NIGHT_YES, which forces the night
                            // configuration.
                            AppCompatDelegate.setDefaultNightMode(2);
                            restartActivity();
                        }
                    }, 126, null);
                    e.a.b.o.a.a(darkDialog, DarkDialogNoOp.instance);
                    darkDialog.show();
                    return;
                }
                throw new NullPointerException();
            }
        });
        findViewCached(ViewIds.auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only autoTheme changes here; baseLight and the stored theme strings keep their
                // values. applyCurrentSettings checks autoTheme first, so the auto card is
                // highlighted after the restart.
                j.a.a.a.a().b("autoTheme", true);
                j.a.a.a.a().b("restartMain", true);
                j.a.a.a.a().b("restartexpanded", true);
                // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so night mode then tracks the
                // system setting.
                AppCompatDelegate.setDefaultNightMode(-1);
                restartActivity();
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the
        // toolbar's selected state never changes.
        if (Build.VERSION.SDK_INT >= 23) {
            NestedScrollView theme_scrollview = (NestedScrollView) findViewCached(ViewIds.theme_scrollview);
            theme_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Toolbar colors_toolbar = (Toolbar) findViewCached(ViewIds.colors_toolbar);
                    NestedScrollView theme_scrollview = (NestedScrollView) findViewCached(ViewIds.theme_scrollview);
                    // canScrollVertically(-1) is true once the content has scrolled away from the
                    // top. The toolbar is therefore selected while content sits under it and
                    // unselected at the top.
                    colors_toolbar.setSelected(theme_scrollview.canScrollVertically(-1));
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as back, so it also sets the restart keys when the
        // checkbox flag changed.
        onBackPressed();
        return true;
    }
}
