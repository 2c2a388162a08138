/*
 * Configuration screen for a widget: it previews the widget header over the current wallpaper and
 * lets the user choose the task area's transparency with a slider. onCreate applies the theme and
 * checks storage permission, and initViews runs once permission is available, either directly or
 * from onRequestPermissionsResult. The slider listener keeps the alpha field and the value passed
 * to j.a.a.a.a().b under the widget id in step. The save listener passes the value again, redraws
 * the widget through WidgetProviderIandU and returns RESULT_OK with the widget id.
 */
package com.wellarix.a4do.widgets;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ViewIds;
import com.wellarix.a4do.helpers.ThemeSettingsHelper;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.material.button.MaterialButton;

import h.b.a.a.g_2;

import java.util.HashMap;

public final class WidgetConfigureIandU extends AppCompatActivity {

    /**
     * Starts at 0.5, which matches the slider's initial 50, so saving without moving the slider
     * keeps that value.
     */
    private float alpha = 1 - .5f;
    private int widgetId;
    /**
     * Both permissions are requested together with request code 1; the result handler inspects
     * only the first result, which belongs to READ_EXTERNAL_STORAGE.
     */
    private static final String[] permissionList = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private HashMap viewCache;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.c.a(newBase));
    }

    /**
     * Looks each id up once with findViewById and reuses the result; a missing view is stored as
     * null, which reads as a miss, so it is looked up again next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, ahead of any layout inflation in initViews.
        ThemeSettingsHelper.Companion.applyTheme(this, this);
        super.onCreate(savedInstanceState);
        checkPermissionsThenSetup(this);
    }

    // The wallpaper is shown as the preview background, which needs storage access
    private void checkPermissionsThenSetup(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked; if it is granted the views are built at once,
        // otherwise setup waits for the permission result.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissionList, 1);
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }

        // An empty result array, as when the request is interrupted, or a denied first result
        // closes the screen without configuring.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        // Full-screen flags are set before setContentView so the wallpaper preview fills the
        // display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.widget_configure);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        ((ImageView) findViewCached(ViewIds.background)).setImageDrawable(wallpaperDrawable);

        ((TextView) findViewCached(ViewIds.header)).setBackgroundColor(Color.parseColor(j.a.a.a.a().a("IandUcolor", "#F44336")));


        // The header takes its colour from "IandUcolor" with default "#F44336", which
        // Color.parseColor must be able to read, and its text from "IandUTitle", falling back to
        // the built-in title when that lookup gives null.
        if(j.a.a.a.a().a("IandUTitle", null) != null) {
            ((TextView) findViewCached(ViewIds.header)).setText(j.a.a.a.a().a("IandUTitle", null));
        } else {
            ((TextView) findViewCached(ViewIds.header)).setText(R.string.important_and_urgent_title);
        }
        FrameLayout layout = (FrameLayout) findViewCached(ViewIds.task_background);
        layout.setAlpha(1-.5f);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // INVALID_APPWIDGET_ID is used when the launching intent has no widget id.
        widgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);


        // Reports cancellation until save runs, so backing out tells the widget host not to add
        // the widget.
        setResult(RESULT_CANCELED);

        Slidr slidr = findViewById(R.id.alpha_slider);
        slidr.setMax(100);
        slidr.setMin(0);
        slidr.setCurrentValue(50);
        slidr.setTextFormatter(IandUPercentFormatter.INSTANCE);
        slidr.setListener(new Slidr.l() {
            @Override
            public final void a(Slidr slidr, float currentValue) {
                FrameLayout layout = (FrameLayout) findViewCached(ViewIds.task_background);
                // The slider value maps to opacity inversely: 0 gives 1.0, 30 gives 0.7, 100 gives
                // 0.0.
                float alpha = 1 - (currentValue / 100);
                layout.setAlpha(alpha);
                setAlpha(alpha);
                // The key is the widget id as text, e.g. "42", so each placed widget keeps its own
                // value.
                j.a.a.a.a().b(String.valueOf(getWidgetId()), getAlpha());
            }
        });

        ((MaterialButton) findViewCached(ViewIds.save_button)).setOnClickListener(saveClickListener);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Passed again here so the value goes out even if the slider listener never ran, e.g.
            // with the default 0.5.
            j.a.a.a.a().b(String.valueOf(getWidgetId()), getAlpha());
            // A configuration activity has to trigger the widget's first update itself; this
            // redraws widget widgetId through the provider.
            refreshWidget();

            Intent resultValue = new Intent();
            resultValue.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    getWidgetId());
            // RESULT_OK with the same widget id replaces the earlier RESULT_CANCELED and lets the
            // host keep the widget.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    private void pushWidgetUpdate() {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WidgetProviderIandU.Companion.updateWidget(this, appWidgetManager, widgetId);
    }

    private void refreshWidget() {
        pushWidgetUpdate();

    }


    private int getWidgetId() {
        return widgetId;
    }

    private void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    private float getAlpha() {
        return alpha;
    }


    public static final class Companion {
        private Companion() {
        }
    }

}
