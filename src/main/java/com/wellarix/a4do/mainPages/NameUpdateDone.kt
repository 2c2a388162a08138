/*
 * Closes the captured edit sheet, then refreshes the account info. The dialog argument is unused.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog

internal class NameUpdateDone(
    private val editBottomSheet: MaterialDialog,
    private val account: Account
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        editBottomSheet.dismiss()
        account.setInfo()
    }
}
