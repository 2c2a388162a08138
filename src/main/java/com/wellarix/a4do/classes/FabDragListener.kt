package com.wellarix.a4do.classes

import android.view.DragEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.ExpandedTaskAdapter
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.RxAction

/**
 * The open FAB menu as a drop target for a dragged task: a quadrant button grows while the task is over it,
 * and the task dropped on it moves to that quadrant. Any drop puts the dragged row back and closes the menu.
 */
class FabDragListener(private val activity: AppCompatActivity) : View.OnDragListener {

    override fun onDrag(target: View, event: DragEvent): Boolean {
        val quadrant = when (target.id) {
            R.id.fab1 -> "q1"
            R.id.fab2 -> "q2"
            R.id.fab3 -> "q3"
            R.id.fab4 -> "q4"
            else -> null
        }
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED -> if (quadrant != null) target.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start()
            DragEvent.ACTION_DRAG_EXITED -> if (quadrant != null) target.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            DragEvent.ACTION_DROP -> {
                val row = event.localState as? View
                val task = row?.let { draggedTask(it) }
                if (quadrant != null && task != null && task.quadrant != quadrant) {
                    val id = task._id
                    LetsDo.getDefaultRealm().use { realm ->
                        realm.executeTransaction {
                            it.where(Tasks::class.java).equalTo("_id", id).findFirst()?.quadrant = quadrant
                        }
                    }
                    LetsDo.updateWidgets(activity)
                    RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
                }
                row?.alpha = 1f
                RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
            }
        }
        return true
    }

    /** The task of a dragged row: its list's adapter holds it at the row's position (its tag). */
    private fun draggedTask(row: View): Tasks? {
        val list = row.parent as? RecyclerView ?: return null
        val position = row.tag as? Int ?: list.getChildAdapterPosition(row)
        return when (val adapter = list.adapter) {
            is SumTaskAdapter -> adapter.list.getOrNull(position)
            is ExpandedTaskAdapter -> adapter.list.getOrNull(position)
            else -> null
        }
    }
}
