/*
 * RevenueCat error callback that logs the error. Unless the context is AddTask, it also shows the
 * message through LetsDo.buildError.
 */
package com.wellarix.a4do.methods

import android.content.Context
import com.wellarix.a4do.classes.AddTask
import com.revenuecat.purchases.PurchasesError
import timber.log.Timber

class LetsDoSubscriptionError(private val context: Context) : (PurchasesError) -> Unit {
    override fun invoke(it: PurchasesError) {
        // Only an exact match on this message takes this branch. It logs a single line and shows
        // nothing to the user.
        if (it.message == "There was an unknown backend error.") {
            Timber.e("Attention!! There was an unknown backend error. - RevenueCat")
        } else {
            Timber.e("purchaseError: %s", it)
            Timber.e("message: %s", it.message)
            Timber.e("underlying message: %s", it.underlyingErrorMessage)
            // From AddTask, errors are logged only and never shown.
            if(context !is AddTask) {
                LetsDo.buildError(context, it.message)
            }
        }
    }

}
