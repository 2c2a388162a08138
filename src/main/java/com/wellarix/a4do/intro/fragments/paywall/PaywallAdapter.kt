/*
 * Lists the packages of an Offering as tappable rows and reports the tapped package through
 * didChoosePackage. onBindViewHolder stores the package on the holder and labels it monthly or
 * yearly with its formatted price. It then asks the shared Purchases instance for customer info to
 * fill in the description. The holder's click listener passes the stored package to the callback.
 */
package com.wellarix.a4do.intro.fragments.paywall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings.Companion.appContext
import com.wellarix.a4do.startup.Ratings.Companion.resourses
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

class PaywallAdapter(
    var context: Context,
    var offering: Offering?,
    var didChoosePackage: (selectedPackage: com.revenuecat.purchases.Package) -> Unit
) : RecyclerView.Adapter<PaywallAdapter.PackageViewHolder>() {

    class PackageViewHolder(
        val view: View,
        val didChoosePackage: (selectedPackage: com.revenuecat.purchases.Package) -> Unit
    ) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Null until the holder is first bound, so a click before then does nothing.
         */
        var item: com.revenuecat.purchases.Package? = null

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            this.item?.let { didChoosePackage(it) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PackageViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.paywall_item, viewGroup, false)
        return PackageViewHolder(view, didChoosePackage)
    }

    override fun onBindViewHolder(viewHolder: PackageViewHolder, position: Int) {
        // A null offering or package list makes getItemCount return 0, so no rows are bound at
        // all.
        val p = offering?.availablePackages?.get(position)
        if (p != null) {
            viewHolder.item = p
            val title = viewHolder.view.findViewById<TextView>(R.id.paywall_item_title)
            val description = viewHolder.view.findViewById<TextView>(R.id.paywall_item_description)
            val price = viewHolder.view.findViewById<TextView>(R.id.paywall_item_price)
            // Case-insensitive match on the product title: for example, "Pro Monthly" gets the
            // monthly label, while "Pro Annual" or any other title gets the yearly label and
            // per-year price.
            if (p.product.title.contains("monthly", true)) {
                title.text = appContext.getString(R.string.monthly)
                val priceItem = String.format(
                    resourses.getString(
                        R.string.per_month,
                        p.product.price.formatted
                    )
                )
                price.text = priceItem
            } else {
                title.text = appContext.getString(R.string.yearly)
                val priceItem =
                    String.format(resourses.getString(R.string.per_year, p.product.price.formatted))
                price.text = priceItem
            }
            // Asynchronous, so the description keeps its previous text until the callback runs. A
            // customer with no purchased SKUs sees the seven-day trial text, and one with any
            // purchase sees the product's own description. Errors go to LetsDo.buildError with
            // their message.
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = {
                    LetsDo.buildError(context, it.message)
                },
                onSuccess = {
                    if (it.allPurchasedSkus.isEmpty()) {
                        description.text =
                            resourses.getString(R.string.seven_day_trial)
                    } else {
                        description.text = p.product.description
                    }
                }
            )
        }
    }

    /**
     * Reads offering on every call, so after replacing offering the adapter must be notified
     * before the row count changes on screen.
     */
    override fun getItemCount(): Int = offering?.availablePackages?.size ?: 0

}
