/*
 * Builds a speed-dial menu: four small floating buttons fan out in a half circle above a main
 * button and fold back into it. initMenuButtons must run first, because it creates the four
 * buttons, adds them to the root layout, wires their listeners and then calls closeFab to start
 * closed. Tapping the main button switches between openFab and closeFab, and tapping the overlay
 * closes the menu. Each small button publishes an overlay-off event on RxBus, starts AddTask with
 * its quadrant and closes the menu a second later. openFab and closeFab share fabIsOpen and
 * closeAnimatorSet, and place the buttons with the same angles so that closing retraces the
 * opening path.
 */
package com.wellarix.a4do.classes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager
import com.wellarix.a4do.R
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jaredrummler.android.animations.Technique
import com.realpacific.clickshrinkeffect.ClickShrinkUtils
import dev.jorgecastillo.androidcolorx.library.contrasting
import io.realm.Realm
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * The four buttons are added straight into root, and their positions are driven through x and y by
 * the animators, not by constraints; mainFab and overlay belong to the caller and only get
 * listeners and animations here.
 */
class ExpandFab(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val root: ConstraintLayout,
    private val mainFab: FloatingActionButton,
    private val overlay: View,
    sentRealm: Realm
) {
    /**
     * Assigned only in initMenuButtons, so calling openFab or closeFab before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    private lateinit var fab3: FloatingActionButton
    private lateinit var fab4: FloatingActionButton
    /**
     * Set true at the end of openFab and false in closeFab; it picks the branch of the main-button
     * toggle and whether closing rotates the main button back.
     */
    private var fabIsOpen: Boolean = false
    private var fabIsAnimating = false
    /**
     * Holds the last close animation so openFab can cancel it before its own position updates
     * start.
     */
    private var closeAnimatorSet: AnimatorSet? = null
    /**
     * Filled in the order fab4, fab2, fab1, fab3, which is the left-to-right placement from 0° to
     * -180°, but it is only used to toggle visibility, so the order changes nothing here.
     */
    private val mButtons: MutableList<View> = ArrayList<View>()
    /**
     * Distance in pixels from the main button's position to each small button when fully open.
     */
    private var mRadius = 300f
    /**
     * Added to the main button's y before positions are computed; at 0 the outermost buttons line
     * up with the main button's y.
     */
    private var fabYAdjust = 0
    var realm: Realm = sentRealm

    fun initMenuButtons() {
        //---Create FABs---
        fab1 = FloatingActionButton(context)
        val icQ1 = R.drawable.q1
        fab1.setImageResource(icQ1)
        fab1.id = R.id.fab1
        // Background comes from the quadrant colour in Prefs, and contrasting() gives an icon tint
        // readable on it.
        fab1.backgroundTintList = ColorStateList.valueOf(Prefs.q1LightTextColor)
        fab1.imageTintList = ColorStateList.valueOf(Prefs.q1LightTextColor.contrasting())
        // Scale 0 keeps the button invisible after it is added to root, until openFab grows it.
        fab1.scaleX = 0.0f
        fab1.scaleY = 0.0f
        fab1.elevation = 0.0f
        fab1.z = 0f
        // Every menu button, the overlay and the main button get their own FabDragListener bound
        // to the activity.
        fab1.setOnDragListener(FabDragListener(activity))

        fab2 = FloatingActionButton(context)
        val icQ2 = R.drawable.q2
        fab2.setImageResource(icQ2)
        fab2.id = R.id.fab2
        fab2.backgroundTintList = ColorStateList.valueOf(Prefs.q2LightTextColor)
        fab2.imageTintList = ColorStateList.valueOf(Prefs.q2LightTextColor.contrasting())
        fab2.scaleX = 0.0f
        fab2.scaleY = 0.0f
        fab2.elevation = 0.0f
        fab2.z = 0f
        fab2.setOnDragListener(FabDragListener(activity))

        fab3 = FloatingActionButton(context)
        val icQ3 = R.drawable.q3
        fab3.setImageResource(icQ3)
        fab3.id = R.id.fab3
        fab3.backgroundTintList = ColorStateList.valueOf(Prefs.q3LightTextColor)
        fab3.imageTintList = ColorStateList.valueOf(Prefs.q3LightTextColor.contrasting())
        fab3.scaleX = 0.0f
        fab3.scaleY = 0.0f
        fab3.elevation = 0.0f
        fab3.z = 0f
        fab3.setOnDragListener(FabDragListener(activity))

        fab4 = FloatingActionButton(context)
        val icQ4 = R.drawable.q4
        fab4.setImageResource(icQ4)
        fab4.id = R.id.fab4
        fab4.backgroundTintList = ColorStateList.valueOf(Prefs.q4LightTextColor)
        fab4.imageTintList = ColorStateList.valueOf(Prefs.q4LightTextColor.contrasting())
        fab4.scaleX = 0.0f
        fab4.scaleY = 0.0f
        fab4.elevation = 0.0f
        fab4.z = 0f
        fab4.setOnDragListener(FabDragListener(activity))

        overlay.setOnDragListener(FabDragListener(activity))
        mainFab.setOnDragListener(FabDragListener(activity))

        //---add to root view---
        root.addView(fab1)
        root.addView(fab2)
        root.addView(fab3)
        root.addView(fab4)


        //---add to list of menu buttons---
        mButtons.add(fab4)
        mButtons.add(fab2)
        mButtons.add(fab1)
        mButtons.add(fab3)

        //---clicker effect---
        ClickShrinkUtils.applyClickShrink(mainFab)
        ClickShrinkUtils.applyClickShrink(fab1)
        ClickShrinkUtils.applyClickShrink(fab2)
        ClickShrinkUtils.applyClickShrink(fab3)
        ClickShrinkUtils.applyClickShrink(fab4)

        // Listeners are wired before the first closeFab so the initial state already responds to
        // taps.
        fabClickListeners()
        // Runs while fabIsOpen is still false, so the main button is not rotated; the buttons
        // collapse to radius 0 and are hidden, the overlay fades to GONE and an overlay-off event
        // is sent.
        closeFab()
    }

    private fun fabClickListeners() {
        // A single listener toggles on fabIsOpen, so a tap during a close animation opens again at
        // once.
        mainFab.setOnClickListener {
            //---open/close---
            if (fabIsOpen) {
                closeFab()
            } else {
                openFab()
            }
        }
        overlay.setOnClickListener {
            closeFab()
        }
        fab1.setOnClickListener {
            // Sent before AddTask starts; closeFab later sends the same event a second time.
            RxBus.publish(
                MessageEvent(
                    RxAction.SetFabOverlayFalse,
                    null,
                    null,
                    null
                )
            )

            val intent = Intent(activity, AddTask::class.java)
            // AddTask receives the quadrant of the tapped button as the string extra
            // "initialQuadrant".
            intent.putExtra("initialQuadrant", "q1")
            activity.startActivity(intent)
            // The menu stays open while AddTask launches and is closed 1000 ms later on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed({
                closeFab()
            }, 1000L)
        }
        fab2.setOnClickListener {
            RxBus.publish(
                MessageEvent(
                    RxAction.SetFabOverlayFalse,
                    null,
                    null,
                    null
                )
            )

            val intent = Intent(activity, AddTask::class.java)
            intent.putExtra("initialQuadrant", "q2")
            activity.startActivity(intent)
            Handler(Looper.getMainLooper()).postDelayed({
                closeFab()
            }, 1000L)
        }
        fab3.setOnClickListener {
            RxBus.publish(
                MessageEvent(
                    RxAction.SetFabOverlayFalse,
                    null,
                    null,
                    null
                )
            )

            val intent = Intent(activity, AddTask::class.java)
            intent.putExtra("initialQuadrant", "q3")
            activity.startActivity(intent)
            Handler(Looper.getMainLooper()).postDelayed({
                closeFab()
            }, 1000L)
        }
        fab4.setOnClickListener {
            RxBus.publish(
                MessageEvent(
                    RxAction.SetFabOverlayFalse,
                    null,
                    null,
                    null
                )
            )

            val intent = Intent(activity, AddTask::class.java)
            intent.putExtra("initialQuadrant", "q4")
            activity.startActivity(intent)
            Handler(Looper.getMainLooper()).postDelayed({
                closeFab()
            }, 1000L)
        }
    }

    /**
     * Rotates the main button to 135°, fades the overlay in and animates the radius from 0 to
     * mRadius over 400 ms with overshoot, growing and spreading the four buttons on each frame;
     * then marks the menu open and publishes an overlay-on event.
     */
    @Suppress("DEPRECATION")
    private fun openFab() {
        // Without this, a running close animation would keep writing smaller positions over the
        // opening ones.
        closeAnimatorSet?.cancel()
        ObjectAnimator.ofFloat(mainFab, "rotation", 0f, 135f)
            .setDuration(400).start()
        overlay.visibility = View.VISIBLE
        Technique.FADE_IN.composer.duration(400).playOn(overlay)
        // The centre is read once, so if the main button moves during the animation the small
        // buttons do not follow it.
        val x = mainFab.x
        val y = mainFab.y + fabYAdjust
        // With OvershootInterpolator the value briefly exceeds mRadius before it settles, so the
        // buttons swing past their final ring.
        val animator = ValueAnimator.ofFloat(0f, mRadius)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(
                animation: Animator
            ) {
                // Makes root animate the GONE to VISIBLE change of the menu buttons that closeFab
                // left hidden.
                TransitionManager.beginDelayedTransition(root)
                for (v in mButtons) {
                    ViewCompat.setTranslationZ(v, 0f)
                    v.visibility = View.VISIBLE
                }
            }
        })
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            fab1.scaleX = valueAnimator.animatedFraction * 0.8f
            fab2.scaleX = valueAnimator.animatedFraction * 0.8f
            fab3.scaleX = valueAnimator.animatedFraction * 0.8f
            fab4.scaleX = valueAnimator.animatedFraction * 0.8f
            fab1.scaleY = valueAnimator.animatedFraction * 0.8f
            fab2.scaleY = valueAnimator.animatedFraction * 0.8f
            fab3.scaleY = valueAnimator.animatedFraction * 0.8f
            fab4.scaleY = valueAnimator.animatedFraction * 0.8f
            // Setting z to 1 with elevation 0 gives a translationZ of 1, lifting the buttons above
            // views at z 0 while open.
            fab1.z = 1f
            fab2.z = 1f
            fab3.z = 1f
            fab4.z = 1f

            // Right-to-left locales mirror the arc. With radius 300 the offsets are 0° → (+300,
            // 0), -60° → (+150, −260), -120° → (−150, −260) and -180° → (−300, ≈0); negative y is
            // upward, so fab3 lands right, fab1 upper right, fab2 upper left and fab4 left.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) !=
                ViewCompat.LAYOUT_DIRECTION_LTR
            ) {
                val deg = 0.0
                fab3.x =
                    x + cos(Math.toRadians(deg)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg60 = -60.0
                fab1.x =
                    x + cos(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg120 = -120.0
                fab2.x =
                    x + cos(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg180 = -180.0
                fab4.x =
                    x + cos(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
                fab3.y =
                    y + sin(Math.toRadians(-deg)).toFloat() * (valueAnimator.animatedValue as Float)
                fab1.y =
                    y + sin(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                fab2.y =
                    y + sin(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                fab4.y =
                    y + sin(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
            } else {
                // Left-to-right order on the same angles: fab4 right, fab2 upper right, fab1 upper
                // left and fab3 left.
                val deg = 0.0
                fab4.x =
                    x + cos(Math.toRadians(deg)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg60 = -60.0
                fab2.x =
                    x + cos(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg120 = -120.0
                fab1.x =
                    x + cos(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg180 = -180.0
                fab3.x =
                    x + cos(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
                fab4.y =
                    y + sin(Math.toRadians(-deg)).toFloat() * (valueAnimator.animatedValue as Float)
                fab2.y =
                    y + sin(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                fab1.y =
                    y + sin(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                fab3.y =
                    y + sin(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
            }
        }
        animator.interpolator = OvershootInterpolator()

        // Setting the duration on the set overrides the child animator's duration, so the spread
        // takes 400 ms.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator)
        animatorSet.setDuration(400)
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(
                animation: Animator,
            ) {
                fabIsAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                fabIsAnimating = false
            }
        })
        //bring FAB to the front
        mainFab.bringToFront()
        // bringToFront moves the main button to the end of root's drawing order, above the newly
        // added menu buttons; invalidate asks for a redraw with that order.
        mainFab.invalidate()

        //---finally set fabIsOpen to true---
        fabIsOpen = true

        // Notify subscribers to enable the overlay
        RxBus.publish(
            MessageEvent(
                RxAction.SetFabOverlayTrue,
                null,
                null,
                null
            )
        )
    }

    /**
     * Public so callers can collapse the menu. It fades the overlay out and sets it GONE when the
     * fade ends, shrinks the radius from mRadius to 0 over 300 ms and hides the menu buttons when
     * that finishes. Button scale is not changed, so the buttons keep their opened size until they
     * turn GONE.
     */
    fun closeFab() {
        // Only rotates back from 135° when actually open, so the initial call from initMenuButtons
        // does not spin the main button.
        if (fabIsOpen) {
            ObjectAnimator.ofFloat(mainFab, "rotation", 135f, 0f)
                .setDuration(400).start()
        }
        Technique.FADE_OUT.composer.duration(400).onEnd {
            overlay.visibility = View.GONE
        }.playOn(overlay)
        //bring FAB to the front
        mainFab.bringToFront()
        mainFab.invalidate()
        val x = mainFab.x
        val y = mainFab.y + fabYAdjust
        // As the radius reaches 0, every button converges on the same point (x, y + fabYAdjust).
        val animator = ValueAnimator.ofFloat(mRadius, 0f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            //set Z of everything to 0 to reset things---
            ViewCompat.setTranslationZ(fab1, 0f)
            ViewCompat.setTranslationZ(fab2, 0f)
            ViewCompat.setTranslationZ(fab3, 0f)
            ViewCompat.setTranslationZ(fab4, 0f)
            fab1.z = 0f
            fab2.z = 0f
            fab3.z = 0f
            fab4.z = 0f

            // Uses the same angle per button as openFab, so each button travels back along the
            // line it came out on.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) !=
                ViewCompat.LAYOUT_DIRECTION_LTR
            ) {
                val deg = 0.0
                fab3.x =
                    x + cos(Math.toRadians(deg)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg60 = -60.0
                fab1.x =
                    x + cos(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg120 = -120.0
                fab2.x =
                    x + cos(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg180 = -180.0
                fab4.x =
                    x + cos(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
                fab3.y =
                    y + sin(Math.toRadians(-deg)).toFloat() * (valueAnimator.animatedValue as Float)
                fab1.y =
                    y + sin(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                fab2.y =
                    y + sin(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                fab4.y =
                    y + sin(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
            } else {
                val deg = 0.0
                fab4.x =
                    x + cos(Math.toRadians(deg)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg60 = -60.0
                fab2.x =
                    x + cos(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg120 = -120.0
                fab1.x =
                    x + cos(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                val deg180 = -180.0
                fab3.x =
                    x + cos(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
                fab4.y =
                    y + sin(Math.toRadians(-deg)).toFloat() * (valueAnimator.animatedValue as Float)
                fab2.y =
                    y + sin(Math.toRadians(deg60)).toFloat() * (valueAnimator.animatedValue as Float)
                fab1.y =
                    y + sin(Math.toRadians(deg120)).toFloat() * (valueAnimator.animatedValue as Float)
                fab3.y =
                    y + sin(Math.toRadians(deg180)).toFloat() * (valueAnimator.animatedValue as Float)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            // Runs after the radius reaches 0; GONE both hides the buttons and removes them from
            // taps until the next open.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //---hide all menu fabs---
                for (v in mButtons) {
                    v.visibility = View.GONE
                }
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator)
        animatorSet.setDuration(300)
        // Stored before start so an openFab that follows can cancel this set.
        closeAnimatorSet = animatorSet
        animatorSet.start()
        // The flag flips immediately, not when the animation ends, so the next main-button tap
        // always calls openFab.
        fabIsOpen = false

        // Notify subscribers to disable the overlay
        RxBus.publish(
            MessageEvent(
                RxAction.SetFabOverlayFalse,
                null,
                null,
                null
            )
        )
    }

}
