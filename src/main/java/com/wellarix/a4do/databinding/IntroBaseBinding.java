/*
 * Binds the intro_base layout: a ViewPager with a dot indicator, a divider view, and next and
 * previous buttons inside a ConstraintLayout root. inflate produces the tree and delegates to
 * bind. bind resolves indicator, intro_viewPager, line, next_button and previous_button in that
 * order and throws naming the first one that is absent. background is not a separate child but the
 * root itself.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.wellarix.a4do.R;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class IntroBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns it by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final WormDotsIndicator indicator;

  @NonNull
  public final ViewPager introViewPager;

  /**
   * Typed as plain View, so the lookup accepts any view with this ID, but only View methods are
   * available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton previousButton;

  private IntroBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull WormDotsIndicator indicator,
      @NonNull ViewPager introViewPager, @NonNull View line, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton previousButton) {
    this.rootView = rootView;
    this.background = background;
    this.indicator = indicator;
    this.introViewPager = introViewPager;
    this.line = line;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the addView below performs the attach, and a
    // null parent with true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.intro_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBaseBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException before
      // any child is searched.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.indicator;
      WormDotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.intro_viewPager;
      ViewPager introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.next_button;
      // The lookup order decides which ID the error names: with both buttons missing, it names
      // next_button.
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through background, as a child field, so the two
      // refer to one view.
      return new IntroBaseBinding((ConstraintLayout) rootView, background, indicator, introViewPager,
          line, nextButton, previousButton);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
