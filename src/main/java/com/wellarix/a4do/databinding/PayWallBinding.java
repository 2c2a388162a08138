/*
 * Binds the views of the pay_wall layout, whose root is a RelativeLayout, into one object of typed
 * references. The inflate overloads build the tree and call bind. bind searches for each required
 * child by id in a fixed order and stops at the first one absent, reporting its resource name;
 * otherwise it passes all of them, with the root, to the private constructor. Several fields hold
 * views from Lottie, Konfetti, a fading-edge layout and a carousel list, so those classes must
 * match what the layout declares or the typed lookups fail.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.wellarix.a4do.R;
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class PayWallBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object as payWallRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final LottieAnimationView dots;

  @NonNull
  public final FadingEdgeLayout fadingEdgeLayout;

  @NonNull
  public final LinearLayout features1Holder;

  @NonNull
  public final LinearLayout features2Holder;

  @NonNull
  public final RecyclerView featuresRecyclerview;

  @NonNull
  public final RecyclerView grandfatheredFeaturesRecyclerview;

  @NonNull
  public final TextView grandfatheredText;

  @NonNull
  public final TextView grandfatheredText2;

  @NonNull
  public final KonfettiView konfettiView;

  /**
   * Not looked up: bind assigns the root view here, so this field and getRoot return one
   * reference.
   */
  @NonNull
  public final RelativeLayout payWallRoot;

  @NonNull
  public final RecyclerView paywallList;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final CarouselRecyclerview reviewsRecyclerview;

  @NonNull
  public final LinearLayout title;

  /**
   * Only bind calls this, after confirming every view exists; the assignments do no validation.
   */
  private PayWallBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView cancelButton,
      @NonNull ConstraintLayout constraintView, @NonNull LottieAnimationView dots,
      @NonNull FadingEdgeLayout fadingEdgeLayout, @NonNull LinearLayout features1Holder,
      @NonNull LinearLayout features2Holder, @NonNull RecyclerView featuresRecyclerview,
      @NonNull RecyclerView grandfatheredFeaturesRecyclerview,
      @NonNull TextView grandfatheredText, @NonNull TextView grandfatheredText2,
      @NonNull KonfettiView konfettiView, @NonNull RelativeLayout payWallRoot,
      @NonNull RecyclerView paywallList, @NonNull TextView restorePurchase,
      @NonNull CarouselRecyclerview reviewsRecyclerview, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.cancelButton = cancelButton;
    this.constraintView = constraintView;
    this.dots = dots;
    this.fadingEdgeLayout = fadingEdgeLayout;
    this.features1Holder = features1Holder;
    this.features2Holder = features2Holder;
    this.featuresRecyclerview = featuresRecyclerview;
    this.grandfatheredFeaturesRecyclerview = grandfatheredFeaturesRecyclerview;
    this.grandfatheredText = grandfatheredText;
    this.grandfatheredText2 = grandfatheredText2;
    this.konfettiView = konfettiView;
    this.payWallRoot = payWallRoot;
    this.paywallList = paywallList;
    this.restorePurchase = restorePurchase;
    this.reviewsRecyclerview = reviewsRecyclerview;
    this.title = title;
  }

  /**
   * Returns the root that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater give the root the parent's layout
    // params while still returning the inflated root; attaching here would return the parent and
    // hand bind the wrong view.
    View root = inflater.inflate(R.layout.pay_wall, parent, false);
    // Requires a non-null parent; the one-argument overload always passes false here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWallBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block, so after a break it names the lookup that returned null.
    int id;
    // Lookups run in the order written, and the first null ends the search. For example, with
    // konfettiView absent, the eleven lookups before it succeed, id is R.id.konfettiView at the
    // break, and paywall_list onward are never searched.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraint_view;
      ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
      if (constraintView == null) {
        break missingId;
      }

      id = R.id.dots;
      LottieAnimationView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.fading_edge_layout;
      FadingEdgeLayout fadingEdgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fadingEdgeLayout == null) {
        break missingId;
      }

      id = R.id.features1_holder;
      LinearLayout features1Holder = ViewBindings.findChildViewById(rootView, id);
      if (features1Holder == null) {
        break missingId;
      }

      id = R.id.features2_holder;
      LinearLayout features2Holder = ViewBindings.findChildViewById(rootView, id);
      if (features2Holder == null) {
        break missingId;
      }

      id = R.id.features_recyclerview;
      RecyclerView featuresRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (featuresRecyclerview == null) {
        break missingId;
      }

      id = R.id.grandfathered_features_recyclerview;
      RecyclerView grandfatheredFeaturesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredFeaturesRecyclerview == null) {
        break missingId;
      }

      id = R.id.grandfathered_text;
      TextView grandfatheredText = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredText == null) {
        break missingId;
      }

      id = R.id.grandfathered_text_2;
      TextView grandfatheredText2 = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredText2 == null) {
        break missingId;
      }

      id = R.id.konfettiView;
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it leaves id unchanged and cannot cause the
      // break; a root that is not a RelativeLayout throws ClassCastException instead.
      RelativeLayout payWallRoot = (RelativeLayout) rootView;

      id = R.id.paywall_list;
      RecyclerView paywallList = ViewBindings.findChildViewById(rootView, id);
      if (paywallList == null) {
        break missingId;
      }

      id = R.id.restore_purchase;
      TextView restorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchase == null) {
        break missingId;
      }

      id = R.id.reviews_recyclerview;
      // Declared as the library's CarouselRecyclerview, so a plain RecyclerView under this id
      // fails with ClassCastException at this assignment, not with the missing-view message.
      CarouselRecyclerview reviewsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecyclerview == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PayWallBinding((RelativeLayout) rootView, animationView, cancelButton,
          constraintView, dots, fadingEdgeLayout, features1Holder, features2Holder,
          featuresRecyclerview, grandfatheredFeaturesRecyclerview, grandfatheredText,
          grandfatheredText2, konfettiView, payWallRoot, paywallList, restorePurchase,
          reviewsRecyclerview, title);
    }
    // Reachable only by a break; getResourceName turns the failed id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
