package com.wellarix.a4do.Widgets;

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

/**
 * List widget filled through WidgetService_inotu. Its header takes color and title from stored
 * values, and its background transparency from a value keyed by the widget ID.
 */
public class WidgetProvider_inotu extends AppWidgetProvider {

    /**
     * Builds the part shared by onUpdate and updateWidgetViews: the list adapter, its empty view
     * and the row click template. Callers add the header clicks and colors.
     */
    private static RemoteViews buildViews(Context context, int appWidgetId) {
        // Instantiate the RemoteViews object for the app widget layout.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_inotu_list);
        // Setup an intent to launch the service.
        // Set up the RemoteViews object to use a RemoteViews adapter.
        // This adapter connects
        // to a RemoteViewsService  through the specified intent.
        // This is how you populate the data.
        Intent svcIntent = new Intent(context, WidgetService_inotu.class);
        // Add the app widget ID to the intent extras.
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent's URI form becomes its data so that each widget ID yields a distinct intent.
        // Extras alone don't make intents differ, so without this every widget would get the same
        // adapter.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(appWidgetId, R.id.inotu_list, svcIntent);
        // The empty view is displayed when the collection has no items.
        // It should be a sibling
        // of the collection view.
        rv.setEmptyView(R.id.inotu_list, R.id.empty);
        // This section makes it possible for items to have individualized behavior.
        // It does this by setting up a pending intent template. Individuals items
        // from the collection
        // set fillInIntents to create unique behavior on an item-by-item basis.
        Intent alertIntent = new Intent(context, WidgetProvider_inotu.class);
        // Set the action for the intent.
        // When the user touches a particular view, it has the effect of
        // broadcasting OPEN_INOTU.
        alertIntent.setAction("OPEN_INOTU");
        alertIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        alertIntent.setData(Uri.parse(alertIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The data URI, which carries the widget ID, gives each widget of this provider its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes that widget's extras when rebuilt.
        PendingIntent alertPendingIntent = PendingIntent.getBroadcast(
                context, 0, alertIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Row fill-in intents are merged into this template, so tapping any row broadcasts
        // OPEN_INOTU back to this provider.
        rv.setPendingIntentTemplate(R.id.inotu_list , alertPendingIntent);

        return rv;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        int N = appWidgetIds.length;

        // Each widget gets its own views, since the adapter and the stored alpha are keyed by its
        // ID.
        for (int i : appWidgetIds) {
            RemoteViews views = buildViews(context, i);
            // Open BigTask on widget label click
            Intent openBigCase = new Intent(context, BigTask.class);
            openBigCase.putExtra("section", "tl");
            views.setOnClickPendingIntent(R.id.inotu_wgt_label,
                    PendingIntent.getActivity(context, 0, openBigCase, 0));

            // Open Quick_Add on add click
            Intent quickAddTaskCase = new Intent(context, QuickAdd.class);
            // The add button passes section "tr" with request code 1, while the label passes "tl"
            // with code 0.
            quickAddTaskCase.putExtra("section", "tr");
            views.setOnClickPendingIntent(R.id.inotU_wgt_add,
                    PendingIntent.getActivity(context, 1, quickAddTaskCase, 0));

            // Widget coloring
            int color = Color.parseColor(
                    j.a.a.a.a().a("InotUcolor", "#4caf50")
            );
            float alpha;
            // The stored title overrides the label only when present; otherwise the layout text
            // stays.
            if (j.a.a.a.a().a("InotUTitle", null) != null) {
                views.setTextViewText(
                        R.id.inotu_wgt_label,
                        j.a.a.a.a().a("InotUTitle", null)
                );
            }

            // Coloring labels
            views.setInt(R.id.inotu_wgt_label, "setBackgroundColor", color);
            views.setInt(R.id.inotU_wgt_add, "setBackgroundColor", color);
            views.setInt(R.id.inotu_wgt_label_holder, "setBackgroundColor", color);
            alpha = j.a.a.a.a().a(String.valueOf(i), 1.0f);
            // Black background whose alpha comes from the stored value. 0.5 gives 127 << 24 =
            // 0x7F000000, and the 1.0 default gives 0xFF000000. The shift binds tighter than |, so
            // OR with zero changes nothing.
            views.setInt(R.id.background, "setBackgroundColor", (int) (255 * alpha) << 24 | 0x000000);

            appWidgetManager.updateAppWidget(i, views);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With readAgain false, the defaults from R.xml.colors are written only once, so colors
        // the user has set are kept.
        PreferenceManager.setDefaultValues(context, R.xml.colors, false);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            widgetManager.notifyAppWidgetViewDataChanged(
                    widgetManager.getAppWidgetIds(
                            new ComponentName(context, WidgetProvider_inotu.class)
                    ), R.id.inotu_list
            );
        }
        // Runs for every broadcast this provider receives, so the lists reload on any action, not
        // only on updates.
        widgetManager.notifyAppWidgetViewDataChanged(
                widgetManager.getAppWidgetIds(
                        new ComponentName(context, WidgetProvider_inotu.class)
                ), R.id.inotu_list
        );

        // Handled after the list refresh. A row tap opens BigTask with the same "tl" section as
        // the label, and NEW_TASK is needed from a receiver context.
        if (intent.getAction().equals("OPEN_INOTU")) {
            Intent openQuickstartCase = new Intent(context, BigTask.class);
            openQuickstartCase.putExtra("section", "tl");
            openQuickstartCase.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openQuickstartCase);
        }
        // Lets AppWidgetProvider route the standard widget actions to onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
    }

    /**
     * Method which builds the remote views for the list-view populated widget
     * and pushes them to the widget.
     *
     * @param context
     * Interface to global information about an application environment.
     * @param appWidgetManager
     * The manager used to update the widget.
     * @param appWidgetId
     * The widget ID.
     */
    public static void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Getting the RemoteViews of the widget.
        RemoteViews views = buildViews(context, appWidgetId);

        // Repeats the per-widget steps of onUpdate for redrawing a single widget on demand. Keep
        // both copies in step.
        Intent openQuickstartCase = new Intent(context, BigTask.class);
        openQuickstartCase.putExtra("section", "tl");
        views.setOnClickPendingIntent(R.id.inotu_wgt_label,
                PendingIntent.getActivity(context, 0, openQuickstartCase, 0));

        Intent quickStartIl = new Intent(context, QuickAdd.class);
        quickStartIl.putExtra("section", "tr");

        views.setOnClickPendingIntent(R.id.inotU_wgt_add,
                PendingIntent.getActivity(context, 1, quickStartIl, 0));

        int color = Color.parseColor(
                j.a.a.a.a().a("InotUcolor", "#4caf50")
        );
        float alpha;
        if (j.a.a.a.a().a("InotUTitle", null) != null) {
            views.setTextViewText(
                    R.id.inotu_wgt_label,
                    j.a.a.a.a().a("InotUTitle", null)
            );
        }
        views.setInt(R.id.inotu_wgt_label, "setBackgroundColor", color);
        views.setInt(R.id.inotU_wgt_add, "setBackgroundColor", color);
        views.setInt(R.id.inotu_wgt_label_holder, "setBackgroundColor", color);
        // Same key and default as onUpdate: the widget ID as a string, and 1.0f when unset.
        alpha = j.a.a.a.a().a(String.valueOf(appWidgetId), 1.0f);
        views.setInt(R.id.background, "setBackgroundColor", (int) (255 * alpha) << 24 | 0x000000);

        // Updating the widget.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
