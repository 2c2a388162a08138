/*
 * Supplies the list rows for a home-screen widget showing the tasks of quadrant "q2" that are not
 * complete. The data is loaded in onCreate and again in onDataSetChanged, when Realm tasks are
 * copied into detached WidgetTasks and the Realm is closed. getCount and getViewAt then serve rows
 * from that in-memory list. Every row honours the widget's checkbox-visibility and light/dark text
 * prefs. Title taps and checkbox taps send "OPEN_Q2" fill-in intents, and the checkbox intent adds
 * delete="yes".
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
import com.wellarix.a4do.db.WidgetTasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.TextColor
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ2
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import io.realm.Realm

import java.util.ArrayList

import timber.log.Timber

class ProviderQ2(private val context: Context, var intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    var sort: String? = null
    lateinit var filter: Array<String>
    private lateinit var realm: Realm
    private lateinit var realm2: Realm
    /**
     * This list is shared by both loaders and by the row builders; every reload clears it first,
     * so it never holds stale or duplicate rows.
     */
    private var tasks: MutableList<WidgetTasks> = ArrayList()

    /**
     * The first load, which runs once when the factory is created; unlike onDataSetChanged, it
     * does not ask the widget to update.
     */
    override fun onCreate() {
        realm = LetsDo.getDefaultRealm()
        realm.refresh()
        tasks.clear()
        // Completed tasks are filtered out here, so the row count equals the q2 tasks still open.
        for (task in RecyclerStuff.getWidgetTasks(realm, context, "q2").where().notEqualTo("complete", true).findAll()) {
            // Only _id, task, notification_id and quadrant are copied; rows cannot use any other
            // field.
            val tasks = WidgetTasks()
            tasks._id = task._id
            tasks.task = task.task
            tasks.notification_id = task.notification_id
            tasks.quadrant = task.quadrant
            this.tasks.add(tasks)
        }
        // The Realm is closed only when no transaction is open on it; the copies above keep the
        // rows valid either way.
        if (!realm.isInTransaction) {
            realm.close()
        }
    }

    override fun getCount(): Int {
        return tasks.size
    }

    /**
     * Builds one row, picking between a placeholder for out-of-range positions and a real task
     * row.
     */
    override fun getViewAt(position: Int): RemoteViews {
        // If the position is past the loaded tasks, display loading message
        val views: RemoteViews
        val mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // For example, with 2 tasks loaded, positions 0 and 1 show tasks and position 2 shows the
        // localized loading text.
        if (position >= tasks.size) {
            views = RemoteViews(context.packageName, R.layout.widget_note_item)
            views.setTextViewText(R.id.sum_note_item_title, context.getText(R.string.loading))
            if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // Checkbox visibility is read per widget id, so two q2 widgets can differ.
                if (Prefs.getWidgetCheckBox(mAppWidgetId.toString())) {
                    views.setViewVisibility(R.id.checkBox, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.checkBox, View.GONE)
                }
                if (Prefs.getWidgetTextColor(mAppWidgetId.toString()) == TextColor.Light) {
                    views.setTextColor(R.id.sum_note_item_title, Color.WHITE)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.WHITE)
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_white)
                } else {
                    views.setTextColor(R.id.sum_note_item_title, Color.BLACK)
                    views.setInt(R.id.divider, "setBackgroundColor", Color.BLACK)
                    views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_black)
                }
            }
            return views
        }

        // Format each of the notes into the list
        views = RemoteViews(context.packageName, R.layout.widget_note_item)
        views.setTextViewText(R.id.sum_note_item_title, tasks[position].task)

        // Formats widget buttons so they satisfy user selections.
        // Skipped when the widget ID is invalid.
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (Prefs.getWidgetCheckBox(mAppWidgetId.toString())) {
                views.setViewVisibility(R.id.checkBox, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.checkBox, View.GONE)
            }
            // Only TextColor.Light gives white styling; every other value gives black text,
            // divider and checkbox.
            if (Prefs.getWidgetTextColor(mAppWidgetId.toString()) == TextColor.Light) {
                views.setTextColor(R.id.sum_note_item_title, Color.WHITE)
                views.setInt(R.id.divider, "setBackgroundColor", Color.WHITE)
                views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_white)
            } else {
                views.setTextColor(R.id.sum_note_item_title, Color.BLACK)
                views.setInt(R.id.divider, "setBackgroundColor", Color.BLACK)
                views.setImageViewResource(R.id.checkBox, R.drawable.wgt_chkbox_black)
            }
        }
        // Open Q2
        val fillInIntent = Intent()
        val extras = Bundle()
        fillInIntent.action = "OPEN_Q2"
        // The receiver finds the task id by using the action name "OPEN_Q2" as the extras key,
        // together with the quadrant that was passed in.
        extras.putString(fillInIntent.action, tasks[position]._id.toString())
        extras.putString("initialQuadrant", tasks[position].quadrant)
        fillInIntent.putExtras(extras)
        // Delete Q2 (if you push the check box, it deletes the task)
        val fillInIntent2 = Intent()
        val extras2: Bundle
        extras2 = Bundle()
        fillInIntent2.action = "OPEN_Q2"
        // The "delete" flag marks the checkbox tap; everything else in this intent matches the
        // title intent.
        extras2.putString("delete", "yes")
        extras2.putString("OPEN_Q2", tasks[position]._id.toString())
        fillInIntent2.putExtras(extras2)

        // The fill-in intents only work if the list has a pending-intent template to merge into.
        views.setOnClickFillInIntent(R.id.sum_note_item_title, fillInIntent)
        views.setOnClickFillInIntent(R.id.checkBox, fillInIntent2)
        return views
    }

    /**
     * A null loading view makes the host fall back to its own default placeholder.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * For an index outside the list, the error is logged and the position itself is used as the
     * id.
     */
    override fun getItemId(position: Int): Long {
        return try {
            tasks[position].notification_id.toLong()
        } catch (e: IndexOutOfBoundsException) {
            Timber.e("ProviderQ2 outOfBoundException triggered")
            Firebase.crashlytics.log("ProviderQ2 outOfBoundException triggered")
            position.toLong()
        }
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * This reloads q2 tasks from a fresh Realm and then pushes a widget update.
     */
    override fun onDataSetChanged() {
        realm2 = LetsDo.getDefaultRealm()
        realm2.refresh()
        tasks.clear()
        for (task in RecyclerStuff.getWidgetTasks(realm2, context, "q2").where().notEqualTo("complete", true).findAll()) {
            val tasks = WidgetTasks()
            tasks._id = task._id
            tasks.task = task.task
            tasks.notification_id = task.notification_id
            tasks.quadrant = task.quadrant
            this.tasks.add(tasks)
        }
        if (!realm2.isInTransaction) {
            realm2.close()
        }

        // Now that the data has changed, update the widget this list belongs to.
        val mgr = AppWidgetManager.getInstance(context)
        // This refreshes the owning widget through its provider. An intent without an
        // "appWidgetId" extra passes 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
        WidgetProviderQ2.updateAppWidget(context, mgr, intent.getIntExtra("appWidgetId", 0))
    }

    override fun onDestroy() {}
}
