/*
 * Binds the intro_two layout: an animation, a description, four labels (urgent, not_urgent,
 * important, not_important) and three guide views, all under a ConstraintLayout root that is also
 * exposed as background. inflate delegates to bind. bind resolves the children one by one in field
 * order and throws naming the first ID it cannot find. Only verticalGuideline is typed as
 * Guideline; the other two guides are plain Views.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.wellarix.a4do.R;

public final class IntroTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Same object as the root; bind assigns it by cast after the animationView lookup.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final TextView description;

  /**
   * Typed as View rather than Guideline, so any view type with this ID satisfies the lookup.
   */
  @NonNull
  public final View horizontalGuideline;

  @NonNull
  public final TextView important;

  @NonNull
  public final TextView notImportant;

  @NonNull
  public final TextView notUrgent;

  @NonNull
  public final TextView urgent;

  /**
   * Typed as Guideline, so a view with this ID of another type fails with ClassCastException in
   * bind instead of the missing-view message.
   */
  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Like horizontalGuideline, a plain View, so its type is not checked beyond being a View.
   */
  @NonNull
  public final View verticalGuidelineTwo;

  private IntroTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ConstraintLayout background,
      @NonNull TextView description, @NonNull View horizontalGuideline, @NonNull TextView important,
      @NonNull TextView notImportant, @NonNull TextView notUrgent, @NonNull TextView urgent,
      @NonNull Guideline verticalGuideline, @NonNull View verticalGuidelineTwo) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.background = background;
    this.description = description;
    this.horizontalGuideline = horizontalGuideline;
    this.important = important;
    this.notImportant = notImportant;
    this.notUrgent = notUrgent;
    this.urgent = urgent;
    this.verticalGuideline = verticalGuideline;
    this.verticalGuidelineTwo = verticalGuidelineTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches when asked, and a null parent with true
    // throws there.
    View root = inflater.inflate(R.layout.intro_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroTwoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Casting the root here, after the first lookup, means a missing animationView is reported
      // before a wrong root type is detected.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The lookup order fixes which ID the error names when several are missing; for example,
      // with both important and urgent absent it names important, which is checked first.
      id = R.id.horizontal_guideline;
      View horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.important;
      TextView important = ViewBindings.findChildViewById(rootView, id);
      if (important == null) {
        break missingId;
      }

      id = R.id.not_important;
      TextView notImportant = ViewBindings.findChildViewById(rootView, id);
      if (notImportant == null) {
        break missingId;
      }

      id = R.id.not_urgent;
      TextView notUrgent = ViewBindings.findChildViewById(rootView, id);
      if (notUrgent == null) {
        break missingId;
      }

      id = R.id.urgent;
      TextView urgent = ViewBindings.findChildViewById(rootView, id);
      if (urgent == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      // The generic lookup takes Guideline from this variable's type, so a view of another type
      // throws ClassCastException at this assignment.
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_guideline_two;
      View verticalGuidelineTwo = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuidelineTwo == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, matching the @NonNull fields.
      return new IntroTwoBinding((ConstraintLayout) rootView, animationView, background,
          description, horizontalGuideline, important, notImportant, notUrgent, urgent,
          verticalGuideline, verticalGuidelineTwo);
    }
    // Reached only through a break, with id set to the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
