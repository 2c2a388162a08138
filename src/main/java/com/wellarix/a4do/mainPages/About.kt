/*
 * Shows an About screen as a Fragment that lays its toolbar over the host activity's navigation
 * drawer and attaches click handlers to a set of cards. The handlers open a contact dialog with
 * email actions, launch web pages through view intents, or list third-party libraries and their
 * licenses in a dialog. setViews must run before setClickListeners, because every handler reads a
 * lateinit view field that only setViews assigns. The drawer toggle is added to the activity's
 * drawer when the view is created and removed when the view is destroyed. Any orientation change
 * resets the status bar icon style from the dark-mode preference and recreates the whole activity.
 */
package com.wellarix.a4do.mainPages

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import com.marcoscg.licenser.Library
import com.marcoscg.licenser.License
import com.marcoscg.licenser.LicenserDialog

/**
 * The host must be a MainActivity whose layout holds drawer_layout and nav_view, since the drawer
 * and navigation view are looked up on the activity rather than in this fragment's own layout.
 */
class About : Fragment() {
    private lateinit var root: CoordinatorLayout
    private lateinit var sendEmail: MaterialCardView
    private lateinit var visitWebsite: MaterialCardView
    private lateinit var visitFacebook: MaterialCardView
    private lateinit var visitInstagram: MaterialCardView
    private lateinit var rateOnPlayStore: MaterialCardView
    private lateinit var privacyPolicy: MaterialCardView
    private lateinit var privacySettings: MaterialCardView
    private lateinit var termsAndConditions: MaterialCardView
    private lateinit var librariesUsed: MaterialCardView
    private lateinit var toolbar: MaterialToolbar
    private lateinit var appbar: AppBarLayout
    private lateinit var scrollView: NestedScrollView
    /**
     * Links the shared activity drawer to this fragment's toolbar; it is created anew for each
     * view and must be removed from the drawer in onDestroyView.
     */
    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * Belongs to the activity and outlives this fragment's view, so anything registered on it here
     * has to be unregistered when the view goes away.
     */
    private lateinit var drawer: CardDrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var versionNumber: TextView
    
    /**
     * Transitions are set here rather than in onCreateView so they are in place before the
     * fragment's first enter animation runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Axis 0 is the value of MaterialSharedAxis.X; forward true is used on entry and false on
        // return, so the two motions run in opposite directions.
        enterTransition = MaterialSharedAxis(0, true)
        returnTransition = MaterialSharedAxis(0, false)
    }
    
    /**
     * The layout is inflated without attaching to the container, as a Fragment requires; the two
     * setup calls must keep this order because the listeners read fields that setViews fills.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.about, container, false)
        setViews(view)
        setClickListeners()
        return view
    }
    
    /**
     * Assigns every lateinit view field and installs this fragment's toolbar as the activity's
     * support action bar, replacing whatever toolbar was set before.
     */
    private fun setViews(view: View) {
        toolbar = view.findViewById(R.id.about_toolbar)
        appbar = view.findViewById(R.id.about_appBar)
        root = view.findViewById(R.id.background)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!
            .setDisplayShowTitleEnabled(true)
        // Force-casts the activity to MainActivity, so hosting this fragment in any other activity
        // throws here.
        drawer = (activity as MainActivity?)!!.findViewById(R.id.drawer_layout)
        // The two string resources are the accessibility descriptions the toggle announces when
        // the drawer opens and closes.
        toggle = ActionBarDrawerToggle(
            requireActivity(), drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // Registering the toggle lets it animate the toolbar's navigation icon as the drawer
        // slides.
        drawer.addDrawerListener(toggle)
        // Aligns the navigation icon with the drawer's current open or closed state, which would
        // otherwise show the default state until the drawer next moves.
        toggle.syncState()
        // Taken from the activity like the drawer, so it is the same navigation view every screen
        // shares.
        navigationView = (activity as MainActivity?)!!.findViewById(R.id.nav_view)
        sendEmail = view.findViewById(R.id.send_email)
        visitWebsite = view.findViewById(R.id.visit_website)
        visitFacebook = view.findViewById(R.id.visit_facebook)
        visitInstagram = view.findViewById(R.id.visit_instagram)
        rateOnPlayStore = view.findViewById(R.id.rate_on_playstore)
        privacyPolicy = view.findViewById(R.id.privacy_policy)
        privacySettings = view.findViewById(R.id.privacy_setting)
        termsAndConditions = view.findViewById(R.id.terms_and_conditions)
        librariesUsed = view.findViewById(R.id.libraries_used)
        scrollView = view.findViewById(R.id.about_scrollview)
        versionNumber = view.findViewById(R.id.version_number)
        // The version label is a fixed literal and is not read from the package manager, so it
        // must be edited by hand on each release.
        versionNumber.text = "5.0.27"
    }
    
    /**
     * Every card gets its own handler; each handler that starts an activity uses this fragment's
     * startActivity, so it needs the fragment to be attached when clicked.
     */
    private fun setClickListeners() {
        sendEmail.setOnClickListener { _: View? ->
            val dialog = MaterialDialog(requireContext())
            LetsDo.animateDialog(dialog)
            dialog.customView(R.layout.contact_me, scrollable = false, noVerticalPadding = true)
            // The custom view's buttons are looked up after show, and each of their handlers
            // captures this dialog so it can dismiss it.
            dialog.show()
            // The three buttons come from the contact_me layout set just above; a missing id would
            // give a null that breaks when its listener is set.
            val sendFeedback = dialog.getCustomView().findViewById<Button>(R.id.send_feedback)
            val reportBug = dialog.getCustomView().findViewById<Button>(R.id.report_bug)
            val askQuestion = dialog.getCustomView().findViewById<Button>(R.id.ask_question)
            // Feedback and bug report differ only in the subject line: an ACTION_SENDTO intent
            // with a mailto URI limits handlers to email apps, and the chooser lets the user pick
            // one each time.
            sendFeedback.setOnClickListener { _: View? ->
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:support@app.example")
                intent.putExtra(Intent.EXTRA_SUBJECT, "4.Do: Feedback")
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                // Dismissal follows startActivity so the contact dialog is gone when the user
                // returns from the email app.
                dialog.dismiss()
            }
            reportBug.setOnClickListener { _: View? ->
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:support@app.example")
                intent.putExtra(Intent.EXTRA_SUBJECT, "4.Do: Bug Report")
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                dialog.dismiss()
            }
            // Rather than mailing at once, this shows a second dialog that offers the online page
            // before email, then closes the first dialog so only one stays visible.
            askQuestion.setOnClickListener { _: View? ->
                val dialog2 = MaterialDialog(requireContext())
                LetsDo.animateDialog(dialog2)
                dialog2.message(R.string.check_online_faq)
                // The positive button builds the same mailto intent as the other two actions, with
                // a question subject.
                dialog2.positiveButton(R.string.send_email, click = {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:support@app.example")
                    intent.putExtra(Intent.EXTRA_SUBJECT, "4.Do: Question")
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                })
                // The negative button opens a web page with a view intent instead of composing a
                // message.
                dialog2.negativeButton(R.string.check_faq, click = {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.app.example/contact")
                        )
                    )
                })
                dialog2.show()
                // The first dialog is dismissed only after the second is shown, so the screen is
                // never left without a dialog between the two.
                dialog.dismiss()
            }
        }
        // Each link card below starts an ACTION_VIEW intent with a fixed URI and leaves the choice
        // of browser or app to the system.
        visitWebsite.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://www.app.example")
                )
            )
        }
        visitFacebook.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExampleApp/")
                )
            )
        }
        visitInstagram.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example.app/")
                )
            )
        }
        // This opens a store web URL, so a store app that handles such links can take it and a
        // browser can open it otherwise.
        rateOnPlayStore.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                )
            )
        }
        privacyPolicy.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.app.example/privacy-policy")
                )
            )
        }
        privacySettings.setOnClickListener { _: View? -> }
        termsAndConditions.setOnClickListener { _: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.app.example/terms-conditions")
                )
            )
        }
        // Each setLibrary call adds one entry holding a display name, a project URL and a License
        // constant, and the builder returns itself so the calls chain; the entries are passed in
        // the order written. To add a library, insert another setLibrary before show with the
        // matching License value.
        librariesUsed.setOnClickListener { _: View? ->
            LicenserDialog(requireContext())
                .setLibrary(
                    Library(
                        "Material View Pager Dots Indicator",
                        "https://github.com/tommybuonomo/dotsindicator",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Timber",
                        "https://github.com/JakeWharton/timber",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Transitions Everywhere",
                        "https://github.com/andkulikov/Transitions-Everywhere",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Material Dialogs",
                        "https://github.com/afollestad/material-dialogs",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "MaterialEditText",
                        "https://github.com/rengwuxian/MaterialEditText",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "ViewPump",
                        "https://github.com/InflationX/ViewPump",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "MaterialSpinner",
                        "https://github.com/tiper/MaterialSpinner",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "PrettyTime",
                        "https://github.com/ocpsoft/prettytime",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Material DateTime Picker",
                        "https://github.com/wdullaer/MaterialDateTimePicker",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "RecurrencePicker",
                        "https://github.com/maltaisn/recurpickerlib",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "MagicIndicator",
                        "https://github.com/hackware1993/MagicIndicator",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "AndroidAnimations",
                        "https://github.com/jaredrummler/AndroidAnimations",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "CafeBar",
                        "https://github.com/danimahardhika/cafebar",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "AndroidColorX",
                        "https://github.com/JorgeCastilloPrz/AndroidColorX",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "FlexboxLayout",
                        "https://github.com/google/flexbox-layout",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Shimmer for Android",
                        "https://github.com/facebook/shimmer-android",
                        License.BSD4
                    )
                )
                .setLibrary(
                    Library(
                        "Firebase",
                        "https://github.com/firebase/firebase-android-sdk",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "FastAdapter",
                        "https://github.com/mikepenz/FastAdapter",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Facebook SDK for Android",
                        "https://github.com/facebook/facebook-android-sdk",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "RevenueCat",
                        "https://github.com/RevenueCat/purchases-android",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "Android Image Cropper",
                        "https://github.com/CanHub/Android-Image-Cropper",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Glide",
                        "https://github.com/bumptech/glide",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Capiche",
                        "https://github.com/jianastrero/capiche",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "Fonty",
                        "https://github.com/MarcinOrlowski/Fonty",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Process Phoenix",
                        "https://github.com/JakeWharton/ProcessPhoenix",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Click Shrink Effect",
                        "https://github.com/realpacific/click-shrink-effect",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "Lottie for Android",
                        "https://github.com/airbnb/lottie-android",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Licenser",
                        "https://github.com/marcoscgdev/Licenser",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "Amplify",
                        "https://github.com/stkent/amplify",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "AttachmentManager",
                        "https://github.com/Zaid-Mirza/AttachmentManager",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Eventex",
                        "https://github.com/uchitel/eventex",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "FourFold Loader",
                        "https://github.com/agrawalsuneet/FourFoldLoadersPack-Android",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "GradientLayout",
                        "https://github.com/csdodd/GradientLayout",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "Overscroll Decor",
                        "https://github.com/EverythingMe/overscroll-decor",
                        License.BSD3
                    )
                )
                .setLibrary(
                    Library(
                        "Realm-Android-Adapteres",
                        "https://github.com/realm/realm-android-adapters",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "RecyclerViewEnhanced",
                        "https://github.com/nikhilpanju/RecyclerViewEnhanced",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "RevelyGradient",
                        "https://github.com/revely-inc/co.revely.gradient",
                        License.CREATIVE_COMMONS
                    )
                )
                .setLibrary(
                    Library(
                        "Android-Slidr",
                        "https://github.com/florent37/android-slidr",
                        License.APACHE2
                    )
                )
                .setLibrary(
                    Library(
                        "KASocialLogins",
                        "https://github.com/ProKashif/KASocialLogins",
                        License.MIT
                    )
                )
                .setLibrary(
                    Library(
                        "TickSeekBar",
                        "https://github.com/warkiz/TickSeekBar",
                        License.APACHE2
                    )
                )
                .show()
        }
    }
    
    /**
     * Removing the listener before the view is torn down keeps the long-lived activity drawer from
     * holding a toggle bound to this fragment's discarded toolbar; without it, each return to this
     * screen would leave one more stale listener on the drawer.
     */
    override fun onDestroyView() {
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }
    
    override fun onDestroy() {
        super.onDestroy()
    }
    
    /**
     * Orientation changes are only delivered here when the activity handles them itself instead of
     * being recreated by the system. Both branches call restartActivity, so any change to portrait
     * or landscape recreates the activity, while any other orientation value does nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            restartActivity()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            restartActivity()
        }
    }
    
    /**
     * Sets the status bar icon style first, then recreates the activity so every view is rebuilt
     * for the new configuration. For example, if Prefs.isDarkMode returns false, the
     * light-status-bar flag is set, giving dark icons on a light bar.
     */
    private fun restartActivity() {
        // Prefs.isDarkMode is given the system dark-mode state, and its result picks the branch:
        // false asks for light-status-bar appearance (dark icons), true clears it.
        if (!Prefs.isDarkMode(requireContext().isSystemDarkModeEnabled())) {
            setSystemUiLightStatusBar(true)
        } else {
            setSystemUiLightStatusBar(false)
        }
        (activity as AppCompatActivity?)!!.recreate()
    }
    
    /**
     * Changes only the light-status-bar bit and leaves all other system bar appearance flags as
     * they were, on both the newer and the older API.
     */
    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        // From API level 30 the window insets controller is used; older versions fall back to the
        // deprecated systemUiVisibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val appearance =
                if (isLightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
            // The second argument is a mask, so only the light-status-bar bit is written: an
            // appearance of 0 clears that bit and the flag value sets it. If the controller is
            // null, the safe call skips the change.
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // This is a read-modify-write on the decor view's flags: OR adds the light bit, so if
            // the flags hold only F they become F plus the light bit.
            requireActivity().window.decorView.systemUiVisibility = if (isLightStatusBar) {
                requireActivity().window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // ANDing with the inverted flag clears only the light bit: flags holding F plus
                // the light bit become F.
                requireActivity().window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
