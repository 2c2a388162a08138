// Stand-in for RevenueCat (com.revenuecat.purchases), a billing service that is not rebuilt here. It answers
// unpaid: customer info has no active entitlement, the offering lists the store's packages, a purchase does not
// go through (the store is not available on this device), and a restore finds nothing.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Date

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String?) {
    class Builder(private val context: Context, private val apiKey: String?) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

enum class PurchasesErrorCode(val description: String) {
    PurchaseCancelledError("Purchase was cancelled."),
    StoreProblemError("There was a problem with the store."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase.")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String
        get() = code.description
}

enum class PeriodType { NORMAL, INTRO, TRIAL }

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val productIdentifier: String,
    val periodType: PeriodType,
    val unsubscribeDetectedAt: Date?
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo>
        get() = all.filterValues { it.isActive }

    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val entitlements: EntitlementInfos, val originalAppUserId: String)

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreProduct(val id: String, val title: String, val description: String, val price: Price)

class StoreTransaction(val productIds: List<String>, val purchaseTime: Long)

class Package(val identifier: String, val product: StoreProduct)

class Offering(val identifier: String, val availablePackages: List<Package>)

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class Purchases private constructor(val configuration: PurchasesConfiguration) {
    var appUserID: String = "anonymous"
        private set
    private val attributes = HashMap<String, String?>()
    /** What the user holds; nothing outside the tests grants an entitlement. */
    private val entitlements = HashMap<String, EntitlementInfo>()
    private val main = Handler(Looper.getMainLooper())

    /** The store's catalogue, as the paywall lists it. */
    private val offering = Offering(
        "default", listOf(
            Package("\$rc_monthly", StoreProduct("pro_monthly", "Pro monthly", "All features, billed every month", Price("$1.99", 1_990_000, "USD"))),
            Package("\$rc_annual", StoreProduct("pro_yearly", "Pro yearly", "All features, billed every year", Price("$14.99", 14_990_000, "USD")))
        )
    )

    internal fun customerInfo() = CustomerInfo(EntitlementInfos(HashMap(entitlements)), appUserID)

    internal fun later(block: () -> Unit) {
        main.post(block)
    }

    fun logIn(newAppUserID: String) {
        appUserID = newAppUserID
    }

    fun logOut() {
        appUserID = "anonymous"
    }

    fun setEmail(email: String?) {
        attributes["\$email"] = email
    }

    fun setDisplayName(displayName: String?) {
        attributes["\$displayName"] = displayName
    }

    fun setAttributes(attributes: Map<String, String?>) {
        this.attributes.putAll(attributes)
    }

    internal fun offerings() = Offerings(offering, mapOf(offering.identifier to offering))

    companion object {
        @JvmStatic
        var debugLogsEnabled: Boolean = false

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases(configuration).also { instance = it }
    }
}

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) {
    later { onSuccess(customerInfo()) }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) {
    later { onSuccess(offerings()) }
}

fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) {
    later { onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "Billing is not available on this device"), false) }
}

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) {
    later { onSuccess(customerInfo()) }
}
