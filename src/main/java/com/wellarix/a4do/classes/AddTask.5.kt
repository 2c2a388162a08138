package com.wellarix.a4do.classes

import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.theme.crashLog
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback

class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {
    internal lateinit var currentQuadrant: String

    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    internal lateinit var quadrantScrollViw: HorizontalScrollView
    internal lateinit var root: CoordinatorLayout

    // Highlights the card of the selected quadrant and, once the scroll view
    // has been measured, scrolls that card into view.
    private fun setInitialValues() {
        crashLog(this, "AddBottom: setting inital values")
        // The transition must begin before the alpha changes so that the next layout pass animates
        // them instead of applying them at once.
        TransitionManager.beginDelayedTransition(root)
        // Any value other than "q1", "q2" or "q3" falls to the else branch and highlights q4. The
        // q1 branch adds no listener, so the scroll position is left as it is.
        when (currentQuadrant) {
            "q1" ->{
                q1Card.alpha = 1f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q2" ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 1f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Global layout can fire before the scroll view has a size, and a
                                // card's left edge is not final until then, so the listener waits
                                // for both sides to be non-zero.
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    // The listener is removed before scrolling, so the scroll
                                    // happens once and later layout passes do not scroll back to
                                    // the card.
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q2Card.left, 0)
                                }
                            }
                        }
                )
            }
            "q3" ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 1f
                q4Card.alpha = 0.3f
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q3Card.left, 0)
                                }
                            }
                        }
                )
            }
            else ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 1f
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q4Card.left, 0)
                                }
                            }
                        }
                )
            }
        }
    }

}
