package com.wellarix.a4do.mainPages

import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import java.util.Date
import timber.log.Timber

class MainFragment: Fragment() {

    companion object {
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * CHECK CANCELLATION
     * Purpose: Check for cancellations.
     * ---------------------------------------------------------------------------------------------
     */
    private fun checkCancellation() {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { purchaseError: PurchasesError ->
                if (purchaseError.message == "There was an unknown backend error.") {
                    Timber.e("Attention!! There was an unknown backend error. - RevenueCat")
                } else {
                    Timber.e("purchaseError: %s", purchaseError)
                    Timber.e("message: %s", purchaseError.message)
                    Timber.e("underlying message: %s", purchaseError.underlyingErrorMessage)
                    LetsDo.buildError(context, purchaseError.message)
                }
            },
            onSuccess = { customerInfo: CustomerInfo ->
                if (customerInfo.entitlements["pro"]?.unsubscribeDetectedAt != null) {
                    // Acts only when the unsubscribe was detected within the last 7 days; older
                    // cancellations show nothing.
                    if (customerInfo.entitlements["pro"]?.unsubscribeDetectedAt?.after(
                            LetsDo.subtractDaysFromDate(Date(), 7)
                        ) == true) {
                        // The second-stage flag takes precedence over the first. Once set, the
                        // dialog reappears only after the stored unsubscribeReasonTwoDate has
                        // passed.
                        if (Prefs.unsubscribeReasonTwo) {
                            if (Date().after(LetsDo.milliToDate(Prefs.unsubscribeReasonTwoDate))) {
                                MaterialDialog(requireContext()).show {
                                    LetsDo.animateDialog(this)
                                    title(R.string.help_us_improve)
                                    message(R.string.sorry_you_cancelled)
                                    cancelOnTouchOutside(false)
                                    positiveButton(R.string.ok) {
                                        LetsDo.showReviewDialog(activity, requireContext())
                                    }
                                    negativeButton(R.string.not_now) {
                                        Prefs.unsubscribeReasonTwo = true
                                        // "Not now" snoozes the prompt for 3 days.
                                        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 3)
                                        this.dismiss()
                                    }
                                    neutralButton(R.string.no) {
                                        Prefs.unsubscribeReasonTwo = true
                                        // "No" snoozes the prompt for 100 days.
                                        Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 100)
                                        this.dismiss()
                                    }
                                    // With auto-dismiss off, a button closes the dialog only if
                                    // its handler calls dismiss.
                                    noAutoDismiss()
                                }
                            }
                        } else if (Prefs.unsubscribeReasonOne) {
                            MaterialDialog(requireContext()).show {
                                LetsDo.animateDialog(this)
                                title(R.string.help_us_improve)
                                message(R.string.sorry_you_cancelled)
                                cancelOnTouchOutside(false)
                                positiveButton(R.string.ok) {
                                    // Accepting the first dialog moves to the second stage, which
                                    // becomes due 5 days later.
                                    Prefs.unsubscribeReasonTwo = true
                                    Prefs.unsubscribeReasonTwoDate = LetsDo.addDaysToDate(Date(), 5)
                                    this.dismiss()
                                    LetsDo.showReviewDialog(activity, requireContext())
                                }
                                negativeButton(R.string.not_now) {
                                    this.dismiss()
                                    Prefs.unsubscribeReasonOne = true
                                    Prefs.unsubscribeReasonOneDate = LetsDo.addDaysToDate(Date(), 3)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

}
