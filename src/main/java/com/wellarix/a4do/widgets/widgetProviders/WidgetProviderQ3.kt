/*
 * Handles the home-screen widget for the third quadrant. updateAppWidget builds the RemoteViews: a
 * list backed by WidgetServiceQ3, a background in the quadrant colour blended with the widget's
 * alpha, and a light or dark title. Taps go to MainActivity for the header and background, to
 * QuickAdd for the add button, and back to this provider for list rows. onReceive forwards a
 * tapped row's task to QuickAdd or WidgetDeleteTask, and on an update broadcast it marks every Q3
 * list as changed and redraws every instance. Settings are kept per widget ID string and cleared
 * in onDeleted.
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
import com.wellarix.a4do.widgets.services.WidgetServiceQ3

class WidgetProviderQ3 : AppWidgetProvider() {
    companion object {
        /**
         * Row taps are broadcast back with this action, and the tapped task is read from the extra
         * under the same key.
         */
        const val EXTRA_ITEM = "OPEN_Q3"
        /**
         * This is the platform APPWIDGET_UPDATE action string, so system-scheduled updates and the
         * app's own refresh broadcasts share one branch in onReceive.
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
            val intent = Intent(context, WidgetServiceQ3::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            // Intent equality ignores extras, so writing the intent, widget ID included, into its
            // data URI keeps widget 4's intent distinct from widget 5's and gives each its own
            // list adapter.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_q3)
            remoteViews.setRemoteAdapter(appWidgetId, R.id.listView, intent)
            // The empty view is displayed in place of the list whenever the adapter has no rows.
            remoteViews.setEmptyView(R.id.listView, R.id.empty)
            val onClickPendingIntent: PendingIntent
            val onClickIntent = Intent(context, WidgetProviderQ3::class.java)
            onClickIntent.action = EXTRA_ITEM
            onClickIntent.putExtra("appWidgetId", appWidgetId)
            // Storing the intent in its data URI keeps every widget's tap template distinct, even
            // though all of them use request code 0.
            onClickIntent.data = Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME))
            // FLAG_MUTABLE is what lets a tapped row's fill-in intent add its task and quadrant
            // extras; without it onReceive would receive no task.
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
            // Both transparency and text colour are read per widget ID, so two Q3 widgets can be
            // styled differently.
            val widgetAlpha = Prefs.getWidgetAlpha(appWidgetId.toString())
            // The background colour comes from LetsDo.adjustAlpha, given the quadrant colour and
            // this widget's alpha.
            val color = LetsDo.adjustAlpha(Prefs.q3LightTextColor, widgetAlpha)
            // Construct the RemoteViews object
            val views = updateWidgetListView(context, appWidgetId)
            // Create an Intent to launch QuickAdd
            val intent = Intent(context, QuickAdd::class.java).putExtra("initialQuadrant", "q3")
            // each quadrant's own request code, so the four widgets' "+" keep their own quadrant
            val pendingIntent =
                PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_IMMUTABLE)
            // Attach an on-click listener to the add button
            views.setOnClickPendingIntent(R.id.wgt_add, pendingIntent)
            views.setTextViewText(R.id.wgt_label, Prefs.q3Title)
            views.setTextViewText(R.id.empty, Prefs.q3Title)
            views.setInt(R.id.background, "setBackgroundColor", color)
            if (Prefs.getWidgetTextColor(appWidgetId.toString()) == TextColor.Light) {
                views.setTextColor(R.id.wgt_label, Color.WHITE)
                views.setTextColor(R.id.empty, Color.WHITE)
            } else {
                views.setTextColor(R.id.wgt_label, Color.BLACK)
                views.setTextColor(R.id.empty, Color.BLACK)
            }
            val realm = LetsDo.defaultRealm
            val internalTasks = RecyclerStuff.getWidgetTasks(realm, context, "q3")
            val toDo =
                internalTasks.where().notEqualTo("complete", true).findAll()
            // If every task is complete or none exist, the title is hidden and the empty view, set
            // to the same title text, shows it instead.
            if (toDo.size == 0) {
                views.setViewVisibility(R.id.wgt_label, View.GONE)
            } else {
                views.setViewVisibility(R.id.wgt_label, View.VISIBLE)
            }
            realm.close()
            val mainPendingIntent: PendingIntent
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            mainIntent.putExtra("quadrant", "q3")
            // A new random action each time makes the intent unique, so request code 0 does not
            // return a PendingIntent built earlier for another widget or quadrant.
            mainIntent.action = Math.random().toString()
            mainPendingIntent =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE)
            // Header, background and empty view all open MainActivity on q3; CLEAR_TOP closes any
            // activities above an instance that is already running.
            views.setOnClickPendingIntent(R.id.wgt_label, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.background, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.empty, mainPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr: AppWidgetManager = AppWidgetManager.getInstance(context)
        // The extras read here are the ones the tapped row's fill-in intent merged into the
        // template.
        if (intent.action == EXTRA_ITEM) {
            // A "delete" value of exactly "yes" opens WidgetDeleteTask; anything else, including
            // no value, opens QuickAdd to edit the task.
            if (intent.getStringExtra("delete") == "yes") {
                val intent2 = Intent(context, WidgetDeleteTask::class.java)
                // Starting an activity outside an activity context requires NEW_TASK; adding
                // MULTIPLE_TASK and NEW_DOCUMENT places each launch in a task of its own.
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
            // All placed Q3 widgets are refreshed, not only the IDs in the broadcast: the lists
            // are marked as changed first and then every widget is redrawn.
            val ids: IntArray =
                mgr.getAppWidgetIds(ComponentName(context, WidgetProviderQ3::class.java))
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.listView)
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, ids)
        }
        // On the update action, the base class also calls onUpdate for any IDs carried in the
        // broadcast's extras, so those widgets are rebuilt again.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each widget ID is handled separately by updateAppWidget; an empty array leaves
        // everything unchanged.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        // The loop below uses a non-null assertion, so a null appWidgetIds array throws there
        // after the base call returns.
        super.onDeleted(context, appWidgetIds)

        // Delete all appWidget preferences
        for (id in appWidgetIds!!)
            Prefs.deleteWidgetPreferences(id.toString())
    }
}
