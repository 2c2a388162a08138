/*
 * Maps RevenueCat customer info to the stored subscription level, checking entitlements in
 * priority order.
 */
package com.wellarix.a4do.methods

import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.SubLevel
import com.revenuecat.purchases.CustomerInfo

object LetsDoSubscriptionCheck : (CustomerInfo) -> Unit {
    override fun invoke(customerInfo: CustomerInfo) {
        when {
            // "pro" is checked before "ad_free", so a user with both active gets Subscription. A
            // missing or inactive entitlement counts as not active, giving None when neither
            // applies.
            customerInfo.entitlements["pro"]?.isActive == true -> {
                Prefs.subscriptionLevel = SubLevel.Subscription
            }
            customerInfo.entitlements["ad_free"]?.isActive == true -> {
                Prefs.subscriptionLevel = SubLevel.Onetime

            }
            else -> {
                Prefs.subscriptionLevel = SubLevel.None
            }
        }
    }
}
