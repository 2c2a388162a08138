/*
 * Shows a full-screen preview over the wallpaper where the user sets one widget's background
 * transparency, then refreshes that widget and reports success to the launcher. Building the views
 * waits on the write-storage permission, either at once in onCreate or in
 * onRequestPermissionsResult. setupViews stores the widget ID taken from the launching intent. Its
 * slider keeps the alpha field and the preview in step, and the save listener hands both on before
 * finishing.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ResourceIds;
import com.wellarix.a4do.util.theme.ThemeHelper;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.material.button.MaterialButton;

public final class WidgetConfigure_notUnorI extends AppCompatActivity {

    /**
     * Matches the initial slider value of 50 and the preview's starting alpha, so saving without
     * moving the slider yields 0.5.
     */
    private float alpha = 0.5f;

    /**
     * Read from the launching intent in setupViews; until then it is 0, which the save listener
     * and updateWidget would use as is.
     */
    private int appWidgetId = 0;
    private View.OnClickListener saveClickListener = view -> {
        // Sends the current alpha once more with the widget ID string as key, covering the case
        // where the slider was never touched.
        j.a.a.a.a().b(String.valueOf(appWidgetId), getAlpha());
        updateWidget();
        // Return widget ID to Launcher and finish
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The launcher keeps the widget only when the result is RESULT_OK and carries the same
        // widget ID.
        setResult(Activity.RESULT_OK, resultValue);
        finish();
    };

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Views are built only when the write-storage permission is held. Otherwise the
     * permission request is shown instead.
     */
    private void checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                permissions[1]) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            setupViews();
        }
    }

    private void setupViews() {

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.widget_configure);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        ImageView background = findViewById(ResourceIds.background);
        background.setImageDrawable(wallpaperDrawable);

        TextView header = findViewById(ResourceIds.header);
        // Color.parseColor throws IllegalArgumentException on an invalid color string; "#607d8b"
        // is the default argument supplied.
        header.setBackgroundColor(
                Color.parseColor(
                        j.a.a.a.a().a("notUnorIcolor", "#607d8b")
                )
        );

        // A null title falls back to the built-in string resource.
        if (j.a.a.a.a().a("notUnorITitle", null) != null) {
            header.setText(j.a.a.a.a().a("notUnorITitle", null));
        } else {
            header.setText(R.string.not_important_nor_urgent_title);
        }

        FrameLayout taskBackground = findViewById(ResourceIds.task_background);
        taskBackground.setAlpha(0.5f);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A launch without extras ends here with a NullPointerException, so the caller must supply
        // the widget ID extra.
        if (extras == null) {
            throw new NullPointerException();
        }
        appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        );
        // Reporting RESULT_CANCELED first means leaving by back press makes the launcher discard
        // the new widget.
        setResult(Activity.RESULT_CANCELED);


        Slidr slidr = findViewById(R.id.alpha_slider);
        slidr.setMax(100f);
        slidr.setMin(0f);
        slidr.setCurrentValue(50f);

        slidr.setTextFormatter(value -> String.valueOf(value) + "%"); // optional formatters

        // The slider shows 0 to 100 and is inverted into an alpha. For example, 80 gives 1 -
        // 80/100 = 0.2, so higher values make the background more transparent.
        slidr.setListener(new Slidr.l() {
            @Override
            public void a(Slidr slidr, float value) {
                // between 0f and 1f
                float newAlpha = 1 - (value / 100);
                FrameLayout taskBackground = findViewById(ResourceIds.task_background);
                taskBackground.setAlpha(newAlpha);
                setAlpha(newAlpha);
                // Every slider move passes the new alpha on immediately, keyed by the widget ID
                // string.
                j.a.a.a.a().b(String.valueOf(appWidgetId), getAlpha());
            }
        });

        MaterialButton saveButton = findViewById(ResourceIds.save_button);
        saveButton.setOnClickListener(saveClickListener);
    }

    private void updateWidget() {
        // Call the update using the manager, this context and the widget id
        WidgetProvider_notunori.updateWidget(WidgetConfigure_notUnorI.this, AppWidgetManager.getInstance(this), appWidgetId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this, this);
        super.onCreate(savedInstanceState);

        // Check storage permissions..
        checkStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is judged by re-querying the permission rather than reading grantResults.
        // Views are built only when the request code matches and write access now holds.
        if (requestCode == WidgetConfigure_notUnorI.requestCode
                && ContextCompat.checkSelfPermission(this,
                WidgetConfigure_notUnorI.permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            setupViews();
        }
    }

    /**
     * The same value tags the request and is compared when the result arrives.
     */
    private static int requestCode = 1;
    /**
     * The order matters: index 1 is the permission both checks test.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
