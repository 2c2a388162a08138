/*
 * Opens the feedback form through a view intent started by the fragment. It then closes the dialog
 * given at construction, not the one passed to invoke.
 */
package com.wellarix.a4do.mainPages

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog

internal class OpenFeedbackFormAndDismissAction(private val fragment: MainFragment, private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(dontDoDialog: MaterialDialog) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.gle/YCaQJKz97bnjE4uMA")))
            dialog.dismiss()
    }
}
