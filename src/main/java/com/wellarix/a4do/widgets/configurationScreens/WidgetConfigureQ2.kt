/*
 * Configuration screen for one home-screen widget. It shows a three-row preview where the user
 * sets the card's opacity, whether checkboxes show, and light or dark text. attachBaseContext
 * wraps the context with the ViewPump before any layout is inflated. onCreate then runs doStuff,
 * which binds the views, reports a cancelled result, wires the controls and restores any saved
 * settings for this widget id. The control listeners and the save listener share three fields:
 * alphaValue, showCheck and textColor. Only the save listener writes them to Prefs, refreshes the
 * widget and returns RESULT_OK with the same id.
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
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * The configuration screen for the [WidgetProviderQ2] AppWidget.
 */
class WidgetConfigureQ2 : AppCompatActivity() {
    private lateinit var background: ImageView
    private lateinit var root: ConstraintLayout
    private lateinit var saveButton: Button
    private lateinit var transLayout: LinearLayout
    private lateinit var task1: TextView
    private lateinit var task2: TextView
    private lateinit var task3: TextView
    private lateinit var checkbox1: CheckBox
    private lateinit var checkbox2: CheckBox
    private lateinit var checkbox3: CheckBox
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var taskBackground: MaterialCardView
    private lateinit var header: TextView
    private lateinit var transSwitch: MaterialSwitch
    private lateinit var slidr: Slidr
    private lateinit var darkText: MaterialCardView
    private lateinit var lightText: MaterialCardView
    private lateinit var showCheckbox: LinearLayout
    private lateinit var checkBoxSwitch: MaterialSwitch
    /**
     * Records whether the transparency toggle is on. It chooses which branch the transLayout
     * listener runs and guards the delayed slider reset.
     */
    private var transparentBackground = false
    /**
     * Opacity of the preview card, where 1 is opaque. It is derived from the slider as 1 -
     * value/100, so a slider value of 50 gives 0.5.
     */
    private var alphaValue: Float = 1f
    private var showCheck: Boolean = true
    private var textColor: TextColor = TextColor.Light
    /**
     * Starts as the invalid id and is replaced from the launching intent in doStuff. Its string
     * form is the key for every Prefs read and write here.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * These three lists are filled only in doStuff. makeStuffDark and makeStuffLight loop over
     * them, so those methods recolour nothing before doStuff has run.
     */
    val tasks: MutableList<TextView> = ArrayList()
    private val dividers: MutableList<View> = ArrayList()
    private val checkboxes: MutableList<CheckBox> = ArrayList()

    /**
     * Built when the activity is constructed, so it already exists when attachBaseContext hands it
     * to ViewPump.init.
     */
    private val pump: ViewPump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()
    /**
     * Saves the widget settings, updates the widget and finishes the configuration.
     */
    private val onClickListener = View.OnClickListener {
        // When the button is clicked, store the widget settings locally
        Prefs.saveWidgetAlpha(appWidgetId.toString(), alphaValue)
        // All three values are stored under this widget's id before the widget is updated, so any
        // read of these keys during the update sees the new values.
        Prefs.saveWidgetCheckBox(appWidgetId.toString(), showCheck)
        Prefs.saveWidgetTextColor(appWidgetId.toString(), textColor)

        // It is the responsibility of the configuration activity to update the app widget
        updateWidget()

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId
        )
        // The result must carry the same id so the host knows which widget finished configuring.
        // It overrides the RESULT_CANCELED set in doStuff.
        setResult(RESULT_OK, resultValue)
        finish()

        // finish only asks for the activity to close, so this call still runs, with the activity
        // as context.
        LetsDo.updateWidgets(this)
    }

    /**
     * All view setup is delegated to doStuff, which runs once per creation.
     */
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        doStuff()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping here, before any layout is inflated, is what lets TextUpdatingInterceptor see
        // the views created by setContentView; a null context throws.
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Refreshes only the widget being configured, through the provider's updateAppWidget with this
     * activity as context.
     */
    private fun updateWidget() {
        val context = this@WidgetConfigureQ2

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        WidgetProviderQ2.updateAppWidget(context, appWidgetManager, appWidgetId)
    }
    /**
     * Binds the views, sets up the configuration controls and restores saved widget settings.
     */
    private fun doStuff() {
        // The layout must be set before any findViewById below, or the lateinit fields would
        // receive nulls.
        setContentView(R.layout.widget_configure)
        // Lets content draw behind the status and navigation bars, which are made transparent so
        // the preview sits on the wallpaper image.
        WindowCompat.setDecorFitsSystemWindows(window, false)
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

        // List order follows the preview rows. Only the loops in the colour helpers and the
        // checkbox toggles use these lists.
        tasks.add(task1)
        tasks.add(task2)
        tasks.add(task3)

        dividers.add(divider1)
        dividers.add(divider2)

        checkboxes.add(checkbox1)
        checkboxes.add(checkbox2)
        checkboxes.add(checkbox3)

        // Defaults for a widget with no saved settings are an opaque card and the light-text
        // button selected. Saved settings may replace them further down.
        lightText.isChecked = true
        taskBackground.setCardBackgroundColor(AlphaUtil.colorState(Prefs.q2LightTextColor))
        taskBackground.alpha = alphaValue
        header.text = Prefs.q2Title
        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        // The !! throws if the intent has no extras at all. If the extras lack the id, the invalid
        // id is kept.
        appWidgetId = extras!!.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Report a cancelled configuration unless the settings get saved.
        setResult(RESULT_CANCELED)

        // Used only to check whether this widget id already has saved settings.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseContext)

        // Each tap flips transparency. Off forces alpha to 1 and hides the slider. On sets the
        // card to 0.5 and the slider to 50, which agree with each other under the 1 - value/100
        // rule.
        transLayout.setOnClickListener {
            if (transparentBackground) {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = false
                transSwitch.isChecked = false
                taskBackground.alpha = 1f
                alphaValue = 1f
                slidr.visibility = View.GONE
                // The slider value is reset one second later on the main looper, after it has been
                // hidden, while alphaValue is already back to opaque.
                Handler(Looper.getMainLooper()).postDelayed({
                    // The check skips the reset if transparency was switched back on within the
                    // second, so the 50 set by the other branch is not overwritten with 0.
                    if (!transparentBackground) slidr.currentValue = 0f
                }, 1000)
            } else {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = true
                transSwitch.isChecked = true
                taskBackground.alpha = .5f
                slidr.currentValue = 50f
                slidr.visibility = View.VISIBLE
            }
        }

        // Each tap flips checkbox visibility in the preview and the switch together. The choice is
        // persisted only on save.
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

        // Picks light text. textColor is read at save, and the preview is recoloured at once.
        lightText.setOnClickListener {
            textColor = TextColor.Light
            darkText.isChecked = false
            lightText.isChecked = true
            makeStuffLight()
        }

        // Dark counterpart of the light button. Only one of the two cards is left checked.
        darkText.setOnClickListener {
            textColor = TextColor.Dark
            darkText.isChecked = true
            lightText.isChecked = false
            makeStuffDark()
        }

        // The range is 1 to 100, so alpha runs from 0.99 at value 1 down to 0 at value 100, which
        // is fully transparent. The slider can therefore never produce exactly 1.
        slidr.max = 100.0f
        slidr.min = 1.0f
        slidr.currentValue = 50f
        // Each value is shown with a percent sign, for example 50 shows as "50%".
        slidr.setTextFormatter {
            "$it%"
        }
        slidr.setListener { _, currentValue ->
            alphaValue = 1 - (currentValue / 100)
            taskBackground.alpha = alphaValue
            // Alpha is written for this widget id only when save is pressed.
        }

        saveButton.setOnClickListener(onClickListener)
        // Restore the saved settings of an already configured widget
        if (sharedPreferences.contains("background_" + appWidgetId)) {
            alphaValue = Prefs.getWidgetAlpha(appWidgetId.toString())
            showCheck = Prefs.getWidgetCheckBox(appWidgetId.toString())
            textColor = Prefs.getWidgetTextColor(appWidgetId.toString())

            // The .99 threshold counts the slider's lowest value (alpha 0.99) as opaque. A saved
            // 0.99 therefore restores with the switch off and the slider hidden.
            if (alphaValue >= .99f) {
                transparentBackground = false
                transSwitch.isChecked = false
                taskBackground.alpha = 1f
                slidr.visibility = View.GONE
                slidr.currentValue = 0f
            } else {
                transparentBackground = true
                transSwitch.isChecked = true
                taskBackground.alpha = alphaValue
                slidr.visibility = View.VISIBLE
                // Inverts the slider formula. A saved alpha of 0.3 puts the slider at 70.
                slidr.currentValue = (100 - (alphaValue * 100))
            }

            // Mirrors the checkbox toggle's two branches, but without the animated transition.
            if (showCheck) {
                checkBoxSwitch.isChecked = true
                for (component in checkboxes) {
                    component.visibility = View.VISIBLE
                }
            } else {
                checkBoxSwitch.isChecked = false
                for (component in checkboxes) {
                    component.visibility = View.GONE
                }
            }

            // Reapplies the saved text colour through the same helpers the colour buttons use, so
            // the preview matches the stored choice.
            if (textColor == TextColor.Light) {
                darkText.isChecked = false
                lightText.isChecked = true
                makeStuffLight()
            } else {
                darkText.isChecked = true
                lightText.isChecked = false
                makeStuffDark()
            }
        }
    } // END DO STUFF

    /**
     * Sets the header, task texts, checkbox tints and dividers to black. The delayed transition
     * animates these changes on the root layout.
     */
    private fun makeStuffDark() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.black))
        for (text in tasks) {
            text.setTextColor(getColor(R.color.black))
        }
        for (box in checkboxes) {
            box.buttonTintList = ColorStateList.valueOf(getColor(R.color.black))
        }

        for (divider in dividers) {
            divider.setBackgroundColor(getColor(R.color.black))
        }
    }

    /**
     * Light counterpart of makeStuffDark, using white for the same views. It runs on a
     * light-button click and when a light setting is restored.
     */
    private fun makeStuffLight() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.white))
        for (text in tasks) {
            text.setTextColor(getColor(R.color.white))
        }
        for (box in checkboxes) {
            box.buttonTintList = ColorStateList.valueOf(getColor(R.color.white))
        }

        for (divider in dividers) {
            divider.setBackgroundColor(getColor(R.color.white))
        }
    }


}
