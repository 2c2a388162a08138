/*
 * Signs a user in with Google or Facebook, logs the user into the Realm app `app`, and makes sure
 * a `User` record exists in that user's synced Realm before handing off to `LetsDo`. In the Google
 * path, the Google button launches the sign-in intent through `resultLauncher`. The result then
 * goes to `continueGoogleLogin`, which signs into Firebase, takes a fresh Firebase ID token and
 * logs into Realm with it as a JWT. In the Facebook path, the `LoginManager` callback logs into
 * Realm with the Facebook access token and then fetches the profile with a Graph "me" request.
 * Both paths write the profile into the `firstName`, `lastName`, `email` and `pictureUrl` fields
 * and into `Prefs`, identify the user to `Purchases`, and call `goToMain`. `goToMain` may first
 * download the picture into `byteArray`; `continueGoToMain1` then reads all these fields to build
 * the new `User`.
 */
package com.wellarix.a4do.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.OnlineModule
import com.wellarix.a4do.db.User
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.overscroll.OverScrollDecoratorHelper
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.util.LoginMethod
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.wellarix.a4do.viewModifications.TextUpdatingInterceptor
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.DynamicColors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.revenuecat.purchases.Purchases
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmList
import io.realm.mongodb.Credentials
import io.realm.mongodb.sync.SyncConfiguration
import java.io.ByteArrayOutputStream
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.bson.types.ObjectId
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Silences deprecation warnings for every deprecated API this class calls, not just one member.
 */
@Suppress("DEPRECATION")
class LoginActivity : AppCompatActivity() {
    /**
     * Holds the RxBus subscription made in `onResume`; it is disposed in `onPause` and again
     * checked in `onDestroy`, so at most one subscription is live while the screen is visible.
     */
    private var disposable: Disposable? = null
    private lateinit var googleButton: MaterialCardView
    private lateinit var facebookButton: MaterialCardView
    /**
     * Built in `setViews` and shared by both login paths. `LetsDo` shows progress in it, switches
     * it to an error message, and receives it for conflict resolution.
     */
    private lateinit var progressDialog: MaterialDialog
    /**
     * Created in `facebookLogin` and passed both to `registerCallback` and to
     * `logInWithReadPermissions`, which is how the Facebook result reaches the registered
     * callback.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var magicIndicator: MagicIndicator
    /**
     * Assigned in `googleLogin`, which runs from `setViews` during `onCreate`, so it is set before
     * any Google result can arrive.
     */
    private lateinit var auth: FirebaseAuth
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Registered in `onCreate` and launched only by the Google button's click listener, which
     * reads it at click time.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Index 0 is the sign-in page; the RxBus `GoToSignIn` event and the first tab title both
     * select it.
     */
    lateinit var viewPager: ViewPager
    private lateinit var root: ConstraintLayout
    /**
     * These profile fields start blank and are filled by whichever login path succeeds. A blank
     * value means unknown: it is never written to `Prefs` or to the new `User`.
     */
    private var firstName = ""
    private var lastName = ""
    private var email = ""
    private var pictureUrl = ""
    private var facebookId = ""
    /**
     * PNG bytes of the profile picture, set only by `goToMain` after Glide loads it. It stays null
     * when there is no picture URL or the load fails, and then no picture attachment is created.
     */
    var byteArray:ByteArray? = null
    /**
     * Built once per activity instance and installed in `attachBaseContext`, so the
     * `TextUpdatingInterceptor` sees every view this activity inflates.
     */
    private val pump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()

    /**
     * `ViewPump.init` sets a process-wide pump, so each new instance re-installs its own before
     * wrapping. This must happen before `super`, so that the wrapped context is in place before
     * any layout is inflated.
     */
    override fun attachBaseContext(newBase: Context) {
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before `super.onCreate` and `setContentView` so that the inflated
        // layout uses it. Dynamic colors are only requested when the user enabled Material You in
        // `Prefs`.
        setTheme(ThemeManager.getThemeResValue())
        if(Prefs.useMaterialYou) DynamicColors.applyToActivitiesIfAvailable(this.application)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // `setViews` creates the progress dialog and both login buttons. The launcher is
        // registered after it but still inside `onCreate`, which is within the time window in
        // which `registerForActivityResult` may be called.
        setViews()
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> { result: ActivityResult ->
                if (result.resultCode== Activity.RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    if (task.isSuccessful) {
                        try {
                            // `getResult(ApiException::class.java)` rethrows a sign-in failure as
                            // `ApiException`, which the catch below only logs.
                            val account: GoogleSignInAccount = task.getResult(
                                ApiException::class.java
                            )!!

                            // The Google analytics "login" event is logged as soon as an account
                            // is picked, before the Firebase and Realm logins. The Facebook path
                            // logs it only after the profile is read.
                            val bundle = Bundle()
                            bundle.putString("method", "Google")
                            FirebaseAnalytics.getInstance(this).logEvent("login", bundle)
                            continueGoogleLogin(account)
                        } catch (e: ApiException) {
                            // The ApiException status code indicates the detailed failure reason.
                            Timber.e(e)
                        }
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps a showing dialog from outliving its window.
        // `progressDialog` is always set by then, because `setViews` runs in `onCreate`.
        if(progressDialog.isShowing) { progressDialog.dismiss()}
        // Usually already disposed by `onPause`; the `isDisposed` check makes a second dispose a
        // no-op.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and released on pause, so `GoToSignIn` events
        // only switch to the sign-in page while this screen is in the foreground; stream errors
        // are only logged.
        disposable = RxBus.listen(MessageEvent::class.java)
            .subscribe({ message ->
                if(message.action == RxAction.GoToSignIn) {
                    viewPager.currentItem = 0
                }
            }
            ) { throwable -> Timber.e(throwable) }
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun setViews() {
        // These lookups need the layout set by `setContentView`. `progressDialog` is created
        // before `facebookLogin` and `googleLogin` because their callbacks use it.
        magicIndicator = findViewById(R.id.magic_indicator)
        googleButton = findViewById(R.id.googleSignIn)
        facebookButton = findViewById(R.id.facebookSignIn)
        root = findViewById(R.id.background)
        setupViewPager()
        progressDialog = MaterialDialog(this)
            .customView(R.layout.progress_dialog, scrollable = false, noVerticalPadding = true, horizontalPadding = false, dialogWrapContent = true)
            .maxWidth(literal = 800)
        LetsDo.animateDialog(progressDialog)
        facebookLogin()
        googleLogin()
    }

    private fun setupViewPager() {
        // The list order sets the tab labels: index 0 is sign in and index 1 is sign up, the same
        // indexes the page clicks and `GoToSignIn` use.
        val titlesList:List<String> = listOf(Ratings.resourses.getString(R.string.sign_in), resources.getString(R.string.sign_up))
        val adapter = LoginPagerAdapter(supportFragmentManager)
        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.15f
        // Adjust mode makes the two titles share the indicator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Two titles, so the navigator builds two tabs, one for each entry of `titlesList`.
            override fun getCount(): Int {
                return titlesList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    SimplePagerTitleView(context)
                simplePagerTitleView.text = titlesList[index]
                simplePagerTitleView.normalColor = Color.parseColor("#9E9E9E")
                simplePagerTitleView.selectedColor = Color.parseColor("#e94220")
                // Tapping a title moves the pager to that page; swipes are synced back to the
                // indicator by `ViewPagerHelper.bind` below.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val triangularPagerIndicator =
                    TriangularPagerIndicator(context)
                triangularPagerIndicator.setLineColor(Color.parseColor("#e94220"))
                return triangularPagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and page-change events to the indicator, so the triangle
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Adds an overscroll effect when the pager is dragged past its first or last page.
        OverScrollDecoratorHelper.setUpOverScroll(viewPager)

    }

    /**
     * Runs a chain of async steps, each starting in the previous one's listener: Firebase sign-in
     * with the Google ID token, then a fresh Firebase ID token, then a Realm login with that token
     * as a JWT. A failed Firebase step turns the dialog into an error message.
     */
    private fun continueGoogleLogin(account: GoogleSignInAccount) {
        try {
            Timber.e("About to create progress dialog")
            // The dialog appears only now, after the account is picked, and stays until `LetsDo`
            // replaces it with an error or the activity ends.
            LetsDo.createProgressDialog(progressDialog, getString(R.string.logging_in))
            // Only the ID token is passed, with no access token. `requestIdToken` in `googleLogin`
            // is what makes `account.idToken` available.
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            auth.signInWithCredential(credential).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.e("Google credential sign in was successful")
                    val user = auth.currentUser
                    // `getIdToken(true)` forces a refresh, so Realm receives a newly issued token
                    // rather than a cached one.
                    user!!.getIdToken(true).addOnCompleteListener { task2 ->
                       val resultz = if (task2.isSuccessful) task2.result else null
                        // A failed task gives `resultz` null, so the error is shown and the block
                        // below is skipped.
                        if (resultz?.token == null) {
                            LetsDo.progressToError(progressDialog, LetsDo.decipherError(task2.exception.toString(), this, null))
                        }
                        if(resultz != null) {
                            val token = resultz.token
                            if(token != null) {
                                // The Firebase ID token is handed to the Realm app as a custom JWT
                                // credential.
                                val credential = Credentials.jwt(token)

                                app.loginAsync(credential) { loginResult ->
                                    Timber.e("App login Async successful")
                                    if (loginResult.isSuccess) {
                                        Timber.e("App login async successful")
                                        Prefs.loginMethod = LoginMethod.Google
                                        // `requestEmail` in `googleLogin` asks for the address; if
                                        // it is still null here, `!!` throws.
                                        email = account.email!!
                                        // Names are only overwritten when Google supplies them;
                                        // otherwise the fields keep their earlier value, blank on
                                        // a fresh screen.
                                        account.givenName?.let {
                                            firstName = account.givenName.toString()
                                        }
                                        account.familyName?.let {
                                            lastName = account.familyName.toString()
                                        }
                                        pictureUrl = account.photoUrl?.toString() ?: ""
                                        // Only non-blank values reach `Prefs`, so a missing name
                                        // never erases one stored earlier.
                                        if(!firstName.isBlank()) Prefs.firstName = firstName
                                        if(!lastName.isBlank()) Prefs.lastName = lastName
                                        if(!email.isBlank()) Prefs.email= email
                                        if(!pictureUrl.isBlank()) Prefs.pictureUrl = pictureUrl
                                        val currentApp = app.currentUser()
                                        // Ties purchases to the Realm user id. The display name
                                        // joins first and last name with a space; for example,
                                        // "Ann" and "" give "Ann ".
                                        Purchases.sharedInstance.logIn(currentApp!!.id.toString())
                                        Purchases.sharedInstance.setEmail(email)
                                        Purchases.sharedInstance.setDisplayName("$firstName $lastName")
                                        Purchases.sharedInstance.setAttributes(mapOf("Login_Method" to "Google"))
                                        goToMain()

                                    } else {
                                        // The Realm login error text is passed to `decipherError`
                                        // both as the error and as its last argument.
                                        val result = loginResult.error.toString()
                                        LetsDo.progressToError(progressDialog, LetsDo.decipherError(result, this, loginResult.error.toString()))
                                    }
                                }

                            }
                        }

                    }

                } else {
                    // Firebase credential sign-in failed; the dialog, already showing, switches to
                    // the deciphered error.
                    LetsDo.progressToError(progressDialog, LetsDo.decipherError(task.exception.toString(), this,null))
                }
            }
        }catch (e: ApiException){
            // Only an `ApiException` thrown while this chain is set up is caught; errors inside
            // the listeners arrive through the task results instead.
            Timber.tag("google Auth").e("failed to authenticate with google Oath: %s", e.message)
        }
    }

    /**
     * Registers the Facebook result callback once per activity and wires the Facebook button. The
     * callback only runs after the button starts a login through the same `callbackManager`.
     */
    private fun facebookLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Timber.e("about to create progress dialog")
                    // Shown only once Facebook returns success; the progress dialog is not shown
                    // while the Facebook login screen is open.
                    LetsDo.createProgressDialog(progressDialog, getString(R.string.logging_in))
                    val accessToken = loginResult.accessToken
                    Timber.e("starting token: %s", accessToken.toString())

                    // The Facebook access token is exchanged for a Realm credential, and the
                    // profile is only fetched after the Realm login succeeds.
                    val facebookCredentials = Credentials.facebook(loginResult.accessToken.token)
                    Timber.e("Facebook credentials: %s", facebookCredentials.toString())
                    Timber.e("about to attempt loginAsync")
                    app.loginAsync(facebookCredentials) { result ->
                        if (result.isSuccess) {
                            Timber.e("loginAsync result success")
                            val request =
                                GraphRequest.newMeRequest(
                                    loginResult.accessToken,
                                    object : GraphRequest.GraphJSONObjectCallback {
                                        // Runs after `executeAsync` below completes. The keys read
                                        // here exist only because they were listed in the "fields"
                                        // parameter.
                                        override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
                                            try {
                                                Timber.e("trying to get user info")
                                                // getString throws JSONException for any missing
                                                // field, for example email when that permission was
                                                // declined. The catch below then shows the error
                                                // and goToMain is not reached.
                                                email = `object`!!.getString("email")
                                                firstName = `object`.getString("first_name")
                                                lastName = `object`.getString("last_name")
                                                // The `picture.type(large)` field comes back nested
                                                // as `picture`, then `data`, then `url`.
                                                pictureUrl = `object`.getJSONObject("picture")
                                                    .getJSONObject("data")
                                                    .getString("url")
                                                Timber.e(pictureUrl)
                                                facebookId = `object`.getString("id")
                                                Timber.e(pictureUrl)
                                                if(!firstName.isBlank()) {
                                                    Prefs.firstName = firstName
                                                    Timber.e("firstname = %s", firstName)
                                                }
                                                if(!lastName.isBlank()) {
                                                    Prefs.lastName = lastName
                                                    Timber.e("lastName = %s", lastName)
                                                }
                                                if(!email.isBlank()) {
                                                    Prefs.email = email
                                                    Timber.e("email = %s", email)
                                                }
                                                if(!pictureUrl.isBlank()) Prefs.pictureUrl = pictureUrl
                                                // Login method, `Purchases` identity and analytics
                                                // are only recorded once every field above has
                                                // parsed.
                                                Prefs.loginMethod = LoginMethod.Facebook
                                                val currentApp = app.currentUser()
                                                Purchases.sharedInstance.logIn(currentApp!!.id.toString())
                                                Purchases.sharedInstance.setEmail(email)
                                                Purchases.sharedInstance.setDisplayName("$firstName $lastName")
                                                Purchases.sharedInstance.setAttributes(mapOf("Login_Method" to "Facebook"))
                                                val bundle = Bundle()
                                                bundle.putString("method", "Facebook")
                                                FirebaseAnalytics.getInstance(this@LoginActivity).logEvent("login", bundle)
                                                Timber.e("About to call go to main")
                                                goToMain()
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                                LetsDo.progressToError(progressDialog, e.message.toString())
                                            }
                                        }
                                    })
                            val parameters = Bundle()
                            // A comma-separated field list. It decides which keys the JSON object
                            // holds, including the nested picture object.
                            parameters.putString("fields", "id, first_name, last_name, email, picture.type(large)")
                            request.parameters = parameters
                            // Sends the request off the calling thread; `goToMain` or the error
                            // dialog follows in `onCompleted`.
                            request.executeAsync()

                        } else {
                            Timber.e(result.error, "Login error")
                            // Realm rejected the Facebook credential; the error is logged and
                            // shown in the dialog.
                            LetsDo.progressToError(progressDialog, LetsDo.decipherError(result.error.toString(), this@LoginActivity, result.error.toString()))
                        }
                    }
                }

                override fun onCancel() {
                    // A cancelled Facebook login goes through the same error path as a failure,
                    // with a fixed message.
                    LetsDo.progressToError(progressDialog, getString(R.string.login_cancelled))
                }

                override fun onError(exception: FacebookException) {
                    Timber.e("facebook error : %s", exception.message.toString())
                    LetsDo.progressToError(progressDialog, exception.message.toString())

                }
            })
        facebookButton.setOnClickListener {
            Timber.e("facebook login button clicked")
            // Asks only for `public_profile` and `email`; if `email` is declined, the Graph
            // response has no email key.
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                callbackManager,
                listOf("public_profile", "email")
            )
        }
    }

    private fun googleLogin() {
        auth = Firebase.auth
        // `requestIdToken` with the web client id is what gives `continueGoogleLogin` a non-null
        // ID token for Firebase.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.web_client_id))
            .requestEmail().requestProfile()
            .requestServerAuthCode(getString(R.string.web_client_id))
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        googleButton.setOnClickListener {
            // The result comes back in the `resultLauncher` callback registered in `onCreate`.
            resultLauncher.launch(mGoogleSignInClient.signInIntent)
        }
    }

    /**
     * Leads to `continueGoToMain1` in every case. With a picture URL it first loads the image
     * through Glide and stores it as PNG bytes; if the load fails it continues without them. With
     * a blank URL it continues at once.
     */
    private fun goToMain() {
        Timber.e("Go To main called")
        if (pictureUrl.isNotBlank()) {
            Timber.e("pictureUrl is not blank")
            // Using the application context ties the load to the application rather than this
            // activity.
            Glide.with(applicationContext).asBitmap().load(pictureUrl)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Timber.e("About to compress the image?")
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        resource.compress(Bitmap.CompressFormat.PNG, 100, stream)

                        Timber.e("Creating ByteArray")
                        byteArray = stream.toByteArray()
                        Timber.e("about to continue Go To Main 1")
                        // Running the next step in `lifecycleScope` means it is skipped if this
                        // activity's lifecycle has already been destroyed.
                        this@LoginActivity.lifecycleScope.launch {
                            delay(0)
                            this@LoginActivity.continueGoToMain1()
                        }
                    }

                    // Nothing to release: the bitmap was already copied into `byteArray`.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed load continues with `byteArray` unset, so a new `User` is
                        // created without a picture.
                        this@LoginActivity.continueGoToMain1()
                    }
                })
        } else {
            Timber.e("picture URL is blank continuing to main")
            // Same as calling `continueGoToMain1()` directly.
            this::continueGoToMain1.invoke()
        }
    }

    /**
     * Opens the signed-in user's synced Realm and inserts a `User` only if none exists yet. It
     * then either runs `LetsDo.doConflictResolution` or finishes. Routine backup is switched off
     * first; this method turns it back on only in the branches that finish directly.
     */
    fun continueGoToMain1() {
        Timber.e("Continue Go to Main 1 called")
        Prefs.allowRoutineBackup = false
        val currentApp  = app.currentUser()
        // The sync partition is "user=" plus the Realm user id; for example, id abc gives
        // "user=abc". The attachment below uses the same string.
        val userId = "user=" + app.currentUser()!!.id
        Timber.e("About to get online realm config")
        // UI-thread queries and writes are allowed because the `Realm` callbacks below run on the
        // thread that opened it, the main thread here.
        val configOnlineRealm = SyncConfiguration.Builder(currentApp!!, userId)
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .modules(OnlineModule())
            .build()
        Timber.e("About to get instance of realm")
        Realm.getInstanceAsync(configOnlineRealm, object : Realm.Callback() {
            override fun onSuccess(onlineRealm: Realm) {
                Timber.e("Realm Instance successfully gotten async")
                val results: List<User?> =
                    onlineRealm.where(User::class.java).findAll()
                // An empty result means no `User` in this partition yet, i.e. the first login for
                // this account; an existing record is left untouched.
                if (results.size < 1) {
                    val transaction: Realm.Transaction =
                        Realm.Transaction { realm ->
                            Timber.e("There's no previous user, so about to create one")
                            val user = User()
                            if (!firstName.isBlank()) {
                                user.first_name = firstName
                            }
                            if (!lastName.isBlank()) {
                                user.last_name = lastName
                            }
                            if (!email.isBlank()) {
                                user.email = email
                            }
                            // The join date is the time of this first login and is only set when
                            // the record is created.
                            user.join_date = Date()
                            // A picture attachment needs both a URL and downloaded bytes; if
                            // either is missing, the user is saved without one.
                            if (pictureUrl.isNotBlank() && byteArray != null) {
                                Timber.e("Picture URL and byteArray are good")
                                val tempProfilePic =
                                    RealmList<Attachments>()
                                Timber.e("Adding user pic to tempUserPic ArrayList")
                                // Built with a new `ObjectId`, the same "user=" partition string
                                // as the sync config, the PNG bytes and the current date.
                                val attachment = Attachments(
                                    ObjectId(),
                                    "user=" + app.currentUser()?.id,
                                    byteArray,
                                    0,
                                    Date(),
                                    "User Pic"
                                )
                                tempProfilePic.add(attachment)
                                Timber.e("About to set pic to user")
                                user.userPic = tempProfilePic
                            } else {
                                Timber.e("Picture URL or byteArray is blank")
                            }

                            // `insertOrUpdate` writes the new `User`, together with the attachment
                            // list set on it.
                            realm.insertOrUpdate(user)
                        }
                    // The write runs off the main thread. Only on success does the flow move on; a
                    // failed write is only logged.
                    onlineRealm.executeTransactionAsync(transaction,
                        {
                                // `LetsDo.allowFeature(true)` chooses between handing the dialog
                                // to conflict resolution and simply closing this screen.
                                if (LetsDo.allowFeature(true)) {
                                    LetsDo.doConflictResolution(this@LoginActivity, this@LoginActivity, progressDialog)
                                } else {
                                    finish()
                                    Prefs.allowRoutineBackup = true
                                }

                            }, { error ->
                            Timber.e(error)
                        })
                } else {
                    Timber.e("This user already exists")
                    // Existing user: a `SetAvatar` event is published on RxBus in both branches,
                    // then the same choice as for a new user follows, without any write.
                    val allowed = LetsDo.allowFeature(true)
                        if (allowed) {
                            RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))
                            LetsDo.doConflictResolution(this@LoginActivity, this@LoginActivity, progressDialog)
                        } else {
                            RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))
                            finish()
                            Prefs.allowRoutineBackup = true
                        }

                    }
                }
        })
    }
}
