/*
 * Builds the display-settings screen, covering the 24-hour clock, relative date wording, checkbox
 * visibility, text size and the launcher icon, with every choice stored in Prefs. onCreateView
 * runs setViews to bind views and seed them from Prefs, then setColors to place the seek bar, then
 * doClickListeners to attach the handlers. The switches cannot be tapped directly. Each card
 * handler flips the pref and the switch together, so the two stay in step. Releasing the size seek
 * bar replaces this fragment with a fresh instance, which reads Prefs again, and an orientation
 * change recreates the whole activity after setting the status-bar appearance.
 */
package com.wellarix.a4do.mainPages

import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.adapters.IconAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.tickseekbar.OnSeekChangeListener
import com.wellarix.a4do.modules.tickseekbar.SeekParams
import com.wellarix.a4do.modules.tickseekbar.TickSeekBar
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.util.Prefs
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import org.ocpsoft.prettytime.PrettyTime

class ThemeFragment : Fragment() {
    /**
     * Localized medium-style formatter, used to show tomorrow's date in the non-relevant example
     * text.
     */
    var dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    var twentyfourhrtimeFormatter : DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    var twelvehrtimeFormatter : DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())


    /**
     * Twelve launcher-icon mipmap ids, passed in this order to IconAdapter by
     * setupIconRecyclerview.
     */
    private val iconArray = arrayOf(
        R.mipmap.one, R.mipmap.two,R.mipmap.three,
        R.mipmap.four,R.mipmap.five, R.mipmap.six,
        R.mipmap.seven,R.mipmap.eight, R.mipmap.nine,
        R.mipmap.ten, R.mipmap.eleven,R.mipmap.twelve)




    /**
     * Assigned in setupIconRecyclerview, which runs at the end of setViews.
     */
    private lateinit var iconAdapter: IconAdapter

    private lateinit var scrollView: NestedScrollView
    private lateinit var timeFormatCardView: MaterialCardView
    private lateinit var timeFormatSubtext :TextView
    private lateinit var timeFormatSwitch: MaterialSwitch
    private lateinit var relevantDateCardView: MaterialCardView
    private lateinit var relevantDateSubtext :TextView
    private lateinit var relevantDateSwitch: MaterialSwitch
    private lateinit var showCheckbox: MaterialSwitch
    private lateinit var showCheckboxCardView: MaterialCardView

    private lateinit var sizeSeekBar: TickSeekBar
    private lateinit var iconBlock: LinearLayout
    private lateinit var iconSwitch: MaterialSwitch
    private lateinit var iconRecyclerView: RecyclerView
    private lateinit var root : CoordinatorLayout
    private lateinit var toolbar : MaterialToolbar
    private lateinit var drawer: CardDrawerLayout
    private lateinit var navigationView : NavigationView
    private lateinit var toggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enter slides forward along the X axis and return slides backward, because the second
        // argument is the direction flag.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.theme_fragment, container, false)




        // setViews must run first, because setColors and doClickListeners read lateinit fields it
        // assigns; calling them earlier would throw UninitializedPropertyAccessException.
        setViews(view)
        setColors()
        doClickListeners()

        return view
    }

    private fun setViews(view: View) {
        // This fragment's toolbar becomes the activity's support action bar, so each new instance
        // (see restartFragment) installs its own.
        toolbar = view.findViewById(R.id.theme_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!
            .setDisplayShowTitleEnabled(true)

        // The drawer lives in the activity layout, not in this fragment's view, so it is looked up
        // through the activity; the cast throws if the host is not MainActivity.
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
            requireActivity(),
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The listener added here is removed in onDestroyView, so recreated views do not leave
        // stale toggles on the shared drawer.
        drawer.addDrawerListener(toggle)
        // Aligns the toggle's icon with the drawer's current open or closed state.
        toggle.syncState()

        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)




        sizeSeekBar = view.findViewById(R.id.size_seekbar)
        root = view.findViewById(R.id.background)
        timeFormatCardView = view.findViewById(R.id.time_format)
        timeFormatSwitch = view.findViewById(R.id.time_format_switch)
        timeFormatSubtext = view.findViewById(R.id.time_format_subtitle)


        relevantDateCardView = view.findViewById(R.id.relevant_date_cardView)
        relevantDateSwitch = view.findViewById(R.id.relevant_date_switch)
        relevantDateSubtext = view.findViewById(R.id.relevant_date_subtitle)

        showCheckbox = view.findViewById(R.id.checkBox_switch)
        showCheckboxCardView = view.findViewById(R.id.checkBox_selector)

        iconRecyclerView = view.findViewById(R.id.icon_recycler)
        iconBlock = view.findViewById(R.id.custom_icon_block)
        iconSwitch = view.findViewById(R.id.icon_switch)

        // Switches start from the stored prefs but are made non-clickable, so only the card
        // handlers change them, and those always update the pref as well.
        timeFormatSwitch.isChecked = Prefs.show24Hrs
        timeFormatSwitch.isClickable = false

        relevantDateSwitch.isChecked = Prefs.useRelevantDate
        relevantDateSwitch.isClickable = false

        showCheckbox.isChecked = Prefs.showCheckbox
        showCheckbox.isClickable = false

        if(Prefs.show24Hrs){
            timeFormatSubtext.setText(R.string.shows_24)
        } else timeFormatSubtext.setText(R.string.shows_12)



        // When showIconSwitch returns true, the custom-icon block is shown and the icon grid is
        // hidden and disabled; otherwise the reverse.
        if (LetsDo.showIconSwitch(requireActivity() as AppCompatActivity)){
            iconBlock.visibility = View.VISIBLE
            iconRecyclerView.isEnabled = false
            iconRecyclerView.visibility = View.GONE

        } else{
            iconBlock.visibility = View.GONE
            iconRecyclerView.isEnabled = true
            iconRecyclerView.visibility = View.VISIBLE
        }

        // Tapping the block asks for confirmation; OK enables the "one" component and then
        // disables "one_clone", so at no point are both disabled, and DONT_KILL_APP keeps the
        // process alive.
        iconBlock.setOnClickListener {


            MaterialDialog(requireContext()).show {
                LetsDo.animateDialog(this)
                message(R.string.restart_required_for_icons)
                positiveButton(R.string.ok){
                    // Switch the launcher entry from the clone alias to the main one
                    requireActivity().packageManager.setComponentEnabledSetting(
                        ComponentName("com.wellarix.a4do", "com.wellarix.a4do.one"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                    requireActivity().packageManager.setComponentEnabledSetting(
                        ComponentName("com.wellarix.a4do", "com.wellarix.a4do.one_clone"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)

                    // Animates the switch change within root.
                    TransitionManager.beginDelayedTransition(root)
                    iconSwitch.isChecked = true

                }
                negativeButton(R.string.cancel){
                    TransitionManager.beginDelayedTransition(root)
                    iconSwitch.isChecked = false

                }
            }

        }

        // A tap has already flipped the switch before this listener runs, so OK leaves it checked
        // and only Cancel has to uncheck it.
        iconSwitch.setOnClickListener {


            MaterialDialog(requireContext()).show {
                LetsDo.animateDialog(this)
                message(R.string.restart_required_for_icons)
                positiveButton(R.string.ok){
                    requireActivity().packageManager.setComponentEnabledSetting(
                        ComponentName("com.wellarix.a4do", "com.wellarix.a4do.one"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                    requireActivity().packageManager.setComponentEnabledSetting(
                        ComponentName("com.wellarix.a4do", "com.wellarix.a4do.one_clone"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)

                }
                negativeButton(R.string.cancel){
                    TransitionManager.beginDelayedTransition(root)
                    iconSwitch.isChecked = false
                }
            }

        }


        // Runs after relevantDateSubtext is bound, because it writes that view.
        showCorrectRelevantDate()
        setupIconRecyclerview()
        scrollView = view.findViewById(R.id.theme_scrollview)



    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return to this screen.
        LetsDo.checkSubscription(requireContext())

    }

    override fun onDestroyView() {
        // Undoes the addDrawerListener from setViews before the view goes away.
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }

    /**
     * Floats are matched with exact equality, so a stored size outside the seven listed values
     * leaves the seek bar at its default position. For example, 1.1f moves it to 67. The ticks are
     * sixths of 100, rounded.
     */
    private fun setColors() {
        // Seek bar ticks map to text sizes 0.7 .. 1.3
        when {
            Prefs.textSize == 0.7f -> {
                sizeSeekBar.progress = 0.0f
            }
            Prefs.textSize == 0.8f -> {
                sizeSeekBar.progress = 17.0f
            }
            Prefs.textSize == 0.9f -> {
                sizeSeekBar.progress = 33.0f
            }
            Prefs.textSize == 1.0f -> {
                sizeSeekBar.progress = 50.0f
            }
            Prefs.textSize == 1.1f -> {
                sizeSeekBar.progress = 67.0f
            }
            Prefs.textSize == 1.2f -> {
                sizeSeekBar.progress = 83.0f
            }
            Prefs.textSize == 1.3f -> {
                sizeSeekBar.progress = 100.0f
            }
        }

    }

    private fun doClickListeners() {
        // Both branches flip the pref and toggle the switch once, so the switch keeps matching the
        // pref it was seeded from in setViews.
        showCheckboxCardView.setOnClickListener {
            when {
                Prefs.showCheckbox -> {
                    Prefs.showCheckbox = false
                    showCheckbox.toggle()
                }
                else -> {
                    Prefs.showCheckbox = true
                    showCheckbox.toggle()
                }
            }
        }


        // Same pattern as the checkbox card, and the subtitle is also rewritten to describe the
        // new format.
        timeFormatCardView.setOnClickListener {
            when {
                Prefs.show24Hrs -> {
                    Prefs.show24Hrs = false
                    timeFormatSwitch.toggle()
                    timeFormatSubtext.setText(R.string.shows_12)
                }
                else -> {
                    Prefs.show24Hrs = true
                    timeFormatSwitch.toggle()
                    timeFormatSubtext.setText(R.string.shows_24)
                }
            }


        }


        sizeSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Progress values are checked exactly. Any value other than the six listed, 100
                // included, falls to else and stores 1.3f. For example, progress 83 stores 1.2f,
                // while 90 stores 1.3f.
                when ( seekParams.progress) {
                    0 ->  {
                        Prefs.textSize = 0.7f
                    }
                    17 -> {
                        Prefs.textSize = 0.8f
                    }
                    33 -> {
                        Prefs.textSize = 0.9f
                    }
                    50 -> {
                        Prefs.textSize = 1.0f
                    }
                    67 -> {
                        Prefs.textSize = 1.1f
                    }
                    83 -> {
                        Prefs.textSize = 1.2f
                    }
                    else ->{
                        Prefs.textSize = 1.3f
                    }
                }

            }

            override fun onStartTrackingTouch(seekBar: TickSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: TickSeekBar) {
                // Text size is only written to Prefs while seeking; releasing the bar rebuilds the
                // screen so it is laid out again from the new size.
                restartFragment()
            }

        })


        relevantDateCardView.setOnClickListener {
            // Tomorrow's date is built as a Calendar; the month extension returns Calendar's
            // zero-based month, hence the +1 for LocalDate, where January is 1.
            val nextDayNewCalendar = LetsDo.dateToCalendar(LetsDo.addDaysToDate(Date(), 1))

            when {
                // Turning the option off shows tomorrow as an absolute localized date, and turning
                // it on shows PrettyTime's relative wording for the same moment.
                Prefs.useRelevantDate -> {
                    Prefs.useRelevantDate = false
                    relevantDateSwitch.toggle()
                    relevantDateSubtext.text = Ratings.resourses.getString(R.string.non_relevant_date_example,
                        LocalDate.of(nextDayNewCalendar.year,
                            (nextDayNewCalendar.month + 1),
                            nextDayNewCalendar.dayOfMonth).format(dateFormatter))

                }
                else -> {
                    Prefs.useRelevantDate = true
                    relevantDateSwitch.toggle()
                    val p = PrettyTime()
                    relevantDateSubtext.text =
                        Ratings.resourses.getString(R.string.relevant_date_example,
                            p.format(LetsDo.addDaysToDate(Date(), 1)))



                }
            }
        }
    }

    /**
     * Swaps a new ThemeFragment into the titleFragment container. commitAllowingStateLoss does not
     * throw if the activity's state has already been saved, but then the change may be lost on
     * restore.
     */
    fun restartFragment() {
        (activity as AppCompatActivity)
            .supportFragmentManager.beginTransaction()
            .replace(R.id.titleFragment, ThemeFragment::class.java, null)
            .commitAllowingStateLoss()
    }

    /**
     * Sets the initial example text using the same two branches as the relevant-date card
     * listener, chosen by the stored pref.
     */
    private fun showCorrectRelevantDate(){
        val nextDayNewCalendar = LetsDo.dateToCalendar(LetsDo.addDaysToDate(Date(), 1))

        // PrettyTime phrases tomorrow relative to now, while the else branch formats the calendar
        // date with dateFormatter.
        if (Prefs.useRelevantDate) {

            val p = PrettyTime()
            val relevant = p.format(LetsDo.addDaysToDate(Date(), 1))
            relevantDateSubtext.text =
                Ratings.resourses.getString(R.string.relevant_date_example, relevant)

        } else {

            // Calendar months are zero-based, so 1 is added before building the LocalDate.
            val nextDayFormatted = LocalDate.of(nextDayNewCalendar.year,
                (nextDayNewCalendar.month + 1),
                nextDayNewCalendar.dayOfMonth).format(dateFormatter)

            relevantDateSubtext.text =
                Ratings.resourses.getString(R.string.non_relevant_date_example, nextDayFormatted)

        }

    }

    private fun setupIconRecyclerview(){
        // Flexbox lays the icons out in rows that wrap, with space distributed around each item.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.SPACE_AROUND
        // The adapter receives the hosting activity as well as the context.
        iconAdapter = IconAdapter(iconArray, requireContext(), requireActivity() as AppCompatActivity)
        iconRecyclerView.layoutManager = layoutManager
        iconRecyclerView.adapter = iconAdapter
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait and landscape both restart the activity; any other orientation value is
        // ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                restartActivity()
            Configuration.ORIENTATION_LANDSCAPE ->
                restartActivity()
        }

    }

    private fun restartActivity(){
        // A light status bar, meaning dark icons, is chosen when dark mode is off. isDarkMode is
        // given the system dark-mode flag to decide. The activity is recreated afterwards.
        when {
            !Prefs.isDarkMode(requireContext().isSystemDarkModeEnabled()) -> {
                setSystemUiLightStatusBar(true)
            }

            else -> {
                setSystemUiLightStatusBar(false)
            }

        }


        (activity as AppCompatActivity).recreate()

    }

    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        // On API 30 and above, the mask limits the change to the light-status-bar bit, and a value
        // of 0 clears it. Older versions set or clear SYSTEM_UI_FLAG_LIGHT_STATUS_BAR while
        // keeping the other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            val lightFlag = if (isLightStatusBar) {

                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            } else {
                0
            }
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                lightFlag,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {

            requireActivity().window.decorView.apply {
                systemUiVisibility = if (isLightStatusBar) {

                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }

    }






}
