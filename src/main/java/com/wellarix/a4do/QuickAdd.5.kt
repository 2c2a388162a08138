package com.wellarix.a4do

import android.view.View
import android.widget.HorizontalScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.theme.crashLog
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {

    lateinit var root: CoordinatorLayout

    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView

    lateinit var currentQuadrant: String

    lateinit var quadrantScrollViw: HorizontalScrollView

    /*
     * Highlights the card of the current quadrant by dimming the others and,
     * for every quadrant but the first, scrolls the quadrant row once it has
     * been measured.
     */
    private fun setInitialValues() {
        crashLog(this, "QuickAdd: setting inital values")
        // Must run before the alpha changes below so they animate instead of jumping; root has to
        // be set by now.
        TransitionManager.beginDelayedTransition(root)
        // Any value other than "q1", "q2" or "q3" falls to the else branch and highlights q4;
        // currentQuadrant must be assigned before this runs or reading it throws.
        when (currentQuadrant) {
            "q1" -> {
                q1Card.alpha = 1f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q2" -> {
                q1Card.alpha = 0.3f
                q2Card.alpha = 1f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
                // fullScroll needs the row's width, so it waits for measurement; q2 and q4 both go
                // to the right end.
                quadrantScrollViw.afterMeasured{quadrantScrollViw.fullScroll(View.FOCUS_RIGHT)}
            }
            "q3" -> {
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 1f
                q4Card.alpha = 0.3f
                quadrantScrollViw.afterMeasured{quadrantScrollViw.fullScroll(View.FOCUS_LEFT)}
            }
            else -> {
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 1f
                quadrantScrollViw.afterMeasured{quadrantScrollViw.fullScroll(View.FOCUS_RIGHT)}
            }
        }
    }
}
