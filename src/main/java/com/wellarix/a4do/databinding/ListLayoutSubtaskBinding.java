/*
 * Binds list_layout_subtask to typed references. inflate creates the layout and hands its root to
 * bind, which first casts the root to MaterialCardView as background and then finds checkBox,
 * checkBox_frame, deleteButton, subtask, top_indicator and top_indicator_line in that order. The
 * first id that cannot be found stops bind with a NullPointerException naming it. Only a binding
 * with every field set reaches the private constructor, and background and rootView are the same
 * card.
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

import com.wellarix.a4do.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

@SuppressWarnings("all")
public final class ListLayoutSubtaskBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final MaterialCardView background;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ConstraintLayout checkBoxFrame;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView subtask;

  @NonNull
  public final ShimmerFrameLayout topIndicator;

  @NonNull
  public final View topIndicatorLine;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ListLayoutSubtaskBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView background, @NonNull MaterialCheckBox checkBox,
      @NonNull ConstraintLayout checkBoxFrame, @NonNull ImageView deleteButton,
      @NonNull TextView subtask, @NonNull ShimmerFrameLayout topIndicator,
      @NonNull View topIndicatorLine) {
    this.rootView = rootView;
    this.background = background;
    this.checkBox = checkBox;
    this.checkBoxFrame = checkBoxFrame;
    this.deleteButton = deleteButton;
    this.subtask = subtask;
    this.topIndicator = topIndicator;
    this.topIndicatorLine = topIndicatorLine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutSubtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root card's layout_ attributes get no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutSubtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it under attachToParent, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_layout_subtask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutSubtaskBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break the throw still names the absent
    // view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException before any id is checked.
      MaterialCardView background = (MaterialCardView) rootView;

      // Lookups are limited to this root's descendants, so ids that other layouts share, such as
      // checkBox, only match views inside this card.
      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox_frame;
      ConstraintLayout checkBoxFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFrame == null) {
        break missingId;
      }

      // Uses the deleteButton id, not delete_button, so a layout that has only delete_button fails
      // here.
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.subtask;
      TextView subtask = ViewBindings.findChildViewById(rootView, id);
      if (subtask == null) {
        break missingId;
      }

      // Absent views are reported in this order; for example, with both top_indicator and
      // top_indicator_line missing, the message names top_indicator.
      id = R.id.top_indicator;
      ShimmerFrameLayout topIndicator = ViewBindings.findChildViewById(rootView, id);
      if (topIndicator == null) {
        break missingId;
      }

      id = R.id.top_indicator_line;
      View topIndicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (topIndicatorLine == null) {
        break missingId;
      }

      // Reached only after all six lookups found their views; the root is cast again for rootView,
      // so it is the same object as background.
      return new ListLayoutSubtaskBinding((MaterialCardView) rootView, background, checkBox,
          checkBoxFrame, deleteButton, subtask, topIndicator, topIndicatorLine);
    }
    // Resolves the numeric id to its resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at binding time with this exception rather than leaving a null field
    // for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
