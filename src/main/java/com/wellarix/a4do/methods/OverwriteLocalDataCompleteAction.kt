/*
 * Callable end step that runs the optional completion callback; a null callback is skipped.
 */
package com.wellarix.a4do.methods

class OverwriteLocalDataCompleteAction(private val onCompleteAction: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onCompleteAction?.invoke()
    }
}
