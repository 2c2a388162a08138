package com.wellarix.a4do

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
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

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {
    lateinit var root: CoordinatorLayout
    private lateinit var q1Card: MaterialCardView
    private lateinit var q1Text: TextView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q2Text: TextView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q3Text: TextView
    private lateinit var q4Card: MaterialCardView
    private lateinit var q4Text: TextView
    private lateinit var deleteButtonText: TextView
    private lateinit var addButtonText: TextView
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText
    private lateinit var noteCardView: MaterialCardView

    private lateinit var dateCardView: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var reminderEditText: MaterialEditText

    /**
     * These defaults apply only until colorDialog runs. After that, both fields hold the colours
     * of the last selected quadrant.
     */
    private var currentColor:Int = Prefs.q1LightTextColor
    private var backgroundColor: Int = Prefs.q1LightBackgroundColor
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View



    // Recolours the quadrant cards, text and inputs for the chosen quadrant.
    private fun colorDialog(quadrant: String) {
        crashLog(this,"QuickAdd: colorDialog")
        // Black is the fallback. It is kept when the night-mode bits match none of the cases
        // below, or when the configuration lookup yields null.
        var floatingHintTextColor = Color.parseColor("#000000")
        var textColor = Color.parseColor("#000000")
        
        
        val editTextList: MutableList<MaterialEditText> = ArrayList()
        val taskCardList: MutableList<ImageView> = ArrayList()
        val spinnerList: MutableList<MaterialBetterSpinner> = ArrayList()
        val cardList: MutableList<MaterialCardView> = ArrayList()
        val dividerList: MutableList<View> = ArrayList()

        // This transition is started before the alpha changes below, so the highlight switch
        // between cards is part of this scene.
        TransitionManager.beginDelayedTransition(root)

        var quadrantTextColor = 0
        
        // Any value other than "q1", "q2" or "q3", including an empty or unknown string, falls
        // through to the else branch and is styled as q4.
        when(quadrant) {
            "q1" ->  {
                quadrantTextColor = LetsDo.getQuadrantTextColor("q1",this)
                // This holds the same value as quadrantTextColor, but it is stored in a field so
                // the selection outlives this call.
                currentColor = LetsDo.getQuadrantTextColor("q1",this)
                backgroundColor = LetsDo.getQuadrantBackColorInt("q1",this)
                // The selected quadrant is fully opaque and the other three are dimmed to 0.3.
                // This alpha is the only selection marker, because every quadrant card keeps its
                // own colours below.
                q1Card.setAlpha(1f)
                q2Card.setAlpha(0.3f)
                q3Card.setAlpha(0.3f)
                q4Card.setAlpha(0.3f)
            }
            "q2" ->  {
                quadrantTextColor = LetsDo.getQuadrantTextColor("q2",this)
                currentColor =LetsDo.getQuadrantTextColor("q2",this)
                backgroundColor = LetsDo.getQuadrantBackColorInt("q2",this)
                q1Card.setAlpha(0.3f)
                q2Card.setAlpha(1f)
                q3Card.setAlpha(0.3f)
                q4Card.setAlpha(0.3f)
            }
            "q3" ->  {
                quadrantTextColor = LetsDo.getQuadrantTextColor("q3",this)
                currentColor = LetsDo.getQuadrantTextColor("q3",this)
                backgroundColor = LetsDo.getQuadrantBackColorInt("q3",this)
                q1Card.setAlpha(0.3f)
                q2Card.setAlpha(0.3f)
                q3Card.setAlpha(1f)
                q4Card.setAlpha(0.3f)
            }
            else ->  {
                quadrantTextColor = LetsDo.getQuadrantTextColor("q4",this)
                currentColor = LetsDo.getQuadrantTextColor("q4",this)
                backgroundColor = LetsDo.getQuadrantBackColorInt("q4",this)
                q1Card.setAlpha(0.3f)
                q2Card.setAlpha(0.3f)
                q3Card.setAlpha(0.3f)
                q4Card.setAlpha(1f)
            }
        }


        // Only the night bits of uiMode are compared. For example, a night-mode configuration
        // becomes UI_MODE_NIGHT_YES after masking, whatever the other bits hold.
        val uiModeManager: Int? = resources?.configuration?.uiMode?.and(UI_MODE_NIGHT_MASK)
        when (uiModeManager) {
            UI_MODE_NIGHT_YES -> {
                floatingHintTextColor = Color.parseColor("#ffffff")
                textColor =Color.parseColor("#ffffff")
            }
            UI_MODE_NIGHT_NO -> {
                floatingHintTextColor = Color.parseColor("#000000")
                textColor = Color.parseColor("#000000")
            }
            UI_MODE_NIGHT_UNDEFINED -> {
                floatingHintTextColor = Color.parseColor("#000000")
                textColor = Color.parseColor("#000000")
            }
        }


        editTextList.add(taskEditText)
        editTextList.add(detailEditText)
        editTextList.add(dueDateEditText)
        editTextList.add(dueTimeEditText)
        editTextList.add(repeatEditText)
        editTextList.add(reminderEditText)
        cardList.add(filterCardView)
        cardList.add(dateCardView)
        cardList.add(smallAddAttachmentButton)
        cardList.add(smallAddSubtaskButton)
        dividerList.add(divider1)
        dividerList.add(divider2)
        dividerList.add(divider3)
        
        
        
        
        // A second transition with Recolor is started before any colour setter runs. Colour
        // changes made before this line would not be captured by it.
        TransitionManager.beginDelayedTransition(root, Recolor()) // start the transition
        editTextList.forEach { editTextL -> editTextL.setPrimaryColor(quadrantTextColor) }
        taskCardList.forEach { it.setColorFilter(quadrantTextColor) }
        spinnerList.forEach {
            it.setFloatingLabel(quadrantTextColor)
            it.setBaseColor(floatingHintTextColor)
            it.setPrimaryColor(quadrantTextColor)
            it.setTextColor(textColor)}



        cardList.forEach {
            // The input cards and the note card take the background colour of the selected
            // quadrant.
            it.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor))
            it.invalidate()
        }

        noteCardView.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor))
        noteCardView.invalidate()

        dividerList.forEach { it.setBackgroundColor(quadrantTextColor) }





        // Each quadrant label and card always gets its own quadrant's colours, whichever quadrant
        // is selected.
        q1Text.setTextColor(LetsDo.getQuadrantTextColor("q1",this))
        q2Text.setTextColor(LetsDo.getQuadrantTextColor("q2",this))
        q3Text.setTextColor(LetsDo.getQuadrantTextColor("q3",this))
        q4Text.setTextColor(LetsDo.getQuadrantTextColor("q4",this))

        q1Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1",this))
        q1Card.invalidate()
        q2Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2",this))
        q2Card.invalidate()
        q3Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3",this))
        q3Card.invalidate()
        q4Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4",this))
        q4Card.invalidate()

        // The button text uses the colour that contrasts with the selected background, so it stays
        // readable on any quadrant colour.
        deleteButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
        addButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
    }

}
