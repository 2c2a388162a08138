/*
 * Handles drag-and-drop of task rows between four quadrant lists, with one listener instance
 * attached to many views: the root background, toolbar buttons, the four quadrant cards with their
 * titles and RecyclerViews, and parts of task rows. The id of the view receiving the event decides
 * the response. While a row is dragged, location and enter events highlight the quadrant card
 * under the pointer by dimming the other three, and show a shimmer indicator on the hovered row;
 * exit events hide that indicator again. On drop, the dragged view from the event's local state
 * and the target view are resolved to a target RecyclerView and an insert index. A copy of the
 * target adapter's list is then reordered, and every task in it gets its quadrant and index
 * written to Realm in an async transaction. Each action branch does nothing when the dragged view
 * is the main FAB.
 */
package com.wellarix.a4do.db.adapters

import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class DragListener:  View.OnDragListener {

    /**
     * Card to highlight. Every branch assigns it just before passing it to adjustCardAlpha, so it
     * is never read while uninitialised.
     */
    private lateinit var target: MaterialCardView
    /**
     * Scratch list reused by adjustCardAlpha, which clears it on each call.
     */
    private val otherViews = ArrayList<MaterialCardView>()

    private var enteredTaskView: Boolean = false
    /**
     * Set on the first drop this listener handles. Nothing in this class sets it back to false, so
     * the visibility restore at the end of onDrag stops running after that drop.
     */
    private var isDropped:Boolean = false

    /**
     * Resource ids cached in fields for the long id comparison chains in onDrag.
     */
    private val sumRoot: Int = R.id.background
    private val toolbar: Int = R.id.main_toolbar
    private val shareButton: Int = R.id.shareButton
    private val mainFab = R.id.mainFab
    private val focusButton: Int = R.id.focusButton
    private val filterButton: Int = R.id.filterButton
    private val sortButton: Int = R.id.sortButton
    private val deleteAllButton: Int = R.id.deleteAllButton
    private val cardView1: Int = R.id.topLeft
    private val cardView2: Int = R.id.topRight
    private val cardView3: Int = R.id.bottomLeft
    private val cardView4: Int = R.id.bottomRight
    private val recyclerView1: Int = R.id.q1Recyclerview
    private val recyclerView2: Int = R.id.q2Recyclerview
    private val recyclerView3: Int = R.id.q3Recyclerview
    private val recyclerView4: Int = R.id.q4Recyclerview
    private val q1Title: Int = R.id.q1Title
    private val q2Title: Int = R.id.q2Title
    private val q3Title: Int = R.id.q3Title
    private val q4Title: Int = R.id.q4Title
    private val rowFG: Int = R.id.rowFG
    private val taskTextView: Int = R.id.task

    /**
     * Called for every drag event on every view this listener is registered on, so dropTarget can
     * be any of those views. It always returns true, which keeps the view receiving later events
     * of the same drag.
     */
    override fun onDrag(dropTarget: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DROP -> {
                enteredTaskView = false
                isDropped = true
                // The code casts the drag's local state to the dragged view. A row's tag is read
                // as its index in the adapter list, and its parent is cast to the RecyclerView
                // that holds it.
                var viewSource:View? = event.localState as View?
                Firebase.crashlytics.log("DragEvent.ACTION_DROP")
                Firebase.crashlytics.log("viewSource = $viewSource")
                if(viewSource?.parent != null){
                    Timber.e("viewSource parent = ${viewSource.parent}")
                    Firebase.crashlytics.log("viewSource parent = ${viewSource.parent}")
                }else{
                    Firebase.crashlytics.log("viewSource?.parent is null")
                }

                // A null local state also passes this test, because null is not equal to the FAB
                // id.
                if (viewSource?.id != R.id.mainFab){
                    // Resets the scale, stroke and alpha of the dragged row. This requires that
                    // the row contains rowFG and rowBG descendants.
                    returnCardToNormal(viewSource!!)

                    // Copy of the id that all later branches compare against.
                    val targetTempId = dropTarget.id
                    // hide the drop indicator of the row the task was dropped on
                    if(dropTarget.parent is RecyclerView){
                        // This runs only when the target is a row root sitting directly in a
                        // RecyclerView, and such a row holds its own indicator.
                        dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE

                    }
                    // setting shimmer on the task card overlay invisible on drop
                    val targetFirstRecyclerView = if (dropTarget.id == rowFG){
                        // The rowFG card's parent is the row root, and the indicator lives there.
                        dropTarget.parent as ConstraintLayout
                    }else{
                        null
                    }
                    targetFirstRecyclerView?.findViewById<ShimmerFrameLayout>(R.id.top_indicator)?.visibility = View.GONE

                    val targetSecondRecyclerView = if ((dropTarget.id == taskTextView)){
                        // The task text sits three levels below the row root, so the indicator is
                        // searched from that ancestor.
                        dropTarget.parent.parent.parent as ConstraintLayout
                    }else{
                        null
                    }
                    targetSecondRecyclerView?.findViewById<ShimmerFrameLayout>(R.id.top_indicator)?.visibility = View.GONE

                    // Only drops on these ids change task order. A drop on any other view skips
                    // straight to the card reset below. Some ids appear twice, which has no effect
                    // on the result.
                    if (targetTempId == sumRoot || targetTempId == toolbar || targetTempId == shareButton || targetTempId == mainFab || targetTempId == shareButton || targetTempId == focusButton
                        || targetTempId == filterButton || targetTempId == sortButton
                        || targetTempId == deleteAllButton  || targetTempId == taskTextView || targetTempId == rowFG || targetTempId == q1Title
                        || targetTempId == q2Title || targetTempId == q3Title || targetTempId == q4Title || targetTempId == sumRoot || targetTempId == cardView1 || targetTempId == cardView2
                        || targetTempId == cardView3 || targetTempId == cardView4|| targetTempId ==  recyclerView1 || targetTempId ==  recyclerView2 || targetTempId ==  recyclerView3 || targetTempId ==  recyclerView4)

                    {
                        // find the recycler view and the position where the task has been dropped
                        val targetRecyclerView: RecyclerView
                        // -1 means "no specific row". Card, RecyclerView and title drops keep this
                        // value and take the top/end insertion path.
                        var position: Int = -1

                        // A drop on a quadrant card, its list or its title resolves to that
                        // quadrant's RecyclerView by looking the view up from the root view.
                        targetRecyclerView = if (targetTempId == cardView1 || targetTempId == recyclerView1 || targetTempId == q1Title){
                            dropTarget.rootView.findViewById<View>(recyclerView1) as RecyclerView
                        }else if(targetTempId == cardView2 || targetTempId == recyclerView2 || targetTempId == q2Title) {
                            dropTarget.rootView.findViewById<View>(recyclerView2) as RecyclerView
                        }else if(targetTempId == cardView3 || targetTempId == recyclerView3 || targetTempId == q3Title) {
                            dropTarget.rootView.findViewById<View>(recyclerView3) as RecyclerView
                        }else if(targetTempId == cardView4 || targetTempId == recyclerView4 || targetTempId == q4Title) {
                            dropTarget.rootView.findViewById<View>(recyclerView4) as RecyclerView
                        }else if(dropTarget.id == rowFG) {

                            // For a rowFG target, the parent row's tag gives the index and the
                            // grandparent is the list.
                            position = (dropTarget.parent as View).tag as Int

                            dropTarget.parent.parent as RecyclerView
                        }else if(dropTarget.id == taskTextView) {
                            // For the task text, the row root is three levels up and the
                            // RecyclerView is four levels up.
                            position = (dropTarget.parent.parent.parent as View).tag as Int

                            dropTarget.parent.parent.parent.parent as RecyclerView
                        }else if(targetTempId == toolbar || targetTempId == shareButton || targetTempId == mainFab || targetTempId == focusButton
                            || targetTempId == filterButton || targetTempId == sortButton
                            || targetTempId == deleteAllButton) {
                            // Drops on toolbar controls resolve to the source's own list and
                            // index. For example, dragging index 2 gives position 2: the task is
                            // added at 2 and then index 2 is removed, so the order is unchanged.
                            // The dragged view is also made visible again.
                            position = viewSource.tag as Int
                            (viewSource.parent as RecyclerView).also { viewSource.visibility = View.VISIBLE }
                        }
                        else if(dropTarget.parent is RecyclerView) {
                            // The target is itself a row root directly inside a RecyclerView, so
                            // its own tag is the index.
                            position = dropTarget.tag as Int
                            dropTarget.parent as RecyclerView
                        }else{
                            // Any remaining listed id, such as the root background, falls back to
                            // the source's list and index, which likewise leaves the order as it
                            // was.
                            position = viewSource.tag as Int
                            (viewSource.parent as RecyclerView).also { viewSource.visibility = View.VISIBLE }
                        }

                        if (viewSource.id != R.id.mainFab){
                            // The source row's parent must be a RecyclerView whose adapter is a
                            // SumTaskAdapter. The cast fails otherwise.
                            val viewSourceParent: RecyclerView = viewSource.parent as RecyclerView
                            val sourceAdapter = viewSourceParent.adapter as SumTaskAdapter?
                            val sourcePosition: Int = viewSource.tag as Int
                            // The task being moved, read from the source adapter's list at the
                            // dragged row's index. It is null when the adapter or its list is
                            // null.
                            val tasks: Tasks? = if (sourceAdapter?.list != null) sourceAdapter.list!![sourcePosition] else null

                            // toMutableList makes a copy, so the reordering below changes only
                            // this copy. The copy's order is what gets persisted.
                            val recyclerAdapter = targetRecyclerView.adapter as SumTaskAdapter?
                            val list:MutableList<Tasks>? = recyclerAdapter?.list?.toMutableList()

                            if (position >=0) {

                                // Within one list, the removal must happen before the insertion
                                // when moving up, and after it when moving down, so that the
                                // indices stay right. Example with [A,B,C,D]: moving D from 3 to 1
                                // removes index 3 to give [A,B,C], then inserts at 1 to give
                                // [A,D,B,C]. Moving B from 1 to 3 inserts at 3 to give
                                // [A,B,C,B,D], then removes index 1 to give [A,C,B,D]. Between
                                // different lists, nothing is removed from the copy.
                                if (position < sourcePosition){
                                    if (sourceAdapter == recyclerAdapter){
                                        list!!.removeAt(sourcePosition)
                                    }
                                    if (tasks != null && list != null) {
                                        list.add(position, tasks)
                                    }
                                }else{
                                    if (tasks != null && list != null) {
                                        list.add(position, tasks)
                                    }
                                    if (sourceAdapter == recyclerAdapter){
                                        list!!.removeAt(sourcePosition)
                                    }
                                }
                                // Both adapters are refreshed at once. They are refreshed again
                                // when the Realm write succeeds.
                                sourceAdapter?.notifyDataSetChanged()
                                recyclerAdapter?.notifyDataSetChanged()
                            } else {
                                // no row position: add to the top when dropped on a title, otherwise to the end
                                if (sourceAdapter == recyclerAdapter) list?.removeAt(sourcePosition)
                                // Dropping on a title puts the task first. Example with [A,B,C] in
                                // the same quadrant, dragging C onto the title: remove index 2 to
                                // give [A,B], insert at 0 to give [C,A,B]. Any other target
                                // without a row appends the task at the end.
                                if (targetTempId == q1Title) {
                                    if (tasks != null && list != null) {
                                        list.add(0, tasks)
                                    }
                                }else if (targetTempId == q2Title) {
                                    if (tasks != null && list != null) {
                                        list.add(0, tasks)
                                    }
                                }else if (targetTempId == q3Title) {
                                    if (tasks != null && list != null) {
                                        list.add(0, tasks)
                                    }
                                }else if (targetTempId == q4Title) {
                                    if (tasks != null && list != null) {
                                        list.add(0, tasks)
                                    }
                                }else {
                                    if (tasks != null && list != null) {
                                        list.add(tasks)
                                    }
                                }
                                sourceAdapter?.notifyDataSetChanged()
                                recyclerAdapter?.notifyDataSetChanged()
                            }

                            // The ids in their new order. Each id's index in this list becomes the
                            // stored position.
                            val taskIds = list!!.map { it._id } // Extract task IDs from your list

                            // The quadrant is chosen from the target id or from the resolved
                            // RecyclerView's id. Anything that does not match quadrants 1 to 3 is
                            // written as "q4". Example: a drop on q1Title resolved to
                            // recyclerView1, so it matches here through targetRecyclerView.id.
                            if (targetTempId == cardView1 || targetTempId == recyclerView1 || targetRecyclerView.id == recyclerView1) {
                                // `use` closes this Realm instance when the block returns, which
                                // is after the async transaction has been queued.
                                LetsDo.defaultRealm.use { realm ->
                                    realm.executeTransactionAsync({ bgRealm ->
                                        for (i in taskIds.indices) {
                                            // Each task is looked up by _id inside the background
                                            // transaction, then given this quadrant and its index
                                            // in taskIds. Example: [C,A,B] stores positions C=0,
                                            // A=1, B=2. An id with no matching object is logged
                                            // and skipped.
                                            val task = bgRealm.where(Tasks::class.java)
                                                .equalTo("_id", taskIds[i])
                                                .findFirst()
                                            task?.apply {
                                                quadrant = "q1"
                                                this.position =
                                                    i // This sets the position based on the order in your taskIds list
                                            } ?: Timber.e("Task with ID ${taskIds[i]} not found.")
                                        }
                                    }, {
                                        // Runs after the transaction succeeds. A failure only logs
                                        // the error message, with no rollback of the UI.
                                        sourceAdapter?.notifyDataSetChanged()
                                        recyclerAdapter!!.notifyDataSetChanged()
                                    }, { error ->
                                        Timber.e(error.message)
                                    })
                                }
                            } else if (targetTempId == cardView2 || targetTempId == recyclerView2 || targetRecyclerView.id == recyclerView2) {
                                LetsDo.defaultRealm.use { realm ->
                                    realm.executeTransactionAsync({ bgRealm ->
                                        for (i in taskIds.indices) {
                                            val task = bgRealm.where(Tasks::class.java)
                                                .equalTo("_id", taskIds[i])
                                                .findFirst()
                                            task?.apply {
                                                this.quadrant = "q2"
                                                this.position = i
                                            } ?: Timber.e("Task with ID ${taskIds[i]} not found.")
                                        }
                                    }, {
                                        sourceAdapter?.notifyDataSetChanged()
                                        recyclerAdapter!!.notifyDataSetChanged()
                                    }, { error ->
                                        Timber.e(error.message)
                                    })
                                }
                            } else if (targetTempId == cardView3 || targetTempId == recyclerView3 || targetRecyclerView.id == recyclerView3) {
                                LetsDo.defaultRealm.use { realm ->
                                    realm.executeTransactionAsync({ bgRealm ->
                                        for (i in taskIds.indices) {
                                            val task = bgRealm.where(Tasks::class.java)
                                                .equalTo("_id", taskIds[i])
                                                .findFirst()
                                            task?.apply {
                                                this.quadrant = "q3"
                                                this.position = i
                                            } ?: Timber.e("Task with ID ${taskIds[i]} not found.")
                                        }
                                    }, {
                                        sourceAdapter?.notifyDataSetChanged()
                                        recyclerAdapter!!.notifyDataSetChanged()
                                    }, { error ->
                                        Timber.e(error.message)
                                    })
                                }
                            } else{
                                LetsDo.defaultRealm.use { realm ->
                                    realm.executeTransactionAsync({ bgRealm ->
                                        for (i in taskIds.indices) {
                                            val task = bgRealm.where(Tasks::class.java)
                                                .equalTo("_id", taskIds[i])
                                                .findFirst()
                                            task?.apply {
                                                this.quadrant = "q4"
                                                this.position = i
                                            } ?: Timber.e("Task with ID ${taskIds[i]} not found.")
                                        }
                                    }, {
                                        sourceAdapter?.notifyDataSetChanged()
                                        recyclerAdapter!!.notifyDataSetChanged()
                                    }, { error ->
                                        Timber.e(error.message)
                                    })
                                }
                            }
                        }
                    }
                    // All four cards go back to full opacity, and the dragged row is reset again
                    // 100 ms after the drop.
                    normalizeAllCards(dropTarget)
                    // Read again from the event so the delayed reset uses the same view that was
                    // dropped.
                    val cardToReturnNormal: View? = event.localState as? View
                    (Handler(Looper.getMainLooper())).postDelayed({
                        returnCardToNormal(cardToReturnNormal!!)
                    }, 100)

                }
            }
            // The started event goes to every registered view. Each quadrant card or list
            // highlights its own card, so which card ends up highlighted depends on the order in
            // which the views receive the event.
            DragEvent.ACTION_DRAG_STARTED -> {
                val viewSource = event.localState as View?
                if (viewSource?.id != R.id.mainFab) {
                    // Root background, cards and quadrant lists are handled here. Rows and buttons
                    // are ignored at drag start.
                    if (dropTarget.id == sumRoot || dropTarget.id == cardView1 || dropTarget.id == cardView2 || dropTarget.id == cardView3 || dropTarget.id == cardView4 || dropTarget.id == recyclerView1 || dropTarget.id == recyclerView2 || dropTarget.id == recyclerView3 || dropTarget.id == recyclerView4) {
                        if (dropTarget.id == cardView1 || dropTarget.id == recyclerView1) {
                            //drag the task to top left card
                            target = dropTarget.rootView.findViewById<View>(cardView1) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)

                        }else if (dropTarget.id == cardView2 || dropTarget.id == recyclerView2) {
                            //drag the task to top right card
                            target = dropTarget.rootView.findViewById<View>(cardView2) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else if (dropTarget.id == cardView3 || dropTarget.id == recyclerView3) {
                            //drag the task to bottom left card
                            target = dropTarget.rootView.findViewById<View>(cardView3) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else if (dropTarget.id == cardView4 || dropTarget.id == recyclerView4) {
                            //drag the task to bottom right card
                            target = dropTarget.rootView.findViewById<View>(cardView4) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)

                        }else {
                            //drag the task to the bottom of a Card view
                            if (dropTarget.parent.parent.parent is MaterialCardView) {
                                target = dropTarget.parent.parent.parent as MaterialCardView
                                adjustCardAlpha(target, dropTarget)
                            }

                        }


                    }
                }

            }
            // Location events go to the view under the pointer. This moves the highlight to the
            // card of the quadrant being hovered, and titles count as part of their quadrant.
            DragEvent.ACTION_DRAG_LOCATION -> {
                val viewSource = event.localState as View?
                if (viewSource?.id != R.id.mainFab) {
                    if (dropTarget.id == q1Title || dropTarget.id == q2Title || dropTarget.id == q3Title || dropTarget.id == q4Title || dropTarget.id == sumRoot
                        || dropTarget.id == cardView1 || dropTarget.id == cardView2 || dropTarget.id == cardView3 || dropTarget.id == cardView4
                        || dropTarget.id == recyclerView1 || dropTarget.id == recyclerView2 || dropTarget.id == recyclerView3 || dropTarget.id == recyclerView4) {
                        if (dropTarget.id == cardView1 || dropTarget.id == recyclerView1 || dropTarget.id == q1Title) {
                            target = dropTarget.rootView.findViewById<View>(cardView1) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else if (dropTarget.id == cardView2 || dropTarget.id == recyclerView2 || dropTarget.id == q2Title) {
                            target = dropTarget.rootView.findViewById<View>(cardView2) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else if (dropTarget.id == cardView3 || dropTarget.id == recyclerView3 || dropTarget.id == q3Title) {
                            target = dropTarget.rootView.findViewById<View>(cardView3) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else if (dropTarget.id == cardView4 || dropTarget.id == recyclerView4 || dropTarget.id == q4Title) {
                            target = dropTarget.rootView.findViewById<View>(cardView4) as MaterialCardView
                            adjustCardAlpha(target, dropTarget)
                        }else {
                            // show the drop indicator on a task row
                            if (dropTarget.parent is RecyclerView || dropTarget.id == taskTextView || dropTarget.id == rowFG) {
                                dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                            }
                            if (dropTarget.parent.parent.parent is MaterialCardView) {
                                target = dropTarget.parent.parent.parent as MaterialCardView
                                adjustCardAlpha(target, dropTarget)
                            }
                        }
                    }
                }
            }
            // Shows the indicator for one of three row nesting depths. Depth 1 is the row root,
            // whose parent is the RecyclerView, and it uses its own indicator. Depth 2 is a direct
            // child of the row, such as rowFG, and it uses the parent's indicator. At the depth
            // where the RecyclerView is four levels up, the code also fires a haptic tick and uses
            // the ancestor three levels up.
            DragEvent.ACTION_DRAG_ENTERED -> {
                // show the drop indicator of the task row the drag entered
                val viewSource = event.localState as View?
                if (viewSource?.id != R.id.mainFab && (dropTarget.parent is RecyclerView || dropTarget.parent.parent is RecyclerView
                            || dropTarget.parent.parent.parent.parent is RecyclerView)) {
                    if (dropTarget.parent is RecyclerView) {
                        enteredTaskView = false
                        dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                    }
                    if (dropTarget.parent.parent is RecyclerView) {
                        enteredTaskView = true
                        (dropTarget.parent as ConstraintLayout).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                    }
                    if (dropTarget.parent.parent.parent.parent is RecyclerView) {
                        doHaptics(dropTarget)
                        enteredTaskView = false
                        (dropTarget.parent.parent.parent as ConstraintLayout).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.VISIBLE
                    }
                }
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                // remove the drop indicator from the task row the drag left
                val viewSource = event.localState as View?
                if (viewSource?.id != R.id.mainFab) {
                    if (dropTarget.parent is RecyclerView) {
                        dropTarget.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                    }
                    if (dropTarget.parent.parent is RecyclerView) {
                        (dropTarget.parent as View).findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                        // Also hides the first top_indicator found by searching from the root
                        // view, which can belong to a different row than the one just left.
                        dropTarget.rootView.findViewById<ShimmerFrameLayout>(R.id.top_indicator).visibility = View.GONE
                    }
                }
            }
        }
        // Until a drop has been handled, every event makes the dragged view visible again.
        if (!isDropped){
            if (event.localState != null) {
                (event.localState as View).visibility = View.VISIBLE
            }
        }
        return true
    }//end onDrag()
     /**
      * Dims every quadrant card except the exception to 0.6 alpha and clears their elevation and
      * stroke, then makes the exception fully opaque. The exception's elevation and stroke are
      * left as they are. If the exception is not one of the four cards, all four are dimmed before
      * it is made opaque.
      */
     private fun adjustCardAlpha(exception: MaterialCardView, v: View){
        otherViews.clear()
        otherViews.add(v.rootView.findViewById<View>(R.id.topLeft) as MaterialCardView)
        otherViews.add(v.rootView.findViewById<View>(R.id.topRight) as MaterialCardView)
        otherViews.add(v.rootView.findViewById<View>(R.id.bottomLeft) as MaterialCardView)
        otherViews.add(v.rootView.findViewById<View>(R.id.bottomRight) as MaterialCardView)
        otherViews.remove(exception)
        for (view in otherViews) {
            view.alpha = 0.6f
            view.elevation= 0f
            view.strokeWidth= 0
        }
        exception.alpha = 1.0f
    }

    /**
     * Makes all four quadrant cards fully opaque with no elevation or stroke. The same reset runs
     * again 100 ms later on the main thread, which undoes any highlight applied by drag events
     * handled in between.
     */
    private fun normalizeAllCards(v: View) {
        val cardList = arrayListOf<MaterialCardView>()
        cardList.clear()
        cardList.add(v.rootView.findViewById<View>(R.id.topLeft) as MaterialCardView)
        cardList.add(v.rootView.findViewById<View>(R.id.topRight) as MaterialCardView)
        cardList.add(v.rootView.findViewById<View>(R.id.bottomLeft) as MaterialCardView)
        cardList.add(v.rootView.findViewById<View>(R.id.bottomRight) as MaterialCardView)
        for (view in cardList) {
            view.alpha = 1.0f
            view.elevation= 0f
            view.strokeWidth= 0
        }
        (Handler(Looper.getMainLooper())).postDelayed({
            for (view in cardList) {
                view.alpha = 1.0f
                view.elevation= 0f
                view.strokeWidth= 0
            }
        }, 100)
    }

    private fun doHaptics(v: View){
        // Short haptic tick. It is used only when a drag enters a row view nested deep in a task
        // row.
        v.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    }
    /**
     * Requires a row view that contains rowFG and rowBG, because both lookups are used without
     * null checks. The view's own alpha returns to 1 only after a one-second delay.
     */
    private fun returnCardToNormal(v: View){

        val dragFavoriteButtonBackgroundView = v.findViewById<MaterialCardView>(R.id.rowFG)
        val dragMoveRowBackgroundView = v.findViewById<ConstraintLayout>(R.id.rowBG)
        dragMoveRowBackgroundView.alpha = 1f
        dragFavoriteButtonBackgroundView.also {
            it.strokeWidth = 0
            it.scaleX = 1f
            it.scaleY = 1f
            it.elevation = 0f
            it.alpha = 1f
        }




        v.also {
            it.scaleX = 1f
            it.scaleY = 1f
        }

        Handler(Looper.getMainLooper()).postDelayed({
            v.also {
                it.alpha = 1f
            }
        }, 1000)

    }
}//end class
