/*
 * Drives the home-screen widget for the first quadrant. It builds RemoteViews that bind a
 * scrolling list to WidgetServiceQ1, colour the background and title from Prefs, and wire taps to
 * MainActivity, QuickAdd or WidgetDeleteTask. Taps on list rows come back here as broadcasts with
 * the EXTRA_ITEM action, and onReceive turns each one into an activity launch. An update broadcast
 * makes onReceive redraw every placed instance through onUpdate and then ask each list to reload.
 * onDeleted clears the settings of each removed widget, and all per-widget settings are keyed by
 * the widget ID as a string.
 */
package com.wellarix.a4do.widgets.widgetProviders

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.QuickAdd
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.TextColor
import com.wellarix.a4do.widgets.WidgetDeleteTask
import com.wellarix.a4do.widgets.services.WidgetServiceQ1

class WidgetProviderQ1 : AppWidgetProvider() {
    companion object {
        /**
         * Action of the broadcast that row taps send back to this provider; onReceive also reads
         * the tapped task from the extra with this same key.
         */
        const val EXTRA_ITEM = "OPEN_Q1"
        /**
         * Same string as AppWidgetManager.ACTION_APPWIDGET_UPDATE, so both system update
         * broadcasts and the app's own refresh requests take the refresh branch in onReceive.
         */
        const val UPDATE_LIST_WIDGETS = "android.appwidget.action.APPWIDGET_UPDATE"

        /**
         * Creates updated list widget RemoteViews
         *
         * @param context        application context
         * @param appWidgetId the ID of the widget to be updated
         * @return updated list widget RemoteViews
         */
        private fun updateWidgetListView(
            context: Context,
            appWidgetId: Int
        ): RemoteViews {
            val intent = Intent(context, WidgetServiceQ1::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            // Intent.filterEquals ignores extras, so copying the intent into its data URI makes
            // the intents for widgets 7 and 9 differ; without it the system would treat them as
            // one and could give both widgets the same list adapter.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_q1)
            remoteViews.setRemoteAdapter(appWidgetId, R.id.listView, intent)
            // When the adapter reports no rows, R.id.empty is shown in place of the list.
            remoteViews.setEmptyView(R.id.listView, R.id.empty)
            val onClickPendingIntent: PendingIntent
            val onClickIntent = Intent(context, WidgetProviderQ1::class.java)
            onClickIntent.action = EXTRA_ITEM
            onClickIntent.putExtra("appWidgetId", appWidgetId)
            // The same data-URI step keeps each widget's row-tap PendingIntent separate, even
            // though every widget uses request code 0.
            onClickIntent.data = Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME))
            // FLAG_MUTABLE lets each row's fill-in intent be merged into this template at tap
            // time; an immutable template would drop those extras, and onReceive would then get no
            // task to open.
            onClickPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                onClickIntent,
                PendingIntent.FLAG_MUTABLE
            )
            remoteViews.setPendingIntentTemplate(R.id.listView, onClickPendingIntent)
            return remoteViews
        }

        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Alpha and text colour are stored per instance under the widget ID string, so two Q1
            // widgets can look different.
            val widgetAlpha = Prefs.getWidgetAlpha(appWidgetId.toString())
            val color = LetsDo.adjustAlpha(Prefs.q1LightTextColor, widgetAlpha)
            val views = updateWidgetListView(context, appWidgetId)
            // Create an Intent to launch QuickAdd
            val intent = Intent(context, QuickAdd::class.java).putExtra("initialQuadrant", "q1")
            // each quadrant's own request code, so the four widgets' "+" keep their own quadrant
            val pendingIntent =
                PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE)
            // Attach an on-click listener to the add button
            views.setOnClickPendingIntent(R.id.wgt_add, pendingIntent)
            views.setTextViewText(R.id.wgt_label, Prefs.q1Title)
            views.setTextViewText(R.id.empty, Prefs.q1Title)
            views.setInt(R.id.background, "setBackgroundColor", color)
            if (Prefs.getWidgetTextColor(appWidgetId.toString()) == TextColor.Light) {
                views.setTextColor(R.id.wgt_label, Color.WHITE)
                views.setTextColor(R.id.empty, Color.WHITE)
            } else {
                views.setTextColor(R.id.wgt_label, Color.BLACK)
                views.setTextColor(R.id.empty, Color.BLACK)
            }
            // The quadrant's tasks are read only to decide whether the title shows. The count must
            // be taken before realm.close(), because Realm results cannot be read once their
            // instance is closed.
            val realm = LetsDo.defaultRealm
            val internalTasks = RecyclerStuff.getWidgetTasks(realm, context, "q1")
            val toDo =
                internalTasks.where().notEqualTo("complete", true).findAll()
            if (toDo.size == 0) {
                // With nothing left to do the title is hidden; the empty view, which was given the
                // same title text above, is what stays visible.
                views.setViewVisibility(R.id.wgt_label, View.GONE)
            } else {
                views.setViewVisibility(R.id.wgt_label, View.VISIBLE)
            }
            realm.close()
            val mainPendingIntent: PendingIntent
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.putExtra("quadrant", "q1")
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A random action makes each built intent unequal to earlier ones, so getActivity with
            // request code 0 returns a PendingIntent for this intent rather than an existing
            // match.
            mainIntent.action = Math.random().toString()
            mainPendingIntent =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE)
            // The title, the background and the empty view all open MainActivity on this quadrant;
            // CLEAR_TOP finishes any activities above an already running instance.
            views.setOnClickPendingIntent(R.id.wgt_label, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.background, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.empty, mainPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr: AppWidgetManager = AppWidgetManager.getInstance(context)
        // The extras read in this branch come from the row's fill-in intent, merged into the
        // template built in updateWidgetListView.
        if (intent.action == EXTRA_ITEM) {
            // A "delete" extra equal to "yes" sends the tap to WidgetDeleteTask; any other value,
            // or none at all, opens the task in QuickAdd.
            if (intent.getStringExtra("delete") == "yes") {
                val intent2 = Intent(context, WidgetDeleteTask::class.java)
                // NEW_TASK is required when starting an activity from a receiver context;
                // MULTIPLE_TASK with NEW_DOCUMENT opens each launch as its own task.
                intent2.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                intent2.putExtra("oldTask", intent.getStringExtra(EXTRA_ITEM))
                intent2.putExtra("initialQuadrant", intent.getStringExtra("initialQuadrant"))
                context.startActivity(intent2)
            } else {
                val intent2 = Intent(context, QuickAdd::class.java)
                intent2.putExtra("oldTask", intent.getStringExtra(EXTRA_ITEM))
                intent2.putExtra("initialQuadrant", intent.getStringExtra("initialQuadrant"))
                intent2.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                context.startActivity(intent2)
            }
        }
        if (intent.action == UPDATE_LIST_WIDGETS) {
            // Refreshes every placed Q1 widget, not only the IDs named in the broadcast: each one
            // is redrawn through onUpdate first, and then every list is told its data changed.
            val ids: IntArray =
                mgr.getAppWidgetIds(ComponentName(context, WidgetProviderQ1::class.java))
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, ids)
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.listView)
        }
        // For the update action, the base class also calls onUpdate again for any IDs carried in
        // the broadcast's extras.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each ID is rebuilt on its own; an empty array changes nothing.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // The non-null assertion throws if the array is null; otherwise the stored settings of
        // each removed widget are dropped under its ID string.
        for (id in appWidgetIds!!) Prefs.deleteWidgetPreferences(id.toString())
    }
}
