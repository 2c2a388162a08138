/*
 * Intro page that plays an animation and reveals two pairs of labels as it advances. The
 * important/not-important pair appears once progress passes 0.4, and the urgent/not-urgent pair
 * once it passes 0.8. onCreateView binds the views and attaches the progress listener.
 * setUserVisibleHint starts the animation when the page becomes visible. When the page is hidden,
 * it pauses the animation, hides all four labels and rewinds to 0 so the reveal replays.
 */
package com.wellarix.a4do.intro.fragments

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.wellarix.a4do.R

class IntroTwo : Fragment() {
    private lateinit var animationView: LottieAnimationView
    private lateinit var background: ConstraintLayout
    private lateinit var importantText: TextView
    private lateinit var notImportantText: TextView
    private lateinit var urgentText: TextView
    private lateinit var notUrgentText: TextView

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.intro_two, container, false)
        animationView = view.findViewById(R.id.animationView)
        importantText = view.findViewById(R.id.important)
        notImportantText = view.findViewById(R.id.not_important)
        urgentText = view.findViewById(R.id.urgent)
        notUrgentText = view.findViewById(R.id.not_urgent)

        background = view.findViewById(R.id.background)

        // Runs on every animation frame and only ever makes labels visible, so they stay shown
        // until setUserVisibleHint(false) hides them. Example: progress 0.5 shows only the first
        // pair, while 0.85 shows both.
        animationView.addAnimatorUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue.toString().toDouble()

            if (progress > 0.4) {
                importantText.visibility = View.VISIBLE
                notImportantText.visibility = View.VISIBLE
            }

            if (animation.animatedValue.toString().toDouble() > 0.8) {
                urgentText.visibility = View.VISIBLE
                notUrgentText.visibility = View.VISIBLE
            }
        }

        return view
    }
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // setUserVisibleHint can arrive before onCreateView has run. The four labels are
            // assigned in the same pass as animationView, so this one check also covers them.
            if (::animationView.isInitialized) {
                animationView.playAnimation()
            }
        } else {
            if (::animationView.isInitialized) {
                animationView.pauseAnimation()
                importantText.visibility = View.INVISIBLE
                notImportantText.visibility = View.INVISIBLE
                urgentText.visibility = View.INVISIBLE
                notUrgentText.visibility = View.INVISIBLE

                animationView.progress = 0f
            }
        }
    }
}
