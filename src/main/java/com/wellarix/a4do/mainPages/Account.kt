/*
 * Shows the account screen: who is signed in and how, the subscription state reported by the
 * Purchases library, and the profile picture. It also lets the user log in or out, edit name,
 * email or password, change the picture, delete the account and flip test switches stored in
 * Prefs. onCreateView binds views, builds the shared progress dialog, picks the realm, fills the
 * screen and wires listeners and result launchers; onResume refreshes the same data. setInfo is
 * the repaint routine that the finished flows call, rereading app.currentUser(), Prefs and the
 * first User row. Picture changes run permission check, source chooser, photo picker or camera,
 * cropper, then a Realm write; deletion runs reauthentication, backup, wipe of the online realm, a
 * server function call and Firebase account removal.
 */
package com.wellarix.a4do.mainPages

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.User
import com.wellarix.a4do.intro.fragments.paywall.PayWall
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.login.LoginActivity
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.LetsDo.animateDialog
import com.wellarix.a4do.methods.PermissionUtil
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.theme.getColor
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.util.LoginMethod
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.jaredrummler.android.animations.Technique
import com.rengwuxian.materialedittext.MaterialEditText
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import dev.chrisbanes.insetter.Insetter
import io.realm.Realm
import io.realm.RealmList
import io.realm.mongodb.Credentials
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import kotlin.io.use
import kotlin.text.titlecase
import org.bson.types.ObjectId
import timber.log.Timber

/**
 * Must be hosted by MainActivity: setViews casts the activity to MainActivity to find the drawer
 * and navigation view, and that cast throws for any other host.
 */
class Account : Fragment()
{
    /**
     * Holds whichever LetsDo realm getDefaultRealm chose: online when a user is logged in, offline
     * otherwise. It is reassigned in onCreateView and onResume and read by setInfo, doNameUpdate
     * and doEmailUpdate.
     */
    internal lateinit var accountRealm: Realm
    private lateinit var deleteButton: Button
    private lateinit var loginButton: Button
    private lateinit var nameTextView: MaterialEditText
    /**
     * A single dialog instance shared by account deletion and picture upload;
     * LetsDo.createProgressDialog, progressToSuccess and progressToError all receive this one
     * object.
     */
    internal lateinit var progressDialog: MaterialDialog

    private lateinit var emailTextView: MaterialEditText
    private lateinit var passwordTextView: MaterialEditText
    private lateinit var toolbar: MaterialToolbar
    private lateinit var drawer: CardDrawerLayout
    private lateinit var logInType: TextView
    private lateinit var subscriptionType: TextView
    private lateinit var subscriptionTitle: TextView
    private lateinit var subscriptionExp: TextView
    private lateinit var subscriptionCancel: TextView
    private lateinit var subTrialPeriod: TextView
    private lateinit var onlineStatus: TextView
    private lateinit var onlineSwitch: MaterialSwitch
    private lateinit var debugModeText: TextView
    private lateinit var debugModeSwitch: MaterialSwitch
    private lateinit var grandFatheredText: TextView
    private lateinit var grandFatheredSwitch: MaterialSwitch
    private lateinit var addPhotoButton: MaterialCardView
    private lateinit var avatarView: ImageView
    private lateinit var navigationView: NavigationView
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var root: CoordinatorLayout
    /**
     * Photo picker launcher; a picked image is size-checked and then handed to cropImage.
     */
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Requests CAMERA together with the image read permission; any refusal shows a dialog pointing
     * to app settings, and a full grant opens startCrop.
     */
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var editButton: TextView
    private lateinit var testSwitches: LinearLayout
    /**
     * Counts taps on the subscription title. countDownTimer sets it back to 0, and the tap
     * listener in doClickListeners compares it to unlock debug mode.
     */
    var subTitleClickCount = 0
    private lateinit var accountScrollview: NestedScrollView
    private lateinit var syncButton: LinearLayout

    /**
     * Localized medium date style, used for the subscription expiry text.
     */
    var dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    var twentyfourhrtimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    var twelvehrtimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    /**
     * Android 13 (TIRAMISU) split media access into separate permissions, so READ_MEDIA_IMAGES is
     * asked there and READ_EXTERNAL_STORAGE on older versions. Every request in this class pairs
     * it with CAMERA.
     */
    private val readImagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_MEDIA_IMAGES
    else
        Manifest.permission.READ_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides along the X axis, forward when entering and backward when returning.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Holds the enter transition while views, realm and listeners are set up;
        // startPostponedEnterTransition at the end of this method releases it.
        postponeEnterTransition()
        val view: View =
                inflater.inflate(R.layout.account, container, false)
        // Views must be bound first, because setInfo and doClickListeners read lateinit view
        // fields, which throw if read before setViews assigns them.
        setViews(view)
        // Built once per view and reused by later flows. The custom layout wraps its content with
        // no vertical padding and no scrolling, and width is capped through maxWidth(literal =
        // 800).
        progressDialog = MaterialDialog(requireContext())
                .customView(
                        viewRes = R.layout.progress_dialog,
                        dialogWrapContent = true,
                        noVerticalPadding = true,
                        scrollable = false
                )
                .maxWidth(literal = 800)
        animateDialog(progressDialog)
        // getDefaultRealm has to run before setInfo, because setInfo reads accountRealm when it
        // loads the stored avatar bytes.
        getDefaultRealm()
        setInfo()
        doClickListeners()

        // The callback receives a map from permission name to granted flag. containsValue(false)
        // is true when either permission was refused, e.g. {CAMERA=true, READ_MEDIA_IMAGES=false}
        // shows the dialog, while only two true values go on to startCrop.
        requestPermissionsLauncher = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
        )
        { isGranted: Map<String, @JvmSuppressWildcards Boolean> ->
            if (isGranted.containsValue(false))
            {
                // The dialog offers the app details page in system Settings, where a refused
                // permission can be switched on by hand.
                MaterialDialog(requireContext()).show {
                    animateDialog(this)
                    cornerRadius(28f)
                    title(R.string.permission_needed)
                    message(R.string.picture_cannot_be_changed)
                    positiveButton(R.string.settings) {
                        // Opens the current app's settings page in the Settings app
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent ->
                            intent.data = Uri.parse("package:${requireContext().packageName}")
                        })
                    }
                    negativeButton(R.string.cancel)
                }
            }
            else
            {
                startCrop()
            }
        }

        // The photo picker returns null when the user backs out without choosing, and that case is
        // only logged.
        pickMedia = registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
        )
        { uri: Uri? ->
            if (uri != null)
            {
                // Rejects large images before cropping: an array from LetsDo.getBytes with
                // 12,000,000 elements shows the file_too_big toast, while one with 3,000,000 opens
                // the cropper with guidelines on and the picked uri as its source.
                if (LetsDo.getBytes(requireContext(), uri)!!.size <= 10000000)
                {
                    val newCropOptions = CropImageContractOptions(uri, CropImageOptions(guidelines = CropImageView.Guidelines.ON))
                    cropImage.launch(newCropOptions)
                }
                else
                {
                    LetsDo.showMyToast(this, Ratings.resourses.getString(R.string.file_too_big), R.drawable.error)
                }
            }
            else
            {
                Timber.e("PhotoPicker No media selected")
            }
        }
        startPostponedEnterTransition()
        return view
    }

    /**
     * Runs each time the screen becomes visible again, e.g. after LoginActivity or PayWall
     * returns. It re-checks the subscription, reselects the realm for the current login state,
     * repaints and resumes sync.
     */
    override fun onResume()
    {
        super.onResume()
        LetsDo.checkSubscription(requireContext())
        getDefaultRealm()
        updateSubscriptionInfo()
        setInfo()
        // Repeats the subscription query twice more: 2000 ms after resume, then 3000 ms after
        // that, 5000 ms in total. Each run repaints the subscription views with whatever the
        // Purchases library returns at that moment.
        Handler(Looper.getMainLooper()).postDelayed({
            updateSubscriptionInfo()
            Handler(Looper.getMainLooper()).postDelayed({
                updateSubscriptionInfo()
            }, 3000)
        }, 2000)
        LetsDo.resumeSync()
    }

    /**
     * Asks the Purchases library for customer info and repaints the subscription block. With an
     * active pro entitlement it shows plan name, expiry, a trial note when the period type is
     * TRIAL, and a link to manage the subscription. Without one it hides expiry and trial and
     * turns the same text into a subscribe link that opens PayWall. Errors go to
     * LetsDo.buildError.
     */
    private fun updateSubscriptionInfo()
    {
        Purchases.sharedInstance.getCustomerInfoWith(
                onError = { error: PurchasesError ->
                    LetsDo.buildError(context, error.message)
                },
                onSuccess = { customerInfo: CustomerInfo ->
                    if (customerInfo.entitlements["pro"]?.isActive == true)
                    {
                        // The callback is asynchronous and can arrive after the fragment is
                        // detached. getString and requireActivity would throw then, so the text
                        // updates are skipped, while the visibility changes below still run.
                        if (isAdded)
                        {
                            // Maps the product identifier by substring. An id containing monthly
                            // shows R.string.monthly, one containing yearly shows R.string.yearly,
                            // and anything else shows the raw id. Monthly is tested first, so an
                            // id holding both words counts as monthly.
                            var subType = if (customerInfo.entitlements["pro"]!!.productIdentifier.contains("monthly"))
                            {
                                getString(R.string.monthly)
                            }
                            else if (customerInfo.entitlements["pro"]!!.productIdentifier.contains("yearly"))
                            {
                                getString(R.string.yearly)
                            }
                            else
                            {
                                customerInfo.entitlements["pro"]!!.productIdentifier
                            }
                            // Upper-cases only the first character, using locale-aware title case.
                            // For example, a raw id lifetime_pro becomes Lifetime_pro, and a first
                            // character that is already upper case is kept.
                            subType = subType.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                            subscriptionType.text = String.format(requireActivity().getString(R.string.subscription_type, subType))
                            // Calendar months run from 0 to 11, while LocalDate.of expects 1 to
                            // 12, hence month + 1. An expiry calendar with month 0 and day 15
                            // becomes 15 January of its year, then formatted with dateFormatter.
                            val expDate = LetsDo.dateToCalendar(customerInfo.getExpirationDateForEntitlement("pro")!!)
                            subscriptionExp.text = String.format(requireActivity().getString(R.string.subscription_expires, LocalDate.of(expDate.year, expDate.month + 1, expDate.dayOfMonth).format(dateFormatter)))
                            // The transition starts only when visibility actually changes, so the
                            // repeated refreshes from onResume do not re-animate a view that is
                            // already shown.
                            if (subscriptionExp.visibility != View.VISIBLE)
                            {
                                TransitionManager.beginDelayedTransition(root)
                                subscriptionExp.visibility = View.VISIBLE
                            }
                        }
                        // beginDelayedTransition animates the layout changes made under root right
                        // after it, here the cancel link appearing.
                        TransitionManager.beginDelayedTransition(root)
                        if (subscriptionCancel.visibility != View.VISIBLE)
                        {
                            subscriptionCancel.visibility = View.VISIBLE
                        }
                        if (customerInfo.entitlements["pro"]!!.periodType == PeriodType.TRIAL)
                        {
                            if (subTrialPeriod.visibility != View.VISIBLE)
                            {
                                TransitionManager.beginDelayedTransition(root)
                                subTrialPeriod.visibility = View.VISIBLE
                            }
                        }
                        else
                        {
                            if (subTrialPeriod.visibility != View.GONE)
                            {
                                TransitionManager.beginDelayedTransition(root)
                                subTrialPeriod.visibility = View.GONE
                            }
                            subTrialPeriod.visibility = View.GONE
                        }
                        // The listener is replaced on every successful query, so the link follows
                        // the latest entitlement state. In this branch it opens the Play Store
                        // subscriptions page.
                        subscriptionCancel.setOnClickListener {
                            val i = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions")
                            )
                            startActivity(i)
                        }
                    }
                    else
                    {
                        // No active pro entitlement, including none at all: subscriptionCancel is
                        // reused as a subscribe link, and expiry and trial texts are hidden.
                        if (isAdded)
                        {
                            subscriptionType.text = String.format(requireActivity().getString(R.string.subscription_type, requireActivity().getString(R.string.no_sub)))
                            subscriptionCancel.text = requireActivity().getString(R.string.subscribe)
                        }
                        TransitionManager.beginDelayedTransition(root)
                        if (subscriptionExp.visibility != View.GONE)
                        {
                            subscriptionExp.visibility = View.GONE
                        }
                        if (subTrialPeriod.visibility != View.GONE)
                        {
                            subTrialPeriod.visibility = View.GONE
                        }
                        if (subscriptionCancel.visibility != View.VISIBLE)
                        {
                            subscriptionCancel.visibility = View.VISIBLE
                        }
                        subscriptionCancel.setOnClickListener {
                            val payWall = PayWall()
                            val prefsBundle = Bundle()
                            prefsBundle.putString("source", "Account")
                            payWall.arguments = prefsBundle
                            // PayWall is added without a container view and receives source
                            // Account in its arguments. commitAllowingStateLoss lets this work
                            // even after the activity state has been saved, where commit would
                            // throw IllegalStateException.
                            requireActivity().supportFragmentManager.beginTransaction().add(payWall, "test").commitAllowingStateLoss()
                        }
                    }
                }
        )
    }

    /**
     * accountRealm is lateinit and set only from onCreateView or onResume; isInitialized avoids
     * the exception a read would throw if neither ran. The isClosed check skips an instance that
     * is already closed.
     */
    override fun onDestroy()
    {
        if (this::accountRealm.isInitialized)
        {
            if (!accountRealm.isClosed)
            {
                accountRealm.close()
            }
        }

        super.onDestroy()
    }

    /**
     * The drawer belongs to the activity and outlives this view. Removing the toggle keeps the
     * drawer from holding the destroyed toolbar, and setViews adds a fresh toggle whenever the
     * view is recreated.
     */
    override fun onDestroyView()
    {
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }

    /**
     * LetsDo.userLoggedIn selects between LetsDo.onLineRealm and LetsDo.offlineRealm; nothing is
     * opened here beyond what those properties return.
     */
    private fun getDefaultRealm()
    {
        accountRealm = if (LetsDo.userLoggedIn())
            LetsDo.onLineRealm
        else LetsDo.offlineRealm
    }

    /**
     * Binds all views and attaches the toolbar to the host activity's action bar and drawer
     * toggle. Switch states are restored from Prefs here, before doClickListeners attaches their
     * change listeners. Because of that order, restoring them does not trigger useLocalRealm,
     * conflict resolution or the debug timer.
     */
    private fun setViews(view: View)
    {
        root = view.findViewById(R.id.background)
        toolbar = view.findViewById(R.id.account_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
        // drawer_layout and nav_view are looked up in the activity, not in this fragment's own
        // layout.
        val mainActivity = activity as MainActivity
        drawer = mainActivity.findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
                requireActivity(), drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState()
        val mainActivity1: MainActivity = activity as MainActivity
        navigationView = mainActivity1.findViewById(R.id.nav_view)
        accountScrollview = view.findViewById(R.id.account_scrollview)
        loginButton = view.findViewById(R.id.logout_button)
        deleteButton = view.findViewById(R.id.delete_button)
        logInType = view.findViewById(R.id.login_type)
        subscriptionType = view.findViewById(R.id.sub_type_text)
        subscriptionExp = view.findViewById(R.id.sub_exp_text)
        subTrialPeriod = view.findViewById(R.id.sub_trial_period)
        subscriptionCancel = view.findViewById(R.id.cancel_text)
        onlineStatus = view.findViewById(R.id.online_status)
        onlineSwitch = view.findViewById(R.id.online_switch)
        grandFatheredText = view.findViewById(R.id.grandfathered_status)
        grandFatheredSwitch = view.findViewById(R.id.grandfathered_switch)
        debugModeText = view.findViewById(R.id.debugState)
        debugModeSwitch = view.findViewById(R.id.debug_mode_switch)
        addPhotoButton = view.findViewById(R.id.add_photo_card_holder)
        avatarView = view.findViewById(R.id.profile_pic)
        testSwitches = view.findViewById(R.id.test_switches)
        subscriptionTitle = view.findViewById(R.id.subscriptionTitle)
        nameTextView = view.findViewById(R.id.user_name)
        emailTextView = view.findViewById(R.id.user_email)
        passwordTextView = view.findViewById(R.id.user_password)
        editButton = view.findViewById(R.id.edit_button)
        syncButton = view.findViewById(R.id.sync_button)
        // Opens PayWall with source Account, the same way as the subscribe link in
        // updateSubscriptionInfo. setInfo shows this button only to logged-in users for whom
        // allowFeature(true) returns false.
        syncButton.setOnClickListener {
            val payWall = PayWall()
            val prefsBundle = Bundle()
            prefsBundle.putString("source", "Account")
            payWall.arguments = prefsBundle
            requireActivity().supportFragmentManager.beginTransaction().add(payWall, "test").commitAllowingStateLoss()
        }
        // The test switch panel is visible only while Prefs.debugMode is on; the tap sequence on
        // subscriptionTitle can also reveal it.
        if (Prefs.debugMode)
        {
            testSwitches.visibility = View.VISIBLE
        }
        else
        {
            testSwitches.visibility = View.GONE
        }
        // For all three test switches, green marks on and red marks off.
        if (Prefs.online)
        {
            onlineStatus.setTextColor(getColor(R.color.md_green_500))
            onlineSwitch.isChecked = true
        }
        else
        {
            onlineStatus.setTextColor(getColor(R.color.md_red_500))
            onlineSwitch.isChecked = false
        }
        if (Prefs.grandfathered)
        {
            grandFatheredText.setTextColor(getColor(R.color.md_green_500))
            grandFatheredSwitch.isChecked = true
        }
        else
        {
            grandFatheredText.setTextColor(getColor(R.color.md_red_500))
            grandFatheredSwitch.isChecked = false
        }
        if (Prefs.debugMode)
        {
            debugModeText.setTextColor(getColor(R.color.md_green_500))
            debugModeSwitch.isChecked = true
        }
        else
        {
            debugModeText.setTextColor(getColor(R.color.md_red_500))
            debugModeSwitch.isChecked = false
        }
        // Pads root by the navigation bar inset so the bottom of the screen content is not drawn
        // under the system navigation bar.
        Insetter.builder()
                .padding(WindowInsetsCompat.Type.navigationBars())
                .applyToView(root)
    }

    /**
     * Repaints the identity fields from app.currentUser(), Prefs.loginMethod and the first User in
     * the online realm. There are three cases: no user object, a user that is not logged in, and a
     * logged-in user. The first two clear the fields and show the login label and the default
     * avatar. It is called from view creation, resume, logout, email and password changes,
     * deletion and photo upload, so it handles every state.
     */
    internal fun setInfo()
    {
        // One delayed transition animates all the visibility and text changes made below together.
        TransitionManager.beginDelayedTransition(root)
        if (app.currentUser() != null)
        {
            if (app.currentUser()!!.isLoggedIn)
            {
                loginButton.text = getString(R.string.logout)
                deleteButton.visibility = View.VISIBLE
                // The sync button, which opens PayWall, appears only when allowFeature(true)
                // returns false.
                syncButton.visibility = if(!LetsDo.allowFeature(true)) View.VISIBLE else View.GONE
                // Only the Email branch shows the masked password field and the edit button;
                // Google and Facebook hide both. Any other login method leaves these views as they
                // were.
                when (Prefs.loginMethod)
                {
                    LoginMethod.Google ->
                    {
                        logInType.text = getString(R.string.signed_google)
                        passwordTextView.visibility = View.GONE
                        editButton.visibility = View.GONE
                        logInType.visibility = View.VISIBLE
                    }
                    LoginMethod.Facebook ->
                    {
                        logInType.text = getString(R.string.signed_facebook)
                        passwordTextView.visibility = View.GONE
                        editButton.visibility = View.GONE
                        logInType.visibility = View.VISIBLE
                    }
                    LoginMethod.Email ->
                    {
                        logInType.text = getString(R.string.signed_email)
                        passwordTextView.visibility = View.VISIBLE
                        editButton.visibility = View.VISIBLE
                        logInType.visibility = View.VISIBLE
                        // A fixed mask of eight asterisks stands in the field; the real password
                        // is not read here.
                        passwordTextView.setText("********")
                    }
                    else ->
                    {
                    }
                }
                // Reads from LetsDo.onLineRealm directly, whatever accountRealm points to. A null
                // result leaves name, email and avatar unchanged.
                val user = LetsDo.onLineRealm.where(User::class.java).findFirst()
                if (user != null)
                {
                    if (LetsDo.onLineRealm.where(User::class.java).findAll().size > 0)
                    {
                        nameTextView.setText(String.format("%s %s", user.first_name, user.last_name))
                        emailTextView.setText(user.email)
                        // The avatar is the first Attachments entry in userPic, decoded by
                        // LetsDo.byteArrayToBitmap. A null or empty userPic falls back to the
                        // avatar9 drawable, which also serves as the placeholder while Glide
                        // loads.
                        if (LetsDo.onLineRealm.where(User::class.java).findFirst()?.userPic != null)
                        {
                            val size = LetsDo.onLineRealm.where(User::class.java).findFirst()?.userPic?.size
                            if (size!! > 0)
                            {
                                Glide
                                        .with(this)
                                        .load(LetsDo.byteArrayToBitmap(accountRealm.where(User::class.java).findFirst()!!.userPic!!.first()!!.attachment!!))
                                        .placeholder(R.drawable.avatar9)
                                        .centerCrop()
                                        .into(avatarView)
                            }
                            else
                            {
                                Glide
                                        .with(this)
                                        .load(AppCompatResources.getDrawable(requireContext(), R.drawable.avatar9))
                                        .placeholder(R.drawable.avatar9)
                                        .into(avatarView)
                            }
                        }
                        else
                        {
                            Glide
                                    .with(this)
                                    .load(AppCompatResources.getDrawable(requireContext(), R.drawable.avatar9))
                                    .placeholder(R.drawable.avatar9)
                                    .into(avatarView)
                        }
                    }
                }
            }
            else
            {
                loginButton.text = getString(R.string.login)
                deleteButton.visibility = View.GONE
                syncButton.visibility = View.GONE
                if (isAdded)
                {
                    logInType.text = requireActivity().getString(R.string.not_logged_in)
                }
                nameTextView.setText("")
                emailTextView.setText("")
                passwordTextView.setText("")
                passwordTextView.visibility = View.VISIBLE
                editButton.visibility = View.GONE
                logInType.visibility = View.GONE
                Glide
                        .with(this)
                        .load(AppCompatResources.getDrawable(requireContext(), R.drawable.avatar9))
                        .placeholder(R.drawable.avatar9)
                        .into(avatarView)
            }
        }
        else
        {
            loginButton.text = getString(R.string.login)
            deleteButton.visibility = View.GONE
            syncButton.visibility = View.GONE
            logInType.setText(R.string.not_logged_in)
            passwordTextView.visibility = View.VISIBLE
            logInType.visibility = View.GONE
            nameTextView.setText("")
            emailTextView.setText("")
            passwordTextView.setText("")
            editButton.visibility = View.GONE
            Glide
                    .with(this)
                    .load(AppCompatResources.getDrawable(requireContext(), R.drawable.avatar9))
                    .placeholder(R.drawable.avatar9)
                    .into(avatarView)
        }
        // Publishes SetAvatar with no payload at the end of every path through this method.
        RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))
    }

    /**
     * Wires every click and switch listener. The listeners reach requestPermissionsLauncher and
     * pickMedia only when tapped, so registering those launchers later in onCreateView is enough.
     */
    private fun doClickListeners()
    {
        // With a user object present, checks CAMERA plus image read access through PermissionUtil.
        // Each callback has its own action: onNeedPermission launches the system request,
        // onPermissionPreviouslyDenied explains first, onPermissionDisabled offers the app
        // settings page, and onPermissionGranted opens the source chooser. With no user object it
        // opens LoginActivity instead.
        avatarView.setOnClickListener {
            if (app.currentUser() != null)
            {
                PermissionUtil.checkPermission(
                        requireActivity(),
                        requireContext(),
                        arrayOf(Manifest.permission.CAMERA, readImagePermission),
                        object : PermissionUtil.PermissionAskListener
                        {
                            override fun onNeedPermission()
                            {
                                requestPermissionsLauncher.launch(arrayOf(Manifest.permission.CAMERA, readImagePermission))
                            }

                            override fun onPermissionPreviouslyDenied()
                            {
                                createPermissionRequestDialog()
                            }

                            override fun onPermissionDisabled()
                            {
                                AlertDialog.Builder(requireContext())
                                        .setPositiveButton(R.string.settings)
                                        {
                                            dialog, _ ->
                                            dialog.dismiss()
                                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent ->
                                                intent.data = Uri.parse("package:${requireContext().packageName}")
                                            })
                                        }
                                        .setNegativeButton(R.string.cancel, null)
                                        .show()
                            }

                            override fun onPermissionGranted()
                            {
                                startCrop()
                            }
                        }
                )
            }
            else
            {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        // Runs the same permission flow as tapping the avatar, so both entry points lead to the
        // same chooser.
        addPhotoButton.setOnClickListener {
            if (app.currentUser() != null)
            {
                PermissionUtil.checkPermission(
                        requireActivity(),
                        requireContext(),
                        arrayOf(Manifest.permission.CAMERA, readImagePermission),
                        object : PermissionUtil.PermissionAskListener
                        {
                            override fun onNeedPermission()
                            {
                                requestPermissionsLauncher.launch(arrayOf(Manifest.permission.CAMERA, readImagePermission))
                            }

                            override fun onPermissionPreviouslyDenied()
                            {
                                createPermissionRequestDialog()
                            }

                            override fun onPermissionDisabled()
                            {
                                AlertDialog.Builder(requireContext())
                                        .setPositiveButton(R.string.settings)
                                        {
                                            dialog, _ ->
                                            dialog.dismiss()
                                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent ->
                                                intent.data = Uri.parse("package:${requireContext().packageName}")
                                            })
                                        }
                                        .setNegativeButton(R.string.cancel, null)
                                        .show()
                            }

                            override fun onPermissionGranted()
                            {
                                startCrop()
                            }
                        }
                )
            }
            else
            {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        // With a user object present, logs out after confirmation; otherwise it opens
        // LoginActivity. backupRealm starts before the dialog appears, so the backup runs even
        // when the user cancels.
        loginButton.setOnClickListener {
            if (app.currentUser() != null)
            {
                backupRealm()
                MaterialDialog(requireContext()).show {
                    animateDialog(this)
                    message(R.string.logout_question)
                    positiveButton(R.string.logout) {
                        // Switches to the local realm before logging out. setInfo runs in the
                        // logout callback whether or not logout succeeded, and a failure is only
                        // logged.
                        LetsDo.useLocalRealm()
                        app.currentUser()?.logOutAsync {
                            if (!it.isSuccess)
                            {
                                Timber.tag("Failed to logout").e(it.error)
                            }
                            setInfo()
                        }
                        dismiss()
                    }
                    negativeButton(R.string.cancel) {
                        dismiss()
                    }
                }
            }
            else
            {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        // Opens a chooser with name, email and password rows; each row closes the chooser before
        // opening its own editor dialog.
        editButton.setOnClickListener {
            MaterialDialog(requireContext()).show {
                animateDialog(this)
                customView(R.layout.account_edit_choice, horizontalPadding = true)
                val name = getCustomView().findViewById<LinearLayout>(R.id.name)
                val email = getCustomView().findViewById<LinearLayout>(R.id.email)
                val password = getCustomView().findViewById<LinearLayout>(R.id.password)
                name.setOnClickListener {
                    dismiss()
                    doNameUpdate()
                }
                email.setOnClickListener {
                    dismiss()
                    doEmailUpdate()
                }
                password.setOnClickListener {
                    dismiss()
                    doPasswordUpdate()
                }
            }
        }

        deleteButton.setOnClickListener { doDeleteAccount() }

        // Stores the choice in Prefs.online first. Turning it on with a logged-in user runs
        // LetsDo.doConflictResolution and then switches to the online realm. Turning it on without
        // such a user, or turning it off, switches to the local realm.
        onlineSwitch.setOnCheckedChangeListener { _, isChecked ->
            Prefs.online = isChecked
            if (isChecked)
            {
                onlineStatus.setTextColor(getColor(R.color.md_green_500))
                if (app.currentUser() != null && app.currentUser()!!.isLoggedIn)
                {
                    LetsDo.doConflictResolution(null, requireContext(), null)
                    LetsDo.useOnlineRealm()
                }
                else
                {
                    LetsDo.useLocalRealm()
                }
            }
            else onlineStatus.setTextColor(getColor(R.color.md_red_500)).also {
                LetsDo.useLocalRealm()
            }
        }
        // Only stores Prefs.grandfathered and recolours the label; nothing else on this screen
        // reacts to it.
        grandFatheredSwitch.setOnCheckedChangeListener { _, isChecked ->
            Prefs.grandfathered = isChecked
            if (isChecked)
            {
                grandFatheredText.setTextColor(getColor(R.color.md_green_500))
            }
            else
            {
                grandFatheredText.setTextColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
            }
        }
        // Each tap restarts the 3000 ms countDownTimer, and the count is compared before it is
        // incremented. So the 11th tap in an unbroken run (count 10 > 9) shows the test switches
        // and turns debug mode on, and every later tap repeats that. A pause of 3000 ms resets the
        // count to 0.
        subscriptionTitle.setOnClickListener {
            countDownTimer.cancel()
            countDownTimer.start()
            if (subTitleClickCount > 9)
            {
                testSwitches.visibility = View.VISIBLE
                Prefs.debugMode = true
                debugModeText.setTextColor(getColor(R.color.md_green_500))
                // Setting isChecked here also fires the debugModeSwitch listener, which stores the
                // same true value again.
                debugModeSwitch.isChecked = true
            }
            subTitleClickCount++
        }
        // Stores Prefs.debugMode and recolours the label. When the switch is turned off, the test
        // panel is hidden 3000 ms later, judged by the isChecked value captured at the moment of
        // the change.
        debugModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
            {
                Prefs.debugMode = true
                debugModeText.setTextColor(getColor(R.color.md_green_500))
            }
            else
            {
                Prefs.debugMode = false
                debugModeText.setTextColor(getColor(R.color.md_red_500))
            }
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isChecked)
                {
                    testSwitches.visibility = View.GONE
                }
            }, 3000)
        }
    }

    /**
     * Edits first and last name in a dialog pre-filled from the first User in accountRealm.
     * Nothing is written here: valid input is published as an UpdateUserName event, with the first
     * name in the third and the last name in the fourth argument of MessageEvent. isNotBlank
     * rejects empty and whitespace-only text. The first name is checked first, and the failing
     * field gets a red error and a shake.
     */
    private fun doNameUpdate()
    {
        lateinit var name: MaterialEditText
        lateinit var lastName: MaterialEditText
        MaterialDialog(requireContext()).show {
            animateDialog(this)
            title(R.string.change_name)
            customView(R.layout.settings_name_change)
            name = getCustomView().findViewById(R.id.firstName_editField)
            lastName = getCustomView().findViewById(R.id.lastName_editField)
            name.setText(accountRealm.where(User::class.java).findFirst()!!.first_name)
            lastName.setText(accountRealm.where(User::class.java).findFirst()!!.last_name)
            positiveButton(R.string.update) {
                if (name.text!!.isNotBlank())
                {
                    if (lastName.text!!.isNotBlank())
                    {
                        RxBus.publish(MessageEvent(RxAction.UpdateUserName, null, name.text.toString(), lastName.text.toString()))
                        this.dismiss()
                    }
                    else
                    {
                        lastName.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500));
                        lastName.error = requireActivity().getString(R.string.cannot_be_blank);
                        Technique.SHAKE.composer.duration(1000).delay(0).playOn(lastName)
                    }
                }
                else
                {
                    name.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500));
                    name.error = requireActivity().getString(R.string.cannot_be_blank);
                    Technique.SHAKE.composer.duration(1000).delay(0).playOn(name)
                }
            }
            negativeButton(R.string.cancel) {
                dismiss()
            }
        }
    }

    /**
     * Changes the Firebase sign-in email and copies it into the User row. noAutoDismiss keeps the
     * dialog open through validation and the async Firebase calls, so it closes only on success or
     * Cancel.
     */
    private fun doEmailUpdate()
    {
        lateinit var oldEmail: MaterialEditText;
        lateinit var newEmail: MaterialEditText;
        lateinit var password: MaterialEditText
        lateinit var currentUser: FirebaseUser
        MaterialDialog(requireContext()).show {
            animateDialog(this)
            currentUser = Firebase.auth.currentUser!!
            title(R.string.change_email)
            noAutoDismiss()
            customView(R.layout.settings_email_change)
            oldEmail = getCustomView().findViewById(R.id.oldEmail_editField)
            newEmail = getCustomView().findViewById(R.id.newEmail_editField)
            password = getCustomView().findViewById(R.id.password_editField)
            oldEmail.setText(FirebaseAuth.getInstance().currentUser?.email)
            // A long press on the old email moves focus to the new email field; requestFocus's
            // result is returned as the consumed flag.
            oldEmail.setOnLongClickListener {
                newEmail.requestFocus()
            }
            positiveButton(R.string.update) {
                // Checks run in order. The new address must be non-empty and match
                // Patterns.EMAIL_ADDRESS, must differ from the current Firebase email, and a
                // password must be typed. Text without an @ sign fails the pattern with an error
                // and a shake. Entering the current address again only moves focus back to the new
                // email field.
                if (newEmail.text!!.isNotEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(newEmail.text.toString()).matches())
                {
                    if (currentUser.email != newEmail.text!!.toString())
                    {
                        if (password.text!!.isNotEmpty())
                        {
                            // Firebase asks for a recent sign-in before an email change, so the
                            // user is reauthenticated with the current email and the typed
                            // password. A missing current email is replaced by an empty string.
                            val credentials: AuthCredential = EmailAuthProvider.getCredential(
                                    (if (FirebaseAuth.getInstance().currentUser?.email != null) FirebaseAuth.getInstance().currentUser?.email else "")
                                            .toString(), password.text.toString()
                            )
                            currentUser.reauthenticate(credentials)
                                    .addOnCompleteListener {
                                        if (it.isSuccessful)
                                        {
                                            // The Firebase email changes only when a User row
                                            // exists in the online realm; without one the dialog
                                            // simply stays open.
                                            val user: User? = LetsDo.onLineRealm.where(User::class.java).findFirst()
                                            if (user != null)
                                            {
                                                currentUser.updateEmail(newEmail.text.toString())
                                                        .addOnCompleteListener {
                                                            if (it.isSuccessful)
                                                            {
                                                                // After Firebase accepts the change, the User row is
                                                                // updated through accountRealm and the success text
                                                                // is sent as the third argument of a SetAvatar
                                                                // event. setInfo repaints before the dialog closes.
                                                                accountRealm.executeTransaction {
                                                                    user.email = newEmail.text.toString()
                                                                }
                                                                RxBus.publish(MessageEvent(RxAction.SetAvatar,
                                                                        null,
                                                                        requireContext().getString(R.string.success_email),
                                                                        null))
                                                                setInfo()
                                                                this.dismiss()
                                                            }
                                                            else
                                                            {
                                                                LetsDo.buildError(requireContext(), it.toString())
                                                            }
                                                        }
                                            }
                                        }
                                        else
                                        {
                                            LetsDo.buildError(requireContext(), it.toString())
                                        }
                                    }
                        }
                        else
                        {
                            password.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                            password.error = requireActivity().getString(R.string.cannot_be_blank)
                            Technique.SHAKE.composer.duration(1000).delay(0).playOn(password)
                        }
                    }
                    else
                    {
                        newEmail.requestFocus()
                    }
                }
                else
                {
                    newEmail.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                    newEmail.requestFocus()
                    newEmail.error = getString(R.string.invalid_email)
                    Technique.SHAKE.composer.duration(1000).delay(0).playOn(newEmail)
                }
            }
            negativeButton(R.string.cancel) {
                dismiss()
            }
        }
    }

    /**
     * Changes the Firebase password after reauthenticating with the old one. Validation runs in
     * order: old password present, new password at least 6 characters, confirmation equal to the
     * new one. The first failing field gets focus, a red error and a shake. For example, new 12345
     * fails on length, and new 123456 with confirmation 123457 fails on match.
     */
    private fun doPasswordUpdate()
    {
        lateinit var oldPassword: MaterialEditText
        lateinit var newPassword: MaterialEditText
        lateinit var confirmNewPassword: MaterialEditText
        lateinit var currentUser: FirebaseUser

        MaterialDialog(requireContext()).show {
            animateDialog(this)
            noAutoDismiss()
            title(R.string.change_pass)
            currentUser = Firebase.auth.currentUser!!
            customView(R.layout.settings_password_change)
            oldPassword = getCustomView().findViewById(R.id.oldPassword_editField)
            newPassword = getCustomView().findViewById(R.id.newPassword_editField)
            confirmNewPassword = getCustomView().findViewById(R.id.confirmNewPassword_editField)
            positiveButton(R.string.update) {
                if (oldPassword.text!!.isNotEmpty())
                {
                    if (newPassword.text!!.isNotEmpty() && newPassword.text!!.length >= 6)
                    {
                        if (newPassword.text.toString().equals(confirmNewPassword.text.toString()))
                        {
                            val credentials: AuthCredential = EmailAuthProvider.getCredential(
                                    (if (FirebaseAuth.getInstance().currentUser?.email != null) FirebaseAuth.getInstance().currentUser?.email else "")
                                            .toString(), oldPassword.text.toString()
                            )
                            // updatePassword is called only after reauthenticate succeeds. Each
                            // failure is shown through LetsDo.buildError, and the dialog stays
                            // open.
                            currentUser.reauthenticate(credentials).addOnCompleteListener {
                                if (it.isSuccessful)
                                {
                                    currentUser.updatePassword(newPassword.text.toString()).addOnCompleteListener {
                                        if (it.isSuccessful)
                                        {
                                            RxBus.publish(MessageEvent(RxAction.SetAvatar,
                                                    null,
                                                    requireContext().getString(R.string.success_password),
                                                    null))
                                            this.dismiss()
                                        }
                                        else
                                        {
                                            LetsDo.buildError(requireContext(), it.toString())
                                        }
                                    }
                                }
                                else
                                {
                                    LetsDo.buildError(requireContext(), it.toString())
                                }
                            }
                            // Runs right after the reauthentication request is sent, not after it
                            // completes, so it repaints before the password change has happened.
                            setInfo()
                        }
                        else
                        {
                            confirmNewPassword.requestFocus()
                            confirmNewPassword.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                            confirmNewPassword.error = getString(R.string.password_match_error)
                            Technique.SHAKE.composer.duration(1000).delay(0).playOn(confirmNewPassword)
                        }
                    }
                    else
                    {
                        newPassword.requestFocus()
                        newPassword.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                        newPassword.error = getString(R.string.password_error)
                        Technique.SHAKE.composer.duration(1000).delay(0).playOn(newPassword)
                    }
                }
                else
                {
                    oldPassword.requestFocus()
                    oldPassword.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                    oldPassword.error = requireActivity().getString(R.string.cannot_be_blank)
                    Technique.SHAKE.composer.duration(1000).delay(0).playOn(oldPassword)
                }
            }
            negativeButton(R.string.cancel) {
                dismiss()
            }
        }
    }

    /**
     * Deletes the account, with the branch chosen by Prefs.loginMethod. Google users are
     * reauthenticated with the last signed-in Google account's ID token, email users with a typed
     * password, and other methods go straight on. Every branch then records the Realm user id,
     * backs up and wipes the online realm, and calls completeDelete. The confirm dialog uses
     * noAutoDismiss and closes only from that chain or Cancel.
     */
    private fun doDeleteAccount()
    {
        when (Prefs.loginMethod)
        {
            LoginMethod.Google ->
            {
                MaterialDialog(requireContext()).show {
                    animateDialog(this)
                    noAutoDismiss()

                    title(R.string.delete_account_q)
                    message(R.string.cant_undo_action)
                    positiveButton(R.string.delete) {
                        LetsDo.createProgressDialog(progressDialog, requireActivity().getString(R.string.deleting))
                        val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
                        val user: FirebaseUser? = firebaseAuth.currentUser
                        // Without a last signed-in Google account there is no token to
                        // reauthenticate with. The progress dialog closes and the confirm dialog
                        // stays open.
                        val googleAcct = GoogleSignIn.getLastSignedInAccount(context)
                        if (googleAcct != null)
                        {
                            val authCredential =
                                    GoogleAuthProvider.getCredential(googleAcct.idToken, null)
                            user!!.reauthenticate(authCredential).addOnCompleteListener { task ->
                                if (task.isSuccessful)
                                {
                                    // The id is read before backupRealmThenDeleteAll because
                                    // completeDelete later logs in anonymously. After that,
                                    // app.currentUser() is the anonymous user, no longer the
                                    // account being deleted.
                                    val oldId = app.currentUser()!!.id.toString()
                                    backupRealmThenDeleteAll {
                                        completeDelete(oldId)
                                        this.dismiss()
                                    }
                                }
                                else
                                {
                                    LetsDo.progressToError(progressDialog, task.toString())
                                }
                            }
                        }
                        else
                        {
                            progressDialog.dismiss()
                        }
                    }
                    negativeButton(R.string.cancel) { it.dismiss() }
                }
            }
            LoginMethod.Email ->
            {
                lateinit var deleteTextField : MaterialEditText
                MaterialDialog(requireContext()).show {
                        animateDialog(this)
                        val currentUser = Firebase.auth.currentUser!!
                        noAutoDismiss()
                        title(R.string.delete_account_q)
                        customView(R.layout.account_delete_confirm)
                        deleteTextField = getCustomView().findViewById(R.id.delete_editField)
                        positiveButton(R.string.delete) {
                            // Leaves a crashLog breadcrumb before any credential check or deletion
                            // starts.
                            crashLog(Ratings.appContext, "Chose to delete account")
                            if (deleteTextField.text.isNullOrBlank())
                            {
                                deleteTextField.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500));
                                deleteTextField.error = requireActivity().getString(R.string.cannot_be_blank)
                                Technique.SHAKE.composer.duration(1000).delay(0).playOn(deleteTextField)
                            }
                            else
                            {
                                LetsDo.createProgressDialog(progressDialog, requireActivity().getString(R.string.deleting))
                                val enteredPassword = deleteTextField.text.toString()
                                val user = FirebaseAuth.getInstance().currentUser
                                val credential: AuthCredential = EmailAuthProvider.getCredential((user?.email ?: null).toString(), enteredPassword)
                                currentUser.reauthenticate(credential).addOnCompleteListener {
                                    if (it.isSuccessful)
                                    {
                                        val oldId = app.currentUser()!!.id.toString()
                                        backupRealmThenDeleteAll {
                                            completeDelete(oldId)
                                            this.dismiss()
                                        }
                                    }
                                    else
                                    {
                                        // A failed reauthentication turns the shared progress
                                        // dialog into an error, with the text produced by
                                        // LetsDo.decipherError; the confirm dialog stays open for
                                        // another try.
                                        LetsDo.progressToError(progressDialog, LetsDo.decipherError(it.exception.toString(), requireContext(), null))
                                    }
                                }
                            }
                        }
                        negativeButton(R.string.cancel) { it.dismiss() }
                }
            }
            else ->
            {
                MaterialDialog(requireContext()).show {
                    animateDialog(this)
                    noAutoDismiss()

                    title(R.string.delete_account_q)
                    message(R.string.cant_undo_action)
                    positiveButton(R.string.delete) {
                        LetsDo.createProgressDialog(progressDialog, requireActivity().getString(R.string.deleting))
                        val oldId = app.currentUser()!!.id.toString()
                        backupRealmThenDeleteAll {
                            completeDelete(oldId)
                            this.dismiss()
                        }
                    }
                    negativeButton(R.string.cancel) { it.dismiss() }
                }
            }
        }
    }

    /**
     * Empties the online realm and then runs onCompleteAction. When the default Realm
     * configuration equals LetsDo.onlineConfig, LetsDo.backupToLocal first copies data into the
     * offline realm and closes both instances in its callback; otherwise the wipe runs directly.
     * onCompleteAction runs only from the async transaction's success callback. A failed deleteAll
     * is only logged, so the caller's progress dialog stays as it was.
     */
    private fun backupRealmThenDeleteAll(onCompleteAction: (() -> Unit)? = null)
    {
        if (Realm.getDefaultConfiguration()!!.equals(LetsDo.onlineConfig))
        {
            val realm = LetsDo.onLineRealm
            val localRealm = LetsDo.offlineRealm
            LetsDo.backupToLocal(realm, localRealm, null, null) {
                realm.close()
                localRealm.close()
                // use closes the instance from forceOnlineRealm when the block returns, which is
                // as soon as the async transaction has been queued.
                LetsDo.forceOnlineRealm().use {
                    it.executeTransactionAsync({
                        it.deleteAll()
                    }, {
                        onCompleteAction?.invoke()
                    }, {
                        Timber.e(it.message)
                    })
                }
            }
        }
        else
        {
            LetsDo.forceOnlineRealm().use {
                it.executeTransactionAsync({
                    it.deleteAll()
                }, {
                    onCompleteAction?.invoke()
                }, {
                    Timber.e(it.message)
                })
            }
        }
    }

    /**
     * Before logout, copies online data into the offline realm, but only when the default
     * configuration is the online one; otherwise it does nothing. Both instances are closed in the
     * backup callback.
     */
    private fun backupRealm()
    {
        Timber.e("backupRealm called")
        if (Realm.getDefaultConfiguration()!!.equals(LetsDo.onlineConfig))
        {
            Timber.e("using online realm so going to call backup to local")
            val realm = LetsDo.onLineRealm
            val localRealm = LetsDo.offlineRealm
            LetsDo.backupToLocal(realm, localRealm, null, null) {
                realm.close()
                localRealm.close()
            }
        }
    }

    /**
     * Finishes deletion after the online realm is wiped. Each step runs in the previous one's
     * callback: anonymous login to the Realm app, the deleteSingleUser server function called with
     * oldId, and logout of the anonymous user. Then comes a switch to the local realm and, for
     * Email or Google sign-ins, deletion of the Firebase user. Failures before the Firebase step
     * end in progressToError with the error text; a failed Firebase delete is only logged.
     */
    internal fun completeDelete(oldId: String)
    {
        val credentials = Credentials.anonymous()
        app.loginAsync(
                credentials
        ) {
            if (it.isSuccess)
            {
                // The server function runs in the anonymous user's session and gets oldId as its
                // only argument; its String result is not read, only success or failure.
                val functions = app.getFunctions(app.currentUser())
                functions.callFunctionAsync(
                        "deleteSingleUser",
                        listOf(oldId),
                        String::class.java
                )
                { it ->
                    if (it.isSuccess)
                    {
                        app.currentUser()?.logOutAsync {
                            // Switches to the local realm whether or not logout succeeded, before
                            // the result is checked.
                            LetsDo.useLocalRealm()
                            if (it.isSuccess)
                            {
                                if (Prefs.loginMethod == LoginMethod.Email || Prefs.loginMethod == LoginMethod.Google)
                                {
                                    val currentUser = Firebase.auth.currentUser!!
                                    currentUser.delete().addOnCompleteListener { task ->
                                        if (this.activity != null)
                                        {
                                            if (task.isSuccessful)
                                            {
                                                LetsDo.progressToSuccess(progressDialog, requireActivity().getString(R.string.account_deleted))
                                            }
                                            else
                                            {
                                                Timber.tag("Firebase delete failed").e(task.exception)
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (this.activity != null)
                                    {
                                        LetsDo.progressToSuccess(progressDialog, requireActivity().getString(R.string.account_deleted))
                                    }
                                }
                                // Repaints right after the Firebase delete is started, without
                                // waiting for its result.
                                setInfo()
                            }
                            else
                            {
                                Timber.tag("Failed to logout").e(it.error)
                                LetsDo.progressToError(progressDialog, it.error.toString())
                            }
                        }
                    }
                    else
                    {
                        Timber.tag("delete account failed").e(it.error)
                        LetsDo.progressToError(progressDialog, it.error.toString())
                    }
                }
            }
            else
            {
                Timber.tag("Failed anonymous login").e(it.error.errorMessage)
                LetsDo.progressToError(progressDialog, it.error.toString())
            }
        }
    }

    // Image cropping

    private val cropImage = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful)
        {
            // cropImage is registered as a property initializer, at construction time, before the
            // fragment is created, as activity result launchers require. Both the camera option in
            // startCrop and the size-checked picker result feed it. On success the cropper hands
            // back a content uri for the cropped image.
            val uriContent = result.uriContent

            // The shared progress dialog shows the updating text until the transaction's success
            // callback closes it; the error callback does not close it.
            LetsDo.createProgressDialog(progressDialog, requireActivity().getString(R.string.updating))
            // Replaces the picture in one transaction. A userPic list is created if missing, and
            // one new Attachments row is added with a fresh ObjectId and an owner string of user=
            // plus the current user id. The row also holds the image bytes, the current Date, type
            // AndroidUserPic and extension jpg. With no User row the transaction changes nothing
            // but still reports success.
            LetsDo.onLineRealm.use { realm ->
                realm.executeTransactionAsync(
                        {
                            it.where(User::class.java).findFirst()?.let { user ->
                                if (user.userPic != null)
                                {
                                    // deleteAllFromRealm removes the old Attachments objects from
                                    // the database, not just from the list. For example, a list of
                                    // 2 drops to 0 and then holds the single new entry.
                                    user.userPic!!.deleteAllFromRealm()
                                }
                                val realmList: RealmList<Attachments> = user.userPic
                                        ?: RealmList<Attachments>().also { user.userPic = it }
                                realmList.add(Attachments(
                                        ObjectId(),
                                        "user=" + app.currentUser()?.id,
                                        LetsDo.getBytes(requireContext(), uriContent!!),
                                        0,
                                        Date(),
                                        "AndroidUserPic",
                                        "jpg",
                                ))
                            }
                        },
                        {
                            setInfo()
                            requireActivity().runOnUiThread {
                                progressDialog.dismiss()
                            }
                        },
                        {
                            Timber.e(it.message)
                            Firebase.crashlytics.log(it.message ?: "Unknown error in transaction")
                        }
                )
            }

        }
        else
        {
            // A result that is not successful is only logged; no progress dialog was opened on
            // this path.
            Timber.e(result.error)
        }
    }

    /**
     * Lets the user pick the picture source. The camera row launches the cropper with no source
     * uri and only the camera enabled, so the cropper takes the photo itself. The gallery row
     * opens the system photo picker limited to images, and its result passes through pickMedia's
     * size check before cropping.
     */
    private fun startCrop()
    {
        MaterialDialog(requireContext()).show {
            animateDialog(this)
            customView(R.layout.choose_attachment_type, horizontalPadding = true)
            val picture = getCustomView().findViewById<LinearLayout>(R.id.pic)
            val gallery = getCustomView().findViewById<LinearLayout>(R.id.gallery)
            val file = getCustomView().findViewById<LinearLayout>(R.id.file)
            picture.setOnClickListener {
                this.dismiss()
                val newCropOptions = CropImageContractOptions(null, CropImageOptions(imageSourceIncludeGallery = false, imageSourceIncludeCamera = true, guidelines = CropImageView.Guidelines.ON))
                cropImage.launch(newCropOptions)
            }

            gallery.setOnClickListener {
                this.dismiss()
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }

    /**
     * Used when PermissionUtil reports an earlier refusal. It explains why camera and gallery
     * access are needed and, on OK, asks again for the same pair through
     * requestPermissionsLauncher.
     */
    fun createPermissionRequestDialog()
    {
        MaterialDialog(requireContext()).show {
            animateDialog(this)
            cornerRadius(28f)
            message(R.string.camera_and_gallery_required)
            positiveButton(R.string.ok) {
                requestPermissionsLauncher.launch(
                        arrayOf(
                                Manifest.permission.CAMERA,
                                readImagePermission
                        )
                )
            }
            negativeButton(R.string.cancel) {}
        }
    }

    /**
     * Called only when the host activity handles configuration changes itself. A change to
     * portrait and a change to landscape both lead to restartActivity, which rebuilds the activity
     * for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            restartActivity()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            restartActivity()
        }
    }

    /**
     * Sets the status bar icon style from Prefs.isDarkMode, given the system dark mode setting,
     * and then recreates the host activity. Dark mode clears the light flag (light icons);
     * otherwise the flag is set (dark icons).
     */
    private fun restartActivity()
    {
        // Check if the app is in dark mode
        val isDarkModeEnabled = Prefs.isDarkMode(requireContext().isSystemDarkModeEnabled())

        // Set system UI for light status bar based on the mode
        setSystemUiLightStatusBar(!isDarkModeEnabled)
        (activity as AppCompatActivity).recreate()
    }

    /**
     * Turns the light status bar appearance (dark icons) on or off
     */
    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // Note: appearance should be set to 0 in order to change back to default setting
            val appearance = if (isLightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
            // The second argument is a mask, so only the light status bar bit changes and other
            // appearance bits stay as they are.
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                    appearance,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
        else
        {
            // Before Android 11 the flag lives in the decor view's systemUiVisibility bits, and
            // only that bit is changed. Starting from 0x0100, turning it on gives 0x0100 or 0x2000
            // = 0x2100. Turning it off ANDs with the inverse of 0x2000, bringing 0x2100 back to
            // 0x0100.
            var flags: Int = requireActivity().window.decorView.systemUiVisibility
            flags = if (isLightStatusBar)
            {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            else
            {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            requireActivity().window.decorView.systemUiVisibility = flags
        }
    }

    // Resets the subscription title click count once clicks stop for three seconds
    private val countDownTimer = object : CountDownTimer(3000, 1000)
    {
        override fun onTick(millisUntilFinished: Long)
        {
        }

        // Fires once, 3000 ms after the latest restart from a tap; onTick has nothing to do
        // because only the timeout matters.
        override fun onFinish()
        {
            subTitleClickCount = 0
        }
    }

}
