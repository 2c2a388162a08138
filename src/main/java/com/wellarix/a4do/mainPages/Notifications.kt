/*
 * Shows and edits the notification settings: reminder alerts, vibration, snooze length, a
 * quick-add notification with its default quadrant and, from Android 13, a quick settings tile.
 * onCreateView inflates the layout. setViews then binds every view and hooks the host activity's
 * drawer toggle, setInitialValues copies Prefs into the widgets, and doClickListeners wires taps
 * that write Prefs back. On API 33 and above, turning reminders or quick add on goes through
 * checkNotificationPermission, which may show an explanatory dialog and launch the permission
 * request. The launcher result reads the shared request field to decide which feature to enable.
 * The three toggle handlers re-run setInitialValues so switches and the snooze text match Prefs.
 */
package com.wellarix.a4do.mainPages

import android.Manifest.permission.POST_NOTIFICATIONS
import android.annotation.SuppressLint
import android.app.Activity
import android.app.StatusBarManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.PermissionUtil
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.receivers.QuickAddTile
import com.wellarix.a4do.receivers.RequestResult
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import com.jaredrummler.android.animations.Technique
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

/**
 * Relies on being hosted by MainActivity: it takes that activity's drawer and navigation view and
 * installs its own toolbar as the activity's support action bar.
 */
class Notifications : Fragment() {
    private lateinit var reminderBlock: MaterialCardView
    private lateinit var vibrateBlock: MaterialCardView
    private lateinit var snoozeBlock: MaterialCardView
    private lateinit var quickAddBlock: MaterialCardView
    private lateinit var quickTileBlock: MaterialCardView
    private lateinit var vibrateSwitch: MaterialSwitch
    private lateinit var reminderSwitch: MaterialSwitch
    private lateinit var quickAddSwitch: MaterialSwitch
    /**
     * Internal rather than private, so other code in the module can reach it. Here it is written
     * both from Prefs.snoozeLength and from the text of the picked snooze list item.
     */
    internal lateinit var snoozeSubtitle: TextView

    private lateinit var quickTileSwitch: MaterialSwitch

    private lateinit var toolbar: MaterialToolbar
    private lateinit var drawer: CardDrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var scrollView: NestedScrollView
    private lateinit var root: CoordinatorLayout

    /**
     * Set to "quickAdd" when the pending permission request came from the quick-add toggle, and to
     * "" otherwise. The permission launcher callback reads it to choose between turnOnQuickAdd and
     * turnOnReminder.
     */
    var request: String = ""

    /**
     * Assigned in onCreateView and launched only from createNotificationPermissionRequestDialog,
     * which shows after the view exists.
     */
    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>

    /**
     * One card per quadrant q1 to q4, used as a single-choice picker for the default quick-add
     * quadrant. Every code path that changes them leaves exactly one checked.
     */
    private lateinit var tlDefaultCardView: MaterialCardView
    private lateinit var trDefaultCardView: MaterialCardView
    private lateinit var blDefaultCardView: MaterialCardView
    private lateinit var brDefaultCardView: MaterialCardView

    private lateinit var tlDefaultText: TextView
    private lateinit var trDefaultText: TextView
    private lateinit var blDefaultText: TextView
    private lateinit var brDefaultText: TextView

    /**
     * Passed to requestAddTileService. It runs the system's result callback, then schedules a
     * check that hides the tile option.
     */
    private lateinit var resultSuccessExecutor: Executor

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides along the X axis: forward when this page enters, backward when it is popped.
        val enter = MaterialSharedAxis(MaterialSharedAxis.X, true)
        enterTransition = enter

        val exit = MaterialSharedAxis(MaterialSharedAxis.X, false)
        returnTransition = exit

        // Runs in onCreate, before onCreateView inflates the layout, so the theme from
        // ThemeManager is already set on the context when views are inflated.
        requireContext().setTheme(ThemeManager.getThemeResValue())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations take the same path through doThis, which updates the status bar icons
        // and recreates the activity.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // UI is portrait oriented
            doThis()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // UI is landscape oriented
            doThis()
        }
    }

    override fun onDestroyView() {
        // The drawer belongs to the activity and outlives this view. Without this removal, every
        // recreated view would leave one more toggle listening on it.
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }

    /**
     * Picks dark status bar icons when Prefs.isDarkMode returns false for the current system
     * dark-mode flag, and light icons otherwise. It then recreates the activity so the whole UI is
     * rebuilt with the current theme. The cast fails if the host is not an AppCompatActivity.
     */
    private fun doThis() {
        val isDarkModeEnabled = requireContext().isSystemDarkModeEnabled()
        if (!Prefs.isDarkMode(isDarkModeEnabled)) {
            setSystemUiLightStatusBar(true)
        } else {
            setSystemUiLightStatusBar(false)
        }
        (activity as AppCompatActivity?)!!.recreate()
    }

    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        // API 30 and above uses WindowInsetsController. Older versions fall back to the deprecated
        // systemUiVisibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val appearance = if (isLightStatusBar) {
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            } else {
                0
            }
            // The mask argument limits the change to the light-status-bar bit. Passing 0 as the
            // appearance clears that bit and leaves other appearance bits untouched.
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Reads the current flags so only the light-status-bar bit changes. OR sets it; AND
            // with its inverse clears it and keeps every other bit as it was.
            val flags = requireActivity().window.decorView.systemUiVisibility
            if (isLightStatusBar) {
                requireActivity().window.decorView.systemUiVisibility =
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                requireActivity().window.decorView.systemUiVisibility =
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @SuppressLint("SetTextI18n", "QueryPermissionsNeeded")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.notifications, container, false)

        setViews(view)

        // Registered on every onCreateView, before any click can launch it. The boolean tells
        // whether the user granted POST_NOTIFICATIONS.
        requestNotificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { userGaveNotificationPermission ->
            if (userGaveNotificationPermission) {
                // Any value other than "quickAdd", including the default "", enables reminders.
                if (request == "quickAdd") {
                    turnOnQuickAdd()
                } else {
                    turnOnReminder()
                }
            } else {
                // On a refusal, offers a shortcut to this app's system details page, where the
                // permission can still be granted by hand.
                val dialog = MaterialDialog(requireContext())
                LetsDo.animateDialog(dialog)
                dialog.cornerRadius(literalDp = 28f)
                dialog.title(R.string.permission_needed)
                dialog.message(R.string.notification_permission_denied)
                dialog.positiveButton(R.string.settings, null) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", requireActivity().packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
                dialog.negativeButton(R.string.cancel)
                dialog.show()
            }
        }
        // Delivers the tile request result, then hides the tile option once it is no longer offered
        resultSuccessExecutor = Executor { r: Runnable ->
            r.run()
            // The callback may arrive on another thread, so the view check is moved to the UI
            // thread. The 2000 ms delay gives Prefs.showQuickTileOption time to change before it
            // is read.
            requireActivity().runOnUiThread {
                Handler(Looper.getMainLooper()).postDelayed({
                    // The block is hidden only if it is still visible, so the animated collapse
                    // runs at most once.
                    if (!Prefs.showQuickTileOption) {
                        if (quickTileBlock.visibility == View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(root)
                            quickTileBlock.visibility = View.GONE
                        }
                    }
                }, 2000)
            }
        }

        return view
    }

    /**
     * Every lateinit view field must be assigned before setInitialValues, doClickListeners and
     * enableOtherOptions run, or they throw UninitializedPropertyAccessException. That is why
     * those three calls come last.
     */
    private fun setViews(view: View) {
        toolbar = view.findViewById(R.id.notifications_toolbar)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(true)

        // The cast throws ClassCastException if the host is not MainActivity.
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
            requireActivity(),
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Syncs the hamburger icon with the drawer's current open or closed state once the toggle
        // is attached.
        toggle.syncState()
        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)

        scrollView = view.findViewById(R.id.notificationScrollview)
        root = view.findViewById(R.id.background)
        reminderBlock = view.findViewById(R.id.reminder_notifications_block)
        vibrateBlock = view.findViewById(R.id.vibrate_block)
        snoozeBlock = view.findViewById(R.id.snooze_block)
        quickAddBlock = view.findViewById(R.id.quick_add_block)
        reminderSwitch = view.findViewById(R.id.reminder_notification_switch)
        vibrateSwitch = view.findViewById(R.id.vibrate_switch)
        quickAddSwitch = view.findViewById(R.id.add_notification_switch)
        snoozeSubtitle = view.findViewById(R.id.snooze_subtitle)

        quickTileBlock = view.findViewById(R.id.quick_tile_block)
        quickTileSwitch = view.findViewById(R.id.quick_tile_switch)

        tlDefaultCardView = view.findViewById(R.id.tlDefault)
        trDefaultCardView = view.findViewById(R.id.trDefault)
        blDefaultCardView = view.findViewById(R.id.blDefault)
        brDefaultCardView = view.findViewById(R.id.brDefault)

        tlDefaultText = view.findViewById(R.id.tlDefaultText)
        trDefaultText = view.findViewById(R.id.trDefaultText)
        blDefaultText = view.findViewById(R.id.blDefaultText)
        brDefaultText = view.findViewById(R.id.brDefaultText)

        setInitialValues()
        doClickListeners()
        enableOtherOptions()
    }

    /**
     * Makes the widgets reflect Prefs. It is called again after toggles and after a granted
     * permission, so it has to be safe to repeat.
     */
    private fun setInitialValues() {
        reminderSwitch.isChecked = Prefs.showReminder
        vibrateSwitch.isChecked = Prefs.vibrate

        // Fills the placeholder in alerts_will_be_snoozed_for with the stored snooze minutes.
        snoozeSubtitle.text = String.format(getString(R.string.alerts_will_be_snoozed_for), Prefs.snoozeLength)

        quickAddSwitch.isChecked = Prefs.showQuickAdd

        // Each quadrant label uses its light or dark text color from Prefs, chosen by
        // LetsDo.lightMode.
        tlDefaultText.setTextColor(
            if (LetsDo.lightMode(requireContext())) Prefs.q1LightTextColor else Prefs.q1DarkTextColor
        )
        trDefaultText.setTextColor(
            if (LetsDo.lightMode(requireContext())) Prefs.q2LightTextColor else Prefs.q2DarkTextColor
        )
        blDefaultText.setTextColor(
            if (LetsDo.lightMode(requireContext())) Prefs.q3LightTextColor else Prefs.q3DarkTextColor
        )
        brDefaultText.setTextColor(
            if (LetsDo.lightMode(requireContext())) Prefs.q4LightTextColor else Prefs.q4DarkTextColor
        )

        tlDefaultText.text = Prefs.q1Title
        trDefaultText.text = Prefs.q2Title
        blDefaultText.text = Prefs.q3Title
        brDefaultText.text = Prefs.q4Title

        // Background colors come from LetsDo.getQuadrantBackColor for keys "q1" to "q4".
        // invalidate redraws each card with the new color.
        tlDefaultCardView.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        tlDefaultCardView.invalidate()
        trDefaultCardView.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        trDefaultCardView.invalidate()
        blDefaultCardView.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        blDefaultCardView.invalidate()
        brDefaultCardView.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))
        brDefaultCardView.invalidate()

        // Matches case-insensitively against "q1", "q2" and "q3". Any other value, including "q4"
        // or an unexpected string, checks the bottom-right card.
        if (Prefs.defaultQuickAddQuadrant.equals("q1", ignoreCase = true)) {
            tlDefaultCardView.isChecked = true
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = false
        }else if (Prefs.defaultQuickAddQuadrant.equals("q2", ignoreCase = true)) {
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = true
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = false
        }else if (Prefs.defaultQuickAddQuadrant.equals("q3", ignoreCase = true)) {
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = true
            brDefaultCardView.isChecked = false
        } else {
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = true
        }

        // Adding a quick settings tile from the app needs Android 13
        if (Build.VERSION.SDK_INT >= 33 && Prefs.showQuickTileOption) {
            quickTileBlock.visibility = View.VISIBLE
        } else {
            // Animates the collapse only when the block is currently shown. An already hidden
            // block is simply set to GONE without a transition.
            if (quickTileBlock.visibility == View.VISIBLE) {
                TransitionManager.beginDelayedTransition(root)
                quickTileBlock.visibility = View.GONE
            } else {
                quickTileBlock.visibility = View.GONE
            }
        }
    }

    @SuppressLint("InlinedApi", "ClickableViewAccessibility")
    private fun doClickListeners() {
        // Turning reminders off is immediate and cancels all alarms. Turning them on may need the
        // notification permission first on API 33 and above.
        reminderBlock.setOnClickListener {
            if (Prefs.showReminder) {
                Prefs.showReminder = false
                LetsDo.cancelAllAlarms(requireContext())
            } else {
                if (Build.VERSION.SDK_INT >= 33) checkNotificationPermission(
                    false,
                    true
                ) else turnOnReminder()
            }
            // If a permission request is still pending, this refresh still shows reminders off.
            // The launcher callback flips the switch later through turnOnReminder.
            setInitialValues()
            enableOtherOptions()
        }
        // Vibration can only change while reminders are on. Otherwise the reminder block bounces
        // to show what has to be enabled first.
        vibrateBlock.setOnClickListener {
            if (Prefs.showReminder) {
                Prefs.vibrate = !Prefs.vibrate
            } else {
                Technique.BOUNCE.playOn(reminderBlock)
            }
            setInitialValues()
        }
        // Like vibration, the snooze picker is available only while reminders are on.
        snoozeBlock.setOnClickListener {
            if (Prefs.showReminder) {
                val snoozeAmountDialog = MaterialDialog(requireContext())
                LetsDo.animateDialog(snoozeAmountDialog)
                snoozeAmountDialog.listItems(
                    R.array.Snooze
                ) { _, _, item ->
                    val snoozeMin = item.substring(9)
                    // Drops the first nine characters of the picked label and parses the rest as
                    // minutes. The remaining text must be an integer, or toInt throws
                    // NumberFormatException.
                    Prefs.snoozeLength = snoozeMin.toInt()
                    // Shows the raw list item rather than the formatted string used in
                    // setInitialValues, until the next refresh reformats it.
                    snoozeSubtitle.text = item
                }
                snoozeAmountDialog.show()
            } else {
                Technique.BOUNCE.playOn(reminderBlock)
            }
        }
        // Same pattern as the reminder toggle, but for the quick-add notification. It passes
        // quickAdd=true so the permission flow enables the right feature.
        quickAddBlock.setOnClickListener {
            if (Prefs.showQuickAdd) {
                Prefs.showQuickAdd = false
                LetsDo.cancelQuickAdd(requireContext())
            } else {
                if (Build.VERSION.SDK_INT >= 33) checkNotificationPermission(
                    true,
                    false
                ) else turnOnQuickAdd()
            }
            setInitialValues()
        }

        // The tile listener is attached only on API 33 and above, where
        // StatusBarManager.requestAddTileService exists.
        if (Build.VERSION.SDK_INT >= 33) {
            quickTileBlock.setOnClickListener {
                // Asks the system to offer this app's QuickAddTile with the given label and icon.
                // The result code is delivered through resultSuccessExecutor.
                requireActivity().getSystemService(StatusBarManager::class.java)
                    .requestAddTileService(
                        ComponentName(requireContext(), QuickAddTile::class.java),
                        "4.Do",
                        Icon.createWithResource(requireContext(), R.drawable.quicktile),
                        resultSuccessExecutor
                    ) {
                        requireActivity().runOnUiThread {
                            // RequestResult.findByCode maps the integer code to a known constant,
                            // whose name is shown in a toast. Codes it does not recognise return
                            // null.
                            LetsDo.showMyToast(this, when (val result = RequestResult.findByCode(it)) {
                                RequestResult.TILE_ADD_REQUEST_RESULT_TILE_NOT_ADDED,
                                RequestResult.TILE_ADD_REQUEST_RESULT_TILE_ADDED,
                                RequestResult.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED,
                                RequestResult.TILE_ADD_REQUEST_ERROR_APP_NOT_IN_FOREGROUND,
                                RequestResult.TILE_ADD_REQUEST_ERROR_BAD_COMPONENT,
                                RequestResult.TILE_ADD_REQUEST_ERROR_MISMATCHED_PACKAGE,
                                RequestResult.TILE_ADD_REQUEST_ERROR_REQUEST_IN_PROGRESS,
                                RequestResult.TILE_ADD_REQUEST_ERROR_NOT_CURRENT_USER,
                                RequestResult.TILE_ADD_REQUEST_ERROR_NO_STATUS_BAR_SERVICE -> result.name
                                // An unrecognised code still produces a toast, which includes the
                                // raw code.
                                null -> {
                                    "unknown resultCodeFailure: $it"
                                }
                            }, null)
                        }
                    }
            }
        }

        // Each card saves its quadrant key and unchecks the other three, so the choice stays
        // exclusive without a full refresh.
        tlDefaultCardView.setOnClickListener {
            Prefs.defaultQuickAddQuadrant = "q1"
            tlDefaultCardView.isChecked = true
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = false
        }
        trDefaultCardView.setOnClickListener {
            Prefs.defaultQuickAddQuadrant = "q2"
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = true
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = false
        }
        blDefaultCardView.setOnClickListener {
            Prefs.defaultQuickAddQuadrant = "q3"
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = true
            brDefaultCardView.isChecked = false
        }
        brDefaultCardView.setOnClickListener {
            Prefs.defaultQuickAddQuadrant = "q4"
            tlDefaultCardView.isChecked = false
            trDefaultCardView.isChecked = false
            blDefaultCardView.isChecked = false
            brDefaultCardView.isChecked = true
        }
    }

    /**
     * Dims vibration and snooze to 0.8 alpha while reminders are off, and restores full opacity
     * when they are on. The delayed transition animates the change.
     */
    private fun enableOtherOptions() {
        if (Prefs.showReminder) {
            TransitionManager.beginDelayedTransition(root)
            vibrateBlock.alpha = 1F
            snoozeBlock.alpha = 1F
        } else {
            TransitionManager.beginDelayedTransition(root)
            vibrateBlock.alpha = 0.8F
            snoozeBlock.alpha = 0.8F
        }
    }

    /**
     * Saves the preference, starts the alarms, then sets the switch from Prefs inside a delayed
     * transition so the change animates. It is reached from both the permission callback and the
     * direct toggle.
     */
    private fun turnOnReminder() {
        Prefs.showReminder = true
        LetsDo.runAllAlarms(requireContext())
        TransitionManager.beginDelayedTransition(root)
        reminderSwitch.isChecked = Prefs.showReminder
    }

    /**
     * Quick-add counterpart of turnOnReminder: saves the flag, posts the quick-add notification
     * through LetsDo.quickAdd, and updates the switch.
     */
    private fun turnOnQuickAdd() {
        Prefs.showQuickAdd = true
        LetsDo.quickAdd(requireContext())
        TransitionManager.beginDelayedTransition(root)
        quickAddSwitch.isChecked = Prefs.showQuickAdd
    }

    /**
     * Callers pass exactly one true flag: quickAdd for the quick-add toggle, notification for
     * reminders. PermissionUtil reports the permission state through one of the four listener
     * methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private fun checkNotificationPermission(quickAdd: Boolean, notification: Boolean) {
        PermissionUtil.checkPermission(
            requireActivity() as Activity,
            requireContext(),
            arrayOf(POST_NOTIFICATIONS),
            object : PermissionUtil.PermissionAskListener {
                // First-time and previously denied cases both record which feature asked and show
                // the explanation dialog. That dialog then launches the real request.
                override fun onNeedPermission() {
                    lifecycleScope.launch {
                        request = if (quickAdd) "quickAdd" else ""
                        createNotificationPermissionRequestDialog()
                    }
                }

                override fun onPermissionPreviouslyDenied() {
                    lifecycleScope.launch {
                        request = if (quickAdd) "quickAdd" else ""
                        createNotificationPermissionRequestDialog()
                    }
                }

                // When the permission can no longer be requested from inside the app, the user is
                // sent to the app's system settings instead.
                override fun onPermissionDisabled() {
                    val dialog = MaterialDialog(requireContext())
                    LetsDo.animateDialog(dialog)
                    dialog.title(R.string.permission_needed)
                    dialog.message(R.string.go_to_settings_for_permission)
                    dialog.positiveButton(R.string.settings, null) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", requireContext().packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                // With the permission already held, the requested feature turns on straight away,
                // and the widgets are refreshed.
                override fun onPermissionGranted() {
                    if (quickAdd) {
                        turnOnQuickAdd()
                    }
                    if (notification) {
                        turnOnReminder()
                    }
                    setInitialValues()
                }
            })
    }

    /**
     * Explains why notifications are needed before the system prompt. The launcher runs only when
     * the user accepts.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    fun createNotificationPermissionRequestDialog() {
        val dialog = MaterialDialog(requireContext())
        LetsDo.animateDialog(dialog)
        dialog.message(R.string.notification_permission_required)
        dialog.positiveButton(R.string.ok) {
            requestNotificationPermissionLauncher
                .launch(POST_NOTIFICATIONS)
        }
        // Cancel just closes the dialog. No request is made, and the feature stays off.
        dialog.negativeButton(R.string.cancel) { it.dismiss() }
        dialog.show()
    }
}
