// Stand-in for RevenueCat (com.revenuecat.purchases), a billing service that is not rebuilt here. It answers
// unpaid: customer info has no active entitlement, the offering lists the store's packages, a purchase does not
// go through (the store is not available on this device), and a restore finds nothing.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Date

/** With no billing server to reach, the stand-in needs neither the context nor the key (a null key is taken). */
class PurchasesConfiguration private constructor() {
    class Builder(context: Context, apiKey: String?) {
        fun build() = PurchasesConfiguration()
    }
}

enum class PurchasesErrorCode(val description: String) {
    StoreProblemError("There was a problem with the store.")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String
        get() = code.description
}

enum class PeriodType { NORMAL, INTRO, TRIAL }

class EntitlementInfo(
    val isActive: Boolean,
    val productIdentifier: String,
    val periodType: PeriodType,
    val unsubscribeDetectedAt: Date?,
    val expirationDate: Date?
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo>
        get() = all.filterValues { it.isActive }

    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val entitlements: EntitlementInfos) {
    /** The products bought so far: those of the entitlements held. */
    val allPurchasedSkus: Set<String>
        get() = entitlements.all.values.map { it.productIdentifier }.toSet()

    fun getExpirationDateForEntitlement(identifier: String): Date? = entitlements[identifier]?.expirationDate
}

class Price(val formatted: String)

class StoreProduct(val title: String, val description: String, val price: Price)

class StoreTransaction

class Package(val product: StoreProduct)

class Offering(val availablePackages: List<Package>)

class Offerings(val current: Offering?)

class Purchases private constructor() {
    /** What the user holds; nothing outside the tests grants an entitlement. */
    private val entitlements = HashMap<String, EntitlementInfo>()
    private val main = Handler(Looper.getMainLooper())

    /** The store's catalogue, as the paywall lists it. */
    private val offering = Offering(
        listOf(
            Package(StoreProduct("Pro monthly", "All features, billed every month", Price("$1.99"))),
            Package(StoreProduct("Pro yearly", "All features, billed every year", Price("$14.99")))
        )
    )

    internal fun customerInfo() = CustomerInfo(EntitlementInfos(HashMap(entitlements)))

    internal fun later(block: () -> Unit) {
        main.post(block)
    }

    // The stand-in keeps no customer profile: the user id and attributes go nowhere.
    fun logIn(newAppUserID: String) {}

    fun setEmail(email: String?) {}

    fun setDisplayName(displayName: String?) {}

    fun setAttributes(attributes: Map<String, String?>) {}

    internal fun offerings() = Offerings(offering)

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
        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases().also { instance = it }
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
