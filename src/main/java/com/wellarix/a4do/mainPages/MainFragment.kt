/*
 * Shows four task quadrants on one screen, each a card with a title, a header and a RecyclerView
 * fed by a live Realm query, and routes user actions and bus events to them. onCreateView opens
 * the Realm and then runs setViews, setClickListeners and doRecyclerViews in that order, because
 * the later steps read the view fields and queries the earlier ones assign. onResume attaches the
 * row touch listeners and subscribes to RxBus, and onPause detaches both. Deleting a task slides
 * in an undo card that a three-second timer slides out again, purging flagged records, while
 * tapping it restores those tasks in a background transaction. The share button flattens all four
 * lists into plain text, and the first start runs a four-page tutorial dialog.
 */
package com.wellarix.a4do.mainPages

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.airbnb.lottie.LottieAnimationView
import com.wellarix.a4do.R
import com.wellarix.a4do.classes.ExpandFab
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.intro.fragments.paywall.PayWall
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.SumRowClickListener
import com.wellarix.a4do.methods.SumSwipeOptionsListener
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.amplify.prompt.DefaultLayoutPromptView
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults
import org.bson.types.ObjectId
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellarix.a4do.modules.amplify.prompt.interfaces.IPromptView
import com.wellarix.a4do.modules.amplify.tracking.Amplify
import com.wellarix.a4do.theme.updateWidgets
import android.content.res.ColorStateList
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.methods.AlphaUtil
import dev.chrisbanes.insetter.Insetter
import dev.jorgecastillo.androidcolorx.library.contrasting
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import java.util.Date
import timber.log.Timber
import com.google.android.material.transition.MaterialContainerTransform
import io.realm.RealmChangeListener
import android.content.Intent
import android.view.animation.OvershootInterpolator
import com.wellarix.a4do.classes.AddTask
import com.wellarix.a4do.startup.Ratings
import com.jaredrummler.android.animations.Technique
import android.animation.AnimatorListenerAdapter

/**
 * The corner cards map to quadrants the same way in every method: top left is q1, top right q2,
 * bottom left q3 and bottom right q4, so the tl, tr, bl and br fields always pair with the q1 to
 * q4 fields in that order.
 */
class MainFragment : Fragment() {
    companion object {
        /**
         * Returns a new fragment with no arguments; nothing in this class reads a Bundle of its
         * own.
         */
        fun newInstance() = MainFragment()
    }

    /**
     * Layout root found under the id background; it is handed to ExpandFab as its container,
     * serves as a drop target for drags, and is used to look up the share button and prompt view.
     */
    private lateinit var root: ConstraintLayout

    /**
     * Drawer layout owned by the host activity rather than by this fragment's view, so it outlives
     * each view this fragment inflates and must have the toggle removed when the view is rebuilt
     * or the fragment is destroyed.
     */
    private lateinit var drawer: CardDrawerLayout

    /**
     * Links the drawer to the toolbar's navigation button; it is created anew in each setViews
     * call.
     */
    private lateinit var toggle: ActionBarDrawerToggle

    private lateinit var navigationView: NavigationView

    /**
     * Realm used by the quadrant queries, by ExpandFab, by the undo transaction and by
     * slideInUndelete; opened in onCreateView and closed there before reopening or in onDestroy.
     */
    private lateinit var realm: Realm

    /**
     * Holds the RxBus subscription of the current resume; each onResume assigns a new one and
     * onPause disposes it, so events are handled only while the fragment is resumed.
     */
    private lateinit var disposable: Disposable

    //Lists
    private lateinit var q1Tasks: RealmResults<Tasks>

    private lateinit var q2Tasks: RealmResults<Tasks>

    private lateinit var q3Tasks: RealmResults<Tasks>

    private lateinit var q4Tasks: RealmResults<Tasks>

    /**
     * Each adapter is built once in doRecyclerViews and later handed fresh results through
     * updateData, so a RecyclerView keeps the same adapter when its query is run again.
     */
    private lateinit var q1Adapter: SumTaskAdapter

    private lateinit var q2Adapter: SumTaskAdapter

    private lateinit var q3Adapter: SumTaskAdapter

    private lateinit var q4Adapter: SumTaskAdapter

    private lateinit var toolbar: MaterialToolbar

    private lateinit var filterButton: ImageView

    private lateinit var sortButton: ImageView

    private lateinit var deleteAllButton: ImageView

    private lateinit var focusButton: ImageView

    private lateinit var shareButton: ImageView

    private lateinit var q1Header: MaterialCardView

    private lateinit var q1Title: TextView

    private lateinit var q1Recycler: RecyclerView

    private lateinit var q2Header: MaterialCardView

    private lateinit var q2Title: TextView

    private lateinit var q2Recycler: RecyclerView

    private lateinit var q3Header: MaterialCardView

    private lateinit var q3Title: TextView

    private lateinit var q3Recycler: RecyclerView

    private lateinit var q4Header: MaterialCardView

    private lateinit var q4Title: TextView

    private lateinit var q4Recycler: RecyclerView

    private lateinit var mainFab: FloatingActionButton

    /**
     * Wraps mainFab and the overlay view into an expanding menu; a CloseFab event closes it.
     */
    private lateinit var fab: ExpandFab

    /**
     * View passed to ExpandFab together with the FAB; a CloseFab event invalidates it before the
     * menu closes.
     */
    private lateinit var overlay: View

    private lateinit var tlCard: MaterialCardView

    private lateinit var trCard: MaterialCardView

    private lateinit var blCard: MaterialCardView

    private lateinit var brCard: MaterialCardView

    /**
     * Row touch handlers, one per quadrant list, that handle taps and swipes; they are built in
     * doRecyclerViews, configured by setTouchListeners, attached in onResume and removed in
     * onPause.
     */
    private lateinit var tlTouchListener: RecyclerTouchListener

    private lateinit var trTouchListener: RecyclerTouchListener

    private lateinit var blTouchListener: RecyclerTouchListener

    private lateinit var brTouchListener: RecyclerTouchListener

    /**
     * Rating prompt view that Amplify may fill when onCreateView runs without saved state.
     */
    private lateinit var promptView: DefaultLayoutPromptView

    /**
     * Card that offers to undo deletions; it slides in after a deletion and slides out when the
     * timer finishes or the undo completes.
     */
    private lateinit var undoCard: MaterialCardView

    // When the undo card's task was deleted; the undo restores the tasks deleted since then.
    private var undoSince: Date? = null

    /**
     * Bottom row of action buttons; it gets a bottom margin for the navigation bar in setViews.
     */
    private lateinit var bottomBar: LinearLayout

    /**
     * Counts down 3000 ms in 1000 ms ticks; onTick does nothing, so only onFinish matters.
     * slideInUndelete cancels and restarts it, giving the undo card a fresh three seconds after
     * each deletion.
     */
    private val timer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // Runs three seconds after the last restart unless an undo cancels it first, and
            // purges the flagged tasks through slideOutUndelete.
            slideOutUndelete()
        }

    }

    /**
     * Runs before any view exists, so the purge of deleted tasks finishes before onCreateView
     * queries the quadrants.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared-axis X transitions for when another screen covers this one and for when it comes
        // back; the boolean picks the forward or backward direction. onResume sets them again
        // because the expand methods replace them with container transforms.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)

        RecyclerStuff.purgeDeleted(requireContext())

        // firstStart stays true until the user taps next on the last tutorial page, so an
        // interrupted tutorial shows again on the next creation.
        if (Prefs.firstStart)
            createTutorialDialog()

    }

    /**
     * Four tutorial pages, each a Lottie animation with a description; the local pos, from 1 to 4,
     * is the only page state, and both button listeners read and change it.
     */
    @SuppressLint("CheckResult")
    private fun createTutorialDialog() {
        MaterialDialog(requireContext()).apply {
            LetsDo.animateDialog(this)
            // With outside touches and back presses ignored, the dialog closes only through the
            // final next tap, which also clears firstStart.
            cancelOnTouchOutside(false)
            cancelable(false)
            customView(R.layout.tut1, noVerticalPadding = true)
            val root = getCustomView().findViewById<ConstraintLayout>(R.id.root)
            // Current page number, captured by both click listeners, so each tap moves it by one.
            var pos = 1
            val lastButton = getCustomView().findViewById<MaterialCardView>(R.id.previous_button)
            val nextButton = getCustomView().findViewById<MaterialCardView>(R.id.next_button)
            val nextButtonImage = getCustomView().findViewById<ImageView>(R.id.next_button_image)
            val tut1 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_1)
            val tut2 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_2)
            val tut3 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_3)
            val tut4 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_4)
            val description = getCustomView().findViewById<TextView>(R.id.description)
            nextButton.setOnClickListener {
                // Each forward step shows the next animation, hides and pauses the current one,
                // plays the new one, animates the layout change and swaps the description; for
                // example, on page 2 a tap sets pos to 3, shows tut3 and loads desc3.
                when (pos) {
                    1 -> {
                        pos = 2
                        tut2.visibility = View.VISIBLE
                        tut1.visibility = View.INVISIBLE
                        tut1.pauseAnimation()
                        tut2.playAnimation()
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc2)
                        // The previous button appears only once the user has left page 1.
                        lastButton.visibility = View.VISIBLE
                    }
                    2 -> {
                        pos = 3
                        tut3.visibility = View.VISIBLE
                        tut2.visibility = View.INVISIBLE
                        tut2.pauseAnimation()
                        tut3.playAnimation()
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc3)
                    }
                    3 -> {
                        pos = 4
                        tut4.visibility = View.VISIBLE
                        tut3.visibility = View.INVISIBLE
                        tut3.pauseAnimation()
                        tut4.playAnimation()
                        lastButton.alpha = 0.2f
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc4)
                        // On the last page the next button shows the done icon, signalling that
                        // the next tap ends the tutorial.
                        nextButtonImage.setImageResource(R.drawable.done)
                    }
                    else -> {
                        //end
                        Prefs.firstStart = false
                        // Reached only from page 4, where the next tap ends the tutorial, and
                        // firstStart has already been cleared so the tutorial does not return.
                        dismiss()
                    }
                }
            }
            // There is no case for page 1, so a tap there does nothing, and the button is hidden
            // on that page anyway.
            lastButton.setOnClickListener {
                when (pos) {
                    2 -> {
                        pos = 1
                        tut1.visibility = View.VISIBLE
                        tut2.visibility = View.INVISIBLE
                        tut2.pauseAnimation()
                        tut1.playAnimation()
                        description.setText(R.string.desc1)
                        // Back on page 1 the previous button is removed from the layout again.
                        lastButton.visibility = View.GONE
                    }

                    3 -> {
                        pos = 2
                        tut2.visibility = View.VISIBLE
                        tut3.visibility = View.INVISIBLE
                        tut3.pauseAnimation()
                        tut2.playAnimation()
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc2)
                        lastButton.alpha = 0.2f
                    }
                    4 -> {
                        pos = 3
                        tut3.visibility = View.VISIBLE
                        tut4.visibility = View.INVISIBLE
                        tut4.pauseAnimation()
                        tut3.playAnimation()
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc3)
                        // Leaving the last page puts the chevron back in place of the done icon.
                        nextButtonImage.setImageResource(R.drawable.chevron_right)
                    }
                }
            }

            // After the tutorial closes, when LetsDo.allowFeature(true) is false, showProPage is
            // set and an activity is attached, the pay wall is added one second later; showProPage
            // is then cleared so this happens only once.
            onDismiss {
                if (!LetsDo.allowFeature(true) && Prefs.showProPage && activity != null) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val proFragment = PayWall()
                        val bundle = Bundle()
                        // Tells the pay wall where it was opened from; it is added under the tag
                        // test without a container view.
                        bundle.putString("source", "MainActivity")
                        proFragment.arguments = bundle
                        // commitNowAllowingStateLoss runs the transaction at once, even when the
                        // activity state has already been saved during the one-second delay.
                        requireActivity().supportFragmentManager
                                .beginTransaction()
                                .add(proFragment, "test").commitNowAllowingStateLoss()
                        Prefs.showProPage = false
                    }, 1000)

                }

            }

            show()
        }
    }

    /**
     * Each resume restores transitions, checks the subscription, attaches row listeners,
     * subscribes to the bus, and reloads any quadrant that shows no rows.
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Restores the shared-axis transitions, since an expand method may have replaced them with
        // container transforms before navigating away.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Runs the subscription check on every resume, before the pro-dependent setting below is
        // read.
        LetsDo.checkSubscription(requireContext())

        // Whenever LetsDo.allowFeature(true) is false, autoAdvance is forced off on every resume,
        // so it cannot stay on from an earlier state.
        if (!LetsDo.allowFeature(true) && Prefs.autoAdvance)
            Prefs.autoAdvance = false

        // Paired with removeRecyclerTouchListeners in onPause, so each list has its touch listener
        // exactly once while resumed.
        initiateRecyclerTouchListeners()

        // A new subscription is assigned to disposable on each resume. An error from one event is
        // logged, so later events are still handled.
        disposable = RxBus.listen(MessageEvent::class.java).subscribe({
          try {
            // The checks are separate ifs, so one event passes through all of them; for
            // ExpandQuadrant the text picks the quadrant, and any text other than q1 to q4 does
            // nothing.
            if (it.action == RxAction.ExpandQuadrant) {
                when (it.text) {
                    "q1" -> expandQ1()
                    "q2" -> expandQ2()
                    "q3" -> expandQ3()
                    "q4" -> expandQ4()
                }
            }
            if (it.action == RxAction.UpdateTasks)
                updateTasks()

            // The event text must be a task's ObjectId in hex form; a malformed id or a missing
            // task throws, the catch below logs it, and nothing is archived.
            if (it.action == RxAction.DeleteSingleTask) {
                val toDelete =
                        realm.where(Tasks::class.java)
                                .equalTo("_id", ObjectId(it.text))
                                .findFirst()!!

                LetsDo.archiveSingleTask(requireContext(), toDelete, undoCard)
            }

            // Slides the undo card in after 200 ms on the main thread rather than at once.
            if (it.action == RxAction.SlideInUndelete) {
                Handler(Looper.getMainLooper()).postDelayed({
                    slideInUndelete()
                }, 200)

            }

            // Sent on orientation changes among other times; it closes the FAB menu.
            if (it.action == RxAction.CloseFab) {
                overlay.invalidate()
                fab.closeFab()
            }
            // Runs repositionTasks once for each quadrant's current results, in the order q1 to
            // q4.
            if (it.action == RxAction.RepositionTasks) {
                RecyclerStuff.repositionTasks(requireContext(), q1Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q2Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q3Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q4Tasks)
            }


            // Closes any swiped-open row background in all four lists, not only the one that was
            // touched.
            if (it.action == RxAction.CloseBackgrounds) {
                tlTouchListener.closeVisibleBG()
                trTouchListener.closeVisibleBG()
                blTouchListener.closeVisibleBG()
                brTouchListener.closeVisibleBG()
            }
          } catch (e: Exception) {
            Timber.e(e)
          }
        }, {
            Timber.e(it)
        })

        // Only quadrants whose adapter holds no rows are reloaded; for example, if q2 shows
        // nothing while the others show tasks, only updateQ2 runs its query again and the other
        // results stay as they are.
        if (q1Adapter.itemCount == 0)
            updateQ1()

        if (q2Adapter.itemCount == 0)
            updateQ2()

        if (q3Adapter.itemCount == 0)
            updateQ3()

        if (q4Adapter.itemCount == 0)
            updateQ4()

    }

    /**
     * Both orientations publish CloseFab, which this fragment's own subscription handles only
     * while it is resumed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
        }
    }

    /**
     * Detaches row listeners and the bus subscription so no event or touch reaches this fragment
     * while paused, then calls updateWidgets.
     */
    override fun onPause() {
        super.onPause()
        removeRecyclerTouchListeners()
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        updateWidgets()

    }

    /**
     * The enter transition is held back until the views, queries and recyclers are set up, then
     * released just before the view is returned.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        postponeEnterTransition()

        val view = inflater.inflate(R.layout.main_activity_fragment, container, false)
        // This Realm stays open until the view is rebuilt or the fragment is destroyed.
        if (this::realm.isInitialized && !realm.isClosed) realm.close()
        // Every query, ExpandFab and the undo transaction use this Realm, so it must be open
        // before setViews and doRecyclerViews run.
        realm = LetsDo.getDefaultRealm()

        // Order matters: setClickListeners and doRecyclerViews read fields that setViews assigns,
        // and doRecyclerViews also needs the open Realm.
        setViews(view)
        setClickListeners()
        doRecyclerViews()

        // The rating prompt is offered only on a fresh creation, not when the view is restored
        // from saved state.
        if (savedInstanceState == null) {
            Amplify.getSharedInstance().promptIfReady(promptView as IPromptView)
        }

        // Asynchronous; any cancellation dialog appears later, when the customer info arrives.
        checkCancellation()

        startPostponedEnterTransition()


        return view

    }

    /**
     * The isInitialized checks keep a fragment that never built its view from throwing on
     * uninitialized lateinit fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Only release what was actually set up before the fragment was destroyed
        if (this::q1Tasks.isInitialized) {
            q1Tasks.removeAllChangeListeners()
        }
        if (this::q2Tasks.isInitialized) {
            q2Tasks.removeAllChangeListeners()
        }
        if (this::q3Tasks.isInitialized) {
            q3Tasks.removeAllChangeListeners()
        }
        if (this::q4Tasks.isInitialized) {
            q4Tasks.removeAllChangeListeners()
        }
        if (this::realm.isInitialized) {
            if (!realm.isClosed) {
                realm.close()
            }
        }
        // The drawer belongs to the activity, so the toggle would keep receiving drawer events
        // after this fragment is gone if it were not removed.
        if (this::toggle.isInitialized) {
            drawer.removeDrawerListener(toggle)
        }
        if (this::disposable.isInitialized) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Assigns every view field and styles the quadrants from Prefs and LetsDo colours; the drawer
     * and navigation view are looked up on the activity, so the host must be MainActivity or the
     * casts throw.
     */
    private fun setViews(view: View) {
        // Set the toolbar
        toolbar = view.findViewById(R.id.main_toolbar)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(true)

        // The container under the id background, later passed to ExpandFab and used as a drop
        // target.
        root = view.findViewById(R.id.background)

        undoCard = view.findViewById(R.id.undoCard)

        // Looked up on the activity rather than in the inflated view, because the drawer lives
        // outside this fragment's layout.
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        // When the view is inflated again, the old toggle is removed first so the drawer never
        // holds two toggles for this fragment.
        if (this::toggle.isInitialized) drawer.removeDrawerListener(toggle)
        toggle = ActionBarDrawerToggle(
            requireActivity(),
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Makes the toolbar's navigation icon match the drawer's current open or closed state.
        toggle.syncState()
        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)

        bottomBar = view.findViewById(R.id.bottomBar)

        shareButton = root.findViewById(R.id.shareButton)

        promptView = root.findViewById(R.id.prompt_view)

        tlCard = view.findViewById(R.id.topLeft)
        trCard = view.findViewById(R.id.topRight)
        blCard = view.findViewById(R.id.bottomLeft)
        brCard = view.findViewById(R.id.bottomRight)

        q1Header = view.findViewById(R.id.q1Header)
        q2Header = view.findViewById(R.id.q2Header)
        q3Header = view.findViewById(R.id.q3Header)
        q4Header = view.findViewById(R.id.q4Header)

        tlCard.strokeColor = Prefs.q1LightTextColor
        trCard.strokeColor = Prefs.q2LightTextColor
        blCard.strokeColor = Prefs.q3LightTextColor
        brCard.strokeColor = Prefs.q4LightTextColor

        // Each card and its header share the background colour that LetsDo.getQuadrantBackColor
        // returns for that quadrant key.
        tlCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        trCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        blCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        brCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))

        q1Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        q2Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        q3Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        q4Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))

        // The card outline takes the quadrant's text colour, wrapped as a ColorStateList by
        // AlphaUtil.colorState.
        tlCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q1", requireContext())))
        trCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q2", requireContext())))
        blCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q3", requireContext())))
        brCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q4", requireContext())))

        q1Recycler = view.findViewById(R.id.q1Recyclerview)
        q2Recycler = view.findViewById(R.id.q2Recyclerview)
        q3Recycler = view.findViewById(R.id.q3Recyclerview)
        q4Recycler = view.findViewById(R.id.q4Recyclerview)

        q1Title = view.findViewById(R.id.q1Title)
        q2Title = view.findViewById(R.id.q2Title)
        q3Title = view.findViewById(R.id.q3Title)
        q4Title = view.findViewById(R.id.q4Title)

        q1Header = view.findViewById(R.id.q1Header)
        q2Header = view.findViewById(R.id.q2Header)
        q3Header = view.findViewById(R.id.q3Header)
        q4Header = view.findViewById(R.id.q4Header)

        // Quadrant titles come from Prefs, so titles the user renames show up here and in the
        // shared text.
        q1Title.text = Prefs.q1Title
        q2Title.text = Prefs.q2Title
        q3Title.text = Prefs.q3Title
        q4Title.text = Prefs.q4Title

        q1Title.setTextColor(LetsDo.getQuadrantTextColor("q1", requireContext()))
        q2Title.setTextColor(LetsDo.getQuadrantTextColor("q2", requireContext()))
        q3Title.setTextColor(LetsDo.getQuadrantTextColor("q3", requireContext()))
        q4Title.setTextColor(LetsDo.getQuadrantTextColor("q4", requireContext()))

        focusButton = view.findViewById(R.id.focusButton)
        filterButton = view.findViewById(R.id.filterButton)
        sortButton = view.findViewById(R.id.sortButton)
        deleteAllButton = view.findViewById(R.id.deleteAllButton)

        mainFab = view.findViewById(R.id.mainFab)
        mainFab.bringToFront()
        // The FAB fill comes from Prefs and its icon uses the contrasting colour of that fill, so
        // the icon stays readable on any chosen background.
        mainFab.backgroundTintList = ColorStateList.valueOf(Prefs.fabLightBackgroundColor)
        mainFab.imageTintList = ColorStateList.valueOf(Prefs.fabLightBackgroundColor.contrasting())

        overlay = view.findViewById(R.id.overlay)

        // Needs the open Realm and the FAB and overlay views, so it must run after those fields
        // are set.
        fab = ExpandFab(
            requireContext(),
            activity as MainActivity,
            root,
            mainFab,
            overlay,
            realm
        )
        fab.initMenuButtons()

        // Handle window insets
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(bottomBar)
        // Bottom-row cards, the bottom bar and the undo card get a bottom margin for the
        // navigation bar, while the toolbar and top-row cards get a top margin for the status bar,
        // so no content sits under the system bars.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(brCard)
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(bottomBar)
            .applyToView(blCard)
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(toolbar)
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(trCard)
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(tlCard)
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(undoCard)
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * CHECK CANCELLATION
     * Purpose: Check for cancellations.
     * ---------------------------------------------------------------------------------------------
     */
    private fun checkCancellation() {
        // Fetches the customer info; on error it logs and, unless the message is the unknown
        // backend error, reports it through buildError. On success it goes on only if the pro
        // entitlement recorded an unsubscribe within the last seven days: detected three days ago
        // passes, ten days ago does not.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { purchaseError: PurchasesError ->
                if (purchaseError.message == "There was an unknown backend error.") {
                    Timber.e("Attention!! There was an unknown backend error. - RevenueCat")
                } else {
                    Timber.e("purchaseError: %s", purchaseError)
                    Timber.e("message: %s", purchaseError.message)
                    Timber.e("underlying message: %s", purchaseError.underlyingErrorMessage)
                    LetsDo.buildError(context, purchaseError.message)
                }
            },
            onSuccess = { customerInfo: CustomerInfo ->
                if (customerInfo.entitlements["pro"]?.unsubscribeDetectedAt != null) {
                    if (customerInfo.entitlements["pro"]?.unsubscribeDetectedAt?.after(
                            LetsDo.subtractDaysFromDate(Date(), 7)
                        ) == true) {
                        // Two stages: with unsubscribeReasonTwo set, the dialog waits until
                        // unsubscribeReasonTwoDate has passed; otherwise, with
                        // unsubscribeReasonOne set, the first-stage dialog shows. With neither
                        // flag set, no dialog appears.
                        if (Prefs.unsubscribeReasonTwo) {
                            if (Date().after(LetsDo.milliToDate(Prefs.unsubscribeReasonTwoDate))) {
                                MaterialDialog(requireContext()).show {
                                    LetsDo.animateDialog(this)
                                    title(R.string.help_us_improve)
                                    message(R.string.sorry_you_cancelled)
                                    cancelOnTouchOutside(false)
                                    positiveButton(R.string.ok) {
                                        LetsDo.showReviewDialog(activity, requireContext())
                                    }
                                    // Not now pushes the second-stage dialog back three days,
                                    // while No pushes it back 100 days.
                                    negativeButton(R.string.not_now) {
                                        Prefs.unsubscribeReasonTwo = true
                                        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 3).time
                                        this.dismiss()
                                    }
                                    neutralButton(R.string.no) {
                                        Prefs.unsubscribeReasonTwo = true
                                        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 100).time
                                        this.dismiss()
                                    }
                                    // With this, a button press leaves the dialog open unless its
                                    // callback calls dismiss, as Not now and No do.
                                    noAutoDismiss()
                                }
                            }
                        } else if (Prefs.unsubscribeReasonOne) {
                            // First-stage dialog; OK arms the second stage with a date five days
                            // ahead and then opens the review dialog.
                            MaterialDialog(requireContext()).show {
                                LetsDo.animateDialog(this)
                                title(R.string.help_us_improve)
                                message(R.string.sorry_you_cancelled)
                                cancelOnTouchOutside(false)
                                positiveButton(R.string.ok) {
                                    Prefs.unsubscribeReasonTwo = true
                                    Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 5).time
                                    this.dismiss()
                                    LetsDo.showReviewDialog(activity, requireContext())
                                }
                                // Not now keeps this stage active and stores a date three days
                                // ahead in unsubscribeReasonOneDate.
                                negativeButton(R.string.not_now) {
                                    this.dismiss()
                                    Prefs.unsubscribeReasonOne = true
                                    Prefs.unsubscribeReasonOneDate = LetsDo.addDaysToDate(Date(), 3).time
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds the four queries, attaches their change listeners, creates the touch listeners and
     * adapters, and then lets RecyclerStuff wire each quadrant; the touch listeners are attached
     * to the lists only later, in onResume.
     */
    private fun doRecyclerViews() {
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")

        addTaskChangeListeners()

        tlTouchListener = RecyclerTouchListener(requireActivity(), q1Recycler)
        trTouchListener = RecyclerTouchListener(requireActivity(), q2Recycler)
        blTouchListener = RecyclerTouchListener(requireActivity(), q3Recycler)
        brTouchListener = RecyclerTouchListener(requireActivity(), q4Recycler)

        q1Adapter = SumTaskAdapter(q1Tasks, q1Recycler)
        q2Adapter = SumTaskAdapter(q2Tasks, q2Recycler)
        q3Adapter = SumTaskAdapter(q3Tasks, q3Recycler)
        q4Adapter = SumTaskAdapter(q4Tasks, q4Recycler)

        // Each call receives one quadrant's card, list, results, touch listener, adapter, title
        // and header, plus the shared undo card.
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            tlCard,
            q1Recycler,
            q1Tasks,
            tlTouchListener,
            q1Adapter,
            undoCard,
            q1Title,
            q1Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            trCard,
            q2Recycler,
            q2Tasks,
            trTouchListener,
            q2Adapter,
            undoCard,
            q2Title,
            q2Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            blCard,
            q3Recycler,
            q3Tasks,
            blTouchListener,
            q3Adapter,
            undoCard,
            q3Title,
            q3Header
        )
        RecyclerStuff.createSumRecyclerView(
            requireActivity() as AppCompatActivity,
            requireContext(),
            brCard,
            q4Recycler,
            q4Tasks,
            brTouchListener,
            q4Adapter,
            undoCard,
            q4Title,
            q4Header
        )

        // Add Drag listeners
        root.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        // q1Adapter's dragInstance is the single drop listener for the root, toolbar, FAB and
        // bottom buttons, so a drop anywhere outside the quadrant lists goes to that one listener.
        toolbar.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        shareButton.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        mainFab.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        focusButton.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        filterButton.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        sortButton.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
        deleteAllButton.setOnDragListener(q1Adapter.dragInstance as View.OnDragListener?)
    }

    /**
     * Adds one touch listener per list; calling it twice without a removal in between would attach
     * a listener twice.
     */
    private fun initiateRecyclerTouchListeners() {
        //add task events
        q1Recycler.addOnItemTouchListener(tlTouchListener)
        q2Recycler.addOnItemTouchListener(trTouchListener)
        q3Recycler.addOnItemTouchListener(blTouchListener)
        q4Recycler.addOnItemTouchListener(brTouchListener)
    }

    /**
     * Removes the listeners added by initiateRecyclerTouchListeners; it is called from onPause and
     * before the results are replaced in updateTasks.
     */
    private fun removeRecyclerTouchListeners() {
        //remove the touch listeners
        q1Recycler.removeOnItemTouchListener(tlTouchListener)
        q2Recycler.removeOnItemTouchListener(trTouchListener)
        q3Recycler.removeOnItemTouchListener(blTouchListener)
        q4Recycler.removeOnItemTouchListener(brTouchListener)
    }

    /**
     * Clears the listeners of each result set before adding one, so repeated calls do not stack
     * them. A change in any quadrant refreshes all four empty views; for example, a change to q3
     * also rechecks whether q1 is empty.
     */
    private fun addTaskChangeListeners() {
        //add change listener to each quadrant's Task results, refreshing all empty views
        q1Tasks.removeAllChangeListeners()
        q1Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q2Tasks.removeAllChangeListeners()
        q2Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q3Tasks.removeAllChangeListeners()
        q3Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
        q4Tasks.removeAllChangeListeners()
        q4Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }
    }

    /**
     * Publishes ExitIsFalse, then replaces the title container with the expanded q1 view, morphing
     * tlCard under the transition name q1; the FAB is kept out of the transform, and the back
     * stack entry lets back return here.
     */
    private fun expandQ1() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        val exitTransform = MaterialContainerTransform().apply {
            excludeTarget(R.id.mainFab, true)
            removeTarget(R.id.mainFab)
        }

        exitTransition = exitTransform

        val reenterTransform = MaterialContainerTransform().apply {
            excludeTarget(R.id.mainFab, true)
            removeTarget(R.id.mainFab)
        }

        reenterTransition = reenterTransform

        // commitAllowingStateLoss lets the navigation go through even when the activity state has
        // already been saved.
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(tlCard, "q1")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q1"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Same as expandQ1 for q2 with trCard, but the container transforms keep their default
     * targets, with no FAB exclusion.
     */
    private fun expandQ2() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(trCard, "q2")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q2"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Same navigation for q3, morphing blCard.
     */
    private fun expandQ3() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(blCard, "q3")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q3"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Same navigation for q4, morphing brCard.
     */
    private fun expandQ4() {
        RxBus.publish(MessageEvent(RxAction.ExitIsFalse, null, null, null))
        exitTransition = MaterialContainerTransform()
        reenterTransition = MaterialContainerTransform()
        requireActivity().supportFragmentManager.beginTransaction()
            .addSharedElement(brCard, "q4")
            .replace(R.id.titleFragment, ExpandedQuadrant().newInstance("q4"))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // Reloads every quadrant. It's quite expensive in that it removes all listeners and re adds them,
    // the single Q methods cover a single q
    private fun updateTasks() {

        // Touch listeners come off before the results are swapped, and come back after
        // setTouchListeners has given them the new results, so no touch is handled against a
        // half-updated set.
        removeRecyclerTouchListeners()
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")

        addTaskChangeListeners()
        q1Adapter.updateData(q1Tasks)
        q2Adapter.updateData(q2Tasks)
        q3Adapter.updateData(q3Tasks)
        q4Adapter.updateData(q4Tasks)

        // The click and swipe listeners keep the results passed to them, so they must be rebuilt
        // whenever a quadrant's query is run again.
        setTouchListeners(q1Recycler, tlTouchListener, q1Tasks)
        setTouchListeners(q2Recycler, trTouchListener, q2Tasks)
        setTouchListeners(q3Recycler, blTouchListener, q3Tasks)
        setTouchListeners(q4Recycler, brTouchListener, q4Tasks)

        initiateRecyclerTouchListeners()
    }

    /**
     * Reloads q1 alone: detaches its touch listener, runs the query again, adds one change
     * listener that refreshes all four empty views, gives the adapter the new data, rebuilds the
     * row handlers and attaches the listener again.
     */
    private fun updateQ1() {
        q1Recycler.removeOnItemTouchListener(tlTouchListener)
        q1Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q1")
        q1Tasks.addChangeListener { _ ->
            RecyclerStuff.doEmptyView(q1Tasks, q1Recycler, tlCard)
            RecyclerStuff.doEmptyView(q2Tasks, q2Recycler, trCard)
            RecyclerStuff.doEmptyView(q3Tasks, q3Recycler, blCard)
            RecyclerStuff.doEmptyView(q4Tasks, q4Recycler, brCard)
        }

        q1Adapter.updateData(q1Tasks)
        setTouchListeners(q1Recycler, tlTouchListener, q1Tasks)
        q1Recycler.addOnItemTouchListener(tlTouchListener)
    }

    /**
     * Same reload for q2 alone.
     */
    private fun updateQ2() {
        q2Recycler.removeOnItemTouchListener(trTouchListener)
        q2Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q2")
        // Any change refreshes the empty-state views of all four quadrants
        q2Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        q2Adapter.updateData(q2Tasks)
        setTouchListeners(q2Recycler, trTouchListener, q2Tasks)
        q2Recycler.addOnItemTouchListener(trTouchListener)
    }

    /**
     * Same reload for q3 alone.
     */
    private fun updateQ3() {
        q3Recycler.removeOnItemTouchListener(blTouchListener)
        q3Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q3")
        // Any change refreshes the empty-state views of all four quadrants
        q3Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        q3Adapter.updateData(q3Tasks)
        setTouchListeners(q3Recycler, blTouchListener, q3Tasks)
        q3Recycler.addOnItemTouchListener(blTouchListener)
    }

    /**
     * Same reload for q4 alone.
     */
    private fun updateQ4() {
        q4Recycler.removeOnItemTouchListener(brTouchListener)
        q4Tasks = RecyclerStuff.getTasks(realm, requireContext(), "q4")
        // Any change refreshes the empty-state views of all four quadrants
        q4Tasks.addChangeListener(RealmChangeListener { _ ->
            RecyclerStuff.doEmptyView(
                q1Tasks,
                q1Recycler,
                tlCard
            )
            RecyclerStuff.doEmptyView(
                q2Tasks,
                q2Recycler,
                trCard
            )
            RecyclerStuff.doEmptyView(
                q3Tasks,
                q3Recycler,
                blCard
            )
            RecyclerStuff.doEmptyView(
                q4Tasks,
                q4Recycler,
                brCard
            )
        })
        q4Adapter.updateData(q4Tasks)
        setTouchListeners(q4Recycler, brTouchListener, q4Tasks)
        q4Recycler.addOnItemTouchListener(brTouchListener)
    }

    /**
     * Called by the timer when it finishes and after a successful undo; it slides the card out
     * over 500 ms and hides it, and purges only if the fragment is still added, using
     * Ratings.appContext as the context.
     */
    fun slideOutUndelete(){
        Technique.SLIDE_OUT_RIGHT.composer
            .duration(500)
            .hideOnFinished()
            .onEnd { animator ->
                if (isAdded)
                {
                    RecyclerStuff.purgeDeleted(Ratings.appContext)
                }
            }
            .playOn(undoCard)
    }

    /**
     * Restarting the timer on every call keeps the card up for three seconds after the latest
     * deletion.
     */
    private fun slideInUndelete(){
        timer.cancel()
        timer.start()

        if (undoCard.visibility != View.VISIBLE) {
            // Recorded only when the card is hidden, so later deletions while it is showing keep
            // the first time. If task A was deleted at time 10 and the card appeared with
            // undoSince 10, deleting B at 12 leaves it at 10 and one undo restores both.
            // maximumDate gives null when nothing is flagged.
            undoSince = realm.where(Tasks::class.java).equalTo("deleted", true).maximumDate("date_deleted")
            Technique.SLIDE_IN_RIGHT.composer
                .duration(500)
                .interpolate(OvershootInterpolator(0.8F))
                .showOnStart()
                .playOn(undoCard)
        }
    }

    /**
     * Configures one list's row handler: taps inside the checkbox frame skip the row click, rowFG
     * swipes over rowBG to reveal the done, edit and delete buttons, and both the click and swipe
     * listeners work on the given results.
     */
    private fun setTouchListeners(
        recyclerView: RecyclerView,
        onTouchListener: RecyclerTouchListener,
        tasks: RealmResults<Tasks>
    ) {
        onTouchListener
            .setIndependentViews(R.id.checkBox_frame)
            .setClickable(SumRowClickListener(recyclerView, requireActivity() as AppCompatActivity, requireContext(), tasks))

            .setSwipeOptionViews(
                R.id.done_button,
                R.id.edit_button,
                R.id.delete_button
            )
            .setSwipeable(
                R.id.rowFG,
                R.id.rowBG,
                SumSwipeOptionsListener(requireActivity() as AppCompatActivity, requireContext(), tasks, undoCard)
            )

    }

    /**
     * Lets other code cancel or restart the undo countdown; it returns the same timer instance
     * every time.
     */
    fun getTimer(): CountDownTimer {
        return timer
    }

    // Set up click listeners
    private fun setClickListeners() {

        // Cards. also listen to recycler views in them

        // Top left card, q1
        tlCard.setOnClickListener {
            expandQ1()
        }
        // A tap on the card or on its list opens the same expanded quadrant.
        q1Recycler.setOnClickListener {
            expandQ1()
        }

        // Top right card, q2
        trCard.setOnClickListener {
            expandQ2()
        }
        q2Recycler.setOnClickListener {
            expandQ2()
        }

        // Bottom left card, q3
        blCard.setOnClickListener {
            expandQ3()
        }
        q3Recycler.setOnClickListener {
            expandQ3()
        }

        // Bottom right card, q4
        brCard.setOnClickListener {
            expandQ4()
        }
        q4Recycler.setOnClickListener {
            expandQ4()
        }

        // Buttons
        focusButton.setOnClickListener {
            // This fragment's own bus subscription does not handle ShowFocusSheet, so another
            // subscriber must act on it; the filter, sort and delete buttons work the same way
            // with their own actions.
            val event = MessageEvent(RxAction.ShowFocusSheet, null, null, null)

            // Set and RxBus
            RxBus.publish(event)
        }

        filterButton.setOnClickListener {

            // Make the event
            val event = MessageEvent(RxAction.ShowFilterSheet, null, null, null)

            // Set and RxBus
            RxBus.publish(event)
        }

        sortButton.setOnClickListener {

            // Make the event
            val event = MessageEvent(RxAction.ShowSortSheet, null, null, null)

            // Set and RxBus
            RxBus.publish(event)
        }

        // The text all marks the delete sheet as covering every task rather than one task.
        deleteAllButton.setOnClickListener {

            // Make the event
            val event = MessageEvent(RxAction.ShowDeleteSheet, "all", null, null)

            // Set and RxBus
            RxBus.publish(event)
        }

        // Undo clears the deleted flag on the tasks deleted while the card showed, and re-arms
        // reminders that were dropped along with them. It must finish before the timer's slide-out
        // purges flagged records.
        undoCard.setOnClickListener {
            // The field is copied before the async transaction, so a later change to undoSince
            // cannot alter which tasks this tap restores.
            val since = undoSince
            // Runs on a background Realm thread; the lambda's realm parameter shadows the field,
            // and the success and error callbacks come back to this thread.
            realm.executeTransactionAsync(Realm.Transaction { realm ->

                val results = realm.where(Tasks::class.java).equalTo("deleted", true).greaterThanOrEqualTo("date_deleted", since).findAll()

                // Reset reminders
                if (Prefs.showReminder) {
                    for (i in results.indices) {

                        // Reminders are set again only when reminders are on in Prefs, the task
                        // has a first reminder, and the task is not complete.
                        if (results[i]!!.first_reminder != null) {

                            // Set it only for tasks that are not complete
                            if (!results[i]!!.complete!!) {

                                LetsDo.remind(requireContext(),
                                        results[i]!!.first_reminder!!,
                                        results[i]!!.task!!,
                                        results[i]!!.quadrant!!,
                                        results[i]!!.notification_id,
                                        results[i]!!.first_reminder_multiplier,
                                        results[i]!!.first_reminder_type)
                            }
                        }
                    }
                }

                // Clears the deleted flag on every matched task in one call, after the reminders
                // have been set from the same results.
                results.setBoolean("deleted", false)

            }, Realm.Transaction.OnSuccess {

                // Cancel timer
                timer.cancel()

                // Slide out and hide it, delete records from realm
                slideOutUndelete()

            }, Realm.Transaction.OnError { e: Throwable? ->

                // Log error
                Timber.e(e)
            })
        }

        // A gated feature: when LetsDo.allowFeature(false) is false, the pay wall opens and
        // nothing is shared.
        shareButton.setOnClickListener {

            if (!LetsDo.allowFeature(false)) {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
                return@setOnClickListener
            }

            // Check that there is something to share
            if (q1Tasks.size != 0 || q2Tasks.size != 0 || q3Tasks.size != 0 || q4Tasks.size != 0) {

                // There are tasks
                // Great. Now get the tasks in int and
                // include the quadrant names

                val builder = StringBuilder()

                // Add the values for q1
                if (q1Tasks.size > 0) {
                    // Each quadrant with tasks becomes a title line followed by one line per task,
                    // marked [x] or [ ]. With q1 titled Now holding call, done, and pay, and q3
                    // titled Later holding read, the text is Now, [x] call, [ ] pay, a blank line,
                    // Later, [ ] read, then the signature.
                    builder.append(Prefs.q1Title).append("\n")
                }

                for (i in q1Tasks.indices) {
                    builder.append(if (q1Tasks[i]!!.complete!!) "[x]" else "[ ]")
                    builder.append(" ").append(q1Tasks[i]!!.task).append("\n")
                }

                // Add the values for q2
                if (q2Tasks.size > 0) {
                    // A blank line goes before a title only when an earlier quadrant had tasks, so
                    // the text never starts with one.
                    if (q1Tasks.size > 0) {
                        builder.append("\n")
                    }
                    builder.append(Prefs.q2Title).append("\n")
                }
                for (i in q2Tasks.indices) {
                    builder.append(if (q2Tasks[i]!!.complete!!) "[x]" else "[ ]")
                    builder.append(" ").append(q2Tasks[i]!!.task).append("\n")
                }

                // Add the values for q3
                if (q3Tasks.size > 0) {
                    // The else-if chain adds at most one blank line, however many earlier
                    // quadrants had tasks.
                    if (q1Tasks.size > 0) {
                        builder.append("\n")
                    } else if (q2Tasks.size > 0) {
                        builder.append("\n")
                    }
                    builder.append(Prefs.q3Title).append("\n")
                }
                for (i in q3Tasks.indices) {
                    builder.append(if (q3Tasks[i]!!.complete!!) "[x]" else "[ ]")
                    builder.append(" ").append(q3Tasks[i]!!.task).append("\n")
                }

                // Add the values for q4
                if (q4Tasks.size > 0) {
                    if (q1Tasks.size > 0) {
                        builder.append("\n")
                    } else if (q2Tasks.size > 0) {
                        builder.append("\n")
                    } else if (q3Tasks.size > 0) {
                        builder.append("\n")
                    }
                    builder.append(Prefs.q4Title).append("\n")
                }
                for (i in q4Tasks.indices) {
                    builder.append(if (q4Tasks[i]!!.complete!!) "[x]" else "[ ]")
                    builder.append(" ").append(q4Tasks[i]!!.task).append("\n")
                }

                // Add the app signature
                builder.append("...4.Do").append("\n")


                // Now share with the users favorite app
                val sendIntent = Intent()
                // A plain-text ACTION_SEND intent started without a chooser, so the system decides
                // how to offer the receiving apps.
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                sendIntent.type = "text/plain"
                startActivity(sendIntent)

            } else {
                // There are no tasks to share. Inform the user about this
                val thoughtProvokingMessage = Ratings.resourses.getString(R.string.no_task_to_share)

                // With all four lists empty, a toast with the share icon shows the no-tasks
                // message instead of sending anything.
                LetsDo.showMyToast(this, thoughtProvokingMessage, R.drawable.share)
            }

        }
    }
}
