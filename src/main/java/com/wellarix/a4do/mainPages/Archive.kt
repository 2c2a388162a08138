/*
 * Lists the archived tasks (Realm `Tasks` rows whose `deleted` flag is true) and lets the user
 * restore them or delete them for good, one at a time by swiping or together through a
 * multi-select menu. onCreateView fetches the Realm and calls setViews, which hooks the toolbar
 * into the activity's drawer, runs the query, attaches a change listener and binds the adapter and
 * swipe handler. `selectedTasks` is shared with ArchiveAdapter, and `multiSelectMode` decides
 * whether a row tap changes it. The touch listener is attached in onResume and removed in onPause,
 * and the Realm is closed in onDestroy.
 */
package com.wellarix.a4do.mainPages

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.ArchiveAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.theme.updateWidgets
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import dev.chrisbanes.insetter.Insetter
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import org.bson.types.ObjectId

/**
 * Fragment for the archive screen; its list reads live from `archives`, so restores and deletes
 * made through LetsDo or the bulk transactions show up without a manual reload.
 */
class Archive: Fragment() {
    // local variables
    internal lateinit var archiveRealm: Realm
    /**
     * Live query results; nullable until setViews runs, then read with `!!` everywhere else.
     */
    private var archives: RealmResults<Tasks>? = null
    private lateinit var archiveTouchListener: RecyclerTouchListener
    /**
     * Kept in a field so the same listener instance can be removed from `archives` when the view
     * is rebuilt or the fragment is destroyed.
     */
    private lateinit var changeListener: OrderedRealmCollectionChangeListener<RealmResults<Tasks>>
    private lateinit var archiveAdapter: ArchiveAdapter

    /**
     * True while the select, restore and delete menu is open; only then does a row tap change the
     * selection.
     */
    private var multiSelectMode: Boolean = false
    /**
     * Ids of the checked tasks; the adapter gets this same list, so changes made here appear after
     * a notify call.
     */
    internal val selectedTasks = mutableListOf<ObjectId>()

    //nav drawer stuff
    private lateinit var navigationView: NavigationView
    private lateinit var drawer: CardDrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle

    // view objects
    private lateinit var toolbar: MaterialToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyText: TextView
    private lateinit var multiSelectButton: ExtendedFloatingActionButton
    private lateinit var selectAllButton: ImageView
    private lateinit var restoreAllButton: ImageView
    private lateinit var deleteAllButton: ImageView
    private lateinit var menuHolder: LinearLayout
    private lateinit var root: CoordinatorLayout

    /**
     * Sets horizontal shared-axis motion for entering this screen and for leaving it on back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    /**
     * The Realm must be assigned before setViews, because setViews queries it right away.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        crashLog(this, "EditFilters: onCreateView" )

        // inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.archive, container, false)

        //get the realm instance
        archiveRealm = LetsDo.defaultRealm

        setViews(view)

        return view
    }

    private fun setViews(view: View) {
        crashLog(this, "EditCategories: setting views")

        // toolbar setup
        root = view.findViewById(R.id.background)
        toolbar = view.findViewById(R.id.archive_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)

        // The drawer belongs to the activity and outlives this view, so the toggle from an earlier
        // view is removed first; otherwise each recreated view would leave another listener on the
        // drawer.
        if (::toggle.isInitialized) drawer.removeDrawerListener(toggle)
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(requireActivity(), drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)

        //recycler view
        recyclerView = view.findViewById(R.id.archive_recyclerview)

        menuHolder = view.findViewById(R.id.menu_holder)
        multiSelectButton = view.findViewById(R.id.multi_select)
        selectAllButton = view.findViewById(R.id.select_all)
        restoreAllButton = view.findViewById(R.id.restore_all)
        deleteAllButton = view.findViewById(R.id.delete_all)

        // empty text view
        emptyText = view.findViewById(R.id.empty_text)

        //realm results
        if (::changeListener.isInitialized) archives?.removeChangeListener(changeListener)
        // Any listener from a previous view has just been taken off the old results, so only the
        // listener below reacts to this new query.
        archives = archiveRealm.where(Tasks::class.java).equalTo("deleted", true).findAll()

        // A size in 1..Int.MAX_VALUE means at least one archived task. When the list becomes
        // empty, the multi-select mode is turned off and the whole menu is hidden, because there
        // is nothing left to act on.
        changeListener =
            OrderedRealmCollectionChangeListener { deletedTasks, _ ->
                when (deletedTasks.size) {
                    in 1..Int.MAX_VALUE -> {
                        //there are some deleted tasks, don't show the empty text.
                        TransitionManager.beginDelayedTransition(root)
                        multiSelectButton.visibility = View.VISIBLE
                        emptyText.visibility = View.GONE
                    }
                    else -> {
                        //there are no deleted tasks, show 'no tasks found'
                        multiSelectMode = false
                        TransitionManager.beginDelayedTransition(root)
                        emptyText.visibility = View.VISIBLE
                        multiSelectButton.visibility = View.GONE
                        if (selectAllButton.visibility == View.VISIBLE) selectAllButton.visibility = View.GONE
                        if (restoreAllButton.visibility == View.VISIBLE) restoreAllButton.visibility = View.GONE
                        if (deleteAllButton.visibility == View.VISIBLE) deleteAllButton.visibility = View.GONE
                    }
                }
            }
        // From here on, each change to the archived set runs the visibility logic above.
        archives!!.addChangeListener(changeListener)

        // The adapter receives the live results and the shared selection list rather than copies.
        archiveAdapter = ArchiveAdapter(requireActivity(), requireContext(), archives!!, selectedTasks)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = archiveAdapter

        archiveTouchListener = RecyclerTouchListener(requireActivity(), recyclerView)
        archiveTouchListener.setClickable(object : RecyclerTouchListener.OnRowClickListener {
            override fun onRowClicked(position: Int) {
                // Taps toggle membership: tapping a task twice adds its id and then removes it.
                // Outside multi-select mode a tap does nothing.
                if (multiSelectMode) archives?.get(position)?._id?.let { taskId ->
                      if(selectedTasks.contains(taskId)) {
                          selectedTasks.remove(taskId)
                      } else {
                          selectedTasks.add(taskId)
                      }
                    archiveAdapter.notifyDataSetChanged()
                }
            }

            override fun onIndependentViewClicked(independentViewID: Int, position: Int) {}
        })
            .setSwipeOptionViews(R.id.restore_button, R.id.delete_button)
            .setSwipeable(R.id.rowFG, R.id.rowBG, object : RecyclerTouchListener.OnSwipeOptionsClickListener {
                // `position` indexes the live results, so the task is looked up at click time. The
                // single-task LetsDo calls make the change, and the Realm listener then updates
                // the list.
                override fun onSwipeOptionClicked(viewID: Int, position: Int) {
                    if (viewID == R.id.restore_button) {
                        val tasks = archives!![position]!!
                        if(selectedTasks.contains(tasks._id)) selectedTasks.remove(tasks._id) // if this is in the selection Archive list, remove it so that it is not deleted with 'selected'
                        LetsDo.restoreSingleTask(tasks, requireContext())
                    }
                    else if (viewID == R.id.delete_button) {
                        val tasks = archives!![position]!!
                        if(selectedTasks.contains(tasks._id)) selectedTasks.remove(tasks._id) // if this is in the selection Archive list, remove it so that it is not deleted with 'selected'
                        LetsDo.deleteSingleTask(tasks)
                    }
                }
            })

        //set the insets
        Insetter.builder().padding(WindowInsetsCompat.Type.navigationBars()).applyToView(root)

        //set clickListeners
        setClickListeners()

        // Sets the first state of the empty text and button from the current results; the change
        // listener keeps them in step when the results change.
        if (archives!!.isEmpty()) {
            // the archive list is empty, show the empty text
            emptyText.visibility = View.VISIBLE

            //hide the multiSelect button since there are no tasks
            multiSelectButton.visibility = View.GONE
        } else {
            // the archive is not empty, hide the empty text
            emptyText.visibility = View.GONE

            //show the multiSelect button since there are tasks
            multiSelectButton.visibility = View.VISIBLE
        }
    }

    private fun setClickListeners() {
        // Each press switches between the collapsed button and the open menu, flips the mode and
        // tells the adapter whether to draw checkboxes. The selection is not cleared when the menu
        // closes.
        multiSelectButton.setOnClickListener {
            if (multiSelectMode) {
                // show just the multi_select button
                TransitionManager.beginDelayedTransition(menuHolder)
                selectAllButton.visibility = View.GONE
                restoreAllButton.visibility = View.GONE
                deleteAllButton.visibility = View.GONE
            } else {
                // show menu
                TransitionManager.beginDelayedTransition(menuHolder)
                selectAllButton.visibility = View.VISIBLE
                restoreAllButton.visibility = View.VISIBLE
                deleteAllButton.visibility = View.VISIBLE
            }
            multiSelectMode = !multiSelectMode
            archiveAdapter.showCheckbox = multiSelectMode
        }

        // Acts as a toggle: with nothing selected it adds every archived id, and with anything
        // selected it clears all. For example, with 3 archived tasks and 1 checked, one press
        // clears the selection and a second press checks all 3.
        selectAllButton.setOnClickListener {
            if (selectedTasks.isEmpty()) {
                //nothing is selected, select everything
                archives!!.forEach { task ->
                    if (!selectedTasks.contains(task._id)) selectedTasks.add(task._id)
                }
            } else {
                //at least one item is selected, unselect them
                selectedTasks.clear()
            }
            updateArchiveAdapter()
        }

        deleteAllButton.setOnClickListener {
            requireContext().let { context ->
                MaterialDialog(context).show {
                    LetsDo.animateDialog(this)

                    message(R.string.delete_all_selected_q)

                    positiveButton(R.string.delete) {
                        // Copies the ids into a snapshot, because the async transaction runs later
                        // on another thread while `selectedTasks` can still change on the UI
                        // thread.
                        val toDelete = selectedTasks.toList()
                        archiveRealm.executeTransactionAsync({ realm ->
                            for (taskId in toDelete) {
                                val toBeDeleted =
                                    realm.where(Tasks::class.java).equalTo("_id", taskId).findFirst()!!
                                toBeDeleted.deleteFromRealm()
                            }
                        }, {
                            // Runs only after a successful commit, so a failed delete keeps the
                            // selection.
                            selectedTasks.clear()
                        }, { _ ->
                        })
                    }

                    negativeButton(R.string.cancel)
                }
            }
        }

        restoreAllButton.setOnClickListener {
            requireContext().let { context ->
                MaterialDialog(context).show {
                    LetsDo.animateDialog(this)

                    message(R.string.restore_all_selected_q)

                    positiveButton(R.string.restore) {
                        //restore selected items
                        val toRestore = selectedTasks.toList()
                        archiveRealm.executeTransactionAsync({ transactionRealm ->
                            // update "restored" tasks
                            for (taskId in toRestore) {
                                transactionRealm.where(Tasks::class.java).equalTo("_id", taskId).findFirst()!!.apply {
                                    deleted = false
                                    //update notifications
                                    if (Prefs.showReminder) {
                                        //notifications are enabled
                                        first_reminder?.let { first_reminder -> //first_reminder holds the date and is not null
                                            if (!complete) {
                                                // Reminders are rescheduled only when the reminder
                                                // setting is on, the task has a first reminder time
                                                // and the task is not complete. The values are read
                                                // from the transaction's copy of the task.
                                                LetsDo.remind(
                                                    context,
                                                    first_reminder,
                                                    task!!,
                                                    quadrant!!,
                                                    notification_id,
                                                    first_reminder_multiplier,
                                                    first_reminder_type
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }, {
                            // Transaction was a success.
                            // clear the selected task.
                            selectedTasks.clear()
                        }, { _ ->
                            // Transaction failed and was automatically canceled.
                        })
                    }

                    negativeButton(R.string.cancel)
                }
            }
        }
    }

    /**
     * Rebinds every row so that checkbox state matches `selectedTasks`.
     */
    private fun updateArchiveAdapter() {
        archiveAdapter.notifyDataSetChanged()
    }

    /**
     * Gets the new Realm instance before closing the previous one, then attaches the row touch
     * listener, which pairs with its removal in onPause.
     */
    override fun onResume() {
        crashLog(this, "EditFilters: onResume() called" )
        super.onResume()

        //reset realm
        val previousRealm = archiveRealm
        archiveRealm = LetsDo.defaultRealm
        previousRealm.close()
        recyclerView.addOnItemTouchListener(archiveTouchListener)

        //check for online data
        LetsDo.resumeSync()
        // Runs after sync has been resumed, in that order, each time the screen comes to the
        // front.
        LetsDo.checkSubscription(requireContext())
    }

    /**
     * Removing the touch listener here keeps onResume from adding a second one to the
     * RecyclerView.
     */
    override fun onPause() {
        crashLog(this, "EditFilters: onPause() called" )
        super.onPause()
        recyclerView.removeOnItemTouchListener(archiveTouchListener)

        // update widgets if needed
        updateWidgets()
    }

    /**
     * If `archiveAdapter` is initialized, setViews has already set both `archives` and
     * `changeListener`, so removing the listener cannot hit an uninitialized field. The Realm is
     * closed only if it is still open.
     */
    override fun onDestroy() {
        if(::archiveAdapter.isInitialized) archives!!.removeChangeListener(changeListener)
        if (::archiveRealm.isInitialized) {
            if (!archiveRealm.isClosed) {
                archiveRealm.close()
            }
        }
        super.onDestroy()
    }
}
