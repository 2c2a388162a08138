/*
 * Runnable wrapper that passes its one dialog to LetsDoDiscrepancyDialogs.dismiss when run.
 */
package com.wellarix.a4do.methods

import com.afollestad.materialdialogs.MaterialDialog

class LetsDoDiscrepancyDismiss(private val dialog: MaterialDialog) : Runnable{
    override fun run() {
        LetsDoDiscrepancyDialogs.dismiss(dialog)
    }
}
