/*
 * Singleton that logs any Throwable at error level through Timber.
 */
package com.wellarix.a4do.mainPages

import timber.log.Timber

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
