/*
 * Callable end step that runs after duplicate filters are removed: it logs at error level through
 * Timber, then runs the optional callback.
 */
package com.wellarix.a4do.methods

import timber.log.Timber

class OverwriteOnlineDataLogAction(private val onCompleteAction: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        Timber.e("remove duplicate filters done")
        onCompleteAction?.invoke()
    }
}
