/*
 * Dialog callback that sets unsubscribeReasonTwo to false, then dismisses the dialog given at
 * construction rather than the one passed to invoke.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.util.Prefs

internal class ClearUnsubscribeReasonTwoAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(dontDoDialog: MaterialDialog) {
        Prefs.unsubscribeReasonTwo = false
        dialog.dismiss()
    }
}
