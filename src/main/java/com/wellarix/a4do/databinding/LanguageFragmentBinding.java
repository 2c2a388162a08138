/*
 * Holds typed references to the views of the language_fragment layout, so callers reach them
 * without their own lookups. Either inflate method inflates the layout and ends in bind, or a
 * caller passes an already inflated root straight to bind. bind finds each required child by ID
 * and throws if any is absent, so a returned instance has all its fields set. The root must be a
 * CoordinatorLayout, because bind casts it and also stores it as background.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * The constructor is private, so instances come only from bind, and each public field is final and
 * set once.
 */
public final class LanguageFragmentBinding implements ViewBinding {
  /**
   * The root CoordinatorLayout that getRoot returns; background holds the same object, so both
   * names reach one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout aboutAppBar;

  @NonNull
  public final CoordinatorLayout background;

  @NonNull
  public final RecyclerView languageRecyclerview;

  @NonNull
  public final MaterialToolbar languageToolbar;

  @NonNull
  public final LinearLayout textBox;

  @NonNull
  public final MaterialCardView translateCardview;

  @NonNull
  public final TextView translateLink;

  private LanguageFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout aboutAppBar, @NonNull CoordinatorLayout background,
      @NonNull RecyclerView languageRecyclerview, @NonNull MaterialToolbar languageToolbar,
      @NonNull LinearLayout textBox, @NonNull MaterialCardView translateCardview,
      @NonNull TextView translateLink) {
    this.rootView = rootView;
    this.aboutAppBar = aboutAppBar;
    this.background = background;
    this.languageRecyclerview = languageRecyclerview;
    this.languageToolbar = languageToolbar;
    this.textBox = textBox;
    this.translateCardview = translateCardview;
    this.translateLink = translateLink;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply layout params while attaching
    // stays a separate step; when attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.language_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup break out with id still holding the ID that
    // failed, and only a run in which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.about_appBar;
      // findChildViewById searches the descendants of rootView, and the lookups run in this fixed
      // order, so the first absent view ends the search.
      AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppBar == null) {
        break missingId;
      }

      // Background is not looked up: the root itself is cast, so a root of another type throws
      // ClassCastException, not the missing-view error.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      id = R.id.language_recyclerview;
      RecyclerView languageRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerview == null) {
        break missingId;
      }

      id = R.id.language_toolbar;
      MaterialToolbar languageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (languageToolbar == null) {
        break missingId;
      }

      id = R.id.textBox;
      LinearLayout textBox = ViewBindings.findChildViewById(rootView, id);
      if (textBox == null) {
        break missingId;
      }

      id = R.id.translate_cardview;
      MaterialCardView translateCardview = ViewBindings.findChildViewById(rootView, id);
      if (translateCardview == null) {
        break missingId;
      }

      id = R.id.translate_link;
      TextView translateLink = ViewBindings.findChildViewById(rootView, id);
      if (translateLink == null) {
        break missingId;
      }

      return new LanguageFragmentBinding((CoordinatorLayout) rootView, aboutAppBar, background,
          languageRecyclerview, languageToolbar, textBox, translateCardview, translateLink);
    }
    // getResourceName turns the failed ID into its full resource name for the message; for
    // example, a layout lacking translate_link gets here only after the five earlier lookups have
    // succeeded, and the message names translate_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
