/*
 * Wraps an inflated first tutorial layout, a ConstraintLayout with a description text, previous
 * and next cards, a button holder and four Lottie animation views below it, and exposes each as a
 * typed field. Both inflate overloads hand the new root to bind, which checks nine ids below the
 * root and builds the instance only when all are present; the first absent id ends bind with an
 * exception naming it.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

/** Binds first tutorial view to its components */
public final class Tut1Binding implements ViewBinding {
  /**
   * getRoot returns this; the public root field holds the same object.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout buttonHolder;

  @NonNull public final TextView description;

  @NonNull public final MaterialCardView nextButton;

  @NonNull public final ImageView nextButtonImage;

  @NonNull public final MaterialCardView previousButton;

  /**
   * Alias of the root view, set by cast in bind rather than found by id.
   */
  @NonNull public final ConstraintLayout root;

  /**
   * The four animation fields map to ids tut_1 through tut_4, and this tut1 field is distinct from
   * the Tut1Binding class.
   */
  @NonNull public final LottieAnimationView tut1;

  @NonNull public final LottieAnimationView tut2;

  @NonNull public final LottieAnimationView tut3;

  @NonNull public final LottieAnimationView tut4;

  private Tut1Binding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonHolder,
      @NonNull TextView description,
      @NonNull MaterialCardView nextButton,
      @NonNull ImageView nextButtonImage,
      @NonNull MaterialCardView previousButton,
      @NonNull ConstraintLayout root,
      @NonNull LottieAnimationView tut1,
      @NonNull LottieAnimationView tut2,
      @NonNull LottieAnimationView tut3,
      @NonNull LottieAnimationView tut4) {
    this.rootView = rootView;
    this.buttonHolder = buttonHolder;
    this.description = description;
    this.nextButton = nextButton;
    this.nextButtonImage = nextButtonImage;
    this.previousButton = previousButton;
    this.root = root;
    this.tut1 = tut1;
    this.tut2 = tut2;
    this.tut3 = tut3;
    this.tut4 = tut4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tut1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tut1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the tutorial root itself, which bind requires;
    // any attach happens by hand below.
    View root = inflater.inflate(R.layout.tut1, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tut1Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_holder;
      ConstraintLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialCardView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_button_image;
      ImageView nextButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonImage == null) {
        break missingId;
      }

      id = R.id.previous_button;
      MaterialCardView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // The cast sits after the five button and text checks and before the tut_ ids: a root of the
      // wrong type with tut_1 missing throws ClassCastException here, not the missing-view
      // exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tut_1;
      LottieAnimationView tut1 = ViewBindings.findChildViewById(rootView, id);
      if (tut1 == null) {
        break missingId;
      }

      id = R.id.tut_2;
      LottieAnimationView tut2 = ViewBindings.findChildViewById(rootView, id);
      if (tut2 == null) {
        break missingId;
      }

      id = R.id.tut_3;
      LottieAnimationView tut3 = ViewBindings.findChildViewById(rootView, id);
      if (tut3 == null) {
        break missingId;
      }

      id = R.id.tut_4;
      LottieAnimationView tut4 = ViewBindings.findChildViewById(rootView, id);
      if (tut4 == null) {
        break missingId;
      }

      // Positional arguments; the four LottieAnimationView values must stay in tut1 to tut4 order
      // or the fields point at the wrong animations.
      return new Tut1Binding((ConstraintLayout) rootView, buttonHolder, description, nextButton, nextButtonImage,
          previousButton, root, tut1, tut2, tut3, tut4);
    }
    // Only a break reaches here, so id is the last constant assigned, for example R.id.tut_3 when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
