/*
 * Wraps an inflated theme fragment layout, whose root is a CoordinatorLayout, and exposes a typed
 * reference to each required view: switches, cards, text views, a recycler, a scroll view, a
 * toolbar and a custom seek bar. Either inflate overload hands the new root to bind, which checks
 * 22 ids below the root in field-name order and builds the instance only when all are present. The
 * first absent id aborts bind with an exception naming it, so no instance ever holds a null view.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.tickseekbar.TickSeekBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/** Binds theme fragment */
public final class ThemeFragmentBinding implements ViewBinding {
  /**
   * Same object as the public background field; getRoot returns this one.
   */
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final AppBarLayout aboutAppBar;

  /**
   * Set from the root by cast, not by id lookup, so it can never be reported as a missing view.
   */
  @NonNull public final CoordinatorLayout background;

  @NonNull public final MaterialCardView checkBoxSelector;

  @NonNull public final MaterialSwitch checkBoxSwitch;

  @NonNull public final LinearLayout customIconBlock;

  /**
   * Found like the others, but bind sets no adapter or layout manager on it.
   */
  @NonNull public final RecyclerView iconRecycler;

  @NonNull public final MaterialSwitch iconSwitch;

  @NonNull public final TextView largest;

  @NonNull public final MaterialCardView relevantDateCardView;

  @NonNull public final TextView relevantDateSubtitle;

  @NonNull public final MaterialSwitch relevantDateSwitch;

  @NonNull public final TextView relevantDateTitle;

  @NonNull public final ConstraintLayout seekbarLabel;

  /**
   * findChildViewById is generic, so the found view is cast to TickSeekBar on assignment; a view
   * of another class under size_seekbar throws ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull public final TickSeekBar sizeSeekbar;

  @NonNull public final TextView sizeText;

  @NonNull public final TextView small;

  @NonNull public final MaterialCardView textSizeSelector;

  @NonNull public final NestedScrollView themeScrollview;

  @NonNull public final MaterialToolbar themeToolbar;

  @NonNull public final MaterialCardView timeFormat;

  @NonNull public final TextView timeFormatSubtitle;

  @NonNull public final MaterialSwitch timeFormatSwitch;

  @NonNull public final TextView timeFormatTitle;

  /**
   * Takes the root plus 23 views in a fixed order that the call at the end of bind must match.
   */
  private ThemeFragmentBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout aboutAppBar,
      @NonNull CoordinatorLayout background,
      @NonNull MaterialCardView checkBoxSelector,
      @NonNull MaterialSwitch checkBoxSwitch,
      @NonNull LinearLayout customIconBlock,
      @NonNull RecyclerView iconRecycler,
      @NonNull MaterialSwitch iconSwitch,
      @NonNull TextView largest,
      @NonNull MaterialCardView relevantDateCardView,
      @NonNull TextView relevantDateSubtitle,
      @NonNull MaterialSwitch relevantDateSwitch,
      @NonNull TextView relevantDateTitle,
      @NonNull ConstraintLayout seekbarLabel,
      @NonNull TickSeekBar sizeSeekbar,
      @NonNull TextView sizeText,
      @NonNull TextView small,
      @NonNull MaterialCardView textSizeSelector,
      @NonNull NestedScrollView themeScrollview,
      @NonNull MaterialToolbar themeToolbar,
      @NonNull MaterialCardView timeFormat,
      @NonNull TextView timeFormatSubtitle,
      @NonNull MaterialSwitch timeFormatSwitch,
      @NonNull TextView timeFormatTitle) {
    this.rootView = rootView;
    this.aboutAppBar = aboutAppBar;
    this.background = background;
    this.checkBoxSelector = checkBoxSelector;
    this.checkBoxSwitch = checkBoxSwitch;
    this.customIconBlock = customIconBlock;
    this.iconRecycler = iconRecycler;
    this.iconSwitch = iconSwitch;
    this.largest = largest;
    this.relevantDateCardView = relevantDateCardView;
    this.relevantDateSubtitle = relevantDateSubtitle;
    this.relevantDateSwitch = relevantDateSwitch;
    this.relevantDateTitle = relevantDateTitle;
    this.seekbarLabel = seekbarLabel;
    this.sizeSeekbar = sizeSeekbar;
    this.sizeText = sizeText;
    this.small = small;
    this.textSizeSelector = textSizeSelector;
    this.themeScrollview = themeScrollview;
    this.themeToolbar = themeToolbar;
    this.timeFormat = timeFormat;
    this.timeFormatSubtitle = timeFormatSubtitle;
    this.timeFormatSwitch = timeFormatSwitch;
    this.timeFormatTitle = timeFormatTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the result stands alone until the caller adds getRoot to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root itself rather than
    // the parent, which is what bind needs as its input.
    View root = inflater.inflate(R.layout.theme_fragment, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned binding the same in both cases; a null parent with
      // attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block ends in a return, so control reaches the code after it only through a
    // break.
    missingId: {
      id = R.id.about_appBar;
      AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppBar == null) {
        break missingId;
      }

      // Cast after the about_appBar check: a wrong root type with about_appBar present throws
      // ClassCastException here, while a missing about_appBar is reported by id first.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      // The R.id constants keep the layout's own casing, such as checkBox_selector here against
      // custom_icon_block below, so a rename in the layout must be matched in these constants.
      id = R.id.checkBox_selector;
      MaterialCardView checkBoxSelector = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelector == null) {
        break missingId;
      }

      id = R.id.checkBox_switch;
      MaterialSwitch checkBoxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSwitch == null) {
        break missingId;
      }

      id = R.id.custom_icon_block;
      LinearLayout customIconBlock = ViewBindings.findChildViewById(rootView, id);
      if (customIconBlock == null) {
        break missingId;
      }

      id = R.id.icon_recycler;
      RecyclerView iconRecycler = ViewBindings.findChildViewById(rootView, id);
      if (iconRecycler == null) {
        break missingId;
      }

      id = R.id.icon_switch;
      MaterialSwitch iconSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconSwitch == null) {
        break missingId;
      }

      id = R.id.largest;
      TextView largest = ViewBindings.findChildViewById(rootView, id);
      if (largest == null) {
        break missingId;
      }

      // A layout missing several ids reports only the first in this order; once that one is
      // restored, the next run reports the next missing id.
      id = R.id.relevant_date_cardView;
      MaterialCardView relevantDateCardView = ViewBindings.findChildViewById(rootView, id);
      if (relevantDateCardView == null) {
        break missingId;
      }

      id = R.id.relevant_date_subtitle;
      TextView relevantDateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (relevantDateSubtitle == null) {
        break missingId;
      }

      id = R.id.relevant_date_switch;
      MaterialSwitch relevantDateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (relevantDateSwitch == null) {
        break missingId;
      }

      id = R.id.relevant_date_title;
      TextView relevantDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (relevantDateTitle == null) {
        break missingId;
      }

      id = R.id.seekbar_label;
      ConstraintLayout seekbarLabel = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLabel == null) {
        break missingId;
      }

      id = R.id.size_seekbar;
      TickSeekBar sizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekbar == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.small;
      TextView small = ViewBindings.findChildViewById(rootView, id);
      if (small == null) {
        break missingId;
      }

      id = R.id.textSize_selector;
      MaterialCardView textSizeSelector = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSelector == null) {
        break missingId;
      }

      id = R.id.theme_scrollview;
      NestedScrollView themeScrollview = ViewBindings.findChildViewById(rootView, id);
      if (themeScrollview == null) {
        break missingId;
      }

      id = R.id.theme_toolbar;
      MaterialToolbar themeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (themeToolbar == null) {
        break missingId;
      }

      id = R.id.time_format;
      MaterialCardView timeFormat = ViewBindings.findChildViewById(rootView, id);
      if (timeFormat == null) {
        break missingId;
      }

      id = R.id.time_format_subtitle;
      TextView timeFormatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatSubtitle == null) {
        break missingId;
      }

      id = R.id.time_format_switch;
      MaterialSwitch timeFormatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatSwitch == null) {
        break missingId;
      }

      // Last check; getting past it means all 22 lookups succeeded.
      id = R.id.time_format_title;
      TextView timeFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatTitle == null) {
        break missingId;
      }

      // Arguments go by position and many share a type, so swapping two TextViews or
      // MaterialSwitches here still compiles but binds the wrong view; keep the order of the
      // constructor's parameter list.
      return new ThemeFragmentBinding((CoordinatorLayout) rootView, aboutAppBar, background, checkBoxSelector,
          checkBoxSwitch, customIconBlock, iconRecycler, iconSwitch, largest, relevantDateCardView,
          relevantDateSubtitle, relevantDateSwitch, relevantDateTitle, seekbarLabel, sizeSeekbar,
          sizeText, small, textSizeSelector, themeScrollview, themeToolbar, timeFormat,
          timeFormatSubtitle, timeFormatSwitch, timeFormatTitle);
    }
    // id still holds the constant set just before the failed lookup, for example R.id.small when
    // only that view is absent, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
