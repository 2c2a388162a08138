/*
 * Runs a three-page intro carousel on a ViewPager, with a dots indicator and a next button whose
 * label and action follow the current page. The position field is written both by the scroll
 * callback and by the button, and the button reads it to decide whether to advance or leave. On
 * the last page the button opens MainActivity with a showPricePage flag and finishes the intro.
 * The theme is applied before super.onCreate so the layout inflates with it.
 */
package com.wellarix.a4do.intro

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.theme.ThemeManager
import com.google.android.material.button.MaterialButton
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import dev.chrisbanes.insetter.Insetter

@Suppress("DEPRECATION")
class IntroBase: FragmentActivity() {

    /**
     * This holds the current page index, from 0 to 2. The scroll callback keeps it in step when
     * the user swipes.
     */
    var position = 0
    private lateinit var nextButton: MaterialButton
    private lateinit var previousButton: MaterialButton
    private lateinit var root : ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeResValue())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intro_base)

        val viewPager: ViewPager = findViewById(R.id.intro_viewPager)
        val fragmentManager = supportFragmentManager
        val pagerAdapter = IntroPageAdapter(fragmentManager)

        val dotsIndicator: WormDotsIndicator = findViewById(R.id.indicator)

         nextButton = findViewById(R.id.next_button)
         previousButton = findViewById(R.id.previous_button)

        root = findViewById(R.id.background)

        viewPager.adapter = pagerAdapter
        dotsIndicator.setViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This is updated on every scroll frame with the first page shown, so the label
                // reads Start only while page 2 is fully in view.
                this@IntroBase.position = position
                if (position == 2) {
                    TransitionManager.beginDelayedTransition(root)

                        nextButton.text = getString(R.string.start)
                } else {
                    TransitionManager.beginDelayedTransition(root)
                        nextButton.text = getString(R.string.next)
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // The button advances one page with a smooth scroll and sets position at once rather than
        // waiting for the scroll callback. On page 2 it hands off to the main screen instead.
        nextButton.setOnClickListener {
            when(position) {
                0 -> {
                    viewPager.setCurrentItem(1, true)
                    this.position = 1
                }
                1 -> {
                    viewPager.setCurrentItem(2, true)
                    this.position = 2
                }
                else -> {
                    val intent = Intent(this, MainActivity::class.java)

                    val bundle = Bundle()
                    bundle.putBoolean("showPricePage", true)

                    intent.putExtras(bundle)
                    startActivity(intent)
                    // Finishing removes the intro from the back stack, so Back from MainActivity
                    // does not return here.
                    finish()
                }
            }


        }

        // The root's bottom is padded by the navigation bar inset so the buttons stay clear of it.
        Insetter
            .builder()
            .paddingBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(root)
    }
}
