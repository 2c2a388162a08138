/*
 * Home-screen list widget for the important-and-urgent section. The companion builds RemoteViews
 * whose list is filled by WidgetServiceIandU, and it sets a broadcast template so that item taps
 * return here as OPEN_IANDU. onReceive turns OPEN_IANDU into a launch of BigTask with section
 * "tl". updateWidget, called from configuration screens, and onUpdate both apply the stored
 * colour, the title and the per-widget background alpha before pushing the views to
 * AppWidgetManager.
 */
package com.wellarix.a4do.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.wellarix.a4do.BigTask;
import com.wellarix.a4do.QuickAdd;
import com.wellarix.a4do.R;

import settings.store.prefs.AppSettings;

public final class WidgetProviderIandU extends AppWidgetProvider {

    public static final class ProviderIandUCompanion {
        private ProviderIandUCompanion() {}

        /**
         * Builds the shared part of the layout: the remote list adapter, the empty view and the
         * tap template for list items.
         */
        private final RemoteViews createRemoteViews(Context context, int widgetId) {
            RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_iandu_list);
            Intent svcintent = new Intent(context, WidgetServiceIandU.class);
            svcintent.putExtra("appWidgetId", widgetId);
            // Intent equality ignores extras, so putting the intent's own URI into its data makes
            // each widget id's adapter intent distinct and keeps their lists separate.
            svcintent.setData(Uri.parse(svcintent.toUri(1)));
            widgetView.setRemoteAdapter(widgetId, R.id.iandu_list, svcintent);
            // The empty view is shown whenever the list adapter has no items.
            widgetView.setEmptyView(R.id.iandu_list, R.id.empty);
            Intent launchIntent = new Intent(context, WidgetProviderIandU.class);
            launchIntent.setAction("OPEN_IANDU");
            launchIntent.putExtra("appWidgetId", widgetId);
            svcintent.setData(Uri.parse(svcintent.toUri(1)));
            // Items supply fill-in intents that merge into this template, and each tap comes back
            // to onReceive as OPEN_IANDU.
            PendingIntent launchPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetView.setPendingIntentTemplate(R.id.iandu_list, launchPendingIntentTemplate);
            return widgetView;
        }

        public static final RemoteViews createRemoteViewsFor(ProviderIandUCompanion companion, Context context, int widgetId) {
            return companion.createRemoteViews(context, widgetId);
        }

        /**
         * Full redraw of one widget, including click targets for both the label and the add
         * button, which both use section "tl".
         */
        public final void updateWidget( Context context,  AppWidgetManager appWidgetManager, int appWidgetId) {
            RemoteViews remoteViews = this.createRemoteViewsFor(this, context, appWidgetId);
            Intent labelTapIntent = new Intent(context, BigTask.class);
            labelTapIntent.putExtra("section", "tl");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, labelTapIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.iandU_wgt_label, pendingIntent);
            Intent addBtnTapIntent = new Intent(context, QuickAdd.class);
            addBtnTapIntent.putExtra("section", "tl");
            pendingIntent = PendingIntent.getActivity(context, 0, addBtnTapIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.iandU_wgt_add, pendingIntent);
            String customColor = AppSettings.getInstance().getString("IandUcolor", "#F44336");
            // parseColor throws IllegalArgumentException if the stored colour is malformed.
            int backgroundColor = Color.parseColor(customColor);
            // The layout's own label text stays unless a custom title is stored.
            if(AppSettings.getInstance().getString("IandUTitle", null) != null)
                remoteViews.setTextViewText(R.id.iandU_wgt_label, AppSettings.getInstance().getString("IandUTitle", null));
            remoteViews.setInt(R.id.iandU_wgt_label, "setBackgroundColor", backgroundColor);
            remoteViews.setInt(R.id.iandU_wgt_add, "setBackgroundColor", backgroundColor);
            remoteViews.setInt(R.id.iandU_wgt_label_holder, "setBackgroundColor", backgroundColor);
            // The stored opacity from 0 to 1 is scaled to a byte and truncated. For example, 0.7 ×
            // 255 = 178.5 gives 178. With no stored value the default 1.0 gives 255.
            int backgroundAlpha = (int)(AppSettings.getInstance().getFloat(String.valueOf(appWidgetId), 1.0F) * 255);
            // The byte is shifted into the alpha channel with RGB zero, so the background is black
            // at the chosen opacity.
            remoteViews.setInt(R.id.background, "setBackgroundColor", backgroundAlpha << 24 | 0);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With readAgain false, defaults from R.xml.colors are applied only if they have not been
        // applied before.
        PreferenceManager.setDefaultValues((Context)context, R.xml.colors, false);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        String action = intent.getAction();
        if("OPEN_IANDU".equals(action)) {
            Intent launchIntent = new Intent(context, BigTask.class);
            launchIntent.putExtra("section", "tl");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
            // receiver context.
            launchIntent.setFlags(268435456);
            context.startActivity(launchIntent);
        }

        action = intent.getAction();
        if("android.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, WidgetProviderIandU.class)), R.id.iandu_list);
        }

        // Runs for every broadcast this receiver gets, so every instance's list data is refreshed
        // whatever the action.
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, WidgetProviderIandU.class)), R.id.iandu_list);
        // super dispatches the standard widget actions, such as APPWIDGET_UPDATE, to onUpdate and
        // the other callbacks.
        super.onReceive(context, intent);

    }

    @Override
    public void onUpdate(Context context,  AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int count = appWidgetIds.length;
        for(int idx = 0; idx < count; ++idx) {
            int id = appWidgetIds[idx];
            // Unlike updateWidget, this loop gives only the add button a click intent. The label
            // keeps whatever the layout provides.
            RemoteViews widget = companion.createRemoteViewsFor(companion, context, id);
            Intent addBtnTapIntent = new Intent(context, QuickAdd.class);
            addBtnTapIntent.putExtra("section", "tl");
            widget.setOnClickPendingIntent(R.id.iandU_wgt_add, PendingIntent.getActivity(context, 0, addBtnTapIntent, 0));
            String customColor = AppSettings.getInstance().getString("IandUcolor", "#F44336");
            int backgroundColor = Color.parseColor(customColor);
            if(AppSettings.getInstance().getString("IandUTitle", null) != null)
                widget.setTextViewText(R.id.iandU_wgt_label, AppSettings.getInstance().getString("IandUTitle", null));
            widget.setInt(R.id.iandU_wgt_label, "setBackgroundColor", backgroundColor);
            widget.setInt(R.id.iandU_wgt_add, "setBackgroundColor", backgroundColor);
            widget.setInt(R.id.iandU_wgt_label_holder, "setBackgroundColor", backgroundColor);
            // Uses the same byte scaling as updateWidget. For example, a stored 0.5 gives 127.
            int backgroundAlpha = (int)(AppSettings.getInstance().getFloat(String.valueOf(id), 1.0F) * 255);
            widget.setInt(R.id.background, "setBackgroundColor", backgroundAlpha << 24 | 0);
            appWidgetManager.updateAppWidget(id, widget);

        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Single shared instance used by onUpdate and the configuration screens.
     */
    public static final ProviderIandUCompanion companion = new ProviderIandUCompanion();


}
