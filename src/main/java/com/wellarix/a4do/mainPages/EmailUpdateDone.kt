/*
 * EmailUpdateSubmit registers this as the progress dialog's dismiss listener after a successful
 * email change. It closes the edit sheet and refreshes the account info.
 */
package com.wellarix.a4do.mainPages

import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog

internal class EmailUpdateDone(private val account: Account, private val editBottomSheet: MaterialDialog) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        // Dismiss the edit sheet on a later main-loop pass
        Handler(Looper.getMainLooper()).postDelayed({ editBottomSheet.dismiss() }, 1)
        // setInfo runs at once, before the posted dismiss fires.
        account.setInfo()
    }
}
