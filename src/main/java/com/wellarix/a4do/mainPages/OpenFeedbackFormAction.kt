/*
 * Dialog callback that opens the feedback form through a view intent started by the fragment and
 * leaves the dialog open.
 */
package com.wellarix.a4do.mainPages

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog

internal class OpenFeedbackFormAction(private val fragment: MainFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dontDoDialog: MaterialDialog) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.gle/YCaQJKz97bnjE4uMA")))
    }
}
