/*
 * Handles account sign-up with email and password through Firebase Auth. The form is inflated once
 * in onCreateView, which wires the field references, installs space-stripping watchers on both
 * name fields and builds a single progress dialog. Each tap of the sign-up button runs validate,
 * which stops at the first bad field and only then calls createAccount. createAccount creates the
 * user, sets the display name, sends a verification email and signs the user out again. The shared
 * dialog moves from progress to a success or error state, and closing it after success publishes a
 * GoToSignIn event on RxBus.
 */
package com.wellarix.a4do.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.wellarix.a4do.R
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.RxAction
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * The lateinit views, auth and progressDialog are all assigned in onCreateView, so validate and
 * createAccount only work once the view has been created.
 */
class SignUp : Fragment() {
    private lateinit var auth: FirebaseAuth
    private lateinit var firstNameField: MaterialEditText
    private lateinit var lastNameField: MaterialEditText
    private lateinit var emailField: MaterialEditText
    private lateinit var passwordField: MaterialEditText
    private lateinit var passwordConfirmField: MaterialEditText
    /**
     * Built once and reused for every attempt; createAccount and both Firebase callbacks switch
     * this same instance between its progress, success and error states.
     */
    private lateinit var progressDialog: MaterialDialog
    private lateinit var signUpButton: MaterialButton
    private lateinit var root: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sign_up, container, false)

        firstNameField = view.findViewById(R.id.firstName_textField)
        lastNameField = view.findViewById(R.id.lastName_textField)
        emailField = view.findViewById(R.id.email_textfield)
        passwordField = view.findViewById(R.id.password_textField)
        passwordConfirmField = view.findViewById(R.id.confirmPassword_textField)
        signUpButton = view.findViewById(R.id.signUp_button)
        root = view.findViewById(R.id.background)

        // Removes every space from the first name as it is typed, so "Ann Marie" becomes
        // "AnnMarie".
        firstNameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (firstNameField.text.toString().isNotEmpty() &&
                    firstNameField.text.toString().contains(" ")
                ) {
                    // setText fires afterTextChanged again, but the new text has no spaces, so the
                    // second pass skips this branch and the watcher does not loop.
                    firstNameField.setText(
                        firstNameField.text.toString().replace(" ", "")
                    )
                    // setText moves the cursor, so this puts it back at the end of the cleaned
                    // text and typing can carry on.
                    firstNameField.setSelection(firstNameField.text!!.length)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Same space stripping as the first-name watcher, applied to the last name.
        lastNameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (lastNameField.text.toString().isNotEmpty() &&
                    lastNameField.text.toString().contains(" ")
                ) {
                    lastNameField.setText(
                        lastNameField.text.toString().replace(" ", "")
                    )
                    lastNameField.setSelection(lastNameField.text!!.length)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Wraps the custom progress_dialog layout with no padding and a maximum width of 800.
        progressDialog = MaterialDialog(requireContext())
            .customView(
                R.layout.progress_dialog,
                scrollable = false,
                noVerticalPadding = true,
                horizontalPadding = false,
                dialogWrapContent = true
            )
            .maxWidth(literal = 800)
        LetsDo.animateDialog(progressDialog)

        // Initialize Firebase Auth
        auth = Firebase.auth

        // Each click runs the full validation again; an account is only requested once every check
        // passes.
        signUpButton.setOnClickListener {
            validate()
        }

        return view
    }

    /**
     * Checks run in a fixed order: first name, last name and email not blank, password not blank,
     * password length, confirmation match, and email format last. Only the first failing field
     * gets an error. For example, a blank email with a short password marks only the email field.
     */
    private fun validate() {


        if (!firstNameField.text.isNullOrBlank()) {
            if (!lastNameField.text.isNullOrBlank()) {
                if (!emailField.text.isNullOrBlank()) {
                    if (!passwordField.text.isNullOrBlank()) {
                        // Length counts every character, spaces included, so "abc12345" (8
                        // characters) passes and "abc1234" (7) is rejected.
                        if (passwordField.text.toString().length < 8) {
                            passwordField.setErrorColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.md_red_500
                                )
                            )
                            passwordField.error = getString(R.string.short_password)
                        } else {
                            // Exact string comparison, so a difference in case or a trailing space
                            // counts as a mismatch.
                            if (passwordConfirmField.text.toString() != passwordField.text.toString()) {
                                passwordConfirmField.setErrorColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.md_red_500
                                    )
                                )
                                passwordConfirmField.error = getString(R.string.password_mismatch)
                            } else {
                                // The format check runs only after the password checks pass, so a
                                // malformed email is reported only when the passwords are already
                                // valid.
                                if (!LetsDo.isValidEmail(emailField.text.toString())) {
                                    emailField.setErrorColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.md_red_500
                                        )
                                    )
                                    emailField.error = getString(R.string.enter_valid_email)
                                } else {
                                    createAccount()
                                }
                            }
                        }
                    } else {
                        passwordField.setErrorColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.md_red_500
                            )
                        )
                        passwordField.error = getString(R.string.cannot_be_blank)
                    }

                } else {
                    emailField.setErrorColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.md_red_500
                        )
                    )
                    emailField.error = getString(R.string.cannot_be_blank)
                }
            } else {
                lastNameField.setErrorColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.md_red_500
                    )
                )
                lastNameField.error = getString(R.string.cannot_be_blank)
            }


        } else {
            firstNameField.setErrorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.md_red_500
                )
            )
            firstNameField.error = getString(R.string.cannot_be_blank)
        }
    }

    /**
     * Called only from validate after every check passes; it drives the shared dialog through its
     * progress, success and error states.
     */
    private fun createAccount() {
        val string = requireActivity().getString(R.string.creating_account)
        // Shows the dialog in its progress state with the "creating account" text while the
        // Firebase request runs.
        LetsDo.createProgressDialog(progressDialog, string)

        // Sends the field text unchanged, without trimming; the completion listener is tied to the
        // activity's lifecycle.
        auth.createUserWithEmailAndPassword(emailField.text.toString(), passwordField.text.toString())
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // A successful create signs the new user in, so currentUser is expected here.
                    val user = auth.currentUser!!

                    // Update user's profile information with name
                    val profileUpdates = UserProfileChangeRequest.Builder()
                        .setDisplayName(
                            firstNameField.text.toString() + " " + lastNameField.text.toString()
                        ).build()
                    // The profile update is started without waiting for its result before the
                    // verification email is requested.
                    user.updateProfile(profileUpdates)

                    // Only the outcome of the verification email decides between the success and
                    // error dialog.
                    user.sendEmailVerification()
                        .addOnCompleteListener(requireActivity()) { task ->
                            if (task.isSuccessful) {
                                // Signs the user out after the email is sent, so the next step is
                                // a normal sign-in once the address is verified.
                                auth.signOut()


                                // Registered before the dialog switches to success, so whenever
                                // the user closes it the app is told to go to the sign-in screen.
                                progressDialog.onDismiss {
                                    RxBus.publish(MessageEvent(RxAction.GoToSignIn, null, null, null))
                                }


                                val string = requireActivity().getString(R.string.verification_sent)
                                // Switches the same dialog from progress to a success message
                                // saying the verification email was sent.
                                LetsDo.progressToSuccess(progressDialog, string)

                                /* Log Sign-up */
                                val params = bundleOf(FirebaseAnalytics.Param.METHOD to "email")
                                // Logs a sign-up event with method "email", only when the
                                // verification email was sent.
                                FirebaseAnalytics.getInstance(requireContext())
                                    .logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
                            } else {
                                // Failure to send the verification email turns the exception text,
                                // together with the entered email, into a readable message in the
                                // error state.
                                LetsDo.progressToError(
                                    progressDialog,
                                    LetsDo.decipherError(
                                        task.exception.toString(),
                                        requireContext(),
                                        emailField.text.toString()
                                    )
                                )
                            }
                        }

                } else {
                    // Failed account creation shows its mapped error in the same dialog, and the
                    // user stays on the form to try again.
                    LetsDo.progressToError(
                        progressDialog,
                        LetsDo.decipherError(
                            task.exception.toString(),
                            requireContext(),
                            emailField.text.toString()
                        )
                    )
                }
            }


    }

}
