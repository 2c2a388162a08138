/*
 * Validates a new email and password from the edit sheet, then changes the signed-in Firebase
 * user's email in a chain of asynchronous steps. Each step starts only when the previous one
 * succeeds. The user is reauthenticated with the current email and the entered password, the
 * Firebase email is updated, the address is sent to RevenueCat, and finally the local Realm User
 * record is rewritten. Any failure turns the shared progress dialog into an error. On success,
 * dismissing that dialog triggers EmailUpdateDone.
 */
package com.wellarix.a4do.mainPages

import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.wellarix.a4do.R
import com.wellarix.a4do.db.User
import com.wellarix.a4do.methods.LetsDo
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.rengwuxian.materialedittext.MaterialEditText
import com.revenuecat.purchases.Purchases
import io.realm.Realm
import timber.log.Timber

internal class EmailUpdateSubmit(
    private val newEmailField: MaterialEditText,
    private val account: Account,
    private val passwordField: MaterialEditText,
    private val user: FirebaseUser,
    private val editBottomSheet: MaterialDialog
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        // The checks run in order: blank email, then blank password, then email format. Only the
        // first failing field gets an error, and no progress dialog or network call starts.
        if(!newEmailField.text.isNullOrBlank()){
            if(!passwordField.text.isNullOrBlank()) {
                if (!LetsDo.isValidEmail(newEmailField.text)) {
                    newEmailField.setErrorColor(ContextCompat.getColor(account.requireContext(), R.color.md_red_500))
                    newEmailField.error = account.requireActivity().getString(R.string.enter_valid_email)
                } else {
                    // Every later branch ends by switching this progress dialog to either success
                    // or error.
                    LetsDo.createProgressDialog(account.progressDialog, account.requireActivity().getString(R.string.updating_email))
                    FirebaseAuth.getInstance().currentUser.also { currentUser ->
                        val firebaseCredential = EmailAuthProvider.getCredential(currentUser?.email.toString(), passwordField.text.toString())
                        // Firebase refuses an email change without a recent sign-in, which is why
                        // the passed-in user is reauthenticated first.
                        user.reauthenticate(firebaseCredential)
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // The new address is read from the field again here, so it is
                                    // whatever the field holds when reauthentication completes.
                                    user.updateEmail(newEmailField.text.toString())
                                        .addOnCompleteListener { task1 ->
                                            if (task1.isSuccessful) {
                                                // RevenueCat gets the address without waiting for
                                                // any result, before the local write starts.
                                                Purchases.sharedInstance.setEmail(newEmailField.text.toString())
                                                account.accountRealm.executeTransactionAsync({ bgRealm: Realm ->
                                                    val result = bgRealm.where(User::class.java).findFirst()!!
                                                    result.email = newEmailField.text.toString()
                                                }, {
                                                    // The listener is registered before the switch to
                                                    // success, so closing the success dialog also closes
                                                    // the edit sheet and refreshes the info.
                                                    account.progressDialog.onDismiss(EmailUpdateDone(account, editBottomSheet))
                                                    LetsDo.progressToSuccess(account.progressDialog,
                                                        account.requireActivity().getString(
                                                            R.string.email_update_successful
                                                        )
                                                    )
                                                }, { error: Throwable ->
                                                    Timber.e(error.message)
                                                    // No error path registers EmailUpdateDone, so after
                                                    // a failure the edit sheet remains open.
                                                    LetsDo.progressToError(account.progressDialog,
                                                        LetsDo.decipherError(error.toString(), account.requireContext(), null)
                                                    )
                                                })
                                            } else {
                                                // Here the Firebase email update failed after
                                                // reauthentication succeeded. The exception text, or
                                                // "null" if there is none, goes through
                                                // decipherError.
                                                LetsDo.progressToError(account.progressDialog,
                                                    LetsDo.decipherError(task1.exception.toString(), account.requireContext(), null)
                                                )
                                            }
                                        } }
                                else {
                                    // Here reauthentication failed, for example because of a wrong
                                    // password, and the Firebase email was left unchanged.
                                    LetsDo.progressToError(account.progressDialog,
                                        LetsDo.decipherError(task.exception.toString(), account.requireContext(), null)
                                    )
                                }
                            }
                    }
                }
            }
            else {
                passwordField.setErrorColor(ContextCompat.getColor(account.requireContext(), R.color.md_red_500))
                passwordField.error = account.requireActivity().getString(R.string.please_enter_password)
            }
        }
        else {
            newEmailField.setErrorColor(ContextCompat.getColor(account.requireContext(), R.color.md_red_500))
            newEmailField.error = account.requireActivity().getString(R.string.cannot_be_blank)
        }
    }
}
