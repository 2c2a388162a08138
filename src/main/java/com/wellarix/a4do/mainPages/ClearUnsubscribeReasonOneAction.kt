/*
 * Dialog callback that sets unsubscribeReasonOne to false and stores the time of
 * LetsDo.addDaysToDate(now, 3) in unsubscribeReasonTwoDate. It then dismisses the dialog given at
 * construction.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import java.util.Date

internal class ClearUnsubscribeReasonOneAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(dontDoDialog: MaterialDialog) {
        Prefs.unsubscribeReasonOne = false
        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 3).time
        dialog.dismiss()
    }
}
