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

/**
 * Home screen that shows the tasks in four quadrants, q1 to q4. Each quadrant has its own results
 * list, adapter, header, recycler and swipe listener.
 */
class MainFragment : Fragment() {

    companion object {
        fun newInstance() = MainFragment()
    }

    private lateinit var root: ConstraintLayout
    private lateinit var drawer: CardDrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var navigationView: NavigationView
    private lateinit var realm: Realm
    private lateinit var disposable: Disposable




    //Lists
    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>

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
    private lateinit var fab: ExpandFab

    private lateinit var overlay: View

    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private lateinit var tlTouchListener: RecyclerTouchListener
    private lateinit var trTouchListener: RecyclerTouchListener
    private lateinit var blTouchListener: RecyclerTouchListener
    private lateinit var brTouchListener: RecyclerTouchListener

    private lateinit var promptView: DefaultLayoutPromptView

    private lateinit var undoCard: MaterialCardView
    private lateinit var bottomBar: LinearLayout

    /**
     * Keeps the undo card up for 3000 ms, then slides it out. The 1000 ms ticks do nothing, so
     * only onFinish matters.
     */
    private val timer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            slideOutUndelete()
        }

    }

    /**
     * The transitions are set here and set again in onResume. Deleted tasks are purged before
     * anything reads the lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)

        RecyclerStuff.purgeDeleted(requireContext())

        // The tutorial shows only while Prefs.firstStart is true. The flag is cleared only when
        // the last tutorial step is confirmed.
        if (Prefs.firstStart)
            createTutorialDialog()

    }

    /**
     * Four-step tutorial dialog driven by pos, which runs from 1 to 4. Step N shows animation
     * tut_N and text descN. The other animations are made invisible and paused.
     */
    @SuppressLint("CheckResult")
    private fun createTutorialDialog() {
        MaterialDialog(requireContext()).apply {
            LetsDo.animateDialog(this)
            // The dialog cannot be cancelled by touching outside it or by back. The only way to
            // close it is pressing next on step 4, which also clears Prefs.firstStart.
            cancelOnTouchOutside(false)
            cancelable(false)
            customView(R.layout.tut1, noVerticalPadding = true)
            val root = getCustomView().findViewById<ConstraintLayout>(R.id.root)
            var pos = 1
            val lastButton = getCustomView().findViewById<MaterialCardView>(R.id.previous_button)
            val nextButton = getCustomView().findViewById<MaterialCardView>(R.id.next_button)
            val nextButtonImage = getCustomView().findViewById<ImageView>(R.id.next_button_image)
            val tut1 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_1)
            val tut2 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_2)
            val tut3 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_3)
            val tut4 = getCustomView().findViewById<LottieAnimationView>(R.id.tut_4)
            val description = getCustomView().findViewById<TextView>(R.id.description)
            // Next moves pos up by one. On step 4 the image switches to done, and the next press
            // takes the else branch, which ends the tutorial.
            nextButton.setOnClickListener {
                when (pos) {
                    1 -> {
                        pos = 2
                        tut2.visibility = View.VISIBLE
                        tut1.visibility = View.INVISIBLE
                        tut1.pauseAnimation()
                        tut2.playAnimation()
                        TransitionManager.beginDelayedTransition(root)
                        description.setText(R.string.desc2)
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
                        nextButtonImage.setImageResource(R.drawable.done)
                    }
                    else -> {
                        //end
                        Prefs.firstStart = false
                        dismiss()
                    }
                }
            }
            // Back moves pos down by one. On step 1 it does nothing, since going back to 1 hides
            // this button.
            lastButton.setOnClickListener {
                when (pos) {
                    2 -> {
                        pos = 1
                        tut1.visibility = View.VISIBLE
                        tut2.visibility = View.INVISIBLE
                        tut2.pauseAnimation()
                        tut1.playAnimation()
                        description.setText(R.string.desc1)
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
                        nextButtonImage.setImageResource(R.drawable.chevron_right)
                    }
                }
            }

            // After the tutorial closes, the paywall is offered once. This happens only for users
            // without the feature, only while Prefs.showProPage is true, and only when the
            // fragment is attached at dismiss time. Clearing showProPage afterwards stops it from
            // showing again.
            onDismiss {
                if (!LetsDo.allowFeature(true) && Prefs.showProPage && activity != null) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val proFragment = PayWall()
                        val bundle = Bundle()
                        bundle.putString("source", "MainActivity")
                        proFragment.arguments = bundle
                        // The paywall is added 1000 ms later, so its commit allows state loss. The
                        // state may already be saved by then, and a plain commit would throw.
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
     * Runs on every resume. The subscription status is rechecked here, so auto-advance is turned
     * off for users without the feature.
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        LetsDo.checkSubscription(requireContext())

        if (!LetsDo.allowFeature(true) && Prefs.autoAdvance)
            Prefs.autoAdvance = false

        // The swipe listeners are created before the subscription below, because CloseBackgrounds
        // calls all four of them.
        initiateRecyclerTouchListeners()

        // A new subscription is assigned to disposable on each resume. The error handler is empty,
        // so errors are ignored.
        disposable = RxBus.listen(MessageEvent::class.java).subscribe({
            // The text must be "q1" to "q4". Any other value is ignored.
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

            if (it.action == RxAction.DeleteSingleTask) {
                // The text must be a valid ObjectId hex string for an existing task. ObjectId
                // throws on bad input, and !! throws when no task matches.
                val toDelete =
                        realm.where(Tasks::class.java)
                                .equalTo("_id", ObjectId(it.text))
                                .findFirst()!!

                LetsDo.archiveSingleTask(requireContext(), toDelete, undoCard)
            }

            if (it.action == RxAction.SlideInUndelete) {
                // The undo card slides in 200 ms after the event is received.
                Handler(Looper.getMainLooper()).postDelayed({
                    slideInUndelete()
                }, 200)

            }

            if (it.action == RxAction.CloseFab) {
                overlay.invalidate()
                fab.closeFab()
            }
            // Positions are recalculated per quadrant, so each list is handled on its own.
            if (it.action == RxAction.RepositionTasks) {
                RecyclerStuff.repositionTasks(requireContext(), q1Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q2Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q3Tasks)
                RecyclerStuff.repositionTasks(requireContext(), q4Tasks)
            }


            if (it.action == RxAction.CloseBackgrounds) {
                tlTouchListener.closeVisibleBG()
                trTouchListener.closeVisibleBG()
                blTouchListener.closeVisibleBG()
                brTouchListener.closeVisibleBG()
            }
        }, {
        })

        // Only empty quadrants are reloaded. The four adapters must already be set at this point,
        // or the lateinit access throws.
        if (q1Adapter.itemCount == 0)
            updateQ1()

        if (q2Adapter.itemCount == 0)
            updateQ2()

        if (q3Adapter.itemCount == 0)
            updateQ3()

        if (q4Adapter.itemCount == 0)
            updateQ4()

    }

}
