package com.wellarix.a4do.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.wellarix.a4do.R

/**
 * Third intro page: an animation with the description under it, played while the page is shown.
 */
class IntroThree : Fragment() {
    private lateinit var animationView: LottieAnimationView
    private lateinit var description: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.intro_three, container, false)
        animationView = view.findViewById(R.id.animationView)
        description = view.findViewById(R.id.description)
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // As in IntroTwo, the hint can arrive before onCreateView has run.
        if (!::animationView.isInitialized) return
        if (isVisibleToUser) {
            animationView.playAnimation()
        } else {
            animationView.pauseAnimation()
            animationView.progress = 0f
        }
    }
}
