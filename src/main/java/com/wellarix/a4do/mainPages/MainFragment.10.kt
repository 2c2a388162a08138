package com.wellarix.a4do.mainPages

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.classes.AddTask
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.startup.Ratings
import com.google.android.material.card.MaterialCardView
import com.jaredrummler.android.animations.Technique
import io.realm.RealmResults

class MainFragment : Fragment() {
    private lateinit var undoCard : MaterialCardView


    // Hides the undo card three seconds after it was last shown.
    private val timer = object : CountDownTimer(3000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            slideOutUndelete()
        }

    }

    fun slideOutUndelete(){
        // hideOnFinished leaves the card non-VISIBLE, which is what lets slideInUndelete animate
        // it in again next time.
        Technique.SLIDE_OUT_RIGHT.composer
            .duration(500)
            .hideOnFinished()
            .onEnd { animator ->
                if (isAdded)
                {
                    // Purge only while attached; the application context is used so the purge does
                    // not depend on this fragment's context.
                    RecyclerStuff.purgeDeleted(Ratings.appContext)
                }
            }
            .playOn(undoCard)
    }

    private fun slideInUndelete(){
        // Cancelling before starting restarts the full three seconds from the latest deletion
        // rather than keeping the earlier countdown.
        timer.cancel()
        timer.start()

        // Only slide in when hidden, so a second deletion while the card is showing just extends
        // the timer without replaying the animation.
        if (undoCard.visibility != View.VISIBLE) {
            Technique.SLIDE_IN_RIGHT.composer
                .duration(500)
                .interpolate(OvershootInterpolator(0.8F))
                .showOnStart()
                .playOn(undoCard)
        }
    }


    companion object {
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    private fun setTouchListeners(
        recyclerView: RecyclerView,
        onTouchListener: RecyclerTouchListener,
        tasks: RealmResults<Tasks>
    ) {
        onTouchListener
            .setIndependentViews(R.id.checkBox_frame)
            .setClickable(object :
                RecyclerTouchListener.OnRowClickListener {
                override fun onRowClicked(position: Int) {

                        // Positions are assumed valid in the current results; a tapped done task
                        // is reverted instead of opened.
                        if (tasks[position]!!.done) {
                            undoMarkDone(activity as AppCompatActivity, context, tasks[position]!!, alertIcon)
                        } else {
                            val intent = Intent(getActivity(), DoTask::class.java)
                            // Tasks are passed between screens by the hex string of their _id.
                            intent.putExtra("oldTask", tasks[position]!!._id.toHexString())
                            intent.putExtra("isZen", false)
                            // Started from the activity, so request code 2 is delivered to the
                            // activity's onActivityResult, not this fragment's.
                            requireActivity().startActivityForResult(intent, 2)
                        }

                }

                override fun onIndependentViewClicked(
                    independentViewID: Int,
                    position: Int
                ) {

                }
            }
            )

            .setSwipeOptionViews(
                R.id.done_button,
                R.id.edit_button,
                R.id.delete_button
            )
            .setSwipeable(
                R.id.rowFG,
                R.id.rowBG,
                object :
                    RecyclerTouchListener.OnSwipeOptionsClickListener {
                    override fun onSwipeOptionClicked(viewID: Int, position: Int) {

                        when (viewID) {

                            R.id.done_button -> {
                                val activity = (requireActivity() as AppCompatActivity)
                                LetsDo.markDone(
                                    activity,
                                    requireContext(),
                                    tasks[position]!!,
                                    null
                                )
                            }

                            R.id.edit_button -> {

                                val intent = Intent(
                                    getActivity(),
                                    AddTask::class.java
                                )
                                intent.putExtra(
                                    "initialQuadrant",
                                    tasks[position]!!.quadrant
                                )
                                intent.putExtra(
                                    "oldTask",
                                    tasks[position]!!._id.toHexString()
                                )
                                requireActivity().startActivity(intent)
                            }

                            R.id.delete_button -> {

                                // undoCard is handed over so the archive call can drive the undo
                                // card for this deletion.
                                LetsDo.archiveSingleTask(
                                    requireContext(),
                                    tasks[position]!!,
                                    undoCard
                                )
                            }
                        }
                    }
                }
            )


    }

    /**
     * Exposed so callers can cancel or restart the auto-hide countdown.
     */
    fun getTimer(): CountDownTimer {
        return timer
    }


}
