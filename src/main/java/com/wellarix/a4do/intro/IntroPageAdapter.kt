/*
 * Supplies the intro pager's three fragment pages, one for each entry in tabTitles, whose size
 * sets the page count.
 */
package com.wellarix.a4do.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.wellarix.a4do.intro.fragments.IntroOne
import com.wellarix.a4do.intro.fragments.IntroThree
import com.wellarix.a4do.intro.fragments.IntroTwo

class IntroPageAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    private val tabTitles = arrayOf("one", "two", "three")

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getItem(position: Int): Fragment {

        return when(position) {
            0 -> IntroOne()
            1 -> IntroTwo()
            2 -> IntroThree()
            else -> IntroThree()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The title is the fixed string at the same index, and an index out of range throws.
        return tabTitles[position]
    }

}
