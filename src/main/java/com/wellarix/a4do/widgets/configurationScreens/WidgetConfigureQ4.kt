/*
 * Configures one home-screen widget instance: card background transparency, whether task
 * checkboxes show, and light or dark text, all previewed live on a mock widget. onCreate inflates
 * the preview, reads the widget id from the launching intent and sets a cancelled result first.
 * The toggles and the slider change only in-memory fields and the preview. When default
 * preferences already hold a "background_" key for this id, the saved values are loaded and the
 * controls and preview are set to match. Save writes the three values to Prefs under the id,
 * redraws the widget and returns OK.
 */
package com.wellarix.a4do.widgets.configurationScreens

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.transition.TransitionManager
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.slidr.Slidr
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.TextColor
import com.wellarix.a4do.viewModifications.TextUpdatingInterceptor
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ4
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class WidgetConfigureQ4 : AppCompatActivity() {

    private lateinit var transLayout: LinearLayout
    private lateinit var slidr: Slidr
    private lateinit var transSwitch: MaterialSwitch
    private lateinit var lightText: MaterialCardView
    private lateinit var darkText: MaterialCardView
    private lateinit var header: TextView
    private lateinit var saveButton: Button
    private lateinit var root: ConstraintLayout
    private lateinit var background: ImageView
    private lateinit var taskBackground: MaterialCardView
    /**
     * Mirrors the transparency switch; the delayed slider reset in the transparency toggle checks
     * it so a quick re-enable is not undone.
     */
    private var transparentBackground: Boolean = false
    private lateinit var showCheckbox: LinearLayout
    private lateinit var checkBoxSwitch: MaterialSwitch
    private lateinit var task1: TextView
    private lateinit var task2: TextView
    private lateinit var task3: TextView
    private lateinit var checkbox1: CheckBox
    private lateinit var checkbox2: CheckBox
    private lateinit var checkbox3: CheckBox
    private lateinit var divider1: View
    private lateinit var divider2: View

    /**
     * Stays INVALID_APPWIDGET_ID until doStuff reads the intent extra; its string form keys every
     * Prefs read and write here.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Card alpha from 0 to 1, where 1 is opaque; a slider value v maps to 1 - v/100, so 50 gives
     * 0.5.
     */
    private var alphaValue = 1f
    private var showCheck = true

    private var textColor = TextColor.Light

    /**
     * These lists are filled in doStuff so that recoloring and checkbox visibility loop over every
     * preview row at once.
     */
    val tasks = mutableListOf<TextView>()
    private val dividers = mutableListOf<View>()
    private val checkboxes = mutableListOf<CheckBox>()

    /**
     * Built once per activity instance and passed to ViewPump.init in attachBaseContext.
     */
    private val pump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        doStuff()

    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context lets the ViewPump interceptor see every view inflated by this
        // activity. It has to happen here, before setContentView inflates the layout.
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        // The !! throws if the platform passes a null base context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Redraws only this widget id through the provider; other instances are left to
     * LetsDo.updateWidgets.
     */
    private fun updateWidget() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        WidgetProviderQ4.updateAppWidget(this, appWidgetManager, appWidgetId)
    }

    /**
     * Prefs are written before updateWidget so the provider sees the new values when it redraws.
     * The OK result carries the id back to the host.
     */
    private val onClickListener = View.OnClickListener {
        Prefs.saveWidgetAlpha(appWidgetId.toString(), alphaValue)
        Prefs.saveWidgetCheckBox(appWidgetId.toString(), showCheck)
        Prefs.saveWidgetTextColor(appWidgetId.toString(), textColor)

        updateWidget()

        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)

        // Finish the activity
        finish()
        // finish() only schedules the close, so this call still runs after it.
        LetsDo.updateWidgets(this)
    }

    private fun doStuff() {
        setContentView(R.layout.widget_configure)

        // Lets the layout draw behind the now transparent status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.statusBarColor = getColor(R.color.transparent)
        window.navigationBarColor = getColor(R.color.transparent)

        root = findViewById(R.id.background)
        background = findViewById(R.id.wallpaper)
        header = findViewById(R.id.header)
        taskBackground = findViewById(R.id.task_background)
        saveButton = findViewById(R.id.save_button)
        transLayout = findViewById(R.id.transparent_switch)
        slidr = findViewById(R.id.alpha_slider)
        showCheckbox = findViewById(R.id.showCheckbox)
        lightText = findViewById(R.id.light_txt_btn)
        darkText = findViewById(R.id.dark_txt_btn)
        transSwitch = findViewById(R.id.transparent_background_switch)
        checkBoxSwitch = findViewById(R.id.checkBox_switch)
        task1 = findViewById(R.id.task1)
        task2 = findViewById(R.id.task2)
        task3 = findViewById(R.id.task3)
        checkbox1 = findViewById(R.id.checkbox1)
        checkbox2 = findViewById(R.id.checkbox2)
        checkbox3 = findViewById(R.id.checkbox3)
        divider1 = findViewById(R.id.divider1)
        divider2 = findViewById(R.id.divider2)

        tasks.add(task1)
        tasks.add(task2)
        tasks.add(task3)
        dividers.add(divider1)
        dividers.add(divider2)
        checkboxes.add(checkbox1)
        checkboxes.add(checkbox2)
        checkboxes.add(checkbox3)
        // Light is the default selection; saved values, if any, override it at the end of doStuff.
        lightText.isChecked = true
        // Preview card tint comes from Prefs.q4LightTextColor and starts fully opaque.
        taskBackground.setCardBackgroundColor(
            AlphaUtil.colorState(Prefs.q4LightTextColor)
        )
        taskBackground.alpha = alphaValue
        header.text = Prefs.q4Title

        // The !! throws when the activity is started without extras; extras lacking the id leave
        // appWidgetId invalid.
        appWidgetId =
            intent.extras!!.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )

        // Any exit other than the save button returns RESULT_CANCELED, which an app widget host
        // treats as a cancelled configuration.
        setResult(RESULT_CANCELED)

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(baseContext)

        transLayout.setOnClickListener {

            // Turning transparency off restores alpha 1 and hides the slider. Its reset to 0 waits
            // 1000 ms and is skipped if transparency was switched back on meanwhile.
            if (transparentBackground) {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = false
                transSwitch.isChecked = false
                taskBackground.alpha = 1f
                alphaValue = 1f
                slidr.visibility = View.GONE
                Handler(Looper.getMainLooper()).postDelayed(
                    { if (!transparentBackground) slidr.setCurrentValue(0f) }, 1000
                )
            } else {
                // Turning transparency on shows the preview at alpha 0.5, matching the slider
                // value of 50.
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = true
                transSwitch.isChecked = true
                taskBackground.alpha = .5f
                slidr.setCurrentValue(50f)
                slidr.visibility = View.VISIBLE

            }
        }
        // Flips showCheck and shows or hides all three preview checkboxes together; the value is
        // only stored on save.
        showCheckbox.setOnClickListener {
            if (showCheck) {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = false
                showCheck = false
                for (box in checkboxes) {
                    box.visibility = View.GONE
                }
            } else {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = true
                showCheck = true
                for (box in checkboxes) {
                    box.visibility = View.VISIBLE
                }
            }
        }

        // The light and dark cards act as a radio pair: each click checks one, unchecks the other
        // and recolors the preview.
        lightText.setOnClickListener {
            textColor = TextColor.Light
            darkText.isChecked = false
            lightText.isChecked = true
            makeStuffLight()
        }

        darkText.setOnClickListener {
            textColor = TextColor.Dark
            darkText.isChecked = true
            lightText.isChecked = false
            makeStuffDark()

        }


        // The slider runs from 1 to 100 percent transparency, starting at 50, with a "%" suffix on
        // the shown value.
        slidr.max = 100f
        slidr.min = 1f
        slidr.setCurrentValue(50f)
        slidr.setTextFormatter { f -> "$f%" }



        // Slider shows transparency in percent; the card alpha is its inverse
        slidr.setListener { _: Slidr, v: Float ->
            alphaValue = (1 - (v / 100))
            // For example, v = 30 gives alphaValue 0.7, a card 30% see-through.
            taskBackground.alpha = alphaValue
            // Alpha is written to prefs only when the save button is pressed.

        }
        saveButton.setOnClickListener(onClickListener)



        // Only the presence of this key is checked; all three values are then read through Prefs.
        if (sharedPref.contains("background_${appWidgetId}")) {


            alphaValue = Prefs.getWidgetAlpha(appWidgetId.toString())
            showCheck = Prefs.getWidgetCheckBox(appWidgetId.toString())
            textColor = Prefs.getWidgetTextColor(appWidgetId.toString())

            when {
                // Alpha at or above 0.99 counts as opaque, so the switch is off and the slider
                // hidden.
                alphaValue >= .99f -> {
                    transparentBackground = false
                    transSwitch.isChecked = false
                    taskBackground.alpha = 1f
                    slidr.visibility = View.GONE
                    slidr.setCurrentValue(0f)
                }

                else -> {
                    transparentBackground = true
                    transSwitch.isChecked = true
                    taskBackground.alpha = alphaValue
                    slidr.visibility = View.VISIBLE
                    // Inverts the slider mapping: saved alpha 0.7 puts the slider at 30.
                    slidr.setCurrentValue(100 - (alphaValue * 100))
                }
            }

            when {
                // Sets the switch and checkbox visibility from the saved flag, the same as the
                // showCheckbox click handler.
                showCheck -> {
                    checkBoxSwitch.isChecked = true
                    for (box in checkboxes) {
                        box.visibility = View.VISIBLE
                    }
                }

                else -> {
                    checkBoxSwitch.isChecked = false
                    for (box in checkboxes) {
                        box.visibility = View.GONE
                    }
                }
            }

            when {
                // Any saved color other than Light is shown as dark.
                textColor == TextColor.Light -> {

                    darkText.isChecked = false
                    lightText.isChecked = true
                    makeStuffLight()
                }

                else -> {

                    darkText.isChecked = true
                    lightText.isChecked = false
                    makeStuffDark()
                }
            }
        }
    }

    /**
     * Animates the header, task texts, checkbox tints and dividers to black; makeStuffLight is the
     * same pass with white.
     */
    private fun makeStuffDark() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.black))
        for (text in tasks) {
            text.setTextColor(getColor(R.color.black))
        }
        for(box in checkboxes){
            box.buttonTintList = ColorStateList.valueOf(getColor(R.color.black))
        }
        for (bar in dividers) {
            bar.setBackgroundColor(getColor(R.color.black))
        }
    }

    /**
     * White counterpart of makeStuffDark, run on the light card click and when a saved Light color
     * is restored.
     */
    private fun makeStuffLight() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.white))
        for (text in tasks) {
            text.setTextColor(getColor(R.color.white))
        }
        for(box in checkboxes){
            box.buttonTintList = ColorStateList.valueOf(getColor(R.color.white))
        }
        for (bar in dividers) {
            bar.setBackgroundColor(getColor(R.color.white))
        }
    }

}
