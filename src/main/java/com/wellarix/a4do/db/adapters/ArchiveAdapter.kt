/*
 * Shows archived tasks from a Realm collection as rows with the task text, the deletion date and a
 * selection checkbox. Each bind fills the row from one Tasks item and takes the checkbox's
 * visibility from showCheckbox and its checked state from whether the item's id is in chosenTasks.
 */
package com.wellarix.a4do.db.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.realmAdapter.RealmRecyclerViewAdapter
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.google.android.material.checkbox.MaterialCheckBox

import io.realm.OrderedRealmCollection

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import org.bson.types.ObjectId
import org.ocpsoft.prettytime.PrettyTime

/**
 * chosenTasks is only read during binding, so a change to it shows on screen only after the
 * affected rows are bound again.
 */
class ArchiveAdapter(private val activity: FragmentActivity, private val context: Context, data: OrderedRealmCollection<Tasks>, private val chosenTasks: List<ObjectId>) : RealmRecyclerViewAdapter<Tasks, ArchiveAdapter.MyViewHolder?>(data, true, true) {

    /**
     * Setting this rebinds every row, so all visible checkboxes appear or hide together.
     */
    var showCheckbox: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is used only when relative dates are off.
     */
    var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    init {
        this.setHasStableIds(false)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(viewGroup.context)
                                    .inflate(R.layout.list_layout_archive, viewGroup, false))
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        // Both non-null assertions throw on bind if the item is missing or has no date_deleted.
        val dat = getItem(position)!!
        val calendar = LetsDo.dateToCalendar(dat.date_deleted!!)
        myViewHolder.data = dat
        myViewHolder.task.text = dat.task
        // Both branches fill the same string resource, either with relative text from PrettyTime
        // or with an absolute date.
        if (Prefs.useRelevantDate) {
            myViewHolder.deleteDate.text = Ratings.resourses.getString(R.string.deleted_ago, PrettyTime().format(dat.date_deleted))
        } else {
            // The calendar month is zero-based, so month 0 becomes 1 (January) for LocalDate.of.
            val formattedDate = LocalDate.of(calendar.year, calendar.month + 1, calendar.dayOfMonth).format(dateFormatter)
            myViewHolder.deleteDate.text = Ratings.resourses.getString(R.string.deleted_ago, formattedDate)
        }

        if (showCheckbox) {
            // The delayed transition animates the checkbox's visibility and checked changes inside
            // the row's root layout.
            TransitionManager.beginDelayedTransition(myViewHolder.root)
            myViewHolder.checkBox.visibility = View.VISIBLE
        } else {
            TransitionManager.beginDelayedTransition(myViewHolder.root)
            myViewHolder.checkBox.visibility = View.GONE
        }

        // Both branches set the checked state because recycled holders keep the previous row's
        // state.
        if (chosenTasks.contains(dat._id)) {
            TransitionManager.beginDelayedTransition(myViewHolder.root)
            myViewHolder.checkBox.isChecked = true
        } else {
            TransitionManager.beginDelayedTransition(myViewHolder.root)
            myViewHolder.checkBox.isChecked = false
        }

    }

    inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        var data: Tasks? = null

        var task: TextView = view.findViewById(R.id.task)
        var root: ConstraintLayout = view.findViewById(R.id.background)
        var deleteDate: TextView = view.findViewById(R.id.delete_date)
        var checkBox: MaterialCheckBox = view.findViewById(R.id.checkBox)

    }


}
