/*
 * Runnable wrapper that passes both stored dialogs, in constructor order, to
 * LetsDoDiscrepancyDialogs.dismissBoth when run.
 */
package com.wellarix.a4do.methods

import com.afollestad.materialdialogs.MaterialDialog

class LetsDoDiscrepancyDismissBoth(
    private val dialog: MaterialDialog,
    private val otherDialog: MaterialDialog
) : Runnable {
    override fun run() {
        LetsDoDiscrepancyDialogs.dismissBoth(dialog, otherDialog)
    }
}
