/*
 * Signs a user in from an email and password form and then prepares their account data. A click on
 * the login button runs validate, which calls signIn only when the fields pass. signIn
 * authenticates with Firebase Auth, swaps the Firebase ID token for a Realm app login, and copies
 * profile details to Purchases and Prefs. goToMain then opens the online Realm, creates a User
 * record if none exists, and either starts conflict resolution or finishes the activity. Every
 * stage reports through the one progressDialog built in onCreateView, so onCreateView must run
 * before any other method.
 */
package com.wellarix.a4do.login

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.wellarix.a4do.R
import com.wellarix.a4do.db.User
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.LoginMethod
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.rengwuxian.materialedittext.MaterialEditText
import com.revenuecat.purchases.Purchases

import io.realm.Realm
import io.realm.mongodb.Credentials

import java.util.Date

import timber.log.Timber

/**
 * Fragment holding the login form and a password-reset dialog, with most work done in asynchronous
 * callbacks chained from signIn.
 */
class SignIn: Fragment() {
    private lateinit var auth: FirebaseAuth
    /**
     * These three fields start empty. The provider profile loop in signIn overwrites them,
     * possibly with null, and goToMain reads them when it builds a new User, so they carry data
     * between the two stages.
     */
    private var firstName: String? = ""
    private var lastName: String? = ""
    private var email: String? = ""
    private lateinit var root: ConstraintLayout
    private lateinit var loginButton: MaterialButton
    private lateinit var emailField: MaterialEditText
    private lateinit var passwordField: MaterialEditText
    private lateinit var forgotPassButton: TextView
    /**
     * One dialog is shared by the sign-in and reset flows. The LetsDo helpers switch it between
     * progress, error, success and resend-verification states instead of opening new dialogs.
     */
    lateinit var progressDialog: MaterialDialog


    override fun
            onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.sign_in, container, false)
        loginButton = view.findViewById(R.id.login_button)
        emailField = view.findViewById(R.id.email_textField)
        passwordField = view.findViewById(R.id.password_textField)
        forgotPassButton = view.findViewById(R.id.forgot_password)
        root = view.findViewById(R.id.background)
        // The dialog is built once per view and shown later through LetsDo.createProgressDialog.
        // Its width is capped at a literal 800 pixels.
        progressDialog =  MaterialDialog(requireContext())
            .customView(R.layout.progress_dialog, scrollable = false, noVerticalPadding = true, horizontalPadding = false, dialogWrapContent = true)
            .maxWidth(literal = 800)
        LetsDo.animateDialog(progressDialog)

        // Initialize Firebase Auth
        auth = Firebase.auth


        loginButton.setOnClickListener {
            Timber.tag("SignIn").d("LoginButton clicked")
            validate()
        }

        forgotPassButton.setOnClickListener {
            resetPassword()
        }

        return view
    }

    private fun validate() {
        Timber.tag("SignIn").d("Validate called")
        // The checks run in order and stop at the first failure, so only one error shows per
        // click. For example, a blank email with a blank password marks only the email field.
        // signIn runs only when all three checks pass.
        if(emailField.text.isNullOrBlank()){
            emailField.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
            emailField.error = getString(R.string.cannot_be_blank)
        }else if(!LetsDo.isValidEmail(emailField.text)){
            emailField.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
            emailField.error = getString(R.string.enter_valid_email)
        }else if(passwordField.text.isNullOrBlank()){
            passwordField.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
            passwordField.error = getString(R.string.cannot_be_blank)
        }else{
            signIn()
        }


    }

    private fun signIn() {
        Timber.tag("SignIn").d("sign In called, about to create progressDialog")
        // The progress state is shown before the network call, so every later branch has a dialog
        // to move into error or success.
        LetsDo.createProgressDialog(progressDialog, requireActivity().getString(R.string.signing_in))
        Timber.tag("SignIn").d("About to auth with email and password")
        // The completion listener is scoped to the activity, so Play services removes it when that
        // activity stops.
        auth.signInWithEmailAndPassword(emailField.text.toString(), passwordField.text.toString())
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser

                    // Users without a verified email never reach the Realm login. They get the
                    // resend-verification state instead.
                    if (user!!.isEmailVerified) {
                        Timber.tag("SignIn").d("User email is verified")
                        // A false argument means Firebase returns the cached ID token unless it
                        // has expired. That token becomes the JWT credential for the Realm app
                        // login.
                        user.getIdToken(false)
                            .addOnCompleteListener { getTokenResult ->
                                val idToken = if (getTokenResult.isSuccessful) getTokenResult.result?.token else null
                                if (idToken != null) {
                                    //we get the token and log in to realm
                                    val credentials = Credentials.jwt(idToken)
                                    Timber.tag("SignIn").d("about to email login async")
                                    app.loginAsync(credentials) {
                                        if (it.isSuccess) {
                                            Prefs.loginMethod = LoginMethod.Email
                                            Timber.tag("SignIn").d("Email async login was successful")
                                            Timber.tag("SignIn").d("About to update revenue cat user info")
                                            // Each providerData entry overwrites the three fields,
                                            // so the last entry's values reach goToMain. The
                                            // display name is split on spaces and only parts 0 and
                                            // 1 are kept. For example, "Ana Maria Lopez" gives
                                            // "Ana" and "Maria". A single word leaves lastName
                                            // null, and the template then yields "Ana null". The
                                            // Purchases calls repeat once per entry.
                                            for ( profile in user.providerData) {
                                                val username = profile.displayName
                                                firstName = username?.split(" ")?.getOrNull(0)
                                                lastName = username?.split(" ")?.getOrNull(1)
                                                email = profile.email
                                                Purchases.sharedInstance.logIn(app.currentUser()!!.id.toString())
                                                Purchases.sharedInstance.setEmail(email!!)
                                                Purchases.sharedInstance.setDisplayName("$firstName $lastName")
                                                Purchases.sharedInstance.setAttributes(mapOf("Login_Method" to "Email"))
                                                // Prefs are updated only with non-blank values, so a
                                                // blank profile name leaves previously stored names
                                                // in place.
                                                if(!firstName.isNullOrBlank()) Prefs.firstName = firstName
                                                if(!lastName.isNullOrBlank()) Prefs.lastName = lastName
                                                if(!email.isNullOrBlank()) Prefs.email = email
                                            }
                                            // goToMain is called only after the loop, because it
                                            // relies on the fields the loop fills.
                                            goToMain()
                                        } else {
                                            Timber.tag("SignIn").d("Email async sign in failed")
                                            // Realm login errors are turned into display text by
                                            // decipherError, which also receives the email that
                                            // was typed in.
                                            LetsDo.progressToError(progressDialog, LetsDo.decipherError(it.error.toString(), requireContext(), emailField.text.toString()))
                                        }
                                    }
                                } else {
                                    LetsDo.progressToError(progressDialog, LetsDo.decipherError(getTokenResult.exception.toString(), requireContext(), emailField.text.toString()))
                                }
                            }

                    } else {
                        // The order matters. The error state is set first, then the resend state,
                        // and only after that is the resend button looked up inside the dialog's
                        // custom view.
                        LetsDo.progressToError(progressDialog, requireActivity().getString(R.string.email_verification_needed))
                        LetsDo.progressToResendVerification(progressDialog, requireActivity().getString(R.string.email_verification_needed))
                        val resendButton = progressDialog.getCustomView().findViewById<MaterialCardView>(R.id.resend_button)
                        resendButton.setOnClickListener {
                            LetsDo.statusToProgress(progressDialog, requireActivity().getString(R.string.sending_verification_email))
                            // The verification email goes to the Firebase user signed in above,
                            // and its outcome is shown in the same shared dialog.
                            user.sendEmailVerification()
                                .addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        LetsDo.progressToSuccess(progressDialog, requireActivity().getString(R.string.verification_email_resent_to, user.email).format())
                                    } else {
                                        LetsDo.progressToError(progressDialog, LetsDo.decipherError(task.exception.toString(), requireContext(), emailField.text.toString()))
                                    }
                                }
                        }
                    }

                } else {
                    // This branch is reached when Firebase rejects the email and password. The
                    // exception is both shown and logged.
                    LetsDo.progressToError(progressDialog, LetsDo.decipherError(task.exception.toString(), requireContext(), emailField.text.toString()))
                    Timber.e(task.exception)
                }
            }
    }

    private fun goToMain(){
        Timber.tag("SignIn").d("Go to Main called")
        // The online Realm opens asynchronously, and all further work happens in onSuccess.
        Realm.getInstanceAsync(LetsDo.onlineConfig, object: Realm.Callback() {
            override fun onSuccess(realmAsync: Realm) {
                // A User is created only when the Realm holds no User objects at all. Any existing
                // User sends control to the else branch.
                if(realmAsync.where(User::class.java).findAll().isEmpty()){
                    Timber.tag("SignIn").d("No user found, so about to create a new user")
                    // The transaction body runs inside executeTransactionAsync. Only non-blank
                    // names and emails are copied, and join_date is stamped only here, at
                    // creation.
                    val transaction =  Realm.Transaction { realmTransaction: Realm ->
                        val user = User()
                        if(!firstName.isNullOrBlank()) user.first_name = firstName
                        if(!lastName.isNullOrBlank()) user.last_name = lastName
                        if(!email.isNullOrBlank()) user.email = email!!
                        user.join_date = Date()
                        realmTransaction.insertOrUpdate(user)

                        //publish the login event to firebase
                        val bundle = Bundle()
                        bundle.putString("method", "Email")
                        // The analytics login event is logged inside the transaction body, before
                        // the commit result is known.
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("login", bundle)
                    }
                    // realmAsync is closed in both the success and the error callback, so the
                    // instance opened above is released either way.
                    realmAsync.executeTransactionAsync(transaction, Realm.Transaction.OnSuccess {
                        realmAsync.close()

                        // allowFeature(true) picks the path. One path switches to the online Realm
                        // and passes progressDialog to conflict resolution. The other closes the
                        // dialog, finishes the activity and switches to the local Realm.
                        if (LetsDo.allowFeature(true)) {
                            RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))
                            LetsDo.useOnlineRealm()
                            crashLog(Ratings.appContext, "About to do call for conflict Resolution")
                            LetsDo.doConflictResolution(
                                requireActivity(),
                                requireContext(),
                                progressDialog
                            )
                        } else {
                            progressDialog.dismiss()
                            requireActivity().finish()
                            LetsDo.useLocalRealm()
                        }


                    }, Realm.Transaction.OnError{
                        realmAsync.close()
                        Timber.e(it)
                        LetsDo.progressToError(progressDialog, LetsDo.decipherError(it.toString(), requireContext(), emailField.text.toString()))
                    })
                }else{
                    // For an existing user, the Realm is closed right away because nothing is
                    // written.
                    realmAsync.close()
                    Timber.e("This user already exists")
                    if (LetsDo.allowFeature(true)) {
                        RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))
                        LetsDo.useOnlineRealm()
                        LetsDo.doConflictResolution(requireActivity(), requireContext(), progressDialog)

                    } else {
                        // In this branch SetAvatar is published on both paths, and the local path
                        // also sets Prefs.allowRoutineBackup. Neither happens on the new-user
                        // local path.
                        RxBus.publish(MessageEvent(RxAction.SetAvatar, null, null, null))

                        progressDialog.dismiss()
                        requireActivity().finish()
                        Prefs.allowRoutineBackup = true
                        LetsDo.useLocalRealm()
                    }
                }



            }
        })

    }
    /**
     * The reset dialog is a separate MaterialDialog from progressDialog. It uses the shared
     * progressDialog to show the progress of the reset request.
     */
    private fun resetPassword(){
        val dialog = MaterialDialog(requireContext())
        LetsDo.animateDialog(dialog)
        // Binding the dialog to this fragment's lifecycle dismisses it along with the fragment.
        dialog.lifecycleOwner(this)
        // With auto-dismiss off, a failed validation leaves the dialog open. Each button must
        // therefore dismiss the dialog itself.
        dialog.noAutoDismiss()
        dialog.title(R.string.reset_password)
        dialog.customView(R.layout.forgot_password, null, scrollable = false, noVerticalPadding = false, dialogWrapContent = false, horizontalPadding = false)
        // This local emailField is the dialog's field and shadows the fragment's email property.
        val emailField = dialog.getCustomView().findViewById<MaterialEditText>(R.id.email_editField)
        dialog.positiveButton(R.string.reset) {
            // The validation order here matches validate. A blank field is checked first, then the
            // email format.
            if(emailField.text.isNullOrBlank()) {
                emailField.setErrorColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.md_red_500
                    )
                )
                emailField.error = Ratings.resourses.getString(R.string.cannot_be_blank)
            }else if(!LetsDo.isValidEmail(emailField.text)){
                emailField.setErrorColor(ContextCompat.getColor(requireContext(), R.color.md_red_500))
                emailField.error = Ratings.resourses.getString(R.string.enter_valid_email)
            }else{
               LetsDo.createProgressDialog(progressDialog, Ratings.resourses.getString(R.string.resetting_password))
               // Firebase sends the reset email to the typed address, and the result is shown in
               // the shared progressDialog.
               com.google.firebase.ktx.Firebase.auth.sendPasswordResetEmail(emailField.text.toString()).addOnCompleteListener {
                   if (it.isSuccessful) {
                       // close the reset dialog shortly after the progress dialog goes away
                       progressDialog.onDismiss {
                           // The no-argument Handler posts on the current thread's looper, so the
                           // reset dialog closes 100 ms after the progress dialog does.
                           Handler().postDelayed({
                               dialog.dismiss()
                           }, 100)
                       }

                      LetsDo.progressToSuccess(progressDialog, Ratings.resourses.getString(R.string.reset_email_sent))

                   } else {
                       // On failure the reset dialog stays open, so the user can correct the
                       // address and try again.
                       LetsDo.progressToError(progressDialog, LetsDo.decipherError(it.exception.toString(), requireContext(),  emailField.text.toString()))
                   }
               }
            }

        }
        // Cancel has to dismiss explicitly because noAutoDismiss is set.
        dialog.negativeButton(R.string.cancel) {
            it.dismiss()
        }
        dialog.show()


    }
}
