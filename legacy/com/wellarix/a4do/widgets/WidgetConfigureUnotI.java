/*
 * Configuration screen where the user picks the background transparency of one
 * urgent-not-important widget. onCreate applies the theme and checks storage permission, and
 * setupUi builds the screen either at once or from the permission callback. Slider moves update
 * the preview, the alpha field and the setting stored under the widget id. Saving stores that
 * value, asks WidgetProviderUnotI to redraw, returns the widget id with RESULT_OK and finishes.
 */
package com.wellarix.a4do.widgets;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ViewIds;
import com.wellarix.a4do.util.ReminderScheduler;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.material.button.MaterialButton;

import locale.context.wrapper.core.LocaleContextWrapper;

import settings.store.prefs.AppSettings;

import java.util.HashMap;

public final class WidgetConfigureUnotI extends AppCompatActivity {

	/**
	 * Opacity from 0 to 1. It starts at 0.5, matching the slider's initial 50.
	 */
	private float alpha = 0.5f;

	private int widgetId;

	/**
	 * Created lazily and keyed by view id. It holds views of the current content view.
	 */
	private HashMap viewCache;

	/**
	 * A null lookup result is stored, but get returns null for it, so that id is looked up again
	 * next time.
	 */
	public View _$_findCachedViewById(int i) {
		if(viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(i);
		if (view == null) {
			view = findViewById(i);
			viewCache.put(i, view);
		}
		return view;
	}

	public static final class ConfigureUnotICompanion {
		private ConfigureUnotICompanion() {}
	}

	static {
		new ConfigureUnotICompanion();
	}

	/**
	 * Requested together under request code 1, which onRequestPermissionsResult matches.
	 */
	private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	@Override
	protected void attachBaseContext(Context context) {
		LocaleContextWrapper.Companion wrapper = LocaleContextWrapper.Companion;
		if (context == null) {
			throw new NullPointerException();
		} else {
			// The wrapped context becomes the base before super runs, so resource lookups go
			// through it.
			super.attachBaseContext(wrapper.wrap(context));
		}
	}

	private final void checkStoragePermission( Activity activity) {
		// A result of 0 is PERMISSION_GRANTED. If the permission is missing, the UI waits for the
		// callback.
		if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
			ActivityCompat.requestPermissions(activity, storagePermissions, 1);
		} else {
			this.setupUi();
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is not checked, so the screen is built after a denial as well.
		if (requestCode == 1) {
			this.setupUi();
		}
	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View it) {
            // Stores the alpha under the widget id string, which is the key the provider reads
            // when drawing.
            AppSettings.getInstance().putFloat(String.valueOf(widgetId), alpha);
            applyWidgetUpdate(WidgetConfigureUnotI.this);
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", widgetId);
            // -1 is RESULT_OK. The host needs the appWidgetId extra to keep the widget.
            setResult(-1, resultValue);
            finish();
		}
	};

	private final void setupUi() {
		// 1024 is FLAG_FULLSCREEN, which hides the status bar.
		this.getWindow().setFlags(1024, 1024);
		this.setContentView(R.layout.widget_configure);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance((Context)this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		ImageView background = (ImageView)this._$_findCachedViewById(ViewIds.background);
		// The wallpaper behind the preview lets the transparency be judged against the real
		// background.
		background.setImageDrawable(wallpaperDrawable);
		TextView header = (TextView)this._$_findCachedViewById(ViewIds.header);
		String customBackground = AppSettings.getInstance().getString("UnotIcolor", "#ff9800");
		// parseColor throws IllegalArgumentException on a malformed stored colour.
		header.setBackgroundColor(Color.parseColor(customBackground));
		// Uses the stored custom title if one is set, otherwise the string resource.
		if(AppSettings.getInstance().getString("UnotITitle", null) != null) {
			header = (TextView)this._$_findCachedViewById(ViewIds.header);
			String customTitle = AppSettings.getInstance().getString("UnotITitle", null);
			header.setText(customTitle);
		} else {
			header = (TextView)this._$_findCachedViewById(ViewIds.header);
			header.setText(R.string.urgent_not_important_title);
		}
		FrameLayout taskBackground = (FrameLayout)this._$_findCachedViewById(ViewIds.task_background);
		// Half opacity matches the initial alpha field and the slider's starting value of 50.
		taskBackground.setAlpha(0.5F);
		Intent intent = this.getIntent();
		Bundle extras;
		if ((extras = intent.getExtras()) == null) {
			// Missing extras end the launch with an exception here.
			throw new NullPointerException();
		} else {
			this.widgetId = extras.getInt("appWidgetId", 0);
			// 0 is RESULT_CANCELED, so backing out cancels adding the widget.
			this.setResult(0);
			Slidr slidr = this.findViewById(R.id.alpha_slider);
			slidr.setMax(100.0F);
			slidr.setMin(0.0F);
			slidr.setCurrentValue(50.0F);
			slidr.setTextFormatter((Slidr.p)UnotIPercentFormatter.instance);
			slidr.setListener(new Slidr.l() {
				@Override
				public final void a(Slidr slider, float value) {
					FrameLayout background = (FrameLayout)WidgetConfigureUnotI.this._$_findCachedViewById(ViewIds.task_background);
					// Opacity is 1 - value/100. For example, a slider value of 25 gives 0.75 and 0
					// gives fully opaque.
					background.setAlpha(1.0F - value / (float)100);
					float alphaValue = 1.0F - value / (float)100;
					WidgetConfigureUnotI.this.alpha = alphaValue;
					// The value is written on each move, so it persists even without pressing
					// save.
					AppSettings.getInstance().putFloat(String.valueOf(widgetId), alpha);
				}
			});
			MaterialButton saveButton = (MaterialButton)this._$_findCachedViewById(ViewIds.save_button);
			saveButton.setOnClickListener(this.saveClickListener);
		}
	}

	private final void updateWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		WidgetProviderUnotI.Companion companion = WidgetProviderUnotI.Companion;
		// Redraws only this widget id through the provider's shared companion.
		companion.updateWidget(this, appWidgetManager, this.widgetId);
	}

	public static final float getAlpha(WidgetConfigureUnotI activity) {
		return activity.alpha;
	}

	public static final void setAlpha(WidgetConfigureUnotI activity, float value) {
		activity.alpha = value;
	}

	public static final int getWidgetId(WidgetConfigureUnotI activity) {
		return activity.widgetId;
	}

	/**
	 * Static bridge that lets the save listener call the private updateWidget.
	 */
	public static final void applyWidgetUpdate(WidgetConfigureUnotI activity) {
		activity.updateWidget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created with it.
		ReminderScheduler.Companion.applyTheme(this, this);
		super.onCreate(savedInstanceState);
		this.checkStoragePermission((Activity)this);
	}
}
