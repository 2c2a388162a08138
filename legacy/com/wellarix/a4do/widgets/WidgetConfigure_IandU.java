/*
 * Lets the user pick the background opacity of one app widget before the host places it. onCreate
 * either runs setupUi at once or first requests storage permissions, and
 * onRequestPermissionsResult then resumes setup or finishes. setupUi previews the widget over the
 * wallpaper, takes the header colour and title from a.a() lookups, and stores every slider change
 * through a.a().b under the widget id. Save stores the value again, redraws through
 * WidgetProvider_iandu and returns the id.
 */
package com.wellarix.a4do.Widgets;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ResourceIds;
import com.wellarix.a4do.util.theme.ThemeHelper;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.material.button.MaterialButton;

import j.a.a.a;

import java.util.HashMap;

public final class WidgetConfigure_IandU extends AppCompatActivity {
    private int appWidgetId;

    /**
     * Starts at 0.5, matching the slider's initial 50 and the preview's initial opacity, so saving
     * untouched stores 0.5.
     */
    private float alpha = .5f;

    private HashMap viewCache;


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this, this);
        super.onCreate(savedInstanceState);
        this.requestPermissionsOrSetup(this);
    }

    private final void updateWidgetProvider() {
        WidgetProvider_iandu.updateWidgetViews(this,
                AppWidgetManager.getInstance(this), this.appWidgetId);
    }

    public final void setAlpha(float n) {
        this.alpha = n;
    }

    /**
     * Checks the map before calling findViewById and stores what it finds. A null from
     * findViewById is stored as well, but the null check repeats the search on the next call. Use
     * only after setContentView, as setupUi does.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static int requestCode = 1;

    /**
     * Only permissions[1], the write permission, is checked. If it is not granted, both are
     * requested and setup waits for the result callback.
     */
    private final void requestPermissionsOrSetup(Activity activity) {
        //Check for required permissions
        if (c.h.d.a.a(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            this.setupUi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WidgetConfigure_IandU.requestCode) {
            // Only grantResults[0] decides, which is the read permission listed first. An empty
            // array also ends the activity before setupUi has run.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                this.setupUi();
            }
        }
    }

    private final void setupUi() {
        // 1024 is the full-screen window flag; passing it as both value and mask changes only that
        // flag.
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.widget_configure);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // The header colour below is parsed from a.a().a("IandUcolor", "#F44336").
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        Drawable drawable = wallpaperManager.getDrawable();

        ((ImageView)this.findCachedView(ResourceIds.background)).setImageDrawable(drawable);
        ((TextView)this.findCachedView(ResourceIds.header)).
        setBackgroundColor(Color.parseColor
                (a.a().a("IandUcolor", "#F44336")));

        if(a.a().a("IandUTitle",null) != null){
            TextView header = (TextView) this.findCachedView(ResourceIds.header);
            header.setText(a.a().a("IandUTitle",null));
        } else {
            ((TextView)this.findCachedView(ResourceIds.header)).setText(R.string.important_and_urgent_title);
        }
        FrameLayout task_background = (FrameLayout)this.findCachedView(ResourceIds.task_background);
        task_background.setAlpha(.5f);

        Bundle extras = this.getIntent().getExtras();
        this.appWidgetId = extras.getInt("appWidgetId", 0);
        // 0 is RESULT_CANCELED, so leaving any way other than save cancels the widget's placement.
        this.setResult(0);
        Slidr slidr = findViewById(R.id.alpha_slider);
        slidr.setMax(100);
        slidr.setMin(0);
        slidr.setCurrentValue(50);
        slidr.setTextFormatter(IandUPercentFormatter.INSTANCE);
        slidr.setListener(new Slidr.l() {
            @Override
            public void a(Slidr slidr, float value) {
                FrameLayout task_background = (FrameLayout) findCachedView(ResourceIds.task_background);
                // The value is inverted into an opacity: 30 gives 1 - 30/100 = 0.7, 100 gives a
                // fully transparent preview and 0 a fully opaque one.
                task_background.setAlpha(1 - (value/100));
                setAlpha( 1 - (value/100));
                a.a().b(String.valueOf(appWidgetId), getAlpha());
            }
        });

        ((MaterialButton)this.findCachedView(ResourceIds.save_button)).
                setOnClickListener(this.saveClickListener);
    }

    /**
     * A field initializer, so it exists before onCreate and is non-null when setupUi attaches it.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            // Writing again covers a save without slider movement. The result is -1 (RESULT_OK)
            // and carries the same appWidgetId.
            a.a().b(String.valueOf(appWidgetId), getAlpha());
            updateWidgetProvider();
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);
            setResult(-1, resultValue);
            finish();
        }
    };

    public final float getAlpha() { return this.alpha; }
}
