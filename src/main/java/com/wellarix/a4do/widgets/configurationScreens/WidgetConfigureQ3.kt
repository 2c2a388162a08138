/*
 * Lets the user set up one instance of the Q3 home-screen widget before it is placed, using a live
 * preview: a header, three sample tasks with checkboxes and dividers on a card. The preview reacts
 * to a transparency toggle with an opacity slider, a show-checkboxes toggle and a light/dark text
 * choice. onCreate hands off to doStuff, which binds the views, reads the widget id from the
 * launching intent, marks the result canceled, wires the listeners and restores any settings
 * already stored for that id. Choices live only in the activity's fields until Save, whose
 * listener writes them to Prefs under the widget id, redraws the widget through WidgetProviderQ3,
 * returns RESULT_OK with the id and finishes.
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
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ3
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class WidgetConfigureQ3 : AppCompatActivity() {
    /**
     * Id of the widget being configured. It stays 0 until doStuff reads it from the intent, and it
     * then keys every saved setting and the widget update.
     */
    private var appWidgetId = 0

    private var transparentBackground = false
    /**
     * Opacity of the preview card from 0 to 1, where 1 is opaque. This is the value Save stores,
     * and the slider listener derives it from the transparency percentage.
     */
    private var alphaValue = 1f
    /**
     * Whether the preview shows checkboxes; Save stores it as is.
     */
    private var showCheck = true
    private var textColor = TextColor.Light

    // View initialization
    private lateinit var root: ConstraintLayout

    private lateinit var background: ImageView
    private lateinit var header: TextView
    private lateinit var taskBackground: MaterialCardView
    private lateinit var saveButton: Button



    private lateinit var transLayout: LinearLayout
    private lateinit var slidr: Slidr
    private lateinit var showCheckbox: LinearLayout
    private lateinit var lightText: MaterialCardView
    private lateinit var darkText: MaterialCardView


    private lateinit var transSwitch: MaterialSwitch
    private lateinit var checkBoxSwitch: MaterialSwitch

    private lateinit var task1: TextView
    private lateinit var task2: TextView
    private lateinit var task3: TextView

    private lateinit var divider1: View
    private lateinit var divider2: View

    private lateinit var checkbox1: CheckBox
    private lateinit var checkbox2: CheckBox
    private lateinit var checkbox3: CheckBox

    /**
     * Filled once in doStuff so makeStuffDark and makeStuffLight can recolor every sample row,
     * checkbox and divider in one loop each.
     */
    val tasks: MutableList<TextView> = arrayListOf()
    private val dividers = arrayListOf<View>()
    private val checkboxes = arrayListOf<CheckBox>()

    /**
     * Built as a property initializer, so it already exists when the system calls
     * attachBaseContext, which happens before onCreate.
     */
    private val pump =
        ViewPump.builder().addInterceptor(TextUpdatingInterceptor()).build()

    // OS-related base component
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doStuff()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context applies the TextUpdatingInterceptor to every view inflated by
        // this activity. A null context throws here.
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    // Widget-related methods
    private fun updateWidget() {
        // Redraws only this widget id from stored settings, so the Save listener must write Prefs
        // before calling this.
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(this)
        WidgetProviderQ3.updateAppWidget(this, appWidgetManager, appWidgetId)
    }

    private fun doStuff() {
        setContentView(R.layout.widget_configure)
        // Draws the layout behind the system bars, which are made transparent next so the
        // wallpaper preview fills the screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = getColor(R.color.transparent)
        window.navigationBarColor = getColor(R.color.transparent)

        this.root = findViewById(R.id.background)
        this.background = findViewById(R.id.wallpaper)
        this.header = findViewById(R.id.header)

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

        // Each list gets its views here and nowhere else; calling doStuff twice would add
        // duplicates.
        tasks.add(task1)
        tasks.add(task2)
        tasks.add(task3)

        dividers.add(divider1)
        dividers.add(divider2)

        checkboxes.add(checkbox1)
        checkboxes.add(checkbox2)
        checkboxes.add(checkbox3)

        // Defaults shown when this widget has no stored settings: light text, an opaque card and
        // the saved Q3 title.
        lightText.isChecked = true
        taskBackground.setCardBackgroundColor(AlphaUtil.colorState(Prefs.q3LightTextColor))
        taskBackground.alpha = alphaValue

        header.text = Prefs.q3Title

        // Get the ID of the widget being configured
        appWidgetId = intent.extras!!.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Set the initial result to canceled
        setResult(RESULT_CANCELED)

        // Used only to check whether this widget id already has stored settings.
        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

        // Toggles transparency. The field transparentBackground, not the switch, decides which
        // branch runs, so the two must be kept in step.
        transLayout.setOnClickListener {
            if (transparentBackground) {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = false
                transSwitch.isChecked = false

                // Turning transparency off forces full opacity at once, so a Save right after
                // stores 1.
                taskBackground.alpha = 1f
                alphaValue = 1f

                slidr.visibility = View.GONE
                // Resets the hidden slider a second later; the guard skips the reset if the user
                // switched transparency back on within that second.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!transparentBackground) slidr.setCurrentValue(0f)
                }, 1000)

            } else {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = true
                transSwitch.isChecked = true

                // Matches the slider value of 50 set next, since the listener maps 50 to 1 -
                // 50/100 = 0.5.
                taskBackground.alpha = 0.5f

                slidr.setCurrentValue(50f)
                slidr.visibility = View.VISIBLE

            }
        }

        // Shows or hides all three preview checkboxes together and records the choice in showCheck
        // for Save.
        showCheckbox.setOnClickListener {
            if (showCheck) {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = false
                showCheck = false
                checkboxes.forEach { it.visibility = View.GONE }
            } else {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = true
                showCheck = true
                checkboxes.forEach { it.visibility = View.VISIBLE }
            }
        }
        // Light and dark are exclusive: each button unchecks the other, sets textColor for Save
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
        // The slider is a transparency percentage from 1 to 100. Its lowest value gives alpha
        // 0.99, which the restore check below treats as opaque, and 100 gives alpha 0.
        slidr.setMax(100f)
        slidr.setMin(1f)
        slidr.setCurrentValue(50f)
        // Adds a percent sign to the value the slider displays.
        slidr.setTextFormatter(object : Slidr.StringListener {
            override fun textChanged(value: String?): String {
                return "$value%"
            }
        })
        slidr.setListener(object : Slidr.Listener {
            override fun valueChanged(slidr: Slidr, value: Float) {
                // Inverts the percentage into opacity, for example 30 gives 1 - 0.3 = 0.7.
                alphaValue = (1f - value / 100)
                taskBackground.alpha = alphaValue
                // Alpha is stored for this widget only when Save is pressed.
            }
        })

        // onClickListener is a property initialized at construction, so it is ready by the time
        // doStuff runs in onCreate.
        saveButton.setOnClickListener(onClickListener)

        // Restores stored settings only when the default preferences already hold a "background_"
        // key for this id; otherwise the defaults above stay.
        if (prefs.contains("background_$appWidgetId")) {
            alphaValue = Prefs.getWidgetAlpha(appWidgetId.toString())
            showCheck = Prefs.getWidgetCheckBox(appWidgetId.toString())
            textColor = Prefs.getWidgetTextColor(appWidgetId.toString())

            // Any alpha of 0.99 or more counts as opaque, so the slider is hidden and the
            // transparency switch is off.
            if (alphaValue >= 0.99f) {
                transparentBackground = false
                transSwitch.isChecked = false

                taskBackground.alpha = 1f

                slidr.visibility = View.GONE
                slidr.setCurrentValue(0f)

            } else {
                transparentBackground = true
                transSwitch.isChecked = true

                taskBackground.alpha = alphaValue

                slidr.visibility = View.VISIBLE
                // Inverse of the listener formula, for example alpha 0.7 puts the slider at 100 -
                // 70 = 30.
                slidr.setCurrentValue((100f - (alphaValue * 100)))

            }

            // Sets the switch and the checkbox visibility to match the stored flag, in the same
            // way the toggle listener would.
            if (showCheck) {
                checkBoxSwitch.isChecked = true

                checkboxes.forEach {
                    it.visibility = View.VISIBLE
                }
            } else {
                checkBoxSwitch.isChecked = false

                checkboxes.forEach {
                    it.visibility = View.GONE
                }
            }

            // Any value other than TextColor.Light is shown as dark text.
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
    }



    /**
     * Saves all three settings under the widget id before the update, so WidgetProviderQ3 reads
     * the new values.
     */
    private val onClickListener = View.OnClickListener {
        Prefs.saveWidgetAlpha(appWidgetId.toString(), alphaValue)
        Prefs.saveWidgetCheckBox(appWidgetId.toString(), showCheck)
        Prefs.saveWidgetTextColor(appWidgetId.toString(), textColor)

        // Push widget update with the newly set options
        updateWidget()

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        // The host matches the result to the widget by this id; without RESULT_OK the initial
        // RESULT_CANCELED stays in effect.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()

        // Still runs after finish(), because finish() does not leave this listener.
        LetsDo.updateWidgets(this)
    }

    /**
     * Animates the preview to black text, checkbox tints and dividers, for use over light
     * wallpapers.
     */
    private fun makeStuffDark(){
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.black))
        tasks.forEach {
            it.setTextColor(getColor(R.color.black))
        }
        checkboxes.forEach {
            it.buttonTintList = ColorStateList.valueOf(getColor(R.color.black))
        }
        dividers.forEach {
            it.setBackgroundColor(getColor(R.color.black))
        }
    }

    /**
     * Mirror of makeStuffDark using white, and also the starting look set in doStuff.
     */
    private fun makeStuffLight(){
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.white))
        tasks.forEach {
            it.setTextColor(getColor(R.color.white))
        }
        checkboxes.forEach {
            it.buttonTintList = ColorStateList.valueOf(getColor(R.color.white))
        }
        dividers.forEach {
            it.setBackgroundColor(getColor(R.color.white))
        }
    }
}
