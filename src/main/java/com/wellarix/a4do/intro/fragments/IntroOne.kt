package com.wellarix.a4do.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.wellarix.a4do.R

/**
 * First intro page: the app's icon and tagline, which fade in each time the page is shown.
 */
class IntroOne : Fragment() {
    private lateinit var iconHolder: LinearLayout
    private lateinit var tagline: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.intro_one, container, false)
        iconHolder = view.findViewById(R.id.icon_holder)
        tagline = view.findViewById(R.id.tagline)
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // As in IntroTwo, the hint can arrive before onCreateView has run.
        if (isVisibleToUser && ::iconHolder.isInitialized) {
            iconHolder.alpha = 0f
            tagline.alpha = 0f
            iconHolder.animate().alpha(1f).setDuration(600).start()
            tagline.animate().alpha(1f).setStartDelay(300).setDuration(600).start()
        }
    }
}
