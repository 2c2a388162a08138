/*
 * Handles taps on rows of an expanded task list. A tap on the row opens AddTask for that task; a
 * tap on the row's independent view marks the task done through LetsDo.
 */
package com.wellarix.a4do.methods

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.wellarix.a4do.classes.AddTask
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import io.realm.RealmResults

class ExpandedRowClickListener(private val activity: AppCompatActivity,private val tasks: RealmResults<Tasks>, private val context: Context) : RecyclerTouchListener.OnRowClickListener {

    override fun onRowClicked(position: Int) {
        val i = Intent(activity, AddTask::class.java)
        // The quadrant and hex ID are passed as the initialQuadrant and oldTask extras; !! throws
        // if the entry at position is null.
        i.putExtra("initialQuadrant", tasks[position]!!.quadrant)
        i.putExtra("oldTask", tasks[position]!!._id.toHexString())
        activity.startActivity(i)
    }

    override fun onIndependentViewClicked(independentViewID: Int, position: Int) {
        // The view ID is not checked, so any independent view on the row marks the task done.
        LetsDo.markDone(activity, context, tasks[position]!!, null)

    }

}
