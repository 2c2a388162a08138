/*
 * Hosts the screen where the user picks quadrant and floating-button colors, the light/dark/auto
 * theme, pure black mode and Material You, and stores every choice in Prefs. setViews binds the
 * views and mirrors the stored settings, setColors paints the cards from Prefs, and
 * doClickListeners wires each control to write Prefs and then either repaint or recreate the
 * activity. For a quadrant color, saveContrastingColors derives separate light and dark
 * text/background pairs from one picked color by stepping them apart until their contrast ratio
 * reaches 5.5. Theme changes go through restartActivity, which sets the status bar icon appearance
 * before recreating the host.
 */
package com.wellarix.a4do.mainPages

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.color.ColorPalette
import com.afollestad.materialdialogs.color.colorChooser
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.theme.updateWidgets
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import dev.jorgecastillo.androidcolorx.library.asArgb
import dev.jorgecastillo.androidcolorx.library.asColorInt
import dev.jorgecastillo.androidcolorx.library.asHex
import dev.jorgecastillo.androidcolorx.library.asRgb
import dev.jorgecastillo.androidcolorx.library.contrasting
import dev.jorgecastillo.androidcolorx.library.darken
import dev.jorgecastillo.androidcolorx.library.lighten
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Every view field is lateinit and is assigned in setViews, so setColors, setThemeSwitches and the
 * click listeners only work after onCreateView has called setViews.
 */
class ColorsFragment : Fragment() {
    /**
     * Created in setViews and attached to the activity's drawer; onDestroyView detaches it, so
     * each new view adds and removes exactly one listener.
     */
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var materialYouCardView: MaterialCardView
    private lateinit var materialYouSwitch : MaterialSwitch
    private lateinit var materialYouSubtext : TextView
    private lateinit var resetColors : MaterialCardView
    private lateinit var navigationView: NavigationView
    private lateinit var blackSwitch: MaterialSwitch
    private lateinit var drawer: CardDrawerLayout
    private lateinit var fabSelector: MaterialCardView
    private lateinit var fabSelectorText: TextView
    private lateinit var lightButton: MaterialCardView
    private lateinit var darkButton: MaterialCardView
    private lateinit var autoButton: MaterialCardView
    /**
     * Set in onAttach from the host activity, before any view is created.
     */
    private lateinit var mainActivity: FragmentActivity
    private lateinit var pureBlack: ConstraintLayout
    private lateinit var q1Selector: MaterialCardView
    private lateinit var q2Selector: MaterialCardView
    private lateinit var q3Selector: MaterialCardView
    private lateinit var q4Selector: MaterialCardView
    private lateinit var q1SelectorText: TextView
    private lateinit var q2SelectorText: TextView
    private lateinit var q3SelectorText: TextView
    private lateinit var q4SelectorText: TextView
    /**
     * Holds the inner R.id.background view, not the inflated layout root that onCreateView
     * returns.
     */
    private lateinit var root : CoordinatorLayout
    private lateinit var scrollView : NestedScrollView
    private lateinit var toolbar: MaterialToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter and return use the same horizontal axis in opposite directions, so the screen
        // slides in one way and back out the other.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the status bar color so the layout shows behind it; the icon appearance is set
        // separately in setSystemUiLightStatusBar.
        requireActivity().window.statusBarColor = Color.TRANSPARENT
        // This local root is the inflated layout and is passed to setViews, where it shadows the
        // field of the same name.
        val root = inflater.inflate(R.layout.edit_colors, container, false)

        // Initialize views
        setViews(root)

        // setColors must follow setViews because it reads the text and card fields that setViews
        // assigns.
        setColors()



        doClickListeners()
        return root
    }
    override fun onPause() {
        super.onPause()
        // Runs each time the screen pauses, so widgets pick up any colors or theme saved while it
        // was visible.
        updateWidgets()
    }

    override fun onResume() {
        super.onResume()

        // Repeated on every resume, so each return to this screen calls checkSubscription again.
        LetsDo.checkSubscription(requireContext())



    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the toggle created in setViews; without this the drawer would keep a toggle
        // bound to a toolbar that no longer exists.
        drawer.removeDrawerListener(toggle)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws if the host is not a FragmentActivity.
        mainActivity = activity as FragmentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)


            // Both portrait and landscape lead to restartActivity, so either orientation change
            // recreates the host; any other orientation value does nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                restartActivity()
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                restartActivity()
            }

    }



    private fun setViews(
        root : View
    ) {
        // The qualified this is needed because the parameter named root hides the field.
        this@ColorsFragment.root = root.findViewById(R.id.background)
        toolbar = root.findViewById(R.id.colors_toolbar)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
        // Both lookups cast the host to MainActivity and read the drawer and navigation view from
        // the activity's layout rather than from this fragment's view.
        drawer =  (activity as MainActivity).findViewById(R.id.drawer_layout)
        toggle  = ActionBarDrawerToggle(
            requireActivity(),
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState()
        navigationView  = (activity as MainActivity).findViewById(R.id.nav_view)
        q1Selector =  root.findViewById(R.id.IandUSelector)
        q2Selector =  root.findViewById(R.id.InotU_selector)
        q3Selector =  root.findViewById(R.id.UnotI_selector)
        q4Selector =  root.findViewById(R.id.notUnorI_selector)
        fabSelector =  root.findViewById(R.id.fab_selector)
        q1SelectorText =  root.findViewById(R.id.IandU_text)
        q2SelectorText =  root.findViewById(R.id.InotU_text)
        q3SelectorText =  root.findViewById(R.id.UnotI_text)
        q4SelectorText =  root.findViewById(R.id.notUnorI_text)
        fabSelectorText =  root.findViewById(R.id.fab_text)
        // Each label puts the stored quadrant title into the choose_color_for string, so renaming
        // a quadrant elsewhere changes these labels the next time the view is created.
        q1SelectorText.text = Ratings.resourses.getString(R.string.choose_color_for, Prefs.q1Title)
        q2SelectorText.text = Ratings.resourses.getString(R.string.choose_color_for, Prefs.q2Title)
        q3SelectorText.text = Ratings.resourses.getString(R.string.choose_color_for, Prefs.q3Title)
        q4SelectorText.text = Ratings.resourses.getString(R.string.choose_color_for, Prefs.q4Title)
        fabSelectorText.text = Ratings.resourses.getString(R.string.choose_color_for, Ratings.resourses.getString(R.string.floating_action_button))

        materialYouCardView = root.findViewById(R.id.material_you)
        materialYouSwitch = root.findViewById(R.id.material_you_switch)
        materialYouSubtext = root.findViewById(R.id.material_you_subtitle)
        resetColors = root.findViewById(R.id.colors_reset)
        // The comparison is strict, so the Material You card appears only above API level S (31),
        // that is from 32 up; on older devices it is GONE and its listener can never fire.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S){
            materialYouCardView.visibility = View.VISIBLE
            materialYouSwitch.isChecked = Prefs.useMaterialYou
            // The switch is not clickable itself; taps land on the card, whose listener flips both
            // the preference and the switch together.
            materialYouSwitch.isClickable = false
        }else{
            materialYouCardView.visibility = View.GONE
        }

        scrollView = root.findViewById(R.id.colors_scrollview)
        lightButton = root.findViewById(R.id.light)
        darkButton = root.findViewById(R.id.dark)
        autoButton = root.findViewById(R.id.auto)
        blackSwitch = root.findViewById(R.id.just_black_switch)
        pureBlack = root.findViewById(R.id.pureBlack_container)
        // AUTO and any other ThemeMode value fall to the else branch, so exactly one of the three
        // buttons is checked.
        when (Prefs.theme) {
            ThemeMode.LIGHT -> {
                lightButton.isChecked = true
                darkButton.isChecked = false
                autoButton.isChecked = false
            }
            ThemeMode.DARK -> {
                lightButton.isChecked = false
                darkButton.isChecked = true
                autoButton.isChecked = false
            }
            else -> {
                lightButton.isChecked = false
                darkButton.isChecked = false
                autoButton.isChecked = true
            }
        }
        blackSwitch.isChecked = Prefs.isBlackMode

    }

    fun setColors() {
        val fabBgColor: Int
        // The FAB card uses the light or dark background preference according to the mode
        // LetsDo.lightMode reports, while the quadrant cards take both colors from LetsDo getters
        // keyed by "q1" to "q4".
        if (LetsDo.lightMode(requireContext())) {
            fabBgColor = Prefs.fabLightBackgroundColor
        } else {
            fabBgColor = Prefs.fabDarkBackgroundColor
        }
        q1SelectorText.setTextColor(
           LetsDo.getQuadrantTextColor("q1", requireContext())
        )
        q2SelectorText.setTextColor(

                LetsDo.getQuadrantTextColor("q2", requireContext())
        )
        q3SelectorText.setTextColor(

                LetsDo.getQuadrantTextColor("q3", requireContext())
        )
        q4SelectorText.setTextColor(

                LetsDo.getQuadrantTextColor("q4", requireContext())
        )
        // The FAB label color is computed here from the background with contrasting() rather than
        // read from the stored FAB text preference.
        fabSelectorText.setTextColor(
            fabBgColor.contrasting()
        )
        q1Selector.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        q2Selector.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        q3Selector.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        q4Selector.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))
        // The FAB color goes through AlphaUtil.colorState, while the quadrant cards receive the
        // LetsDo values directly.
        fabSelector.setCardBackgroundColor(AlphaUtil.colorState(fabBgColor))

    }

    /**
     * Repeats the check-state logic from setViews and is used after a theme button writes
     * Prefs.theme, so the buttons reflect the new value before the activity is recreated.
     */
    private fun setThemeSwitches() {
        when (Prefs.theme) {
            ThemeMode.LIGHT -> {
                lightButton.isChecked = true
                darkButton.isChecked = false
                autoButton.isChecked = false
            }
            ThemeMode.DARK -> {
                lightButton.isChecked = false
                darkButton.isChecked = true
                autoButton.isChecked = false
            }
            else -> {
                lightButton.isChecked = false
                darkButton.isChecked = false
                autoButton.isChecked = true
            }
        }
        blackSwitch.isChecked = Prefs.isBlackMode
    }
    private fun restartActivity(){
        // Icons are set for a light status bar when Prefs.isDarkMode, given the system dark-mode
        // flag, returns false, and for a dark one otherwise; this happens before recreate so the
        // new activity starts with the matching appearance.
        if(!Prefs.isDarkMode(requireContext().isSystemDarkModeEnabled())){
            setSystemUiLightStatusBar(true)
        }else{
            setSystemUiLightStatusBar(false)
        }
        (activity as AppCompatActivity).recreate()
    }


    private fun doClickListeners() {

        // Material You and pure black are kept exclusive: turning Material You on (it is off at
        // this point) first clears black mode and its switch, and the pure black listener does the
        // reverse.
        materialYouCardView.setOnClickListener {
            if (!Prefs.useMaterialYou) {
                blackSwitch.isChecked = false
                Prefs.isBlackMode = false
            }
            Prefs.useMaterialYou = !Prefs.useMaterialYou

            // toggle() flips the switch from its current state, so it stays in step with the
            // preference only if the two matched before the tap.
            materialYouSwitch.toggle()

            restartActivity()
        }
        q1Selector.setOnClickListener {
            // When allowFeature refuses, the paywall is shown instead of the picker; the same gate
            // guards all four quadrant cards and the FAB card.
            if (LetsDo.allowFeature(false)) {
                MaterialDialog(requireContext()).show {
                    LetsDo.animateDialog(this)
                    title(R.string.important_and_urgent)
                    // Custom ARGB entry is allowed, so the chosen int can carry any alpha; the
                    // callback formats it as a padded hex string for saveContrastingColors, which
                    // writes all four light and dark colors for the quadrant.
                    colorChooser(
                        ColorPalette.Primary,
                        ColorPalette.PrimarySub,
                        allowCustomArgb = true
                    ) { _, color ->
                        val colorInHex = "#" + Integer.toHexString(color).padStart(8, '0')
                        // For example, a picked 0x00FF0000 gives "ff0000" from toHexString, padded
                        // to "#00ff0000" so parseColor accepts it.
                        saveContrastingColors("q1", colorInHex)

                    }
                    positiveButton(R.string.ok) {
                        // Repaints from Prefs, so the cards show the colors saved by the chooser
                        // callback.
                        setColors()
                    }
                    negativeButton(android.R.string.cancel)
                        // On any close of the dialog, when quick add is enabled, cancelQuickAdd is
                        // called and then quickAdd, in that order.
                        onDismiss {
                            if (Prefs.showQuickAdd) {
                                LetsDo.cancelQuickAdd(requireContext())
                                LetsDo.quickAdd(requireContext())
                            }
                        }
                }
            } else {
                LetsDo.showPayWall(this.requireActivity().supportFragmentManager)
            }
        }
        q2Selector.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                MaterialDialog(requireContext()).show {
                    LetsDo.animateDialog(this)
                    title(R.string.important_not_urgent)
                    colorChooser(
                        ColorPalette.Primary,
                        ColorPalette.PrimarySub,
                        allowCustomArgb = true
                    ) { _, color ->
                        val colorInHex = "#" + Integer.toHexString(color).padStart(8, '0')
                        // Same flow as the first quadrant card, writing the "q2" preferences.
                        saveContrastingColors("q2", colorInHex)

                    }
                    positiveButton(R.string.ok) {
                        setColors()
                    }
                    negativeButton(android.R.string.cancel)
                        onDismiss {
                            if (Prefs.showQuickAdd) {
                                LetsDo.cancelQuickAdd(requireContext())
                                LetsDo.quickAdd(requireContext())
                            }
                        }
                }
            } else {
                LetsDo.showPayWall(this.requireActivity().supportFragmentManager)
            }
        }
        q3Selector.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                MaterialDialog(requireContext()).show {
                    LetsDo.animateDialog(this)
                    title(R.string.urgent_not_important)
                    colorChooser(
                        ColorPalette.Primary,
                        ColorPalette.PrimarySub,
                        allowCustomArgb = true
                    ) { _, color ->
                        val colorInHex = "#" + Integer.toHexString(color).padStart(8, '0')
                        // Same flow as the first quadrant card, writing the "q3" preferences.
                        saveContrastingColors("q3", colorInHex)

                    }
                    positiveButton(R.string.ok) {
                        setColors()
                    }
                    negativeButton(android.R.string.cancel)
                        onDismiss {
                            if (Prefs.showQuickAdd) {
                                LetsDo.cancelQuickAdd(requireContext())
                                LetsDo.quickAdd(requireContext())
                            }
                        }
                }
            } else {
                LetsDo.showPayWall(this.requireActivity().supportFragmentManager)
            }
        }
        q4Selector.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                MaterialDialog(requireContext()).show {
                    LetsDo.animateDialog(this)
                    title(R.string.not_important_nor_urgent)
                    colorChooser(
                        ColorPalette.Primary,
                        ColorPalette.PrimarySub,
                        allowCustomArgb = true
                    ) { _, color ->
                        val colorInHex = "#" + Integer.toHexString(color).padStart(8, '0')
                        // Same flow as the first quadrant card, writing the "q4" preferences.
                        saveContrastingColors("q4", colorInHex)

                    }
                    positiveButton(R.string.ok) {
                        setColors()
                    }
                    negativeButton(android.R.string.cancel)
                        onDismiss {
                            if (Prefs.showQuickAdd) {
                                LetsDo.cancelQuickAdd(requireContext())
                                LetsDo.quickAdd(requireContext())
                            }
                        }
                }
            } else {
                LetsDo.showPayWall(this.requireActivity().supportFragmentManager)
            }
        }

        fabSelector.setOnClickListener {
            if (LetsDo.allowFeature(false)) {
                MaterialDialog(requireContext()).show {
                    LetsDo.animateDialog(this)
                    title(R.string.floating_action_button)
                    colorChooser(
                        ColorPalette.Primary,
                        ColorPalette.PrimarySub,
                        allowCustomArgb = true
                    ) { _, color ->
                        Prefs.fabLightBackgroundColor = color
                        Prefs.fabLightTextColor = color.contrasting()
                        Prefs.fabDarkBackgroundColor = color
                        Prefs.fabDarkTextColor = color.contrasting()
                        Timber.e("Fab color: %s", color)

                    }
                    positiveButton(R.string.ok) {
                        setColors()
                    }
                    negativeButton(android.R.string.cancel)

                }
            } else {
                LetsDo.showPayWall(this.requireActivity().supportFragmentManager)

            }

        }

        lightButton.setOnClickListener {
            // Each theme button stores its mode, updates the three buttons, then recreates the
            // activity so the new theme is applied.
            Prefs.theme = ThemeMode.LIGHT
            setThemeSwitches()
            restartActivity()
        }
        darkButton.setOnClickListener {
            Prefs.theme = ThemeMode.DARK
            setThemeSwitches()
            restartActivity()
        }
        autoButton.setOnClickListener {
            Prefs.theme = ThemeMode.AUTO
            setThemeSwitches()
            restartActivity()
        }
        pureBlack.setOnClickListener {
            // Turning black mode off recreates only when a dark theme is in effect, meaning DARK,
            // or AUTO while the system is dark, since a light theme looks the same either way.
            if (Prefs.isBlackMode) {
                Prefs.isBlackMode = false
                blackSwitch.isChecked = false
                if (Prefs.theme == ThemeMode.DARK) {

                    restartActivity()
                } else if (Prefs.theme == ThemeMode.AUTO) {
                    if (requireContext().isSystemDarkModeEnabled()) {
                        restartActivity()
                    }
                }
            } else {
                Prefs.isBlackMode = true
                blackSwitch.isChecked = true
                // Turning black mode on also switches Material You off and recreates; after that
                // the dark-theme check below may call restartActivity again.
                if (Prefs.useMaterialYou) {
                    materialYouSwitch.isChecked = false
                    Prefs.useMaterialYou = false
                    restartActivity()
                }
                if (Prefs.theme == ThemeMode.DARK) {
                    restartActivity()
                } else if (Prefs.theme == ThemeMode.AUTO) {
                    if (requireContext().isSystemDarkModeEnabled()) {
                        restartActivity()
                    }
                }
            }
        }

        resetColors.setOnClickListener {
            // A confirmation dialog with only a positive button; resetColors runs and the cards
            // are repainted from Prefs only when the user confirms.
            MaterialDialog(requireContext()).show {
                LetsDo.animateDialog(this)
                message(R.string.reset_colors_q)
                positiveButton(R.string.reset) {
                    LetsDo.resetColors()
                    setColors()
                }
            }
        }
    }

    /**
     * Derives a light pair and a dark pair from one picked color and stores them under the
     * quadrant key; any key other than "q1" to "q4" writes the FAB preferences instead.
     */
    fun saveContrastingColors(quadrant: String, hexString: String) {
        Timber.e("Chosen Color : $hexString ")
        // hexString must be "#" followed by six or eight hex digits, or Color.parseColor throws.
        // Integer.toHexString drops leading zeros, so callers pad the ARGB value to eight digits.
        var lightText = Color.parseColor(hexString)
        var lightBackground = Color.parseColor(hexString)
        // Text and background start from the same color and move apart in small steps each pass,
        // text darker and background lighter, until ColorUtils reports a contrast ratio of at
        // least 5.5.
        do {
            lightText = lightText.darken(0.01f)
            lightBackground = lightBackground.lighten(0.015f)
        } while (ColorUtils.calculateContrast(lightText, lightBackground) < 5.5)
        Timber.e("red component: " + lightBackground.asRgb().red + " ")
        Timber.e("green component: " + lightBackground.asRgb().green + " ")
        Timber.e("blue component: " + lightBackground.asRgb().blue + " ")
        // Each ratio compares how far the lightened background sits from white with how far the
        // original channel sits from white; for example an original red of 200 and a background
        // red of 240 give (255-240)/(255-200) = 15/55 ≈ 0.27.
        val redOpacity =
            (255 - lightBackground.asRgb().red).toDouble() / (255 - Color.parseColor(hexString).asRgb().red)
        val greenOpacity =
            (255 - lightBackground.asRgb().green).toDouble() / (255 - Color.parseColor(hexString).asRgb().green)
        val blueOpacity =
            (255 - lightBackground.asRgb().blue).toDouble() / (255 - Color.parseColor(hexString).asRgb().blue)
        /*when the users primary colour is either full red, full pure green or full blue the
            *difference check above returns a NaN therefore we return an arbitrary value which is 1%
        * */


        val redFixed = if (redOpacity.isNaN()) {
            .01
        } else {
            redOpacity
        }
        val greenFixed = if (greenOpacity.isNaN()) {
            .01
        } else {
            greenOpacity
        }
        val blueFixed = if (blueOpacity.isNaN()) {
            .01
        } else {
            blueOpacity
        }
        val opacityList = listOf(
            redFixed, greenFixed, blueFixed
        )
        // The three channel ratios are averaged into one factor; for example 0.27, 0.30 and 0.25
        // give about 0.27, which the dark pair uses below.
        val averageOpacity = opacityList.average().toFloat()
        Timber.e("average opacity: $averageOpacity ")
        Timber.e("list of opacity: $opacityList")
        when (quadrant) {
            "q1" -> {
                // Only the light text and background are saved here; the dark pair is computed and
                // saved after the second when block.
                Prefs.q1LightTextColor = lightText


                Prefs.q1LightBackgroundColor = lightBackground


            }
            "q2" -> {
                Prefs.q2LightTextColor = lightText

                Prefs.q2LightBackgroundColor = lightBackground

            }
            "q3" -> {
                Prefs.q3LightTextColor = lightText

                Prefs.q3LightBackgroundColor = lightBackground

            }
            "q4" -> {
                Prefs.q4LightTextColor = lightText

                Prefs.q4LightBackgroundColor = lightBackground

            }
            else -> {
                Prefs.fabLightTextColor = lightText
                Prefs.fabLightBackgroundColor = lightBackground

            }
        }

        /* now we glue a few hacks together to get a decent final colour
        * */
        var darkText = Color.parseColor(hexString)
        // gluedColor comes from LetsDo.adjustAlpha applied to the picked color with the average
        // factor; only its red, green and blue channels are read below.
        val gluedColor = LetsDo.adjustAlpha(Color.parseColor(hexString), averageOpacity)

        // Blend the glued colour over the dark surface #1D1B1F by the average opacity
        val interpolatedRed =
            29 - (29 - gluedColor.asArgb().red) * averageOpacity
        val interpolatedGreen =
            27 - (27 - gluedColor.asArgb().green) * averageOpacity
        val interpolatedBlue =
            31 - averageOpacity * (31 - gluedColor.asArgb().blue)
        var darkBackground: Int =
            Color.argb(
                255,
                interpolatedRed.roundToInt(),
                interpolatedGreen.roundToInt(),
                interpolatedBlue.roundToInt()
            ).asRgb().asColorInt()

        // The dark loop steps text lighter and background darker until the contrast ratio reaches
        // 5.5, the same target as the light pair.
        do {
            darkText = darkText.lighten(1)
            // removeRange(1, 3) cuts the two characters right after '#'; for an eight-digit
            // #AARRGGBB string that is the alpha pair, leaving #RRGGBB for parseColor.
            darkBackground = Color.parseColor(
                darkBackground.darken(1).asHex().toString().removeRange(1, 3).toString()
            )
        } while (ColorUtils.calculateContrast(darkText, darkBackground) < 5.5)
        Timber.e(darkBackground.asHex().hex)
        Timber.e(darkText.asHex().hex)
        // Stores the dark pair under the same key rules as the light pair above.
        when (quadrant) {
            "q1" -> {
                Prefs.q1DarkTextColor = darkText
                Prefs.q1DarkBackgroundColor = darkBackground
            }
            "q2" -> {
                Prefs.q2DarkTextColor = darkText
                Prefs.q2DarkBackgroundColor = darkBackground
            }
            "q3" -> {
                Prefs.q3DarkTextColor = darkText
                Prefs.q3DarkBackgroundColor = darkBackground
            }
            "q4" -> {
                Prefs.q4DarkTextColor = darkText
                Prefs.q4DarkBackgroundColor = darkBackground
            }
            else -> {
                Prefs.fabDarkTextColor = darkText
                Prefs.fabDarkBackgroundColor = darkBackground
            }
        }
    }
    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        // API level R (30) and above use the insets controller, with the mask limited to the
        // light-status-bar flag so other appearance flags stay as they are; the safe call skips
        // the update when the window has no controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For devices with Android 11 (API level 30) and above
            val appearanceLightStatusBars =
                if (isLightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                appearanceLightStatusBars,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // For devices with Android versions below 11
            val systemUiVisibility = if (isLightStatusBar) {
                // Older versions set or clear only the light-status-bar bit in the decor view's
                // existing flags and keep every other bit.
                requireActivity().window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                requireActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            requireActivity().window.decorView.systemUiVisibility = systemUiVisibility
        }
    }
}
