/*
 * Supplies the rows of a home-screen widget list with the unfinished tasks returned for "q4", each
 * row showing the task text and a checkbox that can be hidden. Loading happens in onCreate and
 * again in onDataSetChanged. Each load reads Realm, copies the needed task fields into WidgetTasks
 * objects and closes Realm before any row is built. The row methods then work only from that
 * in-memory list. Colours and checkbox visibility follow per-widget preferences looked up by the
 * widget id in the constructor's intent. Each row carries fill-in intents for opening the task or,
 * from the checkbox, deleting it.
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
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ4
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import io.realm.Realm

class ProviderQ4 : RemoteViewsService.RemoteViewsFactory {
    private var size = 0
    private lateinit var realm: Realm
    private lateinit var realm2: Realm
    var intent: Intent
    /**
     * Unmanaged snapshot of the last load, and the only data the row methods read; each load
     * clears and refills it.
     */
    private val tasks: MutableList<WidgetTasks> = ArrayList()
    lateinit var filter: Array<String>
    var sort: String? = null
    private val context: Context

    /**
     * Keeps the context for resources and Realm queries, and the intent whose widget id drives
     * styling and the refresh in onDataSetChanged.
     */
    constructor(context: Context, intent: Intent) {
        this.context = context
        this.intent = intent
    }

    override fun onCreate() {
        // Opens and refreshes a default Realm just for this load, so freshly committed tasks are
        // included; it is closed at the end of the method.
        realm = LetsDo.getDefaultRealm()
        realm.refresh()
        tasks.clear()
        // Filters the "q4" set down to tasks not marked complete and copies each into a
        // WidgetTasks, since the Realm results stop being readable once the Realm closes.
        for (item: Tasks in RecyclerStuff.getWidgetTasks(realm, context, "q4").where()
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
     * Produces the row at position; the local intent opens the task, while this.intent is the
     * factory's own intent holding the widget id.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        val intent = Intent()
        var bundle: Bundle
        val id = this.intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)
        val deleteIntent = Intent()
        // Guards against a position beyond the list, which a reload that shrank it can cause, by
        // returning a styled placeholder with the loading text and no click intents.
        if (position >= tasks.size) {
            val views = RemoteViews(context.packageName,
                    R.layout.widget_note_item)
            views.setTextViewText(R.id.sum_note_item_title, context.getText(R.string.loading))
            // If the widget id is invalid, the layout's own checkbox visibility and colours are
            // left untouched.
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                if (Prefs.getWidgetCheckBox(id.toString())) {
                    views.setViewVisibility(R.id.checkBox, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.checkBox, View.GONE)
                }

                // Light gives a white title, divider and checkbox image; every other setting gives
                // black.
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
            // Open action: the action and the extra key are both OPEN_Q4; the extra is the task id
            // as a string, alongside the task's quadrant.
            intent.action = "OPEN_Q4"
            bundle.putString("OPEN_Q4", tasks[position]._id.toString())
            bundle.putString("initialQuadrant", tasks[position].quadrant)
            intent.putExtras(bundle)
            // sets delete the note
            bundle = Bundle()
            // Delete action: the same action and id extra, plus delete=yes and no quadrant.
            deleteIntent.action = "OPEN_Q4"
            bundle.putString("delete", "yes")
            bundle.putString("OPEN_Q4", tasks[position]._id.toString())
            deleteIntent.putExtras(bundle)
            // The host merges these fill-in intents into the list's click template, so each row
            // adds only its own extras.
            views.setOnClickFillInIntent(R.id.sum_note_item_title, intent)
            views.setOnClickFillInIntent(R.id.checkBox, deleteIntent)
            return views
        }
    }

    /**
     * A null result means the host's default loading view is used.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * All rows share the widget_note_item layout, so one view type is reported.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * The row id is the task's notification_id; an out-of-range position is logged to Crashlytics
     * and echoed back, so position 7 with 4 tasks returns 7.
     */
    override fun getItemId(position: Int): Long {
        return try {
            tasks[position].notification_id.toLong()
        }catch (e: IndexOutOfBoundsException){
            Firebase.crashlytics.log("ProviderQ4 outOfBoundException triggered")
            position.toLong()
        }

    }

    /**
     * Ids are declared unstable, so the host does not rely on getItemId to match rows across
     * reloads.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Runs when the host is told the data changed; it reloads exactly as onCreate does, but
     * through realm2, then has WidgetProviderQ4 redraw the widget.
     */
    override fun onDataSetChanged() {
        realm2 = LetsDo.getDefaultRealm()
        realm2.refresh()
        tasks.clear()

        for (item: Tasks in RecyclerStuff.getWidgetTasks(realm2, context, "q4").where()
                .notEqualTo("complete", true).findAll()) {
            val widgetTasks = WidgetTasks()
            widgetTasks._id=item._id
            widgetTasks.task=item.task
            widgetTasks.notification_id=item.notification_id
            widgetTasks.quadrant=item.quadrant
            tasks.add(widgetTasks)
        }
        if (!realm2.isClosed) {
            realm2.close()
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // "appWidgetId" is the value of EXTRA_APPWIDGET_ID, and the fallback 0 equals
        // INVALID_APPWIDGET_ID.
        WidgetProviderQ4.updateAppWidget(context, appWidgetManager, intent.getIntExtra("appWidgetId", 0))
    }
}
