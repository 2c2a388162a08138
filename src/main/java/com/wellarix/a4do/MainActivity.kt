/*
 * Runs the app's main screen. A single container, R.id.titleFragment, holds the current page, and
 * the drawer menu and RxBus events swap fragments into it. Four slide-up sheets (focus, filters,
 * sort and delete) share one dimming overlay. Choices made in the sheets are written to Prefs and
 * followed by an UpdateTasks event, so task lists elsewhere reload their settings from Prefs
 * instead of receiving values. onCreate opens the default Realm, binds the views, builds the
 * drawer and every sheet, and starts the remote version check. onResume subscribes to RxBus and
 * onPause disposes that subscription, so events only reach this activity while it is resumed. Back
 * presses are resolved in a fixed order: the drawer first, then any open sheet, then the
 * floating-button overlay, then the fragment back stack, with a double-press exit on the main
 * page.
 */
package com.wellarix.a4do

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.TextAppearanceSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.window.OnBackInvokedCallback
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.iterator
import androidx.drawerlayout.widget.DrawerLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.User
import com.wellarix.a4do.intro.fragments.paywall.PayWall
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.mainPages.About
import com.wellarix.a4do.mainPages.Account
import com.wellarix.a4do.mainPages.Archive
import com.wellarix.a4do.mainPages.ColorsFragment
import com.wellarix.a4do.mainPages.EditFilters
import com.wellarix.a4do.mainPages.ExpandedQuadrant
import com.wellarix.a4do.mainPages.LanguageFragment
import com.wellarix.a4do.mainPages.MainFragment
import com.wellarix.a4do.mainPages.Notifications
import com.wellarix.a4do.mainPages.RenameQuadrantFragment
import com.wellarix.a4do.mainPages.ThemeFragment
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.revelyGradient.RevelyGradient
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.getApp
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.util.Focus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.wellarix.a4do.viewModifications.TextUpdatingInterceptor
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.color.DynamicColors
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.jaredrummler.android.animations.Technique
import com.maltaisn.recurpicker.Recurrence
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.picker.RecurrencePickerDialog
import dev.chrisbanes.insetter.Insetter
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.disposables.Disposable
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import timber.log.Timber
import java.util.Date

/**
 * The activity is its own NavigationView item listener; onCreate registers it, and
 * onNavigationItemSelected handles every drawer entry.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var root: ConstraintLayout
    private lateinit var navigationView: NavigationView
    private lateinit var drawer: CardDrawerLayout
    private lateinit var headerView: View
    private lateinit var profilePic: ImageView
    private lateinit var profileName: TextView
    private lateinit var profileEmail: TextView
    private lateinit var accountText: TextView
    private lateinit var toast: MaterialCardView
    private lateinit var toastImage: ImageView
    /**
     * Holds the countdown of the toast now showing, so a new toast can cancel it and restart the
     * three-second hide delay.
     */
    private var toastTimer: CountDownTimer? = null
    private lateinit var message: TextView
    private lateinit var buyProButton: MenuItem
    private lateinit var languageButton: MenuItem
    private lateinit var allTasks: RealmResults<Tasks>
    private lateinit var disposable: Disposable
    /**
     * True while a floating-button overlay is open. SetFabOverlayTrue/False events and the setter
     * at the end of the class change it, and the back handler reads it to close that overlay
     * before leaving any page.
     */
    private var showingFabOverlay = false
    /**
     * Arms the double-press exit. It becomes true after the first back press on MainFragment and
     * is cleared after three seconds, when the drawer opens, or by an ExitIsFalse event.
     */
    private var exit = false
    private var onBackInvokedCallback: OnBackInvokedCallback? = null
    /**
     * Set to false whenever a page is opened from the drawer or the header, and set back to true
     * when the drawer finishes closing.
     */
    var showMain: Boolean = true
    /**
     * Length in milliseconds of the sheet slide animations; the overlay fades take twice this, 400
     * ms.
     */
    private val animationDuration : Long= 200
    var dueDate = Date()
    /**
     * Delay in milliseconds before the drawer closes after a page is opened, which lets the
     * fragment swap start behind the open drawer.
     */
    private var transitionDuration : Long = 400
    private lateinit var bottomSheetOverlay: View
    private lateinit var focusCardView: MaterialCardView
    private lateinit var focusRoot: LinearLayout
    private lateinit var showOverDueOnly: MaterialCardView
    private lateinit var showOverDueOnlyCheckmark: ImageView
    private lateinit var showDueOnly: MaterialCardView
    private lateinit var showDueOnlyCheckmark: ImageView
    private lateinit var showDueAndNoDate: MaterialCardView
    private lateinit var showDueAndNoDateCheckmark: ImageView
    private lateinit var showAll: MaterialCardView
    private lateinit var showAllCheckmark: ImageView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var filterRoot: LinearLayout
    private lateinit var chipGroup: ChipGroup
    private lateinit var editFilter: TextView
    private lateinit var selectAll: TextView
    private lateinit var sortCardView: MaterialCardView
    private lateinit var sortRoot: LinearLayout
    private lateinit var autoAdvanceBlock: LinearLayout
    private lateinit var autoAdvanceCheckBox: MaterialSwitch
    private lateinit var manually: RadioButton
    private lateinit var alphabetically: RadioButton
    private lateinit var soonestDue: RadioButton
    private lateinit var furthestDue: RadioButton
    private lateinit var oldestAdded: RadioButton
    private lateinit var newestAdded: RadioButton
    /**
     * Elevation given to the selected focus option card. Nothing in this class changes it from 0,
     * so here the selected option is told apart only by its checkmark.
     */
    private var focusCardElevation : Float = 0F
    private lateinit var deleteCardView: MaterialCardView
    private lateinit var deleteCompleted: Button
    private lateinit var deleteVisible: Button
    private lateinit var deleteAll: Button
    private lateinit var deleteRoot: LinearLayout
    private lateinit var archive: Button
    /**
     * Length in milliseconds of the AutoTransition played when the focus choice changes.
     */
    private val focusTransition : Long = 80

    private lateinit var realm: Realm

    private var recurrence: String? = null
    private val recurrencePresets = mutableListOf(
        Recurrence.DOES_NOT_REPEAT,
        Recurrence(Recurrence.Period.DAILY),
        Recurrence(Recurrence.Period.WEEKLY),
        Recurrence(Recurrence.Period.MONTHLY),
        Recurrence(Recurrence.Period.YEARLY),
        null
    )
    private val settings = RecurrencePickerSettings {
        presets = recurrencePresets
    }
    private val customDialog by lazy { RecurrencePickerDialog.newInstance(settings) }

    /**
     * Read once, when the activity instance is built. sortBottomSheet uses it to pre-check the
     * radio button that matches the stored sort.
     */
    val previousSort = Prefs.sort

    private var librariesPage = false
    /**
     * Built once for each activity instance; attachBaseContext hands it to ViewPump so that
     * inflated views pass through TextUpdatingInterceptor.
     */
    private val pump = ViewPump.builder().addInterceptor(TextUpdatingInterceptor()).build()


    override fun onCreate(savedInstanceState: Bundle?) {
        //Android themes
        setTheme(ThemeManager.getThemeResValue())

        //Dynamic colors
        if (Prefs.useMaterialYou) {
            DynamicColors.applyIfAvailable(this)
        }
        // The theme and dynamic colors are applied before super.onCreate and setContentView,
        // because the layout is inflated with whatever theme is active at that point.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Lets the window draw under the system bars. The transparent bar colors below, and the
        // Insetter margins set later here and in each sheet, keep the drawer, the toast and the
        // sheets clear of those bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = getColor(R.color.transparent)
        window.navigationBarColor = getColor(R.color.transparent)



        // Open the default realm
        realm = LetsDo.getDefaultRealm()

        // A live query over every task, kept in a field so that the results and the listener
        // attached to them stay referenced for the life of the activity.
        allTasks = realm.where(Tasks::class.java).findAll()
        val allTasksListener = OrderedRealmCollectionChangeListener<RealmResults<Tasks>> { _, changeSet ->
            // do something with the updates (deletions, insertions, modifications, moves) in the form of different "change" objects
            for (i in changeSet.deletionRanges.indices.reversed()) {
                val range = changeSet.deletionRanges[i]

            }

            for (range in changeSet.insertionRanges) {

            }

            for (range in changeSet.changeRanges) {

            }

        }

        allTasks.addChangeListener(allTasksListener)
        // Any committed change in this Realm refreshes the drawer header through setAvatar, so
        // edits to the profile show up without an explicit event.
        realm.addChangeListener { setAvatar() }

        //get views and stuff
        root = findViewById(R.id.root)
        drawer = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        toast = findViewById(R.id.my_toast)
        message = findViewById(R.id.message)
        toastImage = findViewById(R.id.toast_image)


        navigationView.setNavigationItemSelectedListener(this)
        // The drawer has a single header view, index 0, which holds the avatar, the name, the
        // email and the sign-in prompt.
        headerView = navigationView.getHeaderView(0)
        profilePic = headerView.findViewById(R.id.profile_pic)
        profileName = headerView.findViewById(R.id.name)
        profileEmail = headerView.findViewById(R.id.email)
        accountText = headerView.findViewById(R.id.accountText)

        bottomSheetOverlay = findViewById(R.id.bottomSheetOverlay)

        // Tapping the header opens the Account page on the back stack. The drawer closes only
        // after transitionDuration (400 ms), so the page change happens behind it.
        headerView.setOnClickListener {
            showMain = false
            supportFragmentManager.beginTransaction()
                .replace(R.id.titleFragment, Account::class.java, null)
                .addToBackStack(null)
                .commit()

            Handler(Looper.getMainLooper()).postDelayed({
                drawer.closeDrawer(GravityCompat.START, true)
            }, transitionDuration)

        }
        // Must come after the header views are bound, because setToolAndSide calls setAvatar,
        // which writes to profilePic, profileName, profileEmail and accountText.
        setToolAndSide()

        checkQuickAdd()
        // The same number is hard-coded in checkAppVersion, where it is compared with the remote
        // required_version.
        val appVersion = 197
        Prefs.appVersion = appVersion

        // A one-shot flag: while it is set, every alarm is scheduled again through LetsDo, then
        // the flag is cleared so this runs only once.
        if(Prefs.postMigrationAlarm){
            LetsDo.runAllAlarms(this)
            Prefs.postMigrationAlarm=false
        }
        // When the launching intent names a quadrant, an ExpandQuadrant event carrying that string
        // is published after 500 ms. This activity does not handle ExpandQuadrant itself; other
        // subscribers receive it.
        if (intent.extras != null && intent.extras!!.getString("quadrant") != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                RxBus.publish(
                    MessageEvent(
                        RxAction.ExpandQuadrant,
                        intent.extras!!.getString("quadrant")!!,
                        null,
                        null
                    )
                )
            }, 500)

        }

        // Registered with this activity as owner, so the callback is enabled only while the
        // activity is at least started. Because it always consumes the press, the default finish
        // happens only through the explicit finish() call below.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.e("On back pressed triggered")

                // An open drawer takes priority over everything else; the press only closes it.
                if(drawer.isOpen){
                    drawer.closeDrawer(GravityCompat.START, true)
                }
                else if(focusCardView.visibility != View.VISIBLE && filterCardView.visibility != View.VISIBLE && sortCardView.visibility != View.VISIBLE && deleteCardView.visibility != View.VISIBLE){
                    // With the floating-button overlay open, the press is turned into a CloseFab
                    // event and nothing is popped.
                    if (showingFabOverlay) {
                        RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
                    } else {
                        val fragment = supportFragmentManager.findFragmentById(R.id.titleFragment)
                        // An expanded quadrant returns straight to the previous entry on the back
                        // stack.
                        if (fragment is ExpandedQuadrant) {
                            supportFragmentManager.popBackStack()
                            return
                        }

                        if (fragment is MainFragment) {
                            // Double press to exit: the first press shows a toast and arms exit,
                            // and a second press within 3000 ms finishes the activity. For
                            // example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s
                            // only show the toast twice.
                            if (exit) {
                                finish()
                            } else {
                                showMyToast(
                                    Ratings.resourses.getString(R.string.press_back_again_to_exit),
                                    R.drawable.exit
                                )
                                exit = true
                                // Disarms the exit after three seconds, so an isolated later press
                                // shows the toast again.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    exit = false
                                }, 3000)
                            }
                        } else {
                            supportFragmentManager.popBackStack()
                        }
                    }
                }else{
                    // Every visible sheet is hidden, not just the top one, and each call also
                    // fades the shared overlay out.
                    if(focusCardView.visibility == View.VISIBLE){
                        hideCoolBottomCard(focusCardView)
                    }
                    if(filterCardView.visibility == View.VISIBLE){
                        hideCoolBottomCard(filterCardView)
                    }
                    if(sortCardView.visibility == View.VISIBLE){
                        hideCoolBottomCard(sortCardView)
                    }
                    if(deleteCardView.visibility == View.VISIBLE){
                        hideCoolBottomCard(deleteCardView)
                    }
                }
            }
        })
        // Pushes the drawer menu below the status bar, since the window now draws edge to edge.
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars(), false)
            .applyToView(navigationView)

        // Lifts the custom toast above the navigation bar.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars(), false)
            .applyToView(toast)

        // Binds the sheet views and builds all four sheets, with the delete sheet first scoped to
        // every quadrant ("all").
        setBottomSheetViews()

        // Starts an asynchronous Remote Config fetch; any update dialog appears later, from its
        // completion listener.
        checkAppVersion()
    }
    /**
     * Must run before any Show*Sheet event or back press reaches the activity, because those read
     * the lateinit sheet views bound here. onCreate calls it before onResume subscribes to RxBus.
     */
    private fun setBottomSheetViews(){

        focusCardView = findViewById(R.id.focusCardView)
        focusRoot = findViewById(R.id.focus_root)
        showOverDueOnly = findViewById(R.id.showOverDueOnly)
        showOverDueOnlyCheckmark = findViewById(R.id.showOverDueOnlyCheckmark)
        showDueOnly = findViewById(R.id.showDueOnly)
        showDueOnlyCheckmark = findViewById(R.id.showDueOnlyCheckmark)
        showDueAndNoDate = findViewById(R.id.showDueAndNoDate)
        showDueAndNoDateCheckmark = findViewById(R.id.showDueAndNoDateCheckmark)
        showAll = findViewById(R.id.showAll)
        showAllCheckmark = findViewById(R.id.showAllCheckmark)

        filterCardView = findViewById(R.id.filterCardView)
        filterRoot = findViewById(R.id.filter_root)
        chipGroup = findViewById(R.id.filter_chipGroup)
        editFilter = findViewById(R.id.edit_filter)
        selectAll = findViewById(R.id.select_all)

        sortCardView = findViewById(R.id.sortCardView)
        sortRoot = findViewById(R.id.sort_root)
        autoAdvanceBlock = findViewById(R.id.autoAdvanceBlock)
        autoAdvanceCheckBox = findViewById(R.id.autoAdvanceCheckbox)
        manually = findViewById(R.id.manually)
        alphabetically = findViewById(R.id.alphabetically)
        soonestDue = findViewById(R.id.soonestDue)
        furthestDue = findViewById(R.id.furthestDue)
        oldestAdded = findViewById(R.id.oldestAdded)
        newestAdded = findViewById(R.id.newestAdded)

        deleteCardView = findViewById(R.id.deleteCardView)
        deleteCompleted = findViewById(R.id.delete_completed)
        deleteVisible = findViewById(R.id.delete_visible)
        deleteAll = findViewById(R.id.delete_all)
        deleteRoot = findViewById(R.id.delete_root)
        archive = findViewById(R.id.archive)

        // Builds each sheet once here. The filter and delete sheets are rebuilt again each time
        // their show events arrive.
        filterBottomSheet()
        focusBottomSheet()
        sortBottomSheet()
        deleteBottomSheet("all")
    }

    /**
     * Called only for configuration changes that the activity handles itself instead of being
     * recreated; the theme is then reapplied through LetsDo.changeTheme.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LetsDo.changeTheme(this)
    }

    /**
     * Fills the drawer header from the first User in the online Realm when a logged-in user
     * exists. Otherwise it shows the default avatar and the sign-in text in place of the name and
     * email.
     */
    private fun setAvatar() {
        // Both a current user and a logged-in session are needed; either missing goes to the final
        // else.
        if (getApp().currentUser() != null && getApp().currentUser()!!.isLoggedIn) {
            val findId = LetsDo.getOnLineRealm().where(User::class.java).findAll()
            if (!findId.isEmpty()) {
                // A picture is loaded only when the user's picture list is non-empty, and it is
                // the attachment bytes of the first entry, decoded by LetsDo.byteArrayToBitmap.
                // With an empty list the avatar view keeps whatever it showed before.
                if (!LetsDo.getOnLineRealm().where(User::class.java).findFirst()!!.userPic!!.isEmpty()) {
                    Glide.with(applicationContext)
                        .load(
                            LetsDo.byteArrayToBitmap(
                                LetsDo.getOnLineRealm().where(User::class.java).findFirst()!!
                                    .userPic!!.first()!!.attachment!!
                            )
                        )
                        .placeholder(R.drawable.avatar10)
                        .centerCrop()
                        .into(profilePic)
                }
                profileName.visibility = View.VISIBLE
                profileEmail.visibility = View.VISIBLE

                // Each blank or null field becomes an empty string, so the name format never shows
                // "null". A user with first name "Ana" and no last name gets ("Ana", "").
                val firstName =
                    if (LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.first_name.isNullOrBlank()) {
                        ""
                    } else {
                        LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.first_name!!
                    }
                val lastName =
                    if (LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.last_name.isNullOrBlank()) {
                        ""
                    } else {
                        LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.last_name!!
                    }
                val email =
                    if (LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.email.isNullOrBlank()) {
                        ""
                    } else {
                        LetsDo.getOnLineRealm().where(User::class.java).findFirst()?.email!!
                    }

                profileName.text = getString(R.string.name_concact, firstName, lastName)
                profileEmail.text = email
                accountText.visibility = View.GONE
            } else {
                Glide.with(applicationContext)
                    .load(R.drawable.avatar10)
                    .centerCrop()
                    .into(profilePic)
                profileName.visibility = View.GONE
                profileEmail.visibility = View.GONE
                accountText.visibility = View.VISIBLE
            }
        } else {
            Glide.with(applicationContext)
                .load(R.drawable.avatar10)
                .centerCrop()
                .into(profilePic)
            profileName.visibility = View.GONE
            profileEmail.visibility = View.GONE
            accountText.visibility = View.VISIBLE
        }
    }

    /**
     * Reacquires the default Realm and refreshes the premium item, the avatar and sync every time
     * the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        realm = LetsDo.getDefaultRealm()

        // buyProButton is set in setToolAndSide. If it is not set yet, the refresh is tried once
        // more after 2000 ms and skipped if it is still missing.
        if(this::buyProButton.isInitialized){
            togglePremiumPurchaseVisibility()
        }else{
            Handler(Looper.getMainLooper()).postDelayed({
                if(this::buyProButton.isInitialized) {
                    togglePremiumPurchaseVisibility()
                }
            },2000)
        }


        setAvatar()

        LetsDo.resumeSync()
        
            // Each event is checked against every action in turn rather than with a when, so a
            // handler that does not match simply falls through. This subscription is disposed in
            // onPause.
            disposable =
                RxBus.listen(MessageEvent::class.java)
                    .subscribe({
                        // EditFilters and Archive use commitAllowingStateLoss, which lets an event
                        // that arrives late in the lifecycle still swap the page without throwing.
                        if (it.action == RxAction.OpenEditFilter) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.titleFragment, EditFilters(), null)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()

                        }
                        if (it.action == RxAction.openArchive) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.titleFragment, Archive(), null)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()

                        }
                        if (it.action == RxAction.SetAvatar) {
                            setAvatar()
                        }
                        if (it.action == RxAction.ShowToast) {
                            // A ShowToast event must carry both the text and a drawable id, where
                            // 0 means no icon; a null in either throws here.
                            showMyToast(it.text!!, it.drawable!!)
                        }
                        if(it.action == RxAction.ShowFocusSheet){
                            this.showCoolBottomCard(focusCardView)
                        }
                        if(it.action == RxAction.ShowFilterSheet){
                            // The filter chips are rebuilt from Realm before the sheet is shown,
                            // so filters added since the last showing appear.
                            this.filterBottomSheet()
                            this.showCoolBottomCard(filterCardView)
                        }
                        if(it.action == RxAction.ShowSortSheet){
                            this.showCoolBottomCard(sortCardView)
                        }
                        if(it.action == RxAction.ShowDeleteSheet){
                            // The event text picks the scope of the delete sheet, either "all" or
                            // a quadrant key, and every button is rewired for that scope.
                            this.deleteBottomSheet(it.text!!)
                            this.showCoolBottomCard(deleteCardView)
                        }
                        if (it.action == RxAction.SetFabOverlayTrue) {
                            showingFabOverlay = true
                        }
                        if (it.action == RxAction.SetFabOverlayFalse) {
                            showingFabOverlay = false
                        }
                        if (it.action == RxAction.ExitIsFalse) {
                            exit = false
                        }
                        if (it.action == RxAction.UpdateUserName) {
                            // The Account page sends the first name as message and the last name as extra;
                            // the name is saved in the realm that page reads, then shown.
                            val event = it
                            (if (LetsDo.userLoggedIn()) LetsDo.onLineRealm else LetsDo.offlineRealm).use { accountRealm ->
                                accountRealm.executeTransaction { r ->
                                    r.where(User::class.java).findFirst()?.apply {
                                        first_name = event.message
                                        last_name = event.extra as String?
                                    }
                                }
                            }
                            // shown at once in the drawer's header and on the Account page
                            setAvatar()
                            (supportFragmentManager.findFragmentById(R.id.titleFragment) as? Account)?.setInfo()
                        }


                    }, {
                        // Errors are only logged. By the RxJava contract the subscription ends
                        // after an error, so no further events are handled until the next onResume
                        // subscribes again.
                        Timber.e(it)
                    })

    }
    /**
     * Stops event handling while the activity is not in the foreground; onResume always assigns
     * disposable before this can run.
     */
    override fun onPause() {
        super.onPause()
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
    /**
     * Clears both Realm change listeners and closes the Realm held in the field. Each step is
     * guarded, so it runs even if onCreate stopped early.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::allTasks.isInitialized) {
            allTasks.removeAllChangeListeners()
        }
        if (this::realm.isInitialized) {
            realm.removeAllChangeListeners()
            if (!realm.isClosed) {
                realm.close()
            }
        }
        if (this::disposable.isInitialized) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }


    /**
     * The "go pro" drawer item is shown only while LetsDo.allowFeature(true) returns false.
     */
    private fun togglePremiumPurchaseVisibility() {
            buyProButton.isVisible = !LetsDo.allowFeature(true)
    }

    /**
     * Runs before onCreate. Every view inflated through the wrapped context passes through the
     * pump's TextUpdatingInterceptor.
     */
    override fun attachBaseContext(newBase: Context?) {
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Finds the menu items, restyles the group headers, sets white item colors, sets up the
     * card-style drawer and its listener, then fills the header.
     */
    private fun setToolAndSide() {

        val helpGroup = navigationView.menu.findItem(R.id.help_header)
        val settingsGroup = navigationView.menu.findItem(R.id.settings_header)
        buyProButton = navigationView.menu.findItem(R.id.go_pro)
        languageButton = navigationView.menu.findItem(R.id.language)

        togglePremiumPurchaseVisibility()

        //change color of text
        val mNewTitle1 = SpannableString(helpGroup.title)
        val mNewTitle2 = SpannableString(settingsGroup.title)
        // Each header title is spanned over its full length, from 0 to length, with
        // NavigationViewHeaderText; a span of zero length would leave the title unstyled.
        mNewTitle1.setSpan(
            TextAppearanceSpan(this, R.style.NavigationViewHeaderText),
            0,
            mNewTitle1.length,
            0
        )
        mNewTitle2.setSpan(
            TextAppearanceSpan(this, R.style.NavigationViewHeaderText),
            0,
            mNewTitle2.length,
            0
        )

        helpGroup.title = mNewTitle1
        settingsGroup.title = mNewTitle2

        //setup text and icon tint color stuff
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked), intArrayOf()
        )

        // Three state sets (unchecked, checked, and the empty set that matches anything else) all
        // map to white, so item text and icons stay white whether or not the item is selected.
        val colors = intArrayOf(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")
        )

        val navigationViewColorStateList = ColorStateList(states, colors)

        navigationView.itemTextColor = navigationViewColorStateList
        navigationView.itemIconTintList = navigationViewColorStateList

        drawer.setViewScale(GravityCompat.START, 0.9f); //set height scale for main view (0f to 1f)
        drawer.setRadius(GravityCompat.START, 85f); //set corner radius for main view

        drawer.setViewElevation(GravityCompat.START, 0f); //set main view elevation when drawer open (dimension)
        drawer.setViewScrimColor(GravityCompat.START, Color.TRANSPARENT); //set drawer overlay color
        drawer.setViewScale(GravityCompat.END, 0.9f); //set height scale for main view (0f to 1f)
        drawer.setRadius(GravityCompat.END, 85f); //set corner radius for main view

        drawer.setViewElevation(GravityCompat.END, 0f); //set main view elevation when drawer open (dimension)
        drawer.setViewScrimColor(GravityCompat.END, Color.TRANSPARENT); //set drawer overlay color

        // Starts the rotating gradient behind the drawer.
        colorNavView()

        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                // Opening the drawer from any page other than MainFragment pops one back-stack
                // entry.
                if (supportFragmentManager.findFragmentById(R.id.titleFragment) !is MainFragment) {
                    supportFragmentManager.popBackStack()
                }
                // While the drawer is open the status bar keeps light icons over the dark
                // gradient.
                setSystemUiLightStatusBar(false)
                exit = false
            }

            override fun onDrawerClosed(drawerView: View) {
                // On close, dark status icons are used only in light mode, where
                // Prefs.isDarkMode(...) is false.
                if (!Prefs.isDarkMode(isSystemDarkModeEnabled())) {
                    setSystemUiLightStatusBar(true)
                } else {
                    setSystemUiLightStatusBar(false)
                }
                showMain = true
            }

            // Any drag or settle of the drawer closes the soft keyboard and rechecks the premium
            // item.
            override fun onDrawerStateChanged(newState: Int) {
                val imm =
                    this@MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(drawer.windowToken, 0)
                togglePremiumPurchaseVisibility()
            }
        })
        setAvatar()

    }
    /**
     * Paints the drawer background with a linear gradient between two greys and spins its angle
     * without end.
     */
    private fun colorNavView() {

        //set colors on drawer
        val colors : IntArray = intArrayOf(Color.parseColor("#656D78"), Color.parseColor("#2F3640"))
        // One full turn from 0 to 360 degrees takes 25 seconds with a linear interpolator, so the
        // angle moves at a steady 14.4 degrees per second and jumps from 360 back to 0 on each
        // repeat.
        val animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 25 * DateUtils.SECOND_IN_MILLIS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        RevelyGradient
            .linear()
            .colors(colors)
            .animate(animator) { valueAnimator, gradientDrawable ->
                gradientDrawable.angle = valueAnimator.animatedValue as Float
            }
            .onBackgroundOf(drawer)

        animator.start()
    }
    /**
     * Page items share one pattern: mark the main screen hidden, replace the container with a
     * back-stack entry, then close the drawer after transitionDuration. The return value is always
     * true, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit_theme -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, ThemeFragment::class.java, null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()

                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)

            }
            R.id.edit_colors -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, ColorsFragment::class.java, null)
                    .addToBackStack(null)
                    .commit()


                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            R.id.rename_quadrants -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, RenameQuadrantFragment::class.java, null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            R.id.edit_categories -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, EditFilters(), null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            R.id.archive -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, Archive(), null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            R.id.notification -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, Notifications::class.java, null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            R.id.language -> {
                showMain = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.titleFragment, LanguageFragment::class.java, null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            // The paywall is added as a fragment without a container id, and showMain is left
            // unchanged. The drawer closes after 1000 ms rather than transitionDuration.
            R.id.go_pro -> {
                supportFragmentManager.beginTransaction()
                    .add(PayWall(), null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, 1000)


            }
            R.id.about -> {
                showMain = false

                // Only About sets reordering and fade animations; the same fade_in/fade_out pair
                // also plays when this entry is popped.
                supportFragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    setCustomAnimations(
                        R.animator.fade_in,
                        R.animator.fade_out,
                        R.animator.fade_in,
                        R.animator.fade_out
                    )
                    replace(R.id.titleFragment, About::class.java, null)
                        .addToBackStack(null)
                    commit()
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    drawer.closeDrawer(GravityCompat.START, true)
                }, transitionDuration)


            }
            // Opens the tutorial web page in any app that handles the link; the drawer stays open.
            R.id.rerun_intro -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.app.example/tutorials")
                    )
                )
            }
            // The drawer closes at once, before the dialog is built; the translation page opens
            // only when the user picks the positive button.
            R.id.translate -> {
                drawer.closeDrawer(GravityCompat.START, true)
                MaterialDialog(this).show {
                    LetsDo.animateDialog(this)
                    message(R.string.translation_request)
                    positiveButton(R.string.yes) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://crowdin.com/project/example-app")
                            )

                        )

                    }
                    negativeButton(R.string.not_now)

                }
            }

        }
        return true
    }



    /**
     * Keeps the quick-add entry in step with Prefs.showQuickAdd, cancelling it when the pref is
     * off and creating it when it is on.
     */
    private fun checkQuickAdd() {
        if (!Prefs.showQuickAdd) {
            LetsDo.cancelQuickAdd(this)
        } else {
            LetsDo.quickAdd(this)
        }
    }

    /**
     * Shows the custom toast for three seconds. An image id of 0 hides the icon, and calling again
     * while it is visible restarts the countdown without playing the slide-in again.
     */
    fun showMyToast(text: String, image: Int) {
        if (image == 0) {
            // beginDelayedTransition animates the icon appearing or disappearing together with the
            // resized text.
            TransitionManager.beginDelayedTransition(root)
            toastImage.visibility = View.GONE
        } else {
            TransitionManager.beginDelayedTransition(root)
            toastImage.setImageResource(image)
            toastImage.visibility = View.VISIBLE
        }
        message.text = text
        // Only onFinish matters: after 3000 ms the toast slides down over 300 ms and hides. The
        // one-second tick does nothing.
        val timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                val animator = Technique.SLIDE_OUT_DOWN.getComposer()
                    .hideOnFinished()
                    .duration(300)
                animator.playOn(toast)
            }
        }
        // Cancels the earlier countdown, so an older timer cannot hide a newer message partway
        // through its three seconds.
        toastTimer?.cancel()
        toastTimer = timer
        timer.start()
        // Tapping the toast runs the hide animation at once by calling onFinish directly.
        toast.setOnClickListener {
            timer.onFinish()
        }
        // The slide-in with overshoot plays only when the toast is hidden; a toast already on
        // screen only has its content swapped.
        if (toast.visibility != View.VISIBLE) {
            val animator = Technique.SLIDE_IN_UP.getComposer()
                .interpolate(
                    OvershootInterpolator(
                        0.8f
                    )
                )
                .showOnStart()
                .duration(500)

            animator.playOn(toast)
        }

    }
    /**
     * Makes a sheet draggable by its root. The card follows a downward drag and resists an upward
     * one, and on release it either closes or springs back.
     */
    private fun attachDragListener(root: LinearLayout, cardView : MaterialCardView){
        // Kept outside the listener so the values last between the down, move and up events of one
        // gesture.
        var startY = 0
        var deltaY = 0

        root.setOnTouchListener { v, event ->
            val dragPixels = v.height
            // Every event is consumed by returning true, so the root gets the whole gesture.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    // A negative deltaY means the finger ended below where it started. Only then
                    // is closing considered, once the drag passes a quarter of the root's height:
                    // for example, with an 800 px root, dragging 250 px down closes the sheet,
                    // while dragging 150 px springs it back.
                    if(deltaY < 0){
                        if ((-deltaY) > dragPixels / 4) {
                            // If the drag distance is more than 25% of the height,
                            // animate the card down the rest of the way off screen
                            hideCoolBottomCard(cardView)
                        } else {
                            // If the drag distance is less than 25% of the height,
                            // animate the card back up into open position
                            cardView.animate()
                                .translationY(0f)
                                .setDuration(animationDuration)
                                .withLayer()
                        }
                    }else{
                        cardView.animate()
                            .translationY(0f)
                            .setDuration(animationDuration)
                            .withLayer()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // deltaY is the start minus the current position. A 100 px downward drag gives
                    // -100 and moves the card down 80 px, while a 100 px upward drag gives 100 and
                    // moves it up only 4 px (100 × 0.8 / 20).
                    deltaY = (startY - event.y).toInt()
                    if(deltaY <= 0){
                        cardView.translationY = -(deltaY * 0.8F)
                    }else{
                        cardView.translationY = -(deltaY * 0.8F / 20)
                    }
                }
            }
            true
        }
    }

    /**
     * Makes the overlay visible before the 400 ms fade starts, so the fade has something to show.
     */
    private fun showOverlay(){
        bottomSheetOverlay.visibility = View.VISIBLE

        val animation = Technique.FADE_IN.getComposer()
            .duration(animationDuration * 2)

        animation.playOn(bottomSheetOverlay)
    }

    /**
     * The overlay is set to GONE only when the fade ends, so it keeps blocking touches until it
     * has faded out.
     */
    private fun hideOverlay(){
        val animation = Technique.FADE_OUT.getComposer()
            .duration(animationDuration * 2)
            .onEnd{
                bottomSheetOverlay.visibility = View.GONE
            }
        animation.playOn(bottomSheetOverlay)
    }

    /**
     * Starts the card 2000 px below its place and slides it to 0 over 200 ms while the overlay
     * fades in.
     */
    private fun showCoolBottomCard(cardView: MaterialCardView){
        showOverlay()
        cardView.translationY = 2000F
        cardView.visibility = View.VISIBLE

        cardView.animate()
            .translationY(0F)
            .setDuration(animationDuration)
            .withLayer()
        // Posting with no delay installs the overlay's tap-to-close listener only after the
        // current event has finished being handled.
        Handler(Looper.getMainLooper()).postDelayed({
            bottomSheetOverlay.setOnClickListener {
                hideCoolBottomCard(cardView)
            }
        },0)
    }

    /**
     * Slides the card down to 1.5 times its own height, so it leaves the screen even when it is
     * tall, and fades the overlay out at the same time.
     */
    private fun hideCoolBottomCard(cardView: MaterialCardView){
        cardView.animate()
            .translationY((1.5 * cardView.height).toFloat())
            .setDuration(animationDuration)
            .withLayer()

        // The card becomes GONE after animationDuration, the same length as the slide, so it
        // disappears just as it leaves the screen.
        Handler(Looper.getMainLooper()).postDelayed({
            cardView.visibility = View.GONE
        },animationDuration)
        hideOverlay()
    }

    /**
     * Rebuilds the filter chips from Realm. It adds a "None" chip first, then one chip per
     * distinct filter name, each reflecting and editing the comma-separated selection stored in
     * Prefs.filters.
     */
    private fun filterBottomSheet(){
        // Inside use the Realm is closed at the end of the block, so the names are copied into
        // plain strings that the chips can still use afterwards.
        LetsDo.getDefaultRealm().use { realm ->
            val distictFilters =
                realm.where(Filters::class.java).notEqualTo("filter", getString(R.string.none))
                    .notEqualTo("filter", getString(R.string.all)).distinct("filter")
                    .sort("filter", Sort.ASCENDING).findAll()
            val allFilters = ArrayList<String>()
            for(i in 0 until distictFilters.size){
                allFilters.add(distictFilters[i]!!.filter.toString())
            }

            // Prefs.filters keeps a trailing comma, and dropLastWhile removes the empty piece it
            // leaves: "Work,Home," becomes [Work, Home], and an empty string becomes an empty
            // list.
            val previousFiltersForEachQuadrant: Array<String> =
                Prefs.filters.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val filterList = previousFiltersForEachQuadrant.toMutableList()
            val filterIndexes = IntArray(filterList.size)

            for (i in filterIndexes.indices) {
                filterIndexes[i] = allFilters.indexOf(filterList[i])
            }
            // Clears chips left from an earlier build, since this method runs again on every
            // ShowFilterSheet event.
            chipGroup.removeAllViewsInLayout()
            val chip = layoutInflater.inflate(R.layout.chip_layout, chipGroup, false) as Chip
            chip.text = getString(R.string.none)
            chipGroup.addView(chip)
            // The "None" chip's state comes from RecyclerStuff.checkTranslatedNone on the stored
            // list. It is set before the listener is attached, so building the sheet does not
            // write Prefs.
            if (RecyclerStuff.checkTranslatedNone(filterList, this) ) {
                chip.isChecked = true
            }
            chip.setOnCheckedChangeListener { _, b ->
                if (b) {
                    filterList.add(getString(R.string.none))
                    TransitionManager.beginDelayedTransition(chipGroup.parent as ViewGroup)
                    updateFilter(filterList)
                } else {
                    RecyclerStuff.removeNone(filterList, this)
                    TransitionManager.beginDelayedTransition(chipGroup.parent as ViewGroup)
                    updateFilter(filterList)
                }
            }

            // Chips are checked from the stored list before their listeners are attached, so
            // building the sheet does not trigger updateFilter; after that, each toggle adds or
            // removes its own name and saves the whole list.
            for (filter in allFilters) {
                if (filter != getString(R.string.none)) {
                    val chip =
                        layoutInflater.inflate(R.layout.chip_layout, chipGroup, false) as Chip
                    chip.text = filter
                    chip.isCheckable = true
                    chip.isChecked = filterList.contains(filter)
                    chip.setOnCheckedChangeListener { _, b ->
                        if (b) {
                            filterList.add(filter)
                            TransitionManager.beginDelayedTransition(chipGroup.parent as ViewGroup)
                            updateFilter(filterList)
                        } else {
                            filterList.remove(filter)
                            TransitionManager.beginDelayedTransition(chipGroup.parent as ViewGroup)
                            updateFilter(filterList)
                        }
                    }
                    chipGroup.addView(chip)
                }
            }

            // Closes the sheet, then asks the activity, through the bus, to open the filter
            // editor.
            editFilter.setOnClickListener {
                hideCoolBottomCard(filterCardView)
                RxBus.publish(
                    MessageEvent(
                        RxAction.OpenEditFilter,
                        null, null, null
                    )
                )
            }
            // With nothing selected, every chip is checked, and each check fires that chip's
            // listener to add its name. With any selection, whether full or partial, every chip is
            // unchecked and the list cleared. The list is saved once more at the end either way.
            selectAll.setOnClickListener {
                if (filterList.isEmpty()) {
                    TransitionManager.beginDelayedTransition(filterRoot)
                    chip.isChecked = true
                    for (chip in chipGroup.iterator()) {
                        val chips = chip as Chip
                        chips.isChecked = true
                    }
                } else if (filterList.size == allFilters.size) {
                    TransitionManager.beginDelayedTransition(filterRoot)
                    chip.isChecked = false
                    for (chip in chipGroup.iterator()) {
                        val chips = chip as Chip
                        chips.isChecked = false
                    }
                    filterList.clear()
                } else {
                    TransitionManager.beginDelayedTransition(filterRoot)
                    chip.isChecked = false
                    for (chip in chipGroup.iterator()) {
                        val chips = chip as Chip
                        chips.isChecked = false
                    }
                    filterList.clear()
                }
                updateFilter(filterList)
            }
        }
        // Keeps the sheet above the navigation bar and makes it draggable; both run again on each
        // rebuild.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars(), false)
            .applyToView(filterCardView)
        attachDragListener(filterRoot, filterCardView)
    }
    /**
     * Writes each selection followed by a comma, so [Work, Home] is stored as "Work,Home,", the
     * form filterBottomSheet parses. An empty list stores an empty string. It then tells task
     * lists to reload.
     */
    private fun updateFilter(selectedFilters: MutableList<String>) {
        var stringBuilder = StringBuilder()
        for (s in selectedFilters) {
            stringBuilder.append(s)
            stringBuilder.append(",")
        }
        Prefs.filters = stringBuilder.toString()
        RxBus.publish(
            MessageEvent(
                RxAction.UpdateTasks,
                null, null, null
            )
        )
    }

    /**
     * Shows the stored focus mode with a checkmark and makes each option card save its mode and
     * publish UpdateTasks. Only one checkmark is visible at a time.
     */
    private fun focusBottomSheet(){
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars(), false)
            .applyToView(focusCardView)
        attachDragListener(focusRoot, focusCardView)
        val focus = Prefs.focus
        // Sets the initial state without a transition, before any click listener exists.
        when(focus){
            Focus.ShowOverdueOnly -> {
                showOverDueOnlyCheckmark.visibility = View.VISIBLE
                showDueOnlyCheckmark.visibility = View.GONE
                showDueAndNoDateCheckmark.visibility = View.GONE
                showAllCheckmark.visibility = View.GONE

                showOverDueOnly.cardElevation = focusCardElevation
                showDueOnly.cardElevation = 0F
                showDueAndNoDate.cardElevation = 0F
                showAll.cardElevation = 0F
            }
            Focus.ShowDueOnly -> {
                showOverDueOnlyCheckmark.visibility = View.GONE
                showDueOnlyCheckmark.visibility = View.VISIBLE
                showDueAndNoDateCheckmark.visibility = View.GONE
                showAllCheckmark.visibility = View.GONE

                showOverDueOnly.cardElevation = 0F
                showDueOnly.cardElevation = focusCardElevation
                showDueAndNoDate.cardElevation = 0F
                showAll.cardElevation = 0F

            }
            Focus.ShowDueAndNoDate -> {
                showOverDueOnlyCheckmark.visibility = View.GONE
                showDueOnlyCheckmark.visibility = View.GONE
                showDueAndNoDateCheckmark.visibility = View.VISIBLE
                showAllCheckmark.visibility = View.GONE

                showOverDueOnly.cardElevation = 0F
                showDueOnly.cardElevation = 0F
                showDueAndNoDate.cardElevation = focusCardElevation
                showAll.cardElevation = 0F
            }
            else -> {
                // Reached for ShowAll and for any other stored value, so "show all" is the
                // fallback display.
                showOverDueOnlyCheckmark.visibility = View.GONE
                showDueOnlyCheckmark.visibility = View.GONE
                showDueAndNoDateCheckmark.visibility = View.GONE
                showAllCheckmark.visibility = View.VISIBLE

                showOverDueOnly.cardElevation = 0F
                showDueOnly.cardElevation = 0F
                showDueAndNoDate.cardElevation = 0F
                showAll.cardElevation = focusCardElevation

            }
        }

        // Each option plays a short 80 ms transition, moves the checkmark, saves its mode to
        // Prefs.focus and asks the task lists to reload.
        showOverDueOnly.setOnClickListener {
            TransitionManager.beginDelayedTransition(focusRoot,
                AutoTransition().apply {
                    duration = focusTransition
                }
            )
            showOverDueOnlyCheckmark.visibility = View.VISIBLE
            showDueOnlyCheckmark.visibility = View.GONE
            showDueAndNoDateCheckmark.visibility = View.GONE
            showAllCheckmark.visibility = View.GONE

            showOverDueOnly.cardElevation = focusCardElevation
            showDueOnly.cardElevation = 0F
            showDueAndNoDate.cardElevation = 0F
            showAll.cardElevation = 0F
            Prefs.focus = Focus.ShowOverdueOnly
            RxBus.publish(
                MessageEvent(
                    RxAction.UpdateTasks,
                    null, null, null
                )
            )
        }

        showDueOnly.setOnClickListener {
            TransitionManager.beginDelayedTransition(focusRoot,
                AutoTransition().apply {
                    duration = focusTransition
                }
            )
            showOverDueOnlyCheckmark.visibility = View.GONE
            showDueOnlyCheckmark.visibility = View.VISIBLE
            showDueAndNoDateCheckmark.visibility = View.GONE
            showAllCheckmark.visibility = View.GONE

            showOverDueOnly.cardElevation = 0F
            showDueOnly.cardElevation = focusCardElevation
            showDueAndNoDate.cardElevation = 0F
            showAll.cardElevation = 0F
            Prefs.focus = Focus.ShowDueOnly
            RxBus.publish(
                MessageEvent(
                    RxAction.UpdateTasks,
                    null, null, null
                )
            )
        }
        showDueAndNoDate.setOnClickListener {
            TransitionManager.beginDelayedTransition(focusRoot,
                AutoTransition().apply {
                    duration = focusTransition
                }
            )
            showOverDueOnlyCheckmark.visibility = View.GONE
            showDueOnlyCheckmark.visibility = View.GONE
            showDueAndNoDateCheckmark.visibility = View.VISIBLE
            showAllCheckmark.visibility = View.GONE

            showOverDueOnly.cardElevation = 0F
            showDueOnly.cardElevation = 0F
            showDueAndNoDate.cardElevation = focusCardElevation
            showAll.cardElevation = 0F
            Prefs.focus = Focus.ShowDueAndNoDate
            RxBus.publish(
                MessageEvent(
                    RxAction.UpdateTasks,
                    null, null, null
                )
            )
        }
        showAll.setOnClickListener {
            TransitionManager.beginDelayedTransition(focusRoot,
                AutoTransition().apply {
                    duration = focusTransition
                }
            )
            showOverDueOnlyCheckmark.visibility = View.GONE
            showDueOnlyCheckmark.visibility = View.GONE
            showDueAndNoDateCheckmark.visibility = View.GONE
            showAllCheckmark.visibility = View.VISIBLE

            showOverDueOnly.cardElevation = 0F
            showDueOnly.cardElevation = 0F
            showDueAndNoDate.cardElevation = 0F
            showAll.cardElevation = focusCardElevation
            Prefs.focus = Focus.ShowAll
            RxBus.publish(
                MessageEvent(
                    RxAction.UpdateTasks,
                    null, null, null
                )
            )
        }
    }

    /**
     * Pre-checks the radio button matching the stored sort, then wires the auto-advance switch and
     * each sort option to Prefs. Manual sort and auto-advance are kept mutually exclusive.
     */
    private fun sortBottomSheet(){
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars(), false)
            .applyToView(sortCardView)
        attachDragListener(sortRoot, sortCardView)

        // Each sort name is compared, ignoring case, with the localized label saved in Prefs. This
        // runs before the listeners are attached, so restoring the selection publishes nothing.
        if (previousSort.equals(getString(R.string.manually), true)) {
            manually.isChecked = true
        } else if (previousSort.equals(getString(R.string.alphabetically), true)) {
            alphabetically.isChecked = true
        } else if (previousSort.equals(getString(R.string.due_date_new), true)) {
            soonestDue.isChecked = true
        } else if (previousSort.equals(getString(R.string.due_date_old), true)) {
            furthestDue.isChecked = true
        } else if (previousSort.equals(getString(R.string.date_added_oldest_first), true)) {
            oldestAdded.isChecked = true
        } else {
            // Any stored value that matches no label, including a label from another language,
            // shows as newest-added first.
            newestAdded.isChecked = true
        }
        // The switch only mirrors Prefs.autoAdvance; the surrounding block handles taps and writes
        // the pref.
        autoAdvanceCheckBox.isChecked = Prefs.autoAdvance

        autoAdvanceBlock.setOnClickListener {

            // Auto-advance is a premium feature; without access, a tap opens the paywall and
            // changes nothing.
            if (LetsDo.allowFeature(true)) {
                if (Prefs.autoAdvance) {
                    autoAdvanceCheckBox.isChecked = false
                    Prefs.autoAdvance = false
                    RxBus.publish(
                        MessageEvent(
                            RxAction.UpdateTasks,
                            null, null, null
                        )
                    )
                } else {
                    autoAdvanceCheckBox.isChecked = true
                    Prefs.autoAdvance = true
                    // Turning auto-advance on while the sort is manual switches the sort to
                    // alphabetical. Checking that radio button also fires its listener, which
                    // saves the sort again and publishes its own UpdateTasks.
                    if (Prefs.sort.equals(getString(R.string.manually), true)) {
                        Prefs.sort = getString(R.string.alphabetically)
                        alphabetically.isChecked = true
                        // The warning is shown at most three times: the counter goes 0, 1, 2 while
                        // showing, and stops at 3.
                        if (Prefs.autoAdvanceWarning < 3) {
                            MaterialDialog(this).show {
                                message(R.string.no_manual_sort)
                                positiveButton(R.string.ok)
                            }
                            Prefs.autoAdvanceWarning++
                        }
                    }
                    RxBus.publish(
                        MessageEvent(
                            RxAction.UpdateTasks,
                            null, null, null
                        )
                    )
                }
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }


        }

        // Only the checked side of each change acts, so the button being unchecked when another is
        // picked does nothing.
        manually.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.manually)
                // Picking manual sort turns auto-advance off. The warning appears only if it was
                // on and has been shown fewer than three times.
                if (Prefs.autoAdvance && Prefs.autoAdvanceWarning < 3) {
                    MaterialDialog(this).show {
                        message(R.string.no_auto_advance)
                        positiveButton(R.string.ok)
                    }
                    Prefs.autoAdvanceWarning++
                }
                autoAdvanceCheckBox.isChecked = false
                Prefs.autoAdvance = false
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }

        }
        alphabetically.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.alphabetically)
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }
        }
        soonestDue.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.due_date_new)
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }
        }
        furthestDue.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.due_date_old)
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }

        }
        oldestAdded.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.date_added_oldest_first)
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }
        }
        newestAdded.setOnCheckedChangeListener { _, b ->
            if (b) {
                Prefs.sort = getString(R.string.date_added_newest_first)
                RxBus.publish(
                    MessageEvent(
                        RxAction.UpdateTasks,
                        null, null, null
                    )
                )
            }
        }


    }

    /**
     * Wires the delete sheet for one scope, either "all" (matched ignoring case) or a quadrant
     * key. Every button marks tasks deleted and stamps date_deleted rather than removing them from
     * Realm.
     */
    private fun deleteBottomSheet(quadrant: String){
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars(), false)
            .applyToView(deleteCardView)

        // The task lists are fetched once, when the sheet is built, and "delete visible" later
        // acts on exactly these lists.
        val q1Tasks = RecyclerStuff.getTasks(LetsDo.getDefaultRealm(),this, "q1")
        val q2Tasks = RecyclerStuff.getTasks(LetsDo.getDefaultRealm(),this, "q2")
        val q3Tasks = RecyclerStuff.getTasks(LetsDo.getDefaultRealm(),this, "q3")
        val q4Tasks = RecyclerStuff.getTasks(LetsDo.getDefaultRealm(),this, "q4")
        // This local list shadows the allTasks field and holds the tasks RecyclerStuff.getTasks
        // returned for the chosen scope.
        val allTasks = RecyclerStuff.getTasks(LetsDo.getDefaultRealm(),this, quadrant)

        attachDragListener(deleteRoot, deleteCardView)
        // Completed tasks are marked on a background transaction, either all of them or only those
        // in this quadrant, chosen by the "complete" and "quadrant" fields.
        deleteCompleted.setOnClickListener {
            LetsDo.getDefaultRealm().use { realm ->
                realm.executeTransactionAsync { bgRealm ->
                    val tasks: RealmResults<Tasks>
                    if(quadrant.equals("all", true)) {
                        tasks =
                            bgRealm.where(Tasks::class.java).equalTo("complete", true).findAll()
                    } else {
                        tasks =
                            bgRealm.where(Tasks::class.java).equalTo("quadrant", quadrant)
                                .and().equalTo("complete", true).findAll()
                    }
                    for(task in tasks){
                        task.deleted = true
                        task.date_deleted = Date()
                    }
                }
            }
            hideCoolBottomCard(deleteCardView)
        }

        // Runs synchronously, unlike the other two delete buttons. For "all" it flattens the four
        // quadrant lists into one; otherwise it uses the list fetched for this quadrant.
        deleteVisible.setOnClickListener {
            LetsDo.getDefaultRealm().use { realm ->
                realm.executeTransaction { _ ->

                    if(quadrant.equals("all", true)){
                        val deleteList = listOf(q1Tasks, q2Tasks, q3Tasks, q4Tasks).flatten()
                        for (task in deleteList) {
                            task.deleted = true
                            task.date_deleted  = Date()
                        }
                    }else{
                        for (task in allTasks) {
                            task.deleted = true
                            task.date_deleted = Date()
                        }
                    }
                }
            }
            hideCoolBottomCard(deleteCardView)

        }
        // Marks every task, or every task in this quadrant, on a background transaction, whatever
        // their completion state.
        deleteAll.setOnClickListener {
            LetsDo.getDefaultRealm().use { realm ->
                realm.executeTransactionAsync { bgRealm ->
                    val tasks : RealmResults<Tasks>
                    if(quadrant.equals("all", true)){
                        tasks = bgRealm.where(Tasks::class.java).findAll()
                    }else{
                        tasks = bgRealm.where(Tasks::class.java).equalTo("quadrant", quadrant).findAll()
                    }
                    for (task in tasks) {
                        task.deleted = true
                        task.date_deleted = Date()
                    }


                }
            }
            hideCoolBottomCard(deleteCardView)
        }
        // Closes the sheet and opens the archive page through the activity's own event handler.
        archive.setOnClickListener {
            hideCoolBottomCard(deleteCardView)
            RxBus.publish(
                MessageEvent(RxAction.openArchive, null, null, null)
            )
        }

    }

    /**
     * Fetches Remote Config and, if "required_version" is higher than this build's number, offers
     * a dialog that opens the app's store listing.
     */
    private fun checkAppVersion() {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Only debug builds drop the minimum fetch interval to 0 and cap fetches at 10
            // seconds; release builds keep the Remote Config defaults.
            if (BuildConfig.DEBUG) {
                minimumFetchIntervalInSeconds = 0
                fetchTimeoutInSeconds = 10
            }
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.ensureInitialized()
        // Passing the activity scopes the completion listener to it, so the listener is removed
        // when the activity stops.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                val forceUpdate: Long
                if (task.isSuccessful) {
                    val updated = task.result
                } else {
                    Timber.e("Remote config failed to fetch")
                }

                // Read whether or not the fetch succeeded, so a failed fetch falls back to a value
                // activated earlier or set as a default; with neither, Remote Config returns 0.
                forceUpdate = remoteConfig.getLong("required_version")

                // For example, a required_version of 198 shows the dialog, while 197 or 0 shows
                // nothing.
                if (197 < forceUpdate) {
                    MaterialDialog(this).show {
                        cornerRadius(8f)
                        title(R.string.update_available)
                        message(R.string.newer_version)
                        positiveButton(R.string.download){
                            val appPackageName = packageName
                            try {
                                // The market scheme is tried first. If no app handles it,
                                // ActivityNotFoundException is thrown and the web store page opens
                                // instead.
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                            }
                        }
                    }
                }

            }

    }

    /**
     * "Light status bar" here means dark icons. Only that one appearance flag is changed on either
     * path, so other system UI settings are kept.
     */
    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the mask limits the change to APPEARANCE_LIGHT_STATUS_BARS, and
            // an appearance of 0 clears it.
            val appearance = if (isLightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
            window.insetsController?.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else {
            window.decorView.systemUiVisibility = if (isLightStatusBar) {
                // On older APIs the flag is set with or, or cleared with and-not, on the existing
                // visibility bits, so the other bits stay as they were.
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * Public accessors for the overlay flag that the back handler reads; they act on the same
     * field as the SetFabOverlayTrue/False events.
     */
    fun getShowingFabOverlay(): Boolean {
        return showingFabOverlay
    }

    fun setShowingFabOverlay(showingFabOverlay: Boolean) {
        this.showingFabOverlay = showingFabOverlay
    }
}
