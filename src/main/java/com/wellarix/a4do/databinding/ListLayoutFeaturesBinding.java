/*
 * Binds list_layout_features to typed references. inflate builds the layout and passes its root to
 * bind, which finds card_view, feature_image and feature_text in that order and throws a
 * NullPointerException naming the first id it cannot find. The root itself is not looked up; it is
 * cast to LinearLayout when the binding is built.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("all")
public final class ListLayoutFeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView featureImage;

  @NonNull
  public final TextView featureText;

  private ListLayoutFeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView featureImage,
      @NonNull TextView featureText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.featureImage = featureImage;
    this.featureText = featureText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container, so its layout_ attributes
    // do not take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does so only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_layout_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutFeaturesBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so that the throw after a break can name it.
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.feature_image;
      ImageView featureImage = ViewBindings.findChildViewById(rootView, id);
      if (featureImage == null) {
        break missingId;
      }

      id = R.id.feature_text;
      TextView featureText = ViewBindings.findChildViewById(rootView, id);
      if (featureText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout, even when all
      // three children were found.
      return new ListLayoutFeaturesBinding((LinearLayout) rootView, cardView, featureImage,
          featureText);
    }
    // Resolves the failed id to its resource name for the message; for example, a missing
    // feature_text is reported by name, not as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
