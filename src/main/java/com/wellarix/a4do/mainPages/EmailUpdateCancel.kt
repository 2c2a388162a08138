/*
 * Ignores the dialog it is given and closes the captured edit sheet instead.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog

internal class EmailUpdateCancel(private val editBottomSheet: MaterialDialog) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        editBottomSheet.dismiss()
    }
}
