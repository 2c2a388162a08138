/*
 * Shows a subscription paywall inside a bottom drawer. onCreateView wires up the package list, the
 * reviews carousel and the feature grids, then asks the RevenueCat Purchases singleton for the
 * current offering and hands it to PaywallAdapter, whose taps come back into purchasePackage. The
 * restore button calls restorePurchasesWith and branches on the "pro" and "ad_free" entitlements:
 * it either switches the app between online and local storage and closes, or redraws the
 * grandfathered layout. showCorrectOfferings picks grid columns and feature lists from
 * orientation, the tablet flag and Prefs.grandfathered, and runs again on configuration changes.
 * One shared MaterialDialog reports progress, and phones are held in portrait while the view
 * exists.
 */
package com.wellarix.a4do.intro.fragments.paywall

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.airbnb.lottie.LottieAnimationView
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.adapters.ReviewAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.bottomDrawer.bottomdrawer.BottomDrawerDialog
import com.wellarix.a4do.modules.bottomDrawer.bottomdrawer.BottomDrawerFragment
import com.wellarix.a4do.modules.bottomDrawer.handle.PlainHandleView
import com.wellarix.a4do.modules.infiniteAutoScrollRecyclerView.InfiniteAutoScrollRecyclerView
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchasePackageWith
import com.revenuecat.purchases.restorePurchasesWith

import dev.chrisbanes.insetter.Insetter

import nl.dionsegijn.konfetti.xml.KonfettiView

import timber.log.Timber

/**
 * Inherits from BottomDrawerFragment, so the drawer dialog comes from configureBottomDrawer, and
 * slide tracking, expansion and dismissal go through addBottomSheetCallback, expandWithBehavior
 * and dismissWithBehavior from that base.
 */
@SuppressLint("RestrictedApi")
class PayWall : BottomDrawerFragment() {

    private lateinit var paywallRoot: RelativeLayout
    private lateinit var cancelButton: ImageView
    /**
     * One dialog is reused for the restore progress, success and error states. It is built in
     * onCreateView, so teardown code checks isInitialized before touching it.
     */
    private lateinit var progressDialog: MaterialDialog
    private lateinit var grandFatheredFeaturesRecyclerView: RecyclerView
    private lateinit var featuresRecyclerView: RecyclerView
    private lateinit var featuresAdapter: FeaturesAdapter
    private lateinit var grandFatheredFeaturesAdapter: FeaturesAdapter
    /**
     * Holds a GridLayoutManager built with spanCount for the grandfathered grid.
     */
    private lateinit var grandFatheredLinearLayoutManager: GridLayoutManager
    private lateinit var featuresLayoutManager: GridLayoutManager
    private lateinit var subscriptionRecyclerView: RecyclerView
    private lateinit var reviewRecyclerView: CarouselRecyclerview
    private lateinit var dots: LottieAnimationView
    private lateinit var grandFatheredText: TextView
    private lateinit var grandFatheredText2: TextView
    private lateinit var backgroundRecyclerview: InfiniteAutoScrollRecyclerView
    private lateinit var subscriptionAdapter: PaywallAdapter
    private lateinit var reviewAdapter: ReviewAdapter
    private lateinit var restoreButton: TextView
    private var integrationsArray = arrayListOf<Int>(
            R.drawable.tilted_icon
    )
    private lateinit var reviewLayoutManger: LinearLayoutManager
    private lateinit var konfettiView: KonfettiView
    private lateinit var subscriptionLinearLayoutManager: LinearLayoutManager
    /**
     * Column count for both feature grids. showCorrectOfferings sets it to 3 in landscape or 2 in
     * portrait before it builds any GridLayoutManager.
     */
    var spanCount: Int = 2
    /**
     * Latest cancel-button opacity from the slide callback, clamped at 0 or above. It also decides
     * whether the button is clickable.
     */
    internal var alphaCancelButton = 0f
    /**
     * Edits the legacy decor-view bits. Light text means clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * and dark text means setting it, and masking keeps every other flag as it was.
     */
    private fun setStatusBarLightTextOldApi(window: Window, isLightText: Boolean) {
        var flags = window.decorView.systemUiVisibility
        flags = if (isLightText) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * A true isAppearanceLightStatusBars means dark icons, hence the negation. If no controller is
     * returned, the safe call does nothing.
     */
    private fun setStatusBarLightTextNewApi(window: Window, isLightText: Boolean) {
        ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightStatusBars = !isLightText
    }

    /**
     * Applies both the legacy flag and the compat controller so the requested text colour holds
     * whichever mechanism the platform honours. isLight=true asks for light status bar text.
     */
    fun setStatusBarLightText(window: Window, isLight: Boolean) {
        setStatusBarLightTextOldApi(window, isLight)
        setStatusBarLightTextNewApi(window, isLight)
    }

    /**
     * The views, the subscription adapter and the review setup must all exist before
     * showCorrectOfferings and fetchOfferings run, because those methods touch them directly.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Phones are pinned to portrait here and released in onDestroyView and onDestroy. Tablets
        // keep free rotation, which is what reaches the landscape branch of showCorrectOfferings.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val view = inflater.inflate(
            R.layout.pay_wall, container, false
        )
        // Built once per view and reused by the restore flow, with its width capped by maxWidth.
        progressDialog = MaterialDialog(requireContext()).customView(
            R.layout.progress_dialog, noVerticalPadding = true, dialogWrapContent = true
        ).maxWidth(literal = 800)
        LetsDo.animateDialog(progressDialog)

        paywallRoot = view.findViewById(R.id.payWall_root)
        konfettiView = view.findViewById(R.id.konfettiView)
        grandFatheredText = view.findViewById(R.id.grandfathered_text)
        grandFatheredText2 = view.findViewById(R.id.grandfathered_text_2)
        cancelButton = view.findViewById(R.id.cancel_button)
        subscriptionRecyclerView = view.findViewById(R.id.paywall_list)
        featuresRecyclerView = view.findViewById(R.id.features_recyclerview)
        grandFatheredFeaturesRecyclerView =
            view.findViewById(R.id.grandfathered_features_recyclerview)
        restoreButton = view.findViewById(R.id.restore_purchase)

        // The number of packages changes once the offering arrives, so the list must be allowed to
        // resize.
        subscriptionRecyclerView.setHasFixedSize(false)

        subscriptionLinearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        subscriptionRecyclerView.layoutManager = subscriptionLinearLayoutManager

        dots = view.findViewById(R.id.dots)
        reviewRecyclerView = view.findViewById(R.id.reviews_recyclerview)
        val reviews = Ratings.resourses.getStringArray(R.array.reviews_array)
        reviewAdapter = ReviewAdapter(reviews)
        reviewLayoutManger = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        reviewRecyclerView.layoutManager = reviewLayoutManger
        reviewRecyclerView.adapter = reviewAdapter
        // The carousel loops endlessly, is drawn flat rather than in 3D, and spaces items with a
        // 0.7 interval ratio.
        reviewRecyclerView.setInfinite(true)
        reviewRecyclerView.set3DItem(false)
        reviewRecyclerView.setFlat(true)
        reviewRecyclerView.setIntervalRatio(0.7f)


        // No offering is supplied yet; fetchOfferings sets it later. Each tapped package is passed
        // straight to purchasePackage.
        subscriptionAdapter = PaywallAdapter(requireContext(), null,
            { pack ->
                purchasePackage(
                    pack
                )
            })
        subscriptionRecyclerView.adapter = subscriptionAdapter

        // showCorrectOfferings needs the views looked up above, and fetchOfferings writes into
        // subscriptionAdapter, which has to be attached first.
        showCorrectOfferings()
        fetchOfferings()

        cancelButton.setOnClickListener {
            dismissWithBehavior()
        }

        // Shows the shared dialog in its checking state, then restores through RevenueCat. On
        // error, the message is logged and shown in that same dialog.
        restoreButton.setOnClickListener {
            LetsDo.createProgressDialog(
                progressDialog,
                getString(R.string.checking_purchases)
            )
            Purchases.sharedInstance.restorePurchasesWith(
                onError = { error ->
                    Timber.e(error.message)
                    LetsDo.progressToError(
                        progressDialog,
                        error.message
                    )
                },
                onSuccess = { customerInfo ->
                    if (customerInfo.entitlements.active.isNotEmpty()) {
                        // Reached only when at least one entitlement is currently active. An empty
                        // active set goes to the no-subscriptions error further down.
                        crashLog(this, "entitlements not empty")
                        // "pro" is checked before "ad_free", so an active pro entitlement always
                        // takes the full-unlock path and closes the paywall.
                        if (customerInfo.entitlements["pro"]?.isActive == true) {
                            crashLog(this, "pro is active")
                            // The listener is registered before the dialog switches to success, so
                            // the storage switch and the drawer dismissal wait until the user
                            // closes the success message. A logged-in current user gets conflict
                            // resolution and the online store, and anyone else gets the local
                            // store.
                            progressDialog.onDismiss {
                                if (app.currentUser() != null && app.currentUser()!!.isLoggedIn) {
                                    LetsDo.doConflictResolution(
                                        null,
                                        MainActivity(),
                                        null
                                    )
                                    LetsDo.useOnlineRealm()
                                    dismissWithBehavior()
                                } else {
                                    LetsDo.useLocalRealm()
                                    dismissWithBehavior()
                                }
                            }
                            LetsDo.progressToSuccess(
                                progressDialog,
                                getString(R.string.subscription_restored)
                            )

                        } else {
                            // Tests only that an "ad_free" entry exists, not isActive. It marks
                            // the user as grandfathered and redraws the feature grids, and the
                            // paywall stays open.
                            if (customerInfo.entitlements["ad_free"] != null) {
                                crashLog(this, "ad_free is active")
                                progressDialog.dismiss()
                                Prefs.grandfathered = true
                                showCorrectOfferings()
                            }else{
                                // Some other entitlement is active, but neither of the two
                                // recognised keys matched, so the user sees the same
                                // no-subscriptions error.
                                crashLog(this, "entitlements active, but not found for some reason")
                                LetsDo.progressToError(
                                        progressDialog,
                                        getString(R.string.no_subs_found)
                                )
                            }
                        }
                    } else {
                        crashLog(this, "No entitlements active")

                        LetsDo.progressToError(
                            progressDialog,
                            getString(R.string.no_subs_found)
                        )
                    }
                }
            )
        }


        // Fades the cancel button in once the sheet has slid past 65%
        addBottomSheetCallback {
            onSlide { parentView, slideOffset ->
                val alpha: Float = (slideOffset - .65f) * (1f / (1 - .65f))
                // Maps the slide range 0.65–1.0 onto 0–1. For example, an offset of 0.825 gives
                // (0.175)·(1/0.35) = 0.5, an offset of 1.0 gives 1, and 0.4 gives a negative value
                // that is clamped to 0.
                alphaCancelButton = if (alpha >= 0) alpha else 0f
                cancelButton.alpha = alphaCancelButton
                // Disabled while fully transparent so that taps on an invisible button are
                // ignored.
                cancelButton.isEnabled = alphaCancelButton > 0f

            }
        }



        // Pads the root by the navigation-bar inset so the bottom content clears the system bar.
        Insetter.builder()
            .paddingBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(paywallRoot)

        // Posting to the main looper with a 100 ms delay makes expandWithBehavior run only after
        // onCreateView has returned its view.
        Handler(Looper.getMainLooper()).postDelayed({ expandWithBehavior() }, 100)
        return view
    }

    /**
     * Lifts the portrait lock on phones and closes any progress dialog still showing, so no dialog
     * is left over once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (!resources.getBoolean(R.bool.isTablet)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        if (this::progressDialog.isInitialized) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }


        }


    }

    /**
     * Repeats the same unlock and dialog cleanup when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (!resources.getBoolean(R.bool.isTablet)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        if (this::progressDialog.isInitialized) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }


        }


    }

    /**
     * Closing the drawer also closes a progress dialog that was left showing, for example after a
     * restore error.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }


    /**
     * Builds the drawer with the Plain theme and a handle view sized from dimension resources,
     * centred horizontally with a top margin.
     */
    override fun configureBottomDrawer(): BottomDrawerDialog {
        val builder = BottomDrawerDialog.Builder(requireContext())
        builder.setTheme(R.style.Plain)
        val handleView = PlainHandleView(builder.context)
        val params = FrameLayout.LayoutParams(
            handleView.resources.getDimensionPixelSize(
                R.dimen.bottom_sheet_handle_width
            ),
            handleView.resources.getDimensionPixelSize(
                R.dimen.bottom_sheet_handle_height
            ),
            Gravity.CENTER_HORIZONTAL
        )
        params.topMargin = handleView.resources.getDimensionPixelSize(
            R.dimen.bottom_sheet_handle_top_margin
        )
        handleView.layoutParams = params
        builder.setHandleView(handleView)
        return builder.build()
    }

    companion object {
        const val TAG = "ModalBottomSheet"

    }


    /**
     * Only the success path is handled. offerings.current can be null and is passed to the adapter
     * as it is, and notifyDataSetChanged redraws every row because the whole package set changes
     * at once.
     */
    private fun fetchOfferings() {

        Purchases.sharedInstance.getOfferingsWith(onSuccess = { offerings ->
            subscriptionAdapter.offering = offerings.current
            subscriptionAdapter.notifyDataSetChanged()
        })
    }

    /**
     * A purchase the user cancels is silent, and any other error opens an error dialog. On
     * success, storage switches to online and Prefs.online is set if LetsDo.shouldBeSyncing() says
     * so, otherwise to local storage, and then the drawer closes.
     */
    private fun purchasePackage(packageToPurchase: Package) {
        Purchases.sharedInstance.purchasePackageWith(
            requireActivity(), packageToPurchase,
            onError = { error, userCancelled ->
                if (!userCancelled) {
                    LetsDo.buildError(context, error.message)
                }
            },
            onSuccess = { product, customerInfo ->
                if (LetsDo.shouldBeSyncing()) {
                    LetsDo.useOnlineRealm()
                    Prefs.online = true
                } else {
                    LetsDo.useLocalRealm()
                }
                dismissWithBehavior()
            })
    }


    /**
     * Runs layout selection again so the span count, the dots rotation and the review visibility
     * follow the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showCorrectOfferings()
    }

    /**
     * Builds new layout managers and adapters on every call, so it can run again after a restore
     * or a rotation without leftover state. Example: a tablet in landscape that is not
     * grandfathered shows the reviews, turns the dots by 90°, and lays out all_feature_list in 3
     * columns.
     */
    internal fun showCorrectOfferings() {

        if (!resources.getBoolean(R.bool.isTablet)) {
            reviewRecyclerView.visibility = View.GONE
        }else{
            reviewRecyclerView.visibility = View.VISIBLE
        }

        // The dots only rotate on tablets, because phones stay locked to portrait while this view
        // exists.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 3
            if (resources.getBoolean(R.bool.isTablet)) {
                dots.rotation = 90f
            }
        } else {
            spanCount = 2
            if (resources.getBoolean(R.bool.isTablet)) {
                dots.rotation = 0f
            }
        }
        // Grandfathered users see two grids, with add_free_feature_list on top and
        // grandfathered_feature_list in the main grid. Everyone else sees only all_feature_list,
        // and the grandfathered grid and its texts are hidden.
        if (Prefs.grandfathered) {
            grandFatheredFeaturesRecyclerView.visibility = View.VISIBLE
            grandFatheredText.visibility = View.VISIBLE
            grandFatheredText2.visibility = View.VISIBLE
            subscriptionLinearLayoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            grandFatheredFeaturesRecyclerView.setHasFixedSize(false)
            grandFatheredLinearLayoutManager = GridLayoutManager(context, spanCount)
            grandFatheredFeaturesRecyclerView.layoutManager = grandFatheredLinearLayoutManager
            val gFFeatures = Ratings.resourses.getStringArray(R.array.add_free_feature_list)
            featuresAdapter = FeaturesAdapter(requireContext(),gFFeatures)
            grandFatheredFeaturesRecyclerView.adapter = featuresAdapter

            featuresRecyclerView.setHasFixedSize(false)
            featuresLayoutManager = GridLayoutManager(context, spanCount)
            featuresRecyclerView.layoutManager = featuresLayoutManager
            val features = Ratings.resourses.getStringArray(R.array.grandfathered_feature_list)
            grandFatheredFeaturesAdapter = FeaturesAdapter(requireContext(),features)
            featuresRecyclerView.adapter = grandFatheredFeaturesAdapter
        } else {
            grandFatheredFeaturesRecyclerView.visibility = View.GONE
            grandFatheredText.visibility = View.GONE
            grandFatheredText2.visibility = View.GONE

            featuresRecyclerView.setHasFixedSize(false)
            featuresLayoutManager = GridLayoutManager(context, spanCount)
            featuresRecyclerView.layoutManager = featuresLayoutManager
            val features = Ratings.resourses.getStringArray(R.array.all_feature_list)
            featuresAdapter = FeaturesAdapter(requireContext(),features)
            featuresRecyclerView.adapter = featuresAdapter
        }


    }

}
