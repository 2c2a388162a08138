/*
 * Binds the views of one paywall_item layout: a ConstraintLayout root holding a card, an inner
 * ConstraintLayout and three text views. bind finds each child by id and aborts with the resource
 * name of the first absent one; the private constructor only stores what bind found.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

public final class PaywallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the root view itself, assigned by a cast in bind, so it is the same reference that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final TextView paywallItemDescription;

  @NonNull
  public final TextView paywallItemPrice;

  @NonNull
  public final TextView paywallItemTitle;

  private PaywallItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout frameLayout,
      @NonNull TextView paywallItemDescription, @NonNull TextView paywallItemPrice,
      @NonNull TextView paywallItemTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.paywallItemDescription = paywallItemDescription;
    this.paywallItemPrice = paywallItemPrice;
    this.paywallItemTitle = paywallItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached separately, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.paywall_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the message after the block names the first absent
    // view. For example, a missing paywall_item_price leaves id at R.id.paywall_item_price, and
    // paywall_item_title is never searched.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Cast instead of looked up, so it cannot trigger the break; a root of another class throws
      // ClassCastException.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.paywall_item_description;
      TextView paywallItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (paywallItemDescription == null) {
        break missingId;
      }

      id = R.id.paywall_item_price;
      TextView paywallItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (paywallItemPrice == null) {
        break missingId;
      }

      id = R.id.paywall_item_title;
      TextView paywallItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallItemTitle == null) {
        break missingId;
      }

      return new PaywallItemBinding((ConstraintLayout) rootView, cardView, constraintLayout,
          frameLayout, paywallItemDescription, paywallItemPrice, paywallItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
