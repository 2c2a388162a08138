/*
 * Handles drag-and-drop of subtask cards between subtask RecyclerViews. Each row given this
 * listener shows or hides its top_indicator shimmer as a drag enters or leaves it, and on drop
 * moves the dragged SubTasks item into the target adapter's list. The dragged card travels as the
 * event's localState, and its tag holds its list index, as does the tag of each target row. On
 * drop the item is removed from its old list when source and target share one adapter, inserted at
 * the target index, positions are renumbered, and both adapters are refreshed shortly after.
 */
package com.wellarix.a4do.db.adapters

import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.SubTasks
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import timber.log.Timber

class SubtaskDragListener(private val listener: EmptyListListener, list: List<SubTasks>): View.OnDragListener {

    /**
     * Records that a drop happened, which turns off the visibility restore at the end of onDrag.
     */
    private var isDropped = false

    override fun onDrag(dropTarget: View, event: DragEvent): Boolean {

        when (event.action) {
            DragEvent.ACTION_DROP -> {
                isDropped = true

                // The dragged card is taken from the drag's localState, and its tag is its index
                // in its own adapter's list.
                val draggedView = event.localState as View

                val dropRecyclerView: RecyclerView
                val target: Int

                // Change alpha back to 1
                draggedView.apply {
                    // The cast exposes strokeWidth, so the stroke, scale and opacity can be put
                    // back to their resting values.
                    this as MaterialCardView
                    this.strokeWidth = 0
                    scaleX = 1.0f
                    scaleY = 1.0f
                    alpha = 1.0f
                }

                // The drop may land on the row itself or on a view one or two levels inside it.
                // Each branch climbs to the row to read its tag index and its RecyclerView, and
                // hides that row's indicator.
                if (dropTarget.parent is RecyclerView) {
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                    Timber.e("dropped on subtask")
                    dropRecyclerView = dropTarget.parent as RecyclerView
                    target = dropTarget.tag as Int
                } else if (dropTarget.parent.parent is RecyclerView) {
                    Timber.e("dropped on subtask child")
                    (dropTarget.parent as View).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                    dropRecyclerView = dropTarget.parent.parent as RecyclerView
                    target = (dropTarget.parent as View).tag as Int
                } else if (dropTarget.parent.parent.parent is RecyclerView) {
                    Timber.e("dropped on subtask grandchild")
                    (dropTarget.parent.parent as View).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                    dropRecyclerView = dropTarget.parent.parent.parent as RecyclerView
                    target = (dropTarget.parent.parent as View).tag as Int
                } else {
                    // When the drop is outside any row, the target falls back to the dragged
                    // card's own list and index, and the card is shown again.
                    dropRecyclerView = draggedView.parent as RecyclerView
                    target = draggedView.tag as Int

                    draggedView.apply { visibility = View.VISIBLE }
                }

                val dragAdapter = (draggedView.parent as RecyclerView).adapter as SubTaskAdapter?
                val dragIndex = draggedView.tag as Int

                // This is looked up before any removal, so dragIndex still points at the dragged
                // item.
                val dragSubtask: SubTasks? = dragAdapter?.getList()?.get(dragIndex)

                val dropAdapter = dropRecyclerView.adapter as SubTaskAdapter?
                val list = dropAdapter?.getList()

                // With a shared adapter and list [A,B,C], dragging A (tag 0) onto C (tag 2)
                // removes A to give [B,C], then inserts at 2 to give [B,C,A].
                if (target >= 0) {

                    if (dragAdapter == dropAdapter) {
                        list!!.remove(dragSubtask!!)
                    }
                    dropAdapter!!.dragStopped(draggedView)
                    if (dragSubtask != null && list != null) {

                        list.add(target, dragSubtask)
                    }
                } else {
                    // A negative target appends the item to the end of the drop list.
                    if (dragSubtask != null && list != null) list.add(dragSubtask)
                }

                if (list != null) {
                    dropAdapter?.updateList(list)
                }

                // Each item's position field is rewritten to match its new index, so [B,C,A] gets
                // 0, 1, 2.
                for (i in 0 until list!!.size) {
                    list[i].position = i
                }

                // Both adapters are refreshed on the main thread after a 10 ms delay rather than
                // at once.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        dragAdapter?.notifyDataSetChanged()
                        dropAdapter?.notifyDataSetChanged()
                    },
                    10
                )
            }

            // The indicator and a haptic tick appear only when the target is the row itself or two
            // levels inside it. A direct child of the row gets neither.
            DragEvent.ACTION_DRAG_ENTERED -> {
                if (dropTarget.parent is RecyclerView) {
                    doHaptics(dropTarget)
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility =
                        View.VISIBLE
                }

                if (dropTarget.parent.parent.parent is RecyclerView) {
                    doHaptics(dropTarget)
                    (dropTarget.parent.parent as View).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility =
                        View.VISIBLE
                }
            } //invoked when a dragged object enters the drop location.
            // This hides the indicator for the same two nesting levels, but haptics fire on exit
            // only for the deeper case.
            DragEvent.ACTION_DRAG_EXITED -> {

                if (dropTarget.parent is RecyclerView) {
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility =
                    View.GONE

                }

                if (dropTarget.parent.parent.parent is RecyclerView) {
                    doHaptics(dropTarget)
                    (dropTarget.parent.parent as View).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility =
                        View.GONE
                }
            }

        }

        if (!isDropped && event.localState != null) {
            (event.localState as View).visibility = View.VISIBLE
        } //Sets the visibility of the dragged view to visible if it is not dropped where it should
        return true
    }

    private fun doHaptics(v: View) {
        v.performHapticFeedback(9)
    }

}
