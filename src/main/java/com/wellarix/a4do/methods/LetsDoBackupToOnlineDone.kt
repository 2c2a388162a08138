/*
 * Online backup completion callback that only runs the optional follow-up action, if given.
 */
package com.wellarix.a4do.methods

class LetsDoBackupToOnlineDone(
    private val onCompleteAction: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onCompleteAction?.invoke()
    }
}
