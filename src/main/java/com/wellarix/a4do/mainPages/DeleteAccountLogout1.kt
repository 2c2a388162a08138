/*
 * Logs the current app user out asynchronously. On success it finishes the deletion for currentId
 * and shows a success message. On failure it logs the error and shows its raw text. Both outcomes
 * close the bottom sheet.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.app
import timber.log.Timber

internal class DeleteAccountLogout1(private val account: Account, private val currentId: String, private val bottomSheetDialog: MaterialDialog) : Function0<Unit> {
    override fun invoke() {
        // With no current user the safe call skips the logout, and neither branch of the callback
        // runs.
        app.currentUser().also { currentUser ->
            currentUser?.logOutAsync { result ->
                if(result.isSuccess){
                    account.completeDelete(currentId)
                    bottomSheetDialog.dismiss()
                    LetsDo.progressToSuccess(account.progressDialog, account.getString(R.string.account_deleted))
                } else {
                    Timber.tag("Failed to logout").e(result.error)
                    bottomSheetDialog.dismiss()
                    LetsDo.progressToError(account.progressDialog, result.error.toString())
                }
            }
        }
    }
}
