/*
 * Drives a home-screen list widget whose rows come from WidgetService_notunori, with a colored
 * header that opens BigTask in section "br" and an add button that opens QuickAdd in the same
 * section. buildViews wires the list adapter and the row-click template. onUpdate and updateWidget
 * then add the header clicks, the color, the title and the background alpha from AppPrefs, and
 * push the result to AppWidgetManager. Row clicks return as OPEN_NOTUNORI broadcasts, which
 * onReceive turns into a BigTask launch, and every broadcast also tells the lists to reload their
 * data.
 */
package com.wellarix.a4do.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import com.wellarix.a4do.BigTask;
import com.wellarix.a4do.QuickAdd;
import com.wellarix.a4do.R;
import app.prefs.store.AppPrefs;

public class WidgetProvider_notunori extends AppWidgetProvider {

    private static RemoteViews buildViews(Context context, int wgtID) {
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_notunori_list);

        Intent svcIntent = new Intent(context, WidgetService_notunori.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
        // Turning the intent into its own data URI puts the widget id into the intent's identity,
        // since extras are ignored when intents are matched, so each widget instance binds its own
        // adapter.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        widget.setRemoteAdapter(wgtID, R.id.notunori_list, svcIntent);
        widget.setEmptyView(R.id.notunori_list, R.id.empty);

        Intent clickIntent = new Intent(context, WidgetProvider_notunori.class);
        clickIntent.setAction("OPEN_NOTUNORI");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // With request code 0 and FLAG_UPDATE_CURRENT, all instances of this widget share one
        // broadcast PendingIntent, and its extras, widget id included, are replaced by the most
        // recent build.
        PendingIntent clickPI = PendingIntent.getBroadcast(context, 0,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // List rows fire this template when tapped; it broadcasts OPEN_NOTUNORI back to this
        // provider, where onReceive handles it.
        widget.setPendingIntentTemplate(R.id.notunori_list, clickPI);

        return widget;
    }

    /**
     * Repeats onUpdate's per-id steps for a single widget, so any change to the header, colors or
     * background must be made in both places.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID) {

        RemoteViews widget = buildViews(context, widgetID);

        Intent pendingIntent;
        PendingIntent pendingLaunchIntent;
        pendingIntent = new Intent(context, BigTask.class);
        pendingIntent.putExtra("section", "br");
        pendingIntent.setData(Uri.parse(pendingIntent.toUri(Intent.URI_INTENT_SCHEME)));
        pendingLaunchIntent = PendingIntent.getActivity(context, 0, pendingIntent, 0);
        widget.setOnClickPendingIntent(R.id.notunori_wgt_label, pendingLaunchIntent);

        pendingIntent = new Intent(context, QuickAdd.class);
        pendingIntent.putExtra("section", "br");
        // Request code 4 keeps this PendingIntent apart from other QuickAdd ones that differ only
        // in the section extra; with flags 0, a matching one would be reused with its old extras.
        pendingLaunchIntent = PendingIntent.getActivity(context, 4, pendingIntent, 0);
        widget.setOnClickPendingIntent(R.id.notunori_wgt_add, pendingLaunchIntent);

        // Color.parseColor throws IllegalArgumentException on an invalid stored value; when
        // nothing is stored the header uses #607d8b.
        int headerColor = Color.parseColor(AppPrefs.getInstance().getString("notUnorIcolor", "#607d8b"));

        if (AppPrefs.getInstance().getString("notUnorITitle", null) != null) {
            widget.setTextViewText(R.id.notunori_wgt_label, AppPrefs.getInstance().getString("notUnorITitle", null));
        }

        widget.setInt(R.id.notunori_wgt_label, "setBackgroundColor", headerColor);
        widget.setInt(R.id.notunori_wgt_add, "setBackgroundColor", headerColor);
        widget.setInt(R.id.notunori_wgt_label_holder, "setBackgroundColor", headerColor);

        // background transparency is stored per widget id (0..1), applied as the alpha byte
        int alphaHex = (int) (AppPrefs.getInstance().getFloat(String.valueOf(widgetID), (float) 1) * 255);
        // The RGB bits are zero, so the background is black at that alpha: a stored 0.5 gives
        // (int)127.5 = 127, that is 0x7F000000, and the default 1 gives 255, fully opaque.
        widget.setInt(R.id.background, "setBackgroundColor", alphaHex << 24 | 0);

        appWidgetManager.updateAppWidget(widgetID, widget);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            mgr.notifyAppWidgetViewDataChanged(
                    mgr.getAppWidgetIds(new ComponentName(context, WidgetProvider_notunori.class)),
                    R.id.notunori_list);
        }

        // Runs for every action, so any broadcast to this provider, row clicks included, makes all
        // of its widget lists reload their data.
        mgr.notifyAppWidgetViewDataChanged(
                mgr.getAppWidgetIds(new ComponentName(context, WidgetProvider_notunori.class)),
                R.id.notunori_list);

        // The BigTask intent is built fresh, so nothing from the tapped row reaches the activity.
        if (intent.getAction().equals("OPEN_NOTUNORI")) {
            Intent pendingIntent = new Intent(context, BigTask.class);
            pendingIntent.putExtra("section", "br");
            // A receiver's context has no activity task, so the new-task flag is needed to start
            // the activity.
            pendingIntent.setFlags(pendingIntent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pendingIntent);
        }
        // The base class routes update, delete and other widget actions to their callbacks, so
        // onUpdate runs after the refresh above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIDs) {
        Intent pendingIntent;
        PendingIntent pendingLaunchIntent;
        for (int widgetID : appWidgetIDs) {
            RemoteViews widget = buildViews(context, widgetID);

            pendingIntent = new Intent(context, BigTask.class);
            pendingIntent.putExtra("section", "br");
            pendingIntent.setData(Uri.parse(pendingIntent.toUri(Intent.URI_INTENT_SCHEME)));
            pendingLaunchIntent = PendingIntent.getActivity(context, 0, pendingIntent, 0);
            widget.setOnClickPendingIntent(R.id.notunori_wgt_label, pendingLaunchIntent);

            pendingIntent = new Intent(context, QuickAdd.class);
            pendingIntent.putExtra("section", "br");
            pendingLaunchIntent = PendingIntent.getActivity(context, 4, pendingIntent, 0);
            widget.setOnClickPendingIntent(R.id.notunori_wgt_add, pendingLaunchIntent);

            int headerColor = Color.parseColor(AppPrefs.getInstance().getString("notUnorIcolor", "#607d8b"));

            if (AppPrefs.getInstance().getString("notUnorITitle", null) != null) {
                widget.setTextViewText(R.id.notunori_wgt_label, AppPrefs.getInstance().getString("notUnorITitle", null));
            }

            widget.setInt(R.id.notunori_wgt_label, "setBackgroundColor", headerColor);
            widget.setInt(R.id.notunori_wgt_add, "setBackgroundColor", headerColor);
            widget.setInt(R.id.notunori_wgt_label_holder, "setBackgroundColor", headerColor);

            // background transparency is stored per widget id (0..1), applied as the alpha byte
            int alphaHex = (int) (AppPrefs.getInstance().getFloat(String.valueOf(widgetID), (float) 1) * 255);
            widget.setInt(R.id.background, "setBackgroundColor", alphaHex << 24 | 0);

            appWidgetManager.updateAppWidget(widgetID, widget);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIDs);

    }

}
