package com.wellarix.a4do.classes

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.MaterialBetterSpinner
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import com.transitionseverywhere.Recolor
import dev.jorgecastillo.androidcolorx.library.contrasting

class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {
    lateinit var root: CoordinatorLayout

    // Quadrant
    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    private lateinit var q1Text: TextView
    private lateinit var q2Text: TextView
    private lateinit var q3Text: TextView
    private lateinit var q4Text: TextView

    //Edit texts
    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var reminderEditText: MaterialEditText

    //Cards
    private lateinit var dateCardView: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var noteCardView: MaterialCardView
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var smallAddSubtaskButton: MaterialCardView


    //Divider
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View

    //Buttons
    private lateinit var deleteButtonText: TextView
    private lateinit var addButtonText: TextView

    //for colorDialog()
    private var currentColor = Prefs.q1LightTextColor
    private var backgroundColor = Prefs.q1LightBackgroundColor

    /**
     * Restyles the screen for the chosen quadrant. Only "q1", "q2" and "q3" are matched; any other
     * value, including an empty string, falls through to q4.
     */
    private fun colorDialog(quadrant: String) {
        crashLog(this, "AddBottom: colorDialog")
        val primaryTextColor: Int
        val textViewTextColor: Int
        val tempCountryEditText: Int
        val MaterialEditTextList : MutableList<MaterialEditText> = ArrayList()
        val RocketImageList : MutableList<ImageView> = ArrayList()
        val BetterSpinnerList : MutableList<MaterialBetterSpinner> = ArrayList()
        val CardList : MutableList<MaterialCardView> = ArrayList()
        val MenuItemList : MutableList<View> = ArrayList()

        // Started before the alpha changes below so the switch between quadrant cards animates
        // instead of jumping.
        TransitionManager.beginDelayedTransition(root)
        when (quadrant) {
            "q1" -> {
                // currentColor takes the same text colour so later reads of the field match what
                // was applied here.
                primaryTextColor = LetsDo.getQuadrantTextColor("q1", this)
                currentColor = LetsDo.getQuadrantTextColor("q1", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q1", this)
                q1Card.alpha = 1f
                // The selected card stays fully opaque and the other three are dimmed to 0.3
                // alpha.
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q2" -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q2", this)
                currentColor = LetsDo.getQuadrantTextColor("q2", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q2", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 1f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q3" -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q3", this)
                currentColor = LetsDo.getQuadrantTextColor("q3", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q3", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 1f
                q4Card.alpha = 0.3f
            }
            else -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q4", this)
                currentColor = LetsDo.getQuadrantTextColor("q4", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q4", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 1f
            }
        }

        //TextView colour
        val currentNightMode = resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        // Only UI_MODE_NIGHT_YES gets white text; NO, UNDEFINED and any other mode value all get
        // black.
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                textViewTextColor = Color.parseColor("#ffffff")
                tempCountryEditText = Color.parseColor("#ffffff")
                }
            Configuration.UI_MODE_NIGHT_NO -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
            else -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
        }

        //MATERIAL EDIT VIEW
        MaterialEditTextList.add(taskEditText)
        MaterialEditTextList.add(detailEditText)

        MaterialEditTextList.add(dueDateEditText)
        MaterialEditTextList.add(dueTimeEditText)

        MaterialEditTextList.add(repeatEditText)

        MaterialEditTextList.add(reminderEditText)
        /**
         *CARD
         */
        CardList.add(filterCardView)
        CardList.add(dateCardView)
        CardList.add(smallAddAttachmentButton)
        CardList.add(smallAddSubtaskButton)
        /**
         *DIVIDER
         */
        MenuItemList.add(divider1)
        MenuItemList.add(divider2)
        MenuItemList.add(divider3)

        /***
         * PUT THEM INTO ACTION
         */

        TransitionManager.beginDelayedTransition(root, Recolor())
        // The Recolor transition started just above needs to be running before any of these colour
        // setters, so the changes are animated rather than applied instantly.
        for (mCustomView in MaterialEditTextList) {
            mCustomView.setPrimaryColor(primaryTextColor)
        }
        for (mCustomView in RocketImageList) {
            mCustomView.setColorFilter(primaryTextColor);
        }
        for (mCustomView in BetterSpinnerList) {
            mCustomView.setFloatingLabel(primaryTextColor)
            mCustomView.setBaseColor(tempCountryEditText)
            mCustomView.setPrimaryColor(primaryTextColor)
            mCustomView.setTextColor(textViewTextColor)
        }
        for (mCustomView in CardList) {
            mCustomView.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor));
            mCustomView.invalidate()
        }
        // noteCardView is styled on its own, outside CardList, but gets the same background as the
        // other cards.
        noteCardView.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor));
        noteCardView.invalidate()

        // The dividers use the quadrant text colour, not the background colour, so they stand out
        // against the tinted cards.
        for (mCustomView in MenuItemList) {
            mCustomView.setBackgroundColor(primaryTextColor)
        }

        /***
         * colours for quadrant names
         */
        q1Text.setTextColor(LetsDo.getQuadrantTextColor("q1", this))
        q2Text.setTextColor(LetsDo.getQuadrantTextColor("q2", this))
        q3Text.setTextColor(LetsDo.getQuadrantTextColor("q3", this))
        q4Text.setTextColor(LetsDo.getQuadrantTextColor("q4", this))
        // Each quadrant card keeps its own colours whatever is selected; only the alpha set above
        // shows which one is chosen.
        q1Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", this))
        q1Card.invalidate()
        q2Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", this))
        q2Card.invalidate()
        q3Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", this))
        q3Card.invalidate()
        q4Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", this))
        q4Card.invalidate()

        // Button text uses a colour that contrasts with the quadrant background so it stays
        // readable on any quadrant.
        deleteButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
        addButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
    }
}
