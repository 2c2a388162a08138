/*
 * Runs a home-screen list widget backed by WidgetServiceUnotI, whose label and add button open
 * BigTask and QuickAdd with section "bl". Companion.buildRemoteViews creates the shared list
 * setup: adapter, empty view and row-click template. updateWidget and onUpdate then attach button
 * intents, colors, an optional title and a per-widget background alpha, and send the views to
 * AppWidgetManager. A tapped row comes back as an OPEN_UNOTI broadcast that onReceive answers by
 * starting BigTask, and each broadcast also marks the list data of all instances as changed.
 */
package com.wellarix.a4do.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import com.wellarix.a4do.BigTask;
import com.wellarix.a4do.QuickAdd;
import com.wellarix.a4do.R;

/**
 * Implementation of App Widget functionality.
 */
public final class WidgetProviderUnotI extends android.appwidget.AppWidgetProvider {


  
/**
 * Only instance of Companion, since its constructor is private; onUpdate reaches buildRemoteViews
 * through it.
 */
public static final  Companion companion = new Companion();

public static final class Companion {
  private Companion() {}

  /**
   * Returns the list part of the widget for one id; callers still bind buttons, colors and alpha
   * and must call updateAppWidget.
   */
  private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
    RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_unoti_list);
    Intent svcIntent = new Intent(context, WidgetServiceUnotI.class);

    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

    // The data URI carries the whole intent, extras included, so intents for different widget ids
    // compare unequal and each id gets its own views factory.
    svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

    widgetView.setRemoteAdapter(appWidgetId, R.id.unoti_list, svcIntent);
    widgetView.setEmptyView(R.id.unoti_list, R.id.empty);


    Intent clickIntent = new Intent(context, WidgetProviderUnotI.class);
    clickIntent.setAction("OPEN_UNOTI");
    clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));


    // Request code 0 with FLAG_UPDATE_CURRENT means all instances share this one PendingIntent, as
    // extras do not count in matching; each rebuild replaces the widget id extra.
    PendingIntent clickPI = PendingIntent
            .getBroadcast(context, 0, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

    // Row fill-in intents are merged into this template, so a row tap broadcasts OPEN_UNOTI to
    // onReceive.
    widgetView.setPendingIntentTemplate(R.id.unoti_list, clickPI);
    return widgetView;
  }

  public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    RemoteViews widgetView = buildRemoteViews(context, appWidgetId);

    Intent resultIntent = new Intent(context, BigTask.class);
    resultIntent.putExtra("section", "bl");

    // Request code 3, used by both PendingIntents here, separates them from other providers'
    // intents to the same activities; the two differ from each other by target activity.
    PendingIntent pending = PendingIntent.getActivity(context, 3, resultIntent, 0);
    widgetView.setOnClickPendingIntent(R.id.unoti_wgt_label, pending);

    Intent addNew = new Intent(context, QuickAdd.class);
    addNew.putExtra("section", "bl");

    PendingIntent pendingNew = PendingIntent.getActivity(context, 3, addNew, 0);
    widgetView.setOnClickPendingIntent(R.id.unoti_wgt_add, pendingNew);


    // "#ff9800" parses to 0xFFFF9800; a string Color.parseColor cannot read makes it throw
    // IllegalArgumentException.
    int color = Color.parseColor(j.a.a.a.a().a("UnotIcolor", "#ff9800"));
    String title = j.a.a.a.a().a("UnotITitle", null);

    if (title != null)
      widgetView.setTextViewText(R.id.unoti_wgt_label, j.a.a.a.a().a("UnotITitle", null));

    widgetView.setInt(R.id.unoti_wgt_label, "setBackgroundColor", color);
    widgetView.setInt(R.id.unoti_wgt_add, "setBackgroundColor", color);
    widgetView.setInt(R.id.unoti_wgt_label_holder, "setBackgroundColor", color);

    // The float returned for the id as a string, defaulting to 1.0, is truncated after scaling, so
    // 0.75 gives 191.
    int bgAlpha = (int)(255 *             j.a.a.a.a().a(String.valueOf(appWidgetId), 1.0F) );
    int transparency = bgAlpha << 24;
    // Alpha goes to the top byte over zero RGB, so 191 becomes 0xBF000000 and 255 becomes
    // 0xFF000000, opaque black.
    widgetView.setInt(R.id.background, "setBackgroundColor", transparency | 0);

    appWidgetManager.updateAppWidget(appWidgetId, widgetView);
  }
}
  /**
   * Redraws each id like updateWidget, except that only the add button gets a click intent in this
   * path.
   */
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // There may be multiple widgets active, so update all of them
    for (int appWidgetId : appWidgetIds) {
      RemoteViews widgetView = companion.buildRemoteViews(context, appWidgetId);

      Intent addNew = new Intent(context, QuickAdd.class);
      addNew.putExtra("section", "bl");

      PendingIntent pendingNew = PendingIntent.getActivity(context, 3, addNew, 0);
      widgetView.setOnClickPendingIntent(R.id.unoti_wgt_add, pendingNew);

      int color = Color.parseColor(j.a.a.a.a().a("UnotIcolor", "#ff9800"));
      String title = j.a.a.a.a().a("UnotITitle", null);

      if (title != null)
        widgetView.setTextViewText(R.id.unoti_wgt_label, j.a.a.a.a().a("UnotITitle", null));

      widgetView.setInt(R.id.unoti_wgt_label, "setBackgroundColor", color);
      widgetView.setInt(R.id.unoti_wgt_add, "setBackgroundColor", color);
      widgetView.setInt(R.id.unoti_wgt_label_holder, "setBackgroundColor", color);

      int bgAlpha = (int)(255 *             j.a.a.a.a().a(String.valueOf(appWidgetId), 1.0F) );
      int transparency = bgAlpha << 24;
      widgetView.setInt(R.id.background, "setBackgroundColor", transparency | 0);

      appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    AppWidgetManager mgr = AppWidgetManager.getInstance(context);

    if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
      mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, WidgetProviderUnotI.class)), R.id.unoti_list);
    }
    // Runs for every broadcast, OPEN_UNOTI included, so each instance's factory reloads through
    // onDataSetChanged.
    mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, WidgetProviderUnotI.class)), R.id.unoti_list);

    if ("OPEN_UNOTI".equals(intent.getAction())) {
      Intent resultIntent = new Intent(context, BigTask.class);
      resultIntent.putExtra("section", "bl");
      resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //needed, cannot startActivity outside of activity context without it
      context.startActivity(resultIntent);
    }
    // Hands standard widget actions to onUpdate and the other callbacks after the notice above.
    super.onReceive(context, intent);
  }

} // class
