/*
 * Feeds a home-screen widget list with the unfinished tasks returned for "q3", drawing each task
 * as a row with a title and an optional checkbox. onCreate and onDataSetChanged both read the
 * tasks from Realm, copy the fields they need into WidgetTasks objects in the tasks list, then
 * close Realm. getCount, getViewAt and getItemId read only that list. Row styling comes from
 * per-widget preferences keyed by the widget id in the creating intent. Each row gets fill-in
 * intents that open the task or, from the checkbox, ask for its deletion.
 */
package com.wellarix.a4do.widgets.providers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.WidgetTasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.TextColor
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ3
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import io.realm.Realm

class ProviderQ3(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private lateinit var realm: Realm
    private lateinit var realm2: Realm
    /**
     * Holds the intent the factory was built with; its widget id extra selects the preferences in
     * getViewAt and the widget refreshed in onDataSetChanged.
     */
    var intent: Intent
    /**
     * Detached copies of the query results, and the only data the view methods read; each load
     * clears and rebuilds it.
     */
    private val tasks: MutableList<WidgetTasks> = ArrayList()
    lateinit var filter: Array<String>
    var sort: String? = null
    override fun onCreate() {
        // A default Realm is opened for this load only and refreshed, so the query sees the latest
        // committed writes.
        realm = LetsDo.getDefaultRealm()
        realm.refresh()
        tasks.clear()
        // Keeps only tasks of the "q3" set not marked complete, and copies each one field by field
        // because Realm objects cannot be read once their Realm is closed below.
        for (item: Tasks in RecyclerStuff.getWidgetTasks(realm, context, "q3").where()
                .notEqualTo("complete", true).findAll()) {
            val widgetTasks = WidgetTasks()
            widgetTasks._id=item._id
            widgetTasks.task=item.task
            widgetTasks.notification_id=item.notification_id
            widgetTasks.quadrant=item.quadrant
            tasks.add(widgetTasks)

        }
        if (!realm.isClosed) {
            realm.close()
        }
    }

    override fun onDestroy() {

    }

    override fun getCount(): Int {
        return tasks.size
    }

    /**
     * Builds one row; the local intent is the open-task fill-in, separate from the field
     * this.intent that carries the widget id.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        val intent = Intent()
        var bundle: Bundle
        val id = this.intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)
        val deleteIntent = Intent()
        // A position past the end of the list, as when a reload has shrunk it, gives a placeholder
        // row with the loading text instead of an index exception; it is styled but gets no click
        // intents.
        if (position >= tasks.size) {
            val views = RemoteViews(context.packageName,
                    R.layout.widget_note_item)
            views.setTextViewText(R.id.sum_note_item_title, context.getText(R.string.loading))
            // With no valid widget id, the checkbox visibility and colours stay as the layout
            // defines them.
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                if (Prefs.getWidgetCheckBox(id.toString())) {
                    views.setViewVisibility(R.id.checkBox, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.checkBox, View.GONE)
                }
                // The Light setting makes the title, divider and checkbox art white; any other
                // value makes them black.
                if (Prefs.getWidgetTextColor(id.toString()) === TextColor.Light) {
                    views.setTextColor(R.id.sum_note_item_title, Color.WHITE)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.WHITE)
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_white)
                } else {
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_black)
                    views.setTextColor(R.id.sum_note_item_title, Color.BLACK)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.BLACK)
                }
            }
            return views
        } else {
            val views = RemoteViews(context.packageName,
                    R.layout.widget_note_item)
            views.setTextViewText(R.id.sum_note_item_title, tasks[position].task)
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                if (Prefs.getWidgetCheckBox(id.toString())) {
                    views.setViewVisibility(R.id.checkBox, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.checkBox, View.GONE)
                }
                if (Prefs.getWidgetTextColor(id.toString()) === TextColor.Light) {
                    views.setTextColor(R.id.sum_note_item_title, Color.WHITE)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.WHITE)
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_white)
                } else {
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_black)
                    views.setTextColor(R.id.sum_note_item_title, Color.BLACK)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.BLACK)
                }
            }

            // sets open notes
            bundle = Bundle()
            // Title tap: the action and the extra key are both OPEN_Q3; the extra holds the task
            // id as a string, plus the task's quadrant.
            intent.action = "OPEN_Q3"
            bundle.putString("OPEN_Q3", tasks[position]._id.toString())
            bundle.putString("initialQuadrant", tasks[position].quadrant)
            intent.putExtras(bundle)

            // sets delete the note
            bundle = Bundle()
            // Checkbox tap: the same action and id extra, marked by delete=yes and carrying no
            // quadrant.
            deleteIntent.action = "OPEN_Q3"
            bundle.putString("delete", "yes")
            bundle.putString("OPEN_Q3", tasks[position]._id.toString())
            deleteIntent.putExtras(bundle)
            // Fill-in intents are merged into the click template set on the list view, so each row
            // supplies only its own action and extras.
            views.setOnClickFillInIntent(R.id.sum_note_item_title, intent)
            views.setOnClickFillInIntent(R.id.checkBox, deleteIntent)
            return views
        }
    }

    init {
        this.intent = intent
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * Every row, placeholder included, inflates widget_note_item, so one view type covers all of
     * them.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Uses the task's notification_id as the row id; for an out-of-range position, such as
     * position 5 with 3 tasks, it logs to Crashlytics and returns 5.
     */
    override fun getItemId(position: Int): Long {
        return try {
            tasks[position].notification_id.toLong()
        }catch (e: IndexOutOfBoundsException){
            Firebase.crashlytics.log("ProviderQ3 outOfBoundException triggered")
            position.toLong()
        }

    }

    /**
     * Reported as not stable, so the host does not match rows across reloads by getItemId.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Called by the host when the widget's data is marked changed; it repeats the onCreate load
     * through the separate realm2 field, then asks WidgetProviderQ3 to update the widget.
     */
    override fun onDataSetChanged() {
        realm2 = LetsDo.getDefaultRealm()
        realm2.refresh()
        tasks.clear()
        for (item: Tasks in RecyclerStuff.getWidgetTasks(realm2, context, "q3").where()
                .notEqualTo("complete", true).findAll()) {
            val widgetTasks= WidgetTasks()
            widgetTasks._id= item._id
            widgetTasks.task=item.task
            widgetTasks.notification_id=item.notification_id
            widgetTasks.quadrant=item.quadrant

            tasks.add(widgetTasks)
        }
        if (!realm2.isClosed) {
            realm2.close()
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The "appWidgetId" key is the value of EXTRA_APPWIDGET_ID, and the default 0 equals
        // INVALID_APPWIDGET_ID.
        WidgetProviderQ3.updateAppWidget(context, appWidgetManager, intent.getIntExtra("appWidgetId", 0))
    }
}
