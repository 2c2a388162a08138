/*
 * Forwards a click on any view to MainFragment.onDialogClick, passing the counter, the four
 * animation views, container, label, card, image view and dialog captured when the listener was
 * built, with the clicked view as the last argument.
 */
package com.wellarix.a4do.mainPages

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref

/**
 * counter is a Ref.IntRef, a mutable holder, so any change onDialogClick makes to it is seen by
 * everyone holding the same reference.
 */
class MainFragmentClickListener(val counter: Ref.IntRef, val animationView1: LottieAnimationView, val animationView2: LottieAnimationView, val container: ConstraintLayout, val label: TextView, val card : MaterialCardView, val animationView3: LottieAnimationView, val animationView4: LottieAnimationView, val imageView: ImageView, val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        MainFragment.onDialogClick(counter, animationView1, animationView2, container, label, card, animationView3, animationView4, imageView, dialog, v)
    }
}
