/*
 * Dialog callback that opens this app's Play Store listing from the held activity.
 */
package com.wellarix.a4do

import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog

internal class PlayStoreRedirect(private val activity: MainActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // ACTION_VIEW lets the system choose a handler, such as the store app or a browser.
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.wellarix.a4do"),)
        )
    }
}
