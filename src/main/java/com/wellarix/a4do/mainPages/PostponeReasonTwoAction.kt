/*
 * Dialog callback that stores the time of LetsDo.addDaysToDate(now, 3) in
 * unsubscribeReasonTwoDate. It leaves the reason flags unchanged and dismisses the dialog given at
 * construction.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import java.util.Date

internal class PostponeReasonTwoAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(dontDoDialog: MaterialDialog) {
        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 3).time
        dialog.dismiss()
    }
}
