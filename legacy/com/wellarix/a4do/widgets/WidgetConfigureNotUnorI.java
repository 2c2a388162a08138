/*
 * Configuration screen where the user picks the background transparency of one
 * not-important-nor-urgent widget. onCreate applies the theme and checks storage permission, and
 * setupUi builds the screen either at once or from the permission callback. The slider keeps the
 * preview, the alpha field and the stored setting in step, with the setting keyed by the widget
 * id. Saving stores that value, asks WidgetProviderNotUnorI to redraw the widget, returns the
 * widget id with RESULT_OK and closes.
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

public final class WidgetConfigureNotUnorI extends AppCompatActivity {

	/**
	 * Opacity from 0 to 1. It starts at 0.5, matching the slider's initial 50.
	 */
	private float alpha = 0.5f;

	private int widgetId;

	/**
	 * Created lazily and keyed by view id. The cache is tied to the current content view.
	 */
	private HashMap viewCache;

	/**
	 * A null lookup result is stored, but get returns null for it, so that id is looked up again
	 * on the next call.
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

	public static final class ConfigureNotUnorICompanion {
		private ConfigureNotUnorICompanion() {}
	}

	static {
		new ConfigureNotUnorICompanion();
	}

	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult checks.
	 */
	private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	@Override
	protected void attachBaseContext(Context context) {
		LocaleContextWrapper.Companion wrapper = LocaleContextWrapper.Companion;
		if (context == null) {
			throw new NullPointerException();
		} else {
			// The base context is replaced by the wrapper's result before super runs, so the
			// activity's resource lookups go through the wrapped context.
			super.attachBaseContext(wrapper.wrap(context));
		}
	}

	private final void checkStoragePermission( Activity activity) {
		// A result of 0 is PERMISSION_GRANTED. Otherwise the UI is built only once the permission
		// callback arrives.
		if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
			ActivityCompat.requestPermissions(activity, storagePermissions, 1);
		} else {
			this.setupUi();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// setupUi runs for request code 1 whatever grantResults holds, so the screen appears even
		// when the user denies the permission.
		if (requestCode == 1) {
			this.setupUi();
		}
	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View it) {
            // Stores the alpha under the widget id as a string key, which is where the provider
            // reads it. The redraw follows, then the result.
            AppSettings.getInstance().putFloat(String.valueOf(widgetId), alpha);
            applyWidgetUpdate(WidgetConfigureNotUnorI.this);
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", widgetId);
            // -1 is RESULT_OK. The widget host needs the appWidgetId extra to keep the new widget.
            setResult(-1, resultValue);
            finish();
		}
	};

	private final void setupUi() {
		// 1024 is FLAG_FULLSCREEN, which hides the status bar over the wallpaper preview.
		this.getWindow().setFlags(1024, 1024);
		this.setContentView(R.layout.widget_configure);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance((Context)this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		ImageView background = (ImageView)this._$_findCachedViewById(ViewIds.background);
		// Shows the current wallpaper behind the preview so the transparency can be judged against
		// it.
		background.setImageDrawable(wallpaperDrawable);
		TextView header = (TextView)this._$_findCachedViewById(ViewIds.header);
		String customBackground = AppSettings.getInstance().getString("notUnorIcolor", "#607d8b");
		// parseColor throws IllegalArgumentException if the stored string is not a valid colour.
		header.setBackgroundColor(Color.parseColor(customBackground));
		// Uses a stored custom title when one exists, otherwise the built-in string resource.
		if(AppSettings.getInstance().getString("notUnorITitle", null) != null) {
			header = (TextView)this._$_findCachedViewById(ViewIds.header);
			String customTitle = AppSettings.getInstance().getString("notUnorITitle", null);
			header.setText(customTitle);
		} else {
			header = (TextView)this._$_findCachedViewById(ViewIds.header);
			header.setText(R.string.not_important_nor_urgent_title);
		}
		FrameLayout taskBackground = (FrameLayout)this._$_findCachedViewById(ViewIds.task_background);
		// The preview starts at half opacity, matching the alpha field and the slider's initial
		// value of 50.
		taskBackground.setAlpha(0.5F);
		Intent intent = this.getIntent();
		Bundle extras;
		if ((extras = intent.getExtras()) == null) {
			// The widget host always supplies extras, so a launch without them fails here.
			throw new NullPointerException();
		} else {
			this.widgetId = extras.getInt("appWidgetId", 0);
			// 0 is RESULT_CANCELED, so leaving without saving cancels placement of the widget.
			this.setResult(0);
			Slidr slidr = this.findViewById(R.id.alpha_slider);
			slidr.setMax(100.0F);
			slidr.setMin(0.0F);
			slidr.setCurrentValue(50.0F);
			slidr.setTextFormatter((Slidr.p)NotUnorIPercentFormatter.instance);
			slidr.setListener(new Slidr.l() {
				@Override
				public final void a(Slidr slider, float value) {
					FrameLayout background = (FrameLayout)WidgetConfigureNotUnorI.this._$_findCachedViewById(ViewIds.task_background);
					// The slider measures transparency, so opacity is 1 - value/100. For example,
					// 30 gives 0.7 and 100 gives 0, which is fully transparent.
					background.setAlpha(1.0F - value / (float)100);
					float alphaValue = 1.0F - value / (float)100;
					WidgetConfigureNotUnorI.this.alpha = alphaValue;
					// The value is stored on every move, so it is kept even if the user never
					// presses save.
					AppSettings.getInstance().putFloat(String.valueOf(widgetId), alpha);
				}
			});
			MaterialButton saveButton = (MaterialButton)this._$_findCachedViewById(ViewIds.save_button);
			saveButton.setOnClickListener(this.saveClickListener);
		}
	}

	private final void updateWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		WidgetProviderNotUnorI.Companion companion = WidgetProviderNotUnorI.Companion;
		// Redraws only this widget id through the provider's shared companion.
		companion.updateWidget(this, appWidgetManager, this.widgetId);
	}

	public static final float getAlpha(WidgetConfigureNotUnorI activity) {
		return activity.alpha;
	}

	public static final void setAlpha(WidgetConfigureNotUnorI activity, float value) {
		activity.alpha = value;
	}

	public static final int getWidgetId(WidgetConfigureNotUnorI activity) {
		return activity.widgetId;
	}

	/**
	 * Static entry point used by the save listener to reach the private updateWidget.
	 */
	public static final void applyWidgetUpdate(WidgetConfigureNotUnorI activity) {
		activity.updateWidget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that it takes effect for the window being
		// created.
		ReminderScheduler.Companion.applyTheme(this, this);
		super.onCreate(savedInstanceState);
		this.checkStoragePermission((Activity)this);
	}
}
