/*
 * Handles drag-and-drop of task cards in the expanded task list. onDrag reacts to three drag
 * actions. Entering a target shows a shimmer indicator above the row under the finger and gives a
 * haptic tick, and exiting hides it. Dropping maps the target view's id to a destination
 * RecyclerView and index. The dragged row comes in as the event's local state, and its tag holds
 * its list index; the drop builds a reordered copy of the destination list of Tasks, refreshes
 * both adapters and, for the expanded list, writes each task's new index into Realm in an async
 * transaction.
 */
package com.wellarix.a4do.db.adapters

import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class ExpandedDragListener: View.OnDragListener {

    /**
     * Set when a drop happens; while it is false, the end of onDrag makes the dragged view visible
     * again.
     */
    private var isDropped = false
    /**
     * Resource ids of views that can take a drop; the drop branch compares dropTarget.id against
     * these to pick a destination list and index.
     */
    private val toolbar:Int = R.id.toolbar
    private val shareButton:Int = R.id.shareButton
    private val mainFab:Int = R.id.mainFab
    private val focusButton:Int = R.id.focusButton
    private val filterButton:Int = R.id.filterButton
    private val sortButton:Int = R.id.sortButton
    private val deleteAllButton:Int = R.id.deleteAllButton
    private val root:Int = R.id.background
    private val cardView1:Int = R.id.expanded_card
    private val recyclerView1:Int = R.id.expandedRecyclerview
    private val taskTextView:Int = R.id.task
    private val rowFG:Int = R.id.rowFG
    private val expandedTitle:Int = R.id.expandedTitle

    /**
     * Returns true for every event, so the target keeps getting the rest of the drag sequence.
     */
    override fun onDrag(dropTarget: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED -> {
                // A direct RecyclerView child is a whole row, so it shows its own indicator.
                if (dropTarget.parent is RecyclerView){
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                }
                // A view three levels below a row, such as the task text, lights the indicator of
                // that enclosing row, which must be a ConstraintLayout.
                if (dropTarget.parent.parent.parent.parent is RecyclerView){
                    doHaptics(dropTarget)
                    val taskRow = dropTarget.parent.parent.parent as ConstraintLayout
                    taskRow.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                }
            }
            DragEvent.ACTION_DROP -> {
                isDropped = true
                // The dragged row view: its parent is the source RecyclerView and its tag is its
                // index there.
                val viewSource = event.localState as View?
                Firebase.crashlytics.log("DragEvent.ACTION_DROP")
                Firebase.crashlytics.log("viewSource = ${viewSource?.toString()}")
                if (viewSource?.parent != null) {
                    Timber.e("viewSource parent = ${viewSource.parent}")
                    Firebase.crashlytics.log("viewSource parent = ${viewSource.parent}")
                } else {
                    Firebase.crashlytics.log("viewSource?.parent is null")
                }
                // Resets the card's scale right away; a second reset is posted at the end of the
                // drop.
                returnCardToNormal(viewSource!!)
                if (dropTarget.parent is RecyclerView)
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                if (dropTarget.id == taskTextView){
                    val infoText = dropTarget.parent.parent.parent as ConstraintLayout
                    infoText.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                }
                // Only these ids lead to a move; a drop on any other view just gets the delayed
                // reset.
                if (dropTarget.id == toolbar || dropTarget.id == shareButton || dropTarget.id == mainFab || dropTarget.id == focusButton
                    || dropTarget.id == filterButton || dropTarget.id == sortButton || dropTarget.id == deleteAllButton
                    || dropTarget.id == expandedTitle
                    || dropTarget.id == taskTextView
                    || dropTarget.id == root || dropTarget.id == cardView1 || dropTarget.id == rowFG || dropTarget.id == recyclerView1) {
                    val destination: RecyclerView
                    val destinationPosition: Int
                    // The card or list background appends to the expanded list, which is marked by
                    // index -1.
                    if (dropTarget.id == cardView1 || dropTarget.id == recyclerView1) {
                        destination = dropTarget.rootView.findViewById<View>(recyclerView1) as RecyclerView
                        destinationPosition = -1
                    } else if (dropTarget.id == taskTextView) {
                        // The task text sits three levels inside the row, and the row's tag gives
                        // the insertion index.
                        val target: View = dropTarget.parent.parent.parent as View
                        destination = target.parent as RecyclerView
                        destinationPosition = target.tag as Int
                    } else if (dropTarget.id == rowFG) {
                        val target: View = dropTarget.parent as View
                        destination = target.parent as RecyclerView
                        destinationPosition = target.tag as Int
                    } else if (dropTarget.id == root) {
                        // Inside the fragment container the root is the screen background, so the
                        // task keeps its own index in its own list.
                        if (dropTarget.parent is FragmentContainerView) {
                            destination = viewSource.parent as RecyclerView
                            destinationPosition = viewSource.tag as Int
                            viewSource.visibility = View.VISIBLE
                        } else {
                            destination = dropTarget.parent as RecyclerView
                            destinationPosition = dropTarget.tag as Int
                        }
                    } else if(dropTarget.id == expandedTitle) {
                        // The title inserts at the top of the expanded list.
                        destination = dropTarget.rootView.findViewById<View>(recyclerView1) as RecyclerView
                        destinationPosition = 0
                    } else if (dropTarget.id == toolbar || dropTarget.id == shareButton || dropTarget.id == mainFab || dropTarget.id == focusButton
                        || dropTarget.id == filterButton || dropTarget.id == sortButton || dropTarget.id == deleteAllButton)
                    {
                        // Toolbar buttons are not places in a list, so the destination is the
                        // source list at the source index.
                        destination = viewSource.parent as RecyclerView
                        destinationPosition = viewSource.tag as Int
                        viewSource.visibility = View.VISIBLE
                    } else {
                        if (dropTarget.parent is RecyclerView){
                            destination = dropTarget.parent as RecyclerView
                            destinationPosition = dropTarget.tag as Int
                        }
                        else {
                            destination = viewSource.parent as RecyclerView
                            destinationPosition = viewSource.tag as Int
                            viewSource.visibility = View.VISIBLE
                        }
                    }
                    val source: RecyclerView = viewSource.parent as RecyclerView
                    val sourceAdapter: ExpandedTaskAdapter? = source.adapter as ExpandedTaskAdapter?
                    val sourcePosition: Int = viewSource.tag as Int
                    val destinationAdapter: ExpandedTaskAdapter? = destination.adapter as ExpandedTaskAdapter?
                    val listDestination: MutableList<Tasks>? = destinationAdapter?.list?.filterNotNull()?.toMutableList()
                    val listSource: MutableList<Tasks>? = sourceAdapter?.list?.filterNotNull()?.toMutableList()
                    // An index outside the source list skips the move and posts a reset instead.
                    if (listSource != null && sourcePosition in listSource.indices) {
                        val task: Tasks = listSource[sourcePosition]
                        if (destinationPosition >= 0) {
                            // The order of removing and inserting depends on direction so that
                            // indices stay right. Moving up from 4 to 1, removeAt(4) then add(1)
                            // puts the task at 1. Moving down from 1 to 4, add(4) shifts the later
                            // items, then removeAt(1) takes out the original and the task ends at
                            // 3. With equal indices, add(2) then removeAt(2) drops the inserted
                            // copy and leaves the order unchanged.
                            if (destinationPosition < sourcePosition) {
                                if (sourceAdapter == destinationAdapter) {
                                    listDestination!!.removeAt(sourcePosition)
                                }
                                listDestination?.add(destinationPosition, task)
                            } else {
                                listDestination?.add(destinationPosition, task)
                                if (sourceAdapter == destinationAdapter) {
                                    listDestination!!.removeAt(sourcePosition)
                                }
                            }
                            sourceAdapter!!.notifyDataSetChanged()
                            destinationAdapter?.notifyDataSetChanged()
                        } else {
                            // A negative index appends the task at the end of the destination
                            // list.
                            listDestination?.add(task)
                            sourceAdapter!!.notifyDataSetChanged()
                            destinationAdapter?.notifyDataSetChanged()
                        }

                        // Ids in their new order; each id's index becomes that task's stored
                        // position.
                        val objIDs = listDestination!!.map { it._id }
                        // Only the expanded list's order is saved.
                        if (dropTarget.id == cardView1 || dropTarget.id == recyclerView1 || destination.id == recyclerView1) {
                            // The transaction runs asynchronously; on success both adapters are
                            // refreshed again, and on error the message is logged.
                            LetsDo.defaultRealm.use { realm ->
                                realm.executeTransactionAsync({ r ->
                                    for (i in objIDs.indices) {
                                        val myTask = r.where(Tasks::class.java).equalTo("_id", objIDs[i]).findFirst()
                                        // findFirst is asserted non-null; each stored task gets
                                        // its index in objIDs as its position.
                                        myTask!!.position = i
                                    }
                                }, {
                                    sourceAdapter?.notifyDataSetChanged()
                                    destinationAdapter?.notifyDataSetChanged()
                                }) { error -> Timber.e(error.message) }
                            }
                        }
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed({
                            returnCardToNormal(viewSource)
                        }, 100)
                    }
                }
                // A second reset, 100 ms later on the main thread, runs after this callback has
                // returned.
                Handler(Looper.getMainLooper()).postDelayed({
                    returnCardToNormal(viewSource)
                }, 100)
            }
            // Mirrors ENTERED: it hides the same indicator, without haptics.
            DragEvent.ACTION_DRAG_EXITED -> {
                if (dropTarget.parent is RecyclerView)
                    dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                if (dropTarget.parent.parent.parent.parent is RecyclerView){
                    val taskRow = dropTarget.parent.parent.parent as ConstraintLayout
                    taskRow.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                }
            }
        }
        // Runs after every action; until a drop has happened, it keeps the dragged view visible.
        if (!isDropped) {
            (event.localState as View?)?.visibility = View.VISIBLE
        }

        return true
    }

    //Short haptic tick when a dragged card enters a task row
    private fun doHaptics(v: View){
        v.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    }

    /**
     * Looks up rowFG and rowBG inside the given view, so v must be a whole task row; it resets the
     * background alpha, the card stroke and both scales to neutral.
     */
    private fun returnCardToNormal(v: View) {
        val swipeCard = v.findViewById<MaterialCardView>(R.id.rowFG)
        val rowBg2 = v.findViewById<ConstraintLayout>(R.id.rowBG)

        rowBg2.alpha = 1.0f
        swipeCard.strokeWidth = 0
        swipeCard.scaleX = 1.0f
        swipeCard.scaleY = 1.0f

        v.scaleX = 1.0f
        v.scaleY = 1.0f
    }

}
