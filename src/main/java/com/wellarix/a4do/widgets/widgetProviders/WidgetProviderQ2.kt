/*
 * Runs the home-screen widget for the second quadrant. updateAppWidget assembles RemoteViews whose
 * list is filled by WidgetServiceQ2 and whose background, title colour and title text come from
 * Prefs. Taps on the title or background open MainActivity, the add button opens QuickAdd, and row
 * taps return here as EXTRA_ITEM broadcasts. onReceive turns each row-tap broadcast into a
 * QuickAdd or WidgetDeleteTask launch. On an update broadcast, onReceive marks every Q2 list as
 * changed and redraws each instance, and onDeleted removes the per-ID settings of deleted widgets.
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
import com.wellarix.a4do.widgets.services.WidgetServiceQ2

class WidgetProviderQ2 : AppWidgetProvider() {
    companion object {
        /**
         * Action of the row-tap broadcast, and also the extra key holding the tapped task that is
         * forwarded as "oldTask".
         */
        const val EXTRA_ITEM = "OPEN_Q2"
        /**
         * Equal to the platform's APPWIDGET_UPDATE action, so system update broadcasts and in-app
         * refresh requests both reach the refresh branch.
         */
        const val UPDATE_LIST_WIDGETS = "android.appwidget.action.APPWIDGET_UPDATE"

        private fun updateWidgetListView(
            context: Context,
            appWidgetId: Int
        ): RemoteViews {
            val intent = Intent(context, WidgetServiceQ2::class.java)
            intent.putExtra("appWidgetId", appWidgetId)
            // Turning the intent into its data URI makes intents for different widget IDs unequal,
            // because extras alone do not count in intent matching; each widget then gets its own
            // list adapter.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_q2)
            remoteViews.setRemoteAdapter(appWidgetId, R.id.listView, intent)
            // R.id.empty replaces the list whenever the adapter has zero rows.
            remoteViews.setEmptyView(R.id.listView, R.id.empty)
            val onClickPendingIntent: PendingIntent
            val onClickIntent = Intent(context, WidgetProviderQ2::class.java)
            onClickIntent.action = EXTRA_ITEM
            onClickIntent.putExtra("appWidgetId", appWidgetId)
            // With the widget ID carried in the data, each widget's template PendingIntent is
            // separate, despite every widget sharing request code 0.
            onClickIntent.data = Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME))
            // The template must be mutable so that each row's fill-in extras can be merged in when
            // it is tapped; otherwise onReceive would see no task or quadrant.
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
            // Looked up by the widget ID string, so each placed Q2 widget keeps its own
            // transparency and text colour.
            val widgetAlpha = Prefs.getWidgetAlpha(appWidgetId.toString())
            val color = LetsDo.adjustAlpha(Prefs.q2LightTextColor, widgetAlpha)
            val views = updateWidgetListView(context, appWidgetId)
            // Create an Intent to launch QuickAdd
            val intent = Intent(context, QuickAdd::class.java).putExtra("initialQuadrant", "q2")
            // each quadrant's own request code, so the four widgets' "+" keep their own quadrant
            val pendingIntent =
                PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_IMMUTABLE)
            // Attach an on-click listener to the add button
            views.setOnClickPendingIntent(R.id.wgt_add, pendingIntent)
            views.setTextViewText(R.id.wgt_label, Prefs.q2Title)
            views.setTextViewText(R.id.empty, Prefs.q2Title)
            views.setInt(R.id.background, "setBackgroundColor", color)
            if (Prefs.getWidgetTextColor(appWidgetId.toString()) == TextColor.Light) {
                views.setTextColor(R.id.wgt_label, Color.WHITE)
                views.setTextColor(R.id.empty, Color.WHITE)
            } else {
                views.setTextColor(R.id.wgt_label, Color.BLACK)
                views.setTextColor(R.id.empty, Color.BLACK)
            }
            // This query only feeds the title's visibility; its size is read before realm.close(),
            // after which the results can no longer be used.
            val realm = LetsDo.defaultRealm
            val internalTasks = RecyclerStuff.getWidgetTasks(realm, context, "q2")
            val toDo =
                internalTasks.where().notEqualTo("complete", true).findAll()
            // Zero unfinished tasks hides the title, leaving the empty view with the same text to
            // show it instead.
            if (toDo.size == 0) {
                views.setViewVisibility(R.id.wgt_label, View.GONE)
            } else {
                views.setViewVisibility(R.id.wgt_label, View.VISIBLE)
            }
            realm.close()
            val mainPendingIntent: PendingIntent
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            mainIntent.putExtra("quadrant", "q2")
            // Each call gets a new random action, so this intent never matches a previous one and
            // getActivity with request code 0 does not return an older PendingIntent.
            mainIntent.action = Math.random().toString()
            mainPendingIntent =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE)
            // All three areas open MainActivity on q2, with CLEAR_TOP closing any activities
            // stacked above a running instance.
            views.setOnClickPendingIntent(R.id.wgt_label, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.background, mainPendingIntent)
            views.setOnClickPendingIntent(R.id.empty, mainPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr: AppWidgetManager = AppWidgetManager.getInstance(context)
        // The extras in this branch were merged in from the tapped row's fill-in intent.
        if (intent.action == EXTRA_ITEM) {
            // Only the exact value "yes" leads to WidgetDeleteTask; a missing or different value
            // opens QuickAdd with the same task and quadrant extras.
            if (intent.getStringExtra("delete") == "yes") {
                val intent2 = Intent(context, WidgetDeleteTask::class.java)
                // A receiver has no activity task, so NEW_TASK is required; MULTIPLE_TASK together
                // with NEW_DOCUMENT gives every launch its own task.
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
            val ids: IntArray =
                mgr.getAppWidgetIds(ComponentName(context, WidgetProviderQ2::class.java))
            // Every placed Q2 widget is covered, whatever IDs the broadcast carried: the lists are
            // marked as changed first, and then each widget is redrawn.
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.listView)
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, ids)
        }
        // For the update action, the base class dispatches onUpdate once more for any IDs in the
        // broadcast's extras.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Widgets are rebuilt one by one through updateAppWidget; an empty array does nothing.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // A null array throws at the non-null assertion; otherwise each deleted ID's stored
        // settings are removed.
        for (id in appWidgetIds!!) Prefs.deleteWidgetPreferences(id.toString())
    }
}
