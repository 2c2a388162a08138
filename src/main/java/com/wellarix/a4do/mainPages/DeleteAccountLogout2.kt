/*
 * Logs the current app user out asynchronously. On success it finishes the deletion for currentId,
 * closes the bottom sheet and reports success on the progress dialog. On failure it passes the
 * error text through decipherError before showing it, then logs the error and closes the sheet.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.app
import timber.log.Timber

internal class DeleteAccountLogout2(private val account: Account, private val currentId: String, private val bottomSheetDialog: MaterialDialog) : Function0<Unit> {
    override fun invoke() {
        app.currentUser().also { currentUser ->
            currentUser?.logOutAsync { result ->
                if(result.isSuccess){
                    // completeDelete is reached only after the logout result reports success.
                    account.completeDelete(currentId)
                    bottomSheetDialog.dismiss()
                    LetsDo.progressToSuccess(account.progressDialog, account.getString(R.string.account_deleted))
                } else {
                    LetsDo.progressToError(account.progressDialog,
                        LetsDo.decipherError(result.error.toString(), account.requireContext(), null)
                    )
                    Timber.tag("Failed to logout").e(result.error)
                    bottomSheetDialog.dismiss()
                }
            }
        }
    }
}
