/*
 * Dialog callback that closes the very dialog passed in to it.
 */
package com.wellarix.a4do.mainPages

import com.afollestad.materialdialogs.MaterialDialog

internal object DeleteAccountDismiss1 : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
