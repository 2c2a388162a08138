/*
 * Routes taps on a row's swipe options in the expanded task list to task actions, picking the
 * action by the tapped button's view ID. Done and delete go through LetsDo, and the undo card is
 * handed to the archive call; edit opens AddTask with the task's quadrant and hex ID.
 */
package com.wellarix.a4do.methods

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.classes.AddTask
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.google.android.material.card.MaterialCardView
import io.realm.RealmResults

class ExpandedSwipeOptionsListener(private val activity: AppCompatActivity, private val context: Context, private val tasks: RealmResults<Tasks>, private val undoButton: MaterialCardView) : RecyclerTouchListener.OnSwipeOptionsClickListener {


    override fun onSwipeOptionClicked(viewID: Int, position: Int) {
        // Any view ID other than these three buttons falls through and does nothing.
        if (viewID == R.id.done_button) {
            LetsDo.markDone(activity, context, tasks[position]!!, null)
        } else if (viewID == R.id.edit_button) {
            val i = Intent(activity, AddTask::class.java)
            i.putExtra("initialQuadrant", tasks[position]!!.quadrant)
            i.putExtra("oldTask", tasks[position]!!._id.toHexString())
            activity.startActivity(i)
        } else if (viewID == R.id.delete_button) {
            LetsDo.archiveSingleTask(context, tasks[position]!!, undoButton)
        }
    }
}
