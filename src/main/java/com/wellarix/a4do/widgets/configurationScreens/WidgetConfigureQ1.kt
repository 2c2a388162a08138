/*
 * Configures one home screen widget: it shows a preview card and lets the user set background
 * transparency with a switch and slider, show or hide checkboxes, and pick light or dark text.
 * onCreate runs doStuff, which inflates the layout, binds views through initViews and wires the
 * listeners. If stored settings exist, doStuff loads them into the preview. The fields alphaValue,
 * transparentBackground, showCheck and textColor hold the pending choices, and Prefs receives them
 * only when save is pressed.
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
import android.view.ViewGroup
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
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ1
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class WidgetConfigureQ1 : AppCompatActivity() {
    /**
     * Stays INVALID_APPWIDGET_ID until doStuff reads the id from the launching intent; every Prefs
     * key and the result intent use it.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Opacity of the preview card from 0 to 1. The slider sets it to 1 - value/100, so a value of
     * 50 gives 0.5.
     */
    private var alphaValue = 1.0f
    private var transparentBackground = false
    private var showCheck = true
    private var textColor = TextColor.Light
    private lateinit var root: ConstraintLayout
    private lateinit var background: ImageView
    private lateinit var header: TextView
    private lateinit var task1: TextView
    private lateinit var task2: TextView
    private lateinit var task3: TextView
    private lateinit var divider1: View
    private lateinit var divider2: View
    val tasks: MutableList<TextView> = ArrayList() //Adding tasks for changing color of tasks.
    private val dividers: MutableList<View> = ArrayList()//Adding dividers for changing color of dividers.
    private val checkboxes: MutableList<CheckBox> = ArrayList() //Adding checkboxes for changing color of checkboxes.
    private lateinit var taskBackground: MaterialCardView
    private lateinit var saveButton: Button
    private lateinit var transLayout: LinearLayout
    private lateinit var slidr: Slidr
    private lateinit var showCheckbox: LinearLayout
    private lateinit var lightText: MaterialCardView
    private lateinit var darkText: MaterialCardView
    private lateinit var transSwitch: MaterialSwitch
    private lateinit var checkBoxSwitch: MaterialSwitch
    private lateinit var checkbox1: CheckBox
    private lateinit var checkbox2: CheckBox
    private lateinit var checkbox3: CheckBox
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doStuff()
    }

    /**
     * Redraws this widget through WidgetProviderQ1; the save listener calls it right after writing
     * the settings to Prefs.
     */
    private fun updateWidget() {
        val context = this
        val appWidgetManager = AppWidgetManager.getInstance(context)
        WidgetProviderQ1.updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    private fun doStuff() {
        // The layout must be set before initViews, which looks its views up, and before the
        // listeners below, which use those views.
        setContentView(R.layout.widget_configure)
        setupWindow()
        initViews()
        // Defaults for a new widget: light text selected, card tinted from Prefs.q1LightTextColor,
        // fully opaque, and the stored q1 title.
        lightText.isChecked = true
        taskBackground.setCardBackgroundColor(AlphaUtil.colorState(Prefs.q1LightTextColor))
        taskBackground.alpha = alphaValue
        header.text = Prefs.q1Title
        val extras = intent.extras
        // When the extra is absent from the bundle, the id falls back to INVALID_APPWIDGET_ID.
        appWidgetId = extras!!.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Setting the result to cancelled first means leaving without saving tells the widget host
        // that configuration failed, so it drops the widget. The save listener replaces this with
        // RESULT_OK.
        setResult(RESULT_CANCELED)
        val preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // Tapping the row toggles transparency, and the switch only mirrors transparentBackground.
        // Turning it off forces alpha to 1 and hides the slider; turning it on shows the slider at
        // 50, which is half opacity.
        transLayout.setOnClickListener {
            if (transparentBackground) {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = false
                transSwitch.isChecked = false
                taskBackground.alpha = 1f
                alphaValue = 1f
                slidr.visibility = View.GONE
                // The slider resets one second after it is hidden, and only if transparency is
                // still off, so re-enabling within that second keeps the new value.
                Handler(Looper.getMainLooper()).postDelayed({ if (!transparentBackground) slidr.currentValue = 0f }, 1000)
            } else {
                TransitionManager.beginDelayedTransition(root)
                transparentBackground = true
                transSwitch.isChecked = true
                taskBackground.alpha = 0.5f
                slidr.currentValue = 50f
                slidr.visibility = View.VISIBLE
            }
        }
        // Toggles checkbox visibility in the preview. showCheck is the saved value, and the switch
        // just mirrors it.
        showCheckbox.setOnClickListener {
            if (showCheck) {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = false
                showCheck = false
                for (c in checkboxes) {
                    c.visibility = View.GONE
                }
            } else {
                TransitionManager.beginDelayedTransition(root)
                checkBoxSwitch.isChecked = true
                showCheck = true
                for (c in checkboxes) {
                    c.visibility = View.VISIBLE
                }
            }
        }
        // The two text cards work as a pair: each click checks one card, unchecks the other and
        // recolours the preview.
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
        slidr.apply {
            max = 100f
            // The slider runs from 1 to 100, giving a card alpha of about 0.99 at the low end and
            // 0 at the top.
            min = 1f
            currentValue = 50f
            // Shows the raw float with a percent sign, so 50 appears as "50.0%".
            setTextFormatter { f: Float ->
                "$f%"
            }
            setListener { slidr: Slidr, f: Float ->
                alphaValue = 1 - f / 100
                taskBackground.alpha = alphaValue
                // Alpha is stored only when save is pressed.
            }
        }
        saveButton.setOnClickListener(onClickListener)
        // Stored settings load only when the default shared preferences already hold the key
        // background_ followed by the widget id; otherwise the defaults above remain.
        if (preferences.contains("background_" + appWidgetId)) {
            val widgetId = appWidgetId.toString()
            alphaValue = Prefs.getWidgetAlpha(widgetId)
            showCheck = Prefs.getWidgetCheckBox(widgetId)
            textColor = Prefs.getWidgetTextColor(widgetId)
            // Alpha of 0.99 or above counts as opaque, so a card saved with the slider near its
            // minimum reopens with transparency switched off.
            if (alphaValue >= 0.99f) {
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
                // This reverses the slider listener: an alpha of 0.25 gives 100 - 25 = 75.
                slidr.currentValue = 100 - alphaValue * 100
            }
            if (showCheck) {
                checkBoxSwitch.isChecked = true
                for (c in checkboxes) {
                    c.visibility = View.VISIBLE
                }
            } else {
                checkBoxSwitch.isChecked = false
                for (c in checkboxes) {
                    c.visibility = View.GONE
                }
            }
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

    private fun initViews() {
        // root is the ConstraintLayout that every beginDelayedTransition call animates.
        root = findViewById<View>(R.id.background) as ConstraintLayout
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
        // These lists let the colour and visibility loops reach all three tasks, both dividers and
        // all three checkboxes. initViews must run only once per activity, or the lists would hold
        // duplicates.
        tasks.add(task1)
        tasks.add(task2)
        tasks.add(task3)
        dividers.add(divider1)
        dividers.add(divider2)
        checkboxes.add(checkbox1)
        checkboxes.add(checkbox2)
        checkboxes.add(checkbox3)
    }

    /**
     * Lets the content draw behind transparent status and navigation bars.
     */
    private fun setupWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = getColor(R.color.transparent)
        window.navigationBarColor = getColor(R.color.transparent)
    }

    /**
     * Turns the header, task text, checkbox tints and dividers black in one animated transition;
     * makeStuffLight does the same with white.
     */
    private fun makeStuffDark() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.black))
        for (t in tasks) {
            t.setTextColor(getColor(R.color.black))
        }
        for (c in checkboxes) {
            c.buttonTintList = ColorStateList.valueOf(getColor(R.color.black))
        }
        for (d in dividers) {
            d.setBackgroundColor(getColor(R.color.black))
        }
    }

    private fun makeStuffLight() {
        TransitionManager.beginDelayedTransition(root)
        header.setTextColor(getColor(R.color.white))
        for (t in tasks) {
            t.setTextColor(getColor(R.color.white))
        }
        for (c in checkboxes) {
            c.buttonTintList = ColorStateList.valueOf(getColor(R.color.white))
        }
        for (d in dividers) {
            d.setBackgroundColor(getColor(R.color.white))
        }
    }

    /**
     * Saves alpha, checkbox visibility and text colour under the widget id, then redraws the
     * widget. It then returns RESULT_OK with the id so the host keeps the widget.
     */
    private val onClickListener = View.OnClickListener {
        Prefs.saveWidgetAlpha(appWidgetId.toString(), alphaValue)
        Prefs.saveWidgetCheckBox(appWidgetId.toString(), showCheck)
        Prefs.saveWidgetTextColor(appWidgetId.toString(), textColor)
        updateWidget()
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(
            RESULT_OK,
            resultValue
        )
        finish()
        // finish only schedules the activity's end, so this call still runs with a live context.
        LetsDo.updateWidgets(this@WidgetConfigureQ1)
    }

    /**
     * Built when the activity is constructed, so it is ready before the system calls
     * attachBaseContext.
     */
    private val pump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()

    override fun attachBaseContext(newBase: Context) {
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
