package com.wellarix.a4do.mainPages

import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.card.MaterialCardView
import io.realm.Realm
import io.realm.RealmResults
import timber.log.Timber

class MainFragment : Fragment() {

    // Widgets
    private lateinit var sortButton: ImageView
    private lateinit var filterButton: ImageView
    private lateinit var focusButton: ImageView
    private lateinit var deleteAllButton: ImageView
    private lateinit var shareButton: ImageView

    private lateinit var undoCard: MaterialCardView

    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private lateinit var q1Recycler: RecyclerView
    private lateinit var q2Recycler: RecyclerView
    private lateinit var q3Recycler: RecyclerView
    private lateinit var q4Recycler: RecyclerView

    // Task results per quadrant
    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>

    // Realm variable
    private lateinit var realm: Realm

    // Timer
    private val timer = object: CountDownTimer(3000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        // The undo card stays up for 3000 ms. After that, sliding it out permanently removes the
        // tasks flagged as deleted.
        override fun onFinish() {
            slideOutUndelete()
        }
    }

    // Set up click listeners
    private fun setClickListeners() {

        // Cards. also listen to recycler views in them

        // Top left card, q1
        tlCard.setOnClickListener {
            expandQ1()
        }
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

        deleteAllButton.setOnClickListener {

            // Make the event
            val event = MessageEvent(RxAction.ShowDeleteSheet, "all", null, null)

            // Set and RxBus
            RxBus.publish(event)
        }

        // Undo clears the deleted flag on every task, not just the flagged ones, and re-arms
        // reminders that were dropped along with them. It must finish before the timer's slide-out
        // purges flagged records.
        undoCard.setOnClickListener {
            realm.executeTransactionAsync(Realm.Transaction { realm ->

                val results = realm.where(Tasks::class.java).findAll()

                // Reset reminders
                if (Prefs.showReminder) {
                    // Reminders are rescheduled only for tasks that have a first reminder and are
                    // not complete.
                    for (i in results.indices) {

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

                // This runs on all tasks, so after it succeeds nothing is left flagged for the
                // purge in slideOutUndelete.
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

        shareButton.setOnClickListener {

            // The paywall is checked before any content is built, so locked users never see the
            // empty-list toast.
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
                    builder.append(Prefs.q1Title).append("\n")
                }

                for (i in q1Tasks.indices) {
                    // Completed tasks are marked "[x]" and all others "[ ]".
                    builder.append(if (q1Tasks[i]!!.complete!!) "[x]" else "[ ]")
                    builder.append(" ").append(q1Tasks[i]!!.task).append("\n")
                }

                // Add the values for q2
                if (q2Tasks.size > 0) {
                    // A blank line goes before a header only when an earlier quadrant printed
                    // something. For example, with q1 empty, q2 holding incomplete "A" and q4
                    // holding complete "B", the text is "<q2Title>\n[ ] A\n\n<q4Title>\n[x]
                    // B\n...4.Do\n".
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
                    // The else-if chain adds exactly one separator, no matter how many earlier
                    // quadrants are non-empty.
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
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                sendIntent.type = "text/plain"
                // The plain-text list goes to whichever app handles ACTION_SEND.
                startActivity(sendIntent)

            } else {
                // There are no tasks to share. Inform the user about this
                val thoughtProvokingMessage = Ratings.resourses.getString(R.string.no_task_to_share)

                LetsDo.showMyToast(this, thoughtProvokingMessage, R.drawable.share)
            }

        }
    }

    // Expand quadrant
    private fun expandQ1() {

        val intent = Intent(context, ExpandedActivity::class.java)

        // A stored font size is passed through unchanged. Otherwise DEF_TASK_FONT_SIZE is used.
        if (Prefs.fontSize != null) {
            intent.putExtra("fontSize", Prefs.fontSize)

        } else {
            intent.putExtra("fontSize", DEF_TASK_FONT_SIZE)
        }

        intent.putExtra("quadrantTitle", Prefs.q1Title)

        // The "quadrant" extra is a key from "q1" to "q4", which ExpandedActivity receives
        // alongside the title.
        intent.putExtra("quadrant", "q1")

        startActivity(intent)
    }

    private fun expandQ2() {
        val intent = Intent(context, ExpandedActivity::class.java)

        if (Prefs.fontSize != null) {
            intent.putExtra("fontSize", Prefs.fontSize)
        } else {
            intent.putExtra("fontSize", DEF_TASK_FONT_SIZE)
        }

        intent.putExtra("quadrantTitle", Prefs.q2Title)

        intent.putExtra("quadrant", "q2")

        startActivity(intent)
    }

    private fun expandQ3() {
        val intent = Intent(context, ExpandedActivity::class.java)

        // Unlike the other quadrants, q3 passes only LARGE_FONT or SMALL_FONT as stored. Any other
        // value, null included, becomes NORMAL_FONT.
        when (Prefs.fontSize) {

            LARGE_FONT -> {
                intent.putExtra("fontSize", LARGE_FONT)
            }

            SMALL_FONT -> {
                intent.putExtra("fontSize", SMALL_FONT)
            }

            else -> {
                intent.putExtra("fontSize", NORMAL_FONT)
            }
        }

        intent.putExtra("quadrantTitle", Prefs.q3Title)

        intent.putExtra("quadrant", "q3")

        startActivity(intent)
    }

    private fun expandQ4() {
        val intent = Intent(context, ExpandedActivity::class.java)

        if (Prefs.fontSize != null) {
            intent.putExtra("fontSize", Prefs.fontSize)
        } else {
            intent.putExtra("fontSize", DEF_TASK_FONT_SIZE)
        }

        intent.putExtra("quadrantTitle", Prefs.q4Title)

        intent.putExtra("quadrant", "q4")

        startActivity(intent)
    }


    // Not a fragment method. It's just used here
    fun slideOutUndelete() {

        // Slide it out
        undoCard.animate()
                .translationX(undoCard.width.toFloat()).setDuration(500)
                .setListener(object: AnimatorListenerAdapter() {
                    // Flagged records are removed only after the 500 ms slide ends, which gives a
                    // total undo window of about 3.5 s.
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        super.onAnimationEnd(animation)

                        // Actually delete records that are due for deletion
                        realm.executeTransactionAsync({ realm ->

                            // Get all records that are due for deletion
                            val results = realm.where(Tasks::class.java)
                                .equalTo("deleted", true)
                                .findAll()

                            // Tasks are removed only if they are still flagged when this runs.
                            // Tasks restored by undo survive.
                            results.deleteAllFromRealm()

                        }, Realm.Transaction.OnSuccess {

                            // Hide the undo card
                            undoCard.visibility = View.GONE

                        }, Realm.Transaction.OnError { e: Throwable? ->

                            // Log error
                            Timber.e(e)
                        })
                    }
                })
                .start()
    }

    companion object {

        // Method to instantiate fragment
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

}
