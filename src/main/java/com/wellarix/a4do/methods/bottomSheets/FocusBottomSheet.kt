/*
 * Shows a bottom sheet where the user picks one of four task filters, kept in Prefs.focus.
 * onCreateView inflates the layout, binds each option's card, checkmark and text views, copies the
 * stored focus into the cards with initialLoad, and then wires the clicks with doClickListeners.
 * Each click handler animates the change on root, marks only the chosen card as checked, saves the
 * matching Focus value, and publishes an UpdateTasks event on RxBus so that listeners can refresh.
 * onStart opens the sheet fully expanded.
 */
package com.wellarix.a4do.methods.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.transition.TransitionManager

import com.wellarix.a4do.R
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.util.Focus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView

/**
 * Each of the four options has a card, a checkmark and a label, and every handler below updates
 * all four cards together. That way exactly one card is checked after any click.
 */
class FocusBottomSheet : BottomSheetDialogFragment() {

    private lateinit var root: LinearLayout
    private lateinit var showOverDueOnly: MaterialCardView
    private lateinit var showOverDueOnlyCheckmark: ImageView
    private lateinit var showOverDueOnlyText: TextView
    private lateinit var showDueOnly: MaterialCardView
    private lateinit var showDueOnlyCheckmark: ImageView
    private lateinit var showDueOnlyText: TextView
    private lateinit var showDueAndNoDate: MaterialCardView
    private lateinit var showDueAndNoDateCheckmark: ImageView
    private lateinit var showDueAndNoDateText: TextView
    private lateinit var showAll: MaterialCardView
    private lateinit var showAllCheckmark: ImageView
    private lateinit var showAllText: TextView
    /**
     * Alpha values for the option cards. Both are 1f, so a selected card and an unselected card
     * are drawn at the same opacity.
     */
    val fullColor: Float = 1f
    val halfColor: Float = 1f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated with attachToRoot set to false because the dialog fragment attaches the
        // returned view itself.
        val view = inflater.inflate(R.layout.focus2, container, false)

        root = view.findViewById(R.id.background)

        showOverDueOnly = view.findViewById(R.id.showOverDueOnly)
        showOverDueOnlyCheckmark = view.findViewById(R.id.showOverDueOnlyCheckmark)
        showOverDueOnlyText = view.findViewById(R.id.showOverDueOnlyText)

        showDueOnly = view.findViewById(R.id.showDueOnly)
        showDueOnlyCheckmark = view.findViewById(R.id.showDueOnlyCheckmark)
        showDueOnlyText = view.findViewById(R.id.showDueOnlyText)

        showDueAndNoDate = view.findViewById(R.id.showDueAndNoDate)
        showDueAndNoDateCheckmark = view.findViewById(R.id.showDueAndNoDateCheckmark)
        showDueAndNoDateText = view.findViewById(R.id.showDueAndNoDateText)

        showAll = view.findViewById(R.id.showAll)
        showAllCheckmark = view.findViewById(R.id.showAllCheckmark)
        showAllText = view.findViewById(R.id.showAllText)

        // These calls must come after every lateinit field is assigned. Reading any of those
        // fields earlier throws UninitializedPropertyAccessException.
        initialLoad()
        doClickListeners()

        return  view
    }

    override fun onStart() {

        super.onStart()

        // requireView() throws if onCreateView has not returned a view. The parent is the sheet
        // container that holds the BottomSheetBehavior, and BottomSheetBehavior.from throws
        // IllegalArgumentException if no such behavior is attached.
        val view = requireView()
        val parent = view.parent as View
        val bottomSheetBehaviour = BottomSheetBehavior.from(parent)

        // Opens the sheet at full height rather than the default peek height, so all four options
        // are visible at once.
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set to true, dragging the sheet down dismisses it straight away
        // instead of stopping at the collapsed state.
        bottomSheetBehaviour.skipCollapsed = true
    }


    /**
     * Makes the cards match the filter already stored in Prefs, so the sheet opens showing the
     * current choice.
     */
    fun initialLoad() {

        when(Prefs.focus) {
            Focus.ShowOverdueOnly -> {

                showOverDueOnly.isChecked = true
                showDueOnly.isChecked = false
                showDueAndNoDate.isChecked = false
                showAll.isChecked = false

                showOverDueOnly.alpha = fullColor
                showDueOnly.alpha = halfColor
                showDueAndNoDate.alpha = halfColor
                showAll.alpha = halfColor
            }
            Focus.ShowDueOnly -> {

                showOverDueOnly.isChecked = false
                showDueOnly.isChecked = true
                showDueAndNoDate.isChecked = false
                showAll.isChecked = false

                showOverDueOnly.alpha = halfColor
                showDueOnly.alpha = fullColor
                showDueAndNoDate.alpha = halfColor
                showAll.alpha = halfColor
            }
            Focus.ShowDueAndNoDate -> {

                showOverDueOnly.isChecked = false
                showDueOnly.isChecked = false
                showDueAndNoDate.isChecked = true
                showAll.isChecked = false

                showOverDueOnly.alpha = halfColor
                showDueOnly.alpha = halfColor
                showDueAndNoDate.alpha = fullColor
                showAll.alpha = halfColor
            }
            else -> {
                showOverDueOnly.isChecked = false
                showDueOnly.isChecked = false
                showDueAndNoDate.isChecked = false
                showAll.isChecked = true

                showOverDueOnly.alpha = halfColor
                showDueOnly.alpha = halfColor
                showDueAndNoDate.alpha = halfColor
                showAll.alpha = fullColor
            }
        }
    }

    /**
     * Each lambda calls one of the private handlers below. The handlers repeat on every tap, so
     * tapping the card that is already selected saves the same value again and publishes a second
     * event.
     */
    fun doClickListeners() {

        showOverDueOnly.setOnClickListener { doShowOverDueOnly() }
        showDueOnly.setOnClickListener { doShowDueOnly() }
        showDueAndNoDate.setOnClickListener { doShowDueAndNoDate() }
        showAll.setOnClickListener { doShowAll() }
    }

    private fun doShowOverDueOnly() {

        // Must run before any view property changes. The transition records the current state here
        // and then animates the changes made below in the next frame.
        TransitionManager.beginDelayedTransition(root)

        // Hides every checkmark, including the one for the chosen option. The selection is shown
        // by the card's isChecked state, not by a checkmark.
        showOverDueOnlyCheckmark.visibility = View.GONE
        showDueOnlyCheckmark.visibility = View.GONE
        showDueAndNoDateCheckmark.visibility = View.GONE
        showAllCheckmark.visibility = View.GONE


        showOverDueOnly.isChecked = true
        showDueOnly.isChecked = false
        showDueAndNoDate.isChecked = false
        showAll.isChecked = false

        showOverDueOnly.alpha = fullColor
        showDueOnly.alpha = fullColor
        showDueAndNoDate.alpha = fullColor
        showAll.alpha = fullColor

        // Saved before publishing, so a subscriber that reads Prefs.focus while handling
        // UpdateTasks sees the new filter.
        Prefs.focus = Focus.ShowOverdueOnly

        // The event carries only the action. Its three payload arguments are null, so subscribers
        // must read the filter from Prefs.
        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    /**
     * Same steps as doShowOverDueOnly, but it checks showDueOnly and saves Focus.ShowDueOnly.
     */
    private fun doShowDueOnly() {

        TransitionManager.beginDelayedTransition(root)

        showOverDueOnlyCheckmark.visibility = View.GONE
        showDueOnlyCheckmark.visibility = View.GONE
        showDueAndNoDateCheckmark.visibility = View.GONE
        showAllCheckmark.visibility = View.GONE


        showOverDueOnly.isChecked = false
        showDueOnly.isChecked = true
        showDueAndNoDate.isChecked = false
        showAll.isChecked = false

        showOverDueOnly.alpha = fullColor
        showDueOnly.alpha = fullColor
        showDueAndNoDate.alpha = fullColor
        showAll.alpha = fullColor

        Prefs.focus = Focus.ShowDueOnly

        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    /**
     * Same steps as doShowOverDueOnly, but it checks showDueAndNoDate and saves
     * Focus.ShowDueAndNoDate.
     */
    private fun doShowDueAndNoDate() {

        TransitionManager.beginDelayedTransition(root)

        showOverDueOnlyCheckmark.visibility = View.GONE
        showDueOnlyCheckmark.visibility = View.GONE
        showDueAndNoDateCheckmark.visibility = View.GONE
        showAllCheckmark.visibility = View.GONE


        showOverDueOnly.isChecked = false
        showDueOnly.isChecked = false
        showDueAndNoDate.isChecked = true
        showAll.isChecked = false

        showOverDueOnly.alpha = fullColor
        showDueOnly.alpha = fullColor
        showDueAndNoDate.alpha = fullColor
        showAll.alpha = fullColor

        Prefs.focus = Focus.ShowDueAndNoDate

        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    /**
     * Same steps as doShowOverDueOnly, but it checks showAll and saves Focus.ShowAll. Any Focus
     * value without its own branch in initialLoad also shows this card as selected.
     */
    private fun doShowAll() {

        TransitionManager.beginDelayedTransition(root)

        showOverDueOnlyCheckmark.visibility = View.GONE
        showDueOnlyCheckmark.visibility = View.GONE
        showDueAndNoDateCheckmark.visibility = View.GONE
        showAllCheckmark.visibility = View.GONE


        showOverDueOnly.isChecked = false
        showDueOnly.isChecked = false
        showDueAndNoDate.isChecked = false
        showAll.isChecked = true

        showOverDueOnly.alpha = fullColor
        showDueOnly.alpha = fullColor
        showDueAndNoDate.alpha = fullColor
        showAll.alpha = fullColor

        Prefs.focus = Focus.ShowAll

        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    companion object {
        /**
         * A fixed tag string available to callers. Nothing in this class reads it.
         */
        const val TAG = "ModalBottomSheet"
    }
}
