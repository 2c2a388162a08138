/*
 * A fragment that shows one quadrant's tasks full screen, entered and left through a Material
 * container transform. onCreateView reads the quadrant argument, queries its tasks through
 * RecyclerStuff and inflates the matching layout. It then binds views and colors, builds the
 * RecyclerView and sets the click handlers, in that order, because each step reads fields the one
 * before assigned. Between onResume and onPause it attaches the row touch listener and an RxBus
 * subscription that reloads, archives or repositions tasks or shows the undo card. A deletion
 * slides in an undo card that hides itself after three seconds; tapping it restores the tasks
 * deleted since the card appeared.
 */
package com.wellarix.a4do.mainPages

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.wellarix.a4do.R
import com.wellarix.a4do.classes.AddTask
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.ExpandedTaskAdapter
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.updateWidgets
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.MaterialContainerTransform
import com.jaredrummler.android.animations.Technique

import dev.chrisbanes.insetter.Insetter
import dev.jorgecastillo.androidcolorx.library.contrasting

import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults

import org.bson.types.ObjectId

import timber.log.Timber
import java.util.Date

class ExpandedQuadrant : Fragment() {
    //Late init variables
    private lateinit var realm: Realm
    /**
     * Matched with contains rather than equality, so any string containing "q1" selects quadrant
     * one; onCreateView and colorView test q1 to q4 in that order and the first match wins.
     */
    private lateinit var quadrant: String
    private lateinit var backgroundColor: ColorStateList
    private lateinit var quadrantTitle: String
    private lateinit var tasks: RealmResults<Tasks>
    private lateinit var adapter: ExpandedTaskAdapter
    private lateinit var disposable: Disposable
    private lateinit var touchListener: RecyclerTouchListener
    /**
     * Nullable only because it is filled in colorView; every later read unwraps it with !!, so
     * colorView must run before anything else uses it.
     */
    private var thisColor: Int? = null

    //UI Elements
    private lateinit var root: ConstraintLayout
    private lateinit var toolbar: MaterialToolbar
    private lateinit var expandedCard: MaterialCardView
    private lateinit var expanded: View
    private lateinit var mainFab: FloatingActionButton
    private lateinit var expandedHeader: MaterialCardView
    private lateinit var expandedTitle: TextView
    private lateinit var expandedRecyclerView: RecyclerView
    private lateinit var focusButton: ImageView
    private lateinit var sortButton: ImageView
    private lateinit var deleteAllButton: ImageView
    private lateinit var bottomBar: LinearLayout
    private lateinit var undoCard: MaterialCardView
    // When the undo card's task was deleted; the undo restores the tasks deleted since then.
    private var undoSince: Date? = null
    private lateinit var shareButton: ImageView
    private lateinit var filterButton: ImageView


    /**
     * Fires onFinish once, 3000 ms after start, and ignores its 1000 ms ticks. slideInUndelete
     * cancels and restarts it, so every deletion buys a full three seconds: deletions at 0 s and 2
     * s hide the card at 5 s.
     */
    private val timer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) { /*not used*/
        }

        override fun onFinish() {
            slideOutUndelete()
        }
    }

    //Initializer to send arguments to Fragment
    fun newInstance(sentQuadrant: String): ExpandedQuadrant {
        val args = Bundle()
        args.putString("sentQuadrant", sentQuadrant)
        val fragment = ExpandedQuadrant()
        fragment.arguments = args
        return fragment
    }

    //Prepares our transitions before view is created
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter and return transforms are set up the same way: they draw over the background
        // view with no scrim, and the FAB is both excluded and removed as a target so it is not
        // morphed along with the container.
        val enterTransform = MaterialContainerTransform()
        enterTransform.drawingViewId = R.id.background
        enterTransform.scrimColor = Color.TRANSPARENT
        enterTransform.excludeTarget(R.id.mainFab, true)
        enterTransform.removeTarget(R.id.mainFab)
        sharedElementEnterTransition = enterTransform

        val returnTransform = MaterialContainerTransform()
        returnTransform.drawingViewId = R.id.background
        returnTransform.scrimColor = Color.TRANSPARENT
        returnTransform.excludeTarget(R.id.mainFab, true)
        returnTransform.removeTarget(R.id.mainFab)
        sharedElementReturnTransition = returnTransform
    }

    //Do this stuff when before showing our UI
    override fun onResume() {
        super.onResume()

        LetsDo.resumeSync()

        LetsDo.checkSubscription(requireContext()) //Check if premium purchased or not

        //Auto advance is a premium feature
        if (!LetsDo.allowFeature(true)) {
            if (Prefs.autoAdvance) {
                Prefs.autoAdvance = false
            }
        }

        //Attach recyclerview listener
        expandedRecyclerView.addOnItemTouchListener(touchListener)

        //Publish/subscribe from RXBus
        disposable = RxBus.listen(MessageEvent::class.java).subscribe({ messageEvent: MessageEvent ->
            if (messageEvent.action == RxAction.UpdateTasks) updateTasks()
            if (messageEvent.action == RxAction.DeleteSingleTask) {
                // The event text carries the task id as a hex ObjectId string. If no task matches,
                // findFirst returns null and the !! throws inside the subscriber.
                val thisTask = realm.where(Tasks::class.java).equalTo("_id", ObjectId(messageEvent.text)).findFirst()
                LetsDo.archiveSingleTask(requireContext(), thisTask!!, undoCard)
            }
            if (messageEvent.action == RxAction.SlideInUndelete) {
                // Waits 200 ms on the main looper before showing the undo card.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ slideInUndelete() }, 200)
            }
            if (messageEvent.action == RxAction.RepositionTasks) {
                RecyclerStuff.repositionTasks(requireContext(), tasks)
            }
            if (messageEvent.action == RxAction.CloseBackgrounds) {
                touchListener.closeVisibleBG()
            }
        }) { throwable: Throwable -> Timber.e(throwable) }

    }

    //Clean up...
    override fun onPause() {
        super.onPause()

        //Remove OnTouchListener from above
        expandedRecyclerView.removeOnItemTouchListener(touchListener)
        if (!disposable.isDisposed) disposable.dispose()
        updateWidgets()
    }

    //Inflate view and go to town
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Rendering waits until the layout, colors and list are bound below, then
        // startPostponedEnterTransition releases it so the container transform has real content to
        // animate.
        postponeEnterTransition() //Delay rendering until ready
        quadrant = arguments?.getString("sentQuadrant")!! //Get and store our quadrant
        realm = LetsDo.getDefaultRealm()
        // The tasks are queried here so the first query exists early; doRecyclerView queries them
        // again and replaces this result.
        tasks = RecyclerStuff.getTasks(realm, requireContext(), quadrant)

        //Inflate based on matching quadrant term
        if (quadrant.contains("q1")) {
            expanded = inflater.inflate(R.layout.quadrant_one, container, false)
        } else if (quadrant.contains("q2")) {
            expanded = inflater.inflate(R.layout.quadrant_two, container, false)
        } else if (quadrant.contains("q3")) {
            expanded = inflater.inflate(R.layout.quadrant_three, container, false)
        } else if (quadrant.contains("q4")) {
            expanded = inflater.inflate(R.layout.quadrant_four, container, false)
        }

        //Setup our expanded quadrant
        setViews(expanded) //Set our views to the inflated layout
        // These three calls depend on setViews having assigned every view field, and doEmptyView
        // needs the adapter and tasks that doRecyclerView just set.
        doRecyclerView() //Populate our expanded RecyclerView
        doClickListeners() //Set our onClickListeners
        RecyclerStuff.doEmptyView(tasks, expandedRecyclerView, expandedCard)

        //Begin all of this animation stuff
        startPostponedEnterTransition()

        return expanded
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized checks cover a fragment destroyed before onCreateView or onResume
        // assigned these fields.
        if (::tasks.isInitialized) tasks.removeAllChangeListeners()
        if (::disposable.isInitialized) {
            if (!disposable.isDisposed) disposable.dispose()
        }
    }


    /**
     * Looks up every view the fragment keeps, makes the toolbar the activity's action bar, applies
     * system bar insets and then colors everything through colorView, so it must run before
     * colorView's fields are read.
     */
    private fun setViews(view: View) {

        //Layout related
        root = view.findViewById(R.id.background)

        //Toolbar related
        toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_arrow)
        (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar's back arrow is routed to the activity's onBackPressed rather than handled
        // here.
        toolbar.setNavigationOnClickListener { (activity as AppCompatActivity?)!!.onBackPressed() }

        //CardView
        expandedCard = view.findViewById(R.id.expanded_card)
        mainFab = view.findViewById(R.id.mainFab)

        //Header related
        expandedHeader = view.findViewById(R.id.expandedHeader)
        expandedTitle = view.findViewById(R.id.expandedTitle)

        //Recyclerview related
        expandedRecyclerView = view.findViewById(R.id.expandedRecyclerview)

        //Bottom button related
        focusButton = view.findViewById(R.id.focusButton)
        filterButton = view.findViewById(R.id.filterButton)
        sortButton = view.findViewById(R.id.sortButton)
        deleteAllButton = view.findViewById(R.id.deleteAllButton)
        bottomBar = view.findViewById(R.id.bottomBar)

        //Visible when delete button clicked
        undoCard = view.findViewById(R.id.undoCard)

        //Share button
        shareButton = view.findViewById(R.id.shareButton)

        //Apply system bar insets as margins
        val toolBarApply = Insetter.builder().marginTop(WindowInsetsCompat.Type.statusBars())
        toolBarApply.applyToView(toolbar)

        val bottomBarApply = Insetter.builder().marginBottom(WindowInsetsCompat.Type.navigationBars())
        bottomBarApply.applyToView(bottomBar)

        val undoCardApply = Insetter.builder().marginBottom(WindowInsetsCompat.Type.navigationBars())
        undoCardApply.applyToView(undoCard)

        colorView() //Figures out what colors to use
    }

    /**
     * Unlike onCreateView, the last branch is a plain else, so any quadrant without q1, q2 or q3
     * is colored and titled as q4. The stored titles are unwrapped with !!, so a missing title
     * throws here.
     */
    private fun colorView() {

        //Set the title and colors based on our relative quadrant
        if (quadrant.contains("q1")) {
            thisColor = LetsDo.getQuadrantTextColor("q1", requireContext())
            backgroundColor = LetsDo.getQuadrantBackColor("q1", requireContext())
            quadrantTitle = Prefs.q1Title!!
        } else if (quadrant.contains("q2")) {
            thisColor = LetsDo.getQuadrantTextColor("q2", requireContext())
            backgroundColor = LetsDo.getQuadrantBackColor("q2", requireContext())
            quadrantTitle = Prefs.q2Title!!
        } else if (quadrant.contains("q3")) {
            thisColor = LetsDo.getQuadrantTextColor("q3", requireContext())
            backgroundColor = LetsDo.getQuadrantBackColor("q3", requireContext())
            quadrantTitle = Prefs.q3Title!!
        } else {
            thisColor = LetsDo.getQuadrantTextColor("q4", requireContext())
            backgroundColor = LetsDo.getQuadrantBackColor("q4", requireContext())
            quadrantTitle = Prefs.q4Title!!
        }
        expandedTitle.setTextColor(thisColor!!)
        expandedTitle.text = quadrantTitle
        expandedCard.setCardBackgroundColor(backgroundColor)
        expandedHeader.setCardBackgroundColor(backgroundColor)
        mainFab.backgroundTintList = ColorStateList.valueOf(thisColor!!)
        // The FAB icon uses the contrasting color of the quadrant text color so it stays readable
        // on the FAB tint.
        mainFab.imageTintList = ColorStateList.valueOf(thisColor!!.contrasting())
    }

    /**
     * Re-queries the tasks and adds the change listener, then builds the touch listener and
     * adapter that RecyclerStuff wires into the list. The touch listener is only created here;
     * onResume attaches it later.
     */
    private fun doRecyclerView() {
        tasks = RecyclerStuff.getTasks(realm, requireContext(), quadrant)
        addTaskChangeListener()
        touchListener = RecyclerTouchListener(requireActivity(), expandedRecyclerView)
        adapter = ExpandedTaskAdapter(
            requireActivity(),
            requireContext(),
            tasks,
            quadrant
        )
        RecyclerStuff.createExpandedRecyclerView(
            (activity as AppCompatActivity?)!!,
            requireContext(),
            expandedCard,
            expandedRecyclerView,
            tasks,
            touchListener,
            adapter,
            undoCard,
            expandedTitle,
            expandedHeader
        )

        //Allow drag and drop
        root.setOnDragListener(adapter.expandedDragInstance)
        toolbar.setOnDragListener(adapter.expandedDragInstance)
        shareButton.setOnDragListener(adapter.expandedDragInstance)
        mainFab.setOnDragListener(adapter.expandedDragInstance)
        focusButton.setOnDragListener(adapter.expandedDragInstance)
        filterButton.setOnDragListener(adapter.expandedDragInstance)
        sortButton.setOnDragListener(adapter.expandedDragInstance)
        deleteAllButton.setOnDragListener(adapter.expandedDragInstance)
    }

    /**
     * The four bottom buttons only publish RxBus events for sheets shown elsewhere; only the
     * delete event carries the quadrant. The FAB opens AddTask with this quadrant preselected.
     */
    private fun doClickListeners() {
        focusButton.setOnClickListener {
            RxBus.publish(
                MessageEvent(RxAction.ShowFocusSheet, null, null, null)
            )
        }
        filterButton.setOnClickListener {
            RxBus.publish(
                MessageEvent(RxAction.ShowFilterSheet, null, null, null)
            )
        }
        sortButton.setOnClickListener {
            RxBus.publish(
                MessageEvent(RxAction.ShowSortSheet, null, null, null)
            )
        }
        deleteAllButton.setOnClickListener {
            RxBus.publish(
                MessageEvent(RxAction.ShowDeleteSheet, quadrant, null, null)
            )
        }
        mainFab.setOnClickListener {
            val intent = Intent(
                requireContext(),
                AddTask::class.java
            )
            intent.putExtra("initialQuadrant", quadrant)
            requireActivity().startActivity(intent)
        }
        undoCard.setOnClickListener {
            // The deletion cutoff is copied to a local before the async transaction so the
            // background block uses the value from the moment of the tap.
            val since = undoSince
            // The first block runs in a background transaction on the Realm passed to it. On
            // success the timer is cancelled and the card slides out at once rather than waiting
            // out the three seconds.
            realm.executeTransactionAsync({ realm: Realm ->
                val mTasks = realm.where(
                    Tasks::class.java
                ).equalTo("deleted", true).greaterThanOrEqualTo("date_deleted", since).findAll()
                // Reminders are set again only when the reminder preference is on, and only for
                // tasks that have a first reminder and are not complete.
                if (Prefs.showReminder) {
                    for (i in mTasks.indices) {
                        if (mTasks[i]!!.first_reminder != null) {
                            if (!mTasks[i]!!.complete) {
                                LetsDo.remind(
                                    requireContext(),
                                    mTasks[i]!!.first_reminder!!,
                                    mTasks[i]!!.task!!,
                                    mTasks[i]!!.quadrant!!,
                                    mTasks[i]!!.notification_id,
                                    mTasks[i]!!.first_reminder_multiplier,
                                    mTasks[i]!!.first_reminder_type
                                )
                            }
                        }
                    }
                }
                // One bulk write clears the deleted flag on every matched task.
                mTasks.setBoolean("deleted", false)
            }, {
                timer.cancel()
                slideOutUndelete()
            }) { throwable: Throwable -> Timber.e(throwable) }
        }
        shareButton.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                // With no tasks a toast is shown instead of an empty share.
                if (tasks.size == 0) {
                    LetsDo.showMyToast(
                        this, Ratings.resourses.getString(R.string.no_task_to_share),
                        R.drawable.share
                    )
                } else {
                    // Each task becomes one checkbox line followed by a footer, e.g. a done "Buy
                    // milk" and an open "Call" give "[x] Buy milk\n[ ] Call\n...4.Do\n".
                    val taskString = StringBuilder()
                    for (i in tasks.indices) {
                        if (tasks[i]!!.complete) taskString.append("[x]") else taskString.append("[ ]")
                        taskString.append(" " + tasks[i]!!.task + "\n")
                    }
                    taskString.append("...4.Do\n")
                    val shareTask = Intent()
                    shareTask.action = Intent.ACTION_SEND
                    shareTask.putExtra(Intent.EXTRA_TEXT, taskString.toString())
                    shareTask.type = "text/plain"
                    startActivity(shareTask)
                }
            } else LetsDo.showPayWall(requireActivity().supportFragmentManager)
        }

        //Intercept clicks that aren't on the list and close the view
        expandedCard.setOnClickListener {
            Timber.e("Expanded on click listener triggered")
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * The touch listener is detached and the old change listeners dropped before re-querying. The
     * new results are then given to the adapter and rebound to the touch callbacks before the
     * listener is reattached, so no touch is handled against the old results.
     */
    private fun updateTasks() {

        //Remove our OnTouchListener before reloading the tasks
        expandedRecyclerView.removeOnItemTouchListener(touchListener)
        tasks.removeAllChangeListeners()
        tasks = RecyclerStuff.getTasks(realm, requireContext(), quadrant)
        addTaskChangeListener()
        adapter.updateData(tasks)
        setTouchListener(expandedRecyclerView, touchListener, tasks)

        //Attach updated RecyclerView onTouchListener
        expandedRecyclerView.addOnItemTouchListener(touchListener)
    }

    /**
     * Clears earlier listeners first so repeated calls leave exactly one, which re-evaluates the
     * empty view whenever the results change.
     */
    private fun addTaskChangeListener() {
        tasks.removeAllChangeListeners()
        tasks.addChangeListener { _: RealmResults<Tasks>? ->
            RecyclerStuff.doEmptyView(
                tasks, expandedRecyclerView, expandedCard
            )
        }
    }

    /**
     * The card is hidden once the slide ends, and that hidden state is what lets slideInUndelete
     * record a new cutoff for the next deletion.
     */
    private fun slideOutUndelete() {
        val slideInUndo = Technique.SLIDE_OUT_RIGHT.getComposer()
            .duration(500)
            .hideOnFinished()
        slideInUndo.playOn(undoCard)
    }

    /**
     * The timer restarts on every call, but the cutoff and slide-in happen only when the card is
     * hidden. If A is deleted and the card appears, then B is deleted two seconds later, the
     * cutoff stays at A's deletion time, and one undo restores both A and B.
     */
    private fun slideInUndelete() {
        timer.cancel()
        timer.start()
        if (undoCard.visibility != View.VISIBLE) {
            // The cutoff is the latest date_deleted among deleted tasks, which is the deletion
            // that just triggered the card.
            undoSince = realm.where(Tasks::class.java).equalTo("deleted", true).maximumDate("date_deleted")
            val slideInUndo = Technique.SLIDE_IN_RIGHT.getComposer()
                .duration(500)
                .interpolate(OvershootInterpolator(0.8f))
                .showOnStart()
            slideInUndo.playOn(undoCard)
        }
    }

    /**
     * Configures the row gestures. A tap on the checkbox frame marks the task done, a tap
     * elsewhere on the row edits it, and a swipe reveals done, edit and delete. The callbacks
     * capture the results passed in, so after a re-query this must be called again with the new
     * results, as updateTasks does.
     */
    private fun setTouchListener(
        recyclerView: RecyclerView,
        onTouchListener: RecyclerTouchListener,
        tasks: RealmResults<Tasks>
    ) {

        //Set independent views
        onTouchListener.setIndependentViews(R.id.checkBox_frame)
            .setClickable(object : RecyclerTouchListener.OnRowClickListener {
                // Opens AddTask for editing, identified by the task's hex id and starting in that
                // task's own quadrant.
                override fun onRowClicked(position: Int) {
                    val intent = Intent(
                        activity,
                        AddTask::class.java
                    )
                    intent.putExtra("initialQuadrant", tasks[position]!!.quadrant)
                    intent.putExtra("oldTask", tasks[position]!!._id.toHexString())
                    requireActivity().startActivity(intent)
                }

                // Only the checkbox frame is registered as independent, so any independent click
                // marks the task done.
                override fun onIndependentViewClicked(independentViewID: Int, position: Int) {
                    LetsDo.markDone(
                        requireActivity() as AppCompatActivity, requireContext(),
                        tasks[position]!!, null
                    )
                }
            }).setSwipeOptionViews(
                R.id.done_button,
                R.id.edit_button,
                R.id.delete_button
            )
            .setSwipeable(
                R.id.rowFG,
                R.id.rowBG,
                object : RecyclerTouchListener.OnSwipeOptionsClickListener {
                    override fun onSwipeOptionClicked(viewID: Int, position: Int) {
                        if (viewID == R.id.done_button) {
                            LetsDo.markDone(
                                requireActivity() as AppCompatActivity, requireContext(),
                                tasks[position]!!, null
                            )
                        } else if (viewID == R.id.edit_button) {
                            val intent = Intent(
                                activity,
                                AddTask::class.java
                            )
                            intent.putExtra("initialQuadrant", tasks[position]!!.quadrant)
                            intent.putExtra("oldTask", tasks[position]!!._id.toHexString())
                            requireActivity().startActivity(intent)
                        } else if (viewID == R.id.delete_button) {
                            // The undo card is passed along so the archive can trigger the undo
                            // flow for this deletion.
                            LetsDo.archiveSingleTask(requireContext(), tasks[position]!!, undoCard)
                        }
                    }
                })
    }
}
