package com.wellarix.a4do.methods

/**
 * Calls the optional completion action once the merge is done.
 */
class MergeCompleteAction(
        private val onCompleteAction: (() -> Unit)?): () -> Unit {
    override fun invoke() {
        onCompleteAction?.invoke()
    }
}
