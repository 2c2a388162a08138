/*
 * Callable object that sends each throwable, null included, to Timber's error log.
 */
package com.wellarix.a4do

import timber.log.Timber

internal object ErrorLogger : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        Timber.e(throwable)
    }
}
