/*
 * Gives typed access to the views of the list_layout_sumtask layout, so callers read them as
 * fields instead of looking each one up by id. Either inflate method builds the view tree and
 * passes its root to bind. bind finds each child by id under that root, stops at the first one it
 * can't find, and otherwise hands all of them to the private constructor. Every field is final and
 * is set once, and getRoot returns the same root the fields were found under.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.gradientLayout.GradientLinearLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Implements ViewBinding, so code that accepts any binding can reach this row's root through
 * getRoot.
 */
public final class ListLayoutSumtaskBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout advanced;

  @NonNull
  public final MaterialCardView alarmCardView;

  @NonNull
  public final ImageView alarmIcon;

  @NonNull
  public final MaterialCardView attachmentCardView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final GradientLinearLayout backRowGradient;

  /**
   * Not looked up by id: bind sets it to the root itself, so background and getRoot() are the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ShimmerFrameLayout bottomIndicator;

  @NonNull
  public final View bottomIndicatorLine;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ConstraintLayout checkBoxFrame;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView doneButton;

  @NonNull
  public final MaterialCardView dueCardView;

  @NonNull
  public final ImageView dueIcon;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final MaterialCardView filterCardView;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final LinearLayout iconsHolder;

  @NonNull
  public final MaterialCardView notesCardView;

  @NonNull
  public final ImageView notesIcon;

  @NonNull
  public final MaterialCardView repeatCardView;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final ConstraintLayout rowBG;

  @NonNull
  public final MaterialCardView rowFG;

  @NonNull
  public final MaterialCardView subtaskCardView;

  @NonNull
  public final ImageView subtaskIcon;

  @NonNull
  public final TextView task;

  @NonNull
  public final ShimmerFrameLayout topIndicator;

  @NonNull
  public final View topIndicatorLine;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no checks are repeated
   * here; arguments are in the same order as the fields.
   */
  private ListLayoutSumtaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout advanced, @NonNull MaterialCardView alarmCardView,
      @NonNull ImageView alarmIcon, @NonNull MaterialCardView attachmentCardView,
      @NonNull ImageView attachmentIcon, @NonNull GradientLinearLayout backRowGradient,
      @NonNull ConstraintLayout background, @NonNull ShimmerFrameLayout bottomIndicator,
      @NonNull View bottomIndicatorLine, @NonNull MaterialCheckBox checkBox,
      @NonNull ConstraintLayout checkBoxFrame, @NonNull ImageView deleteButton,
      @NonNull ImageView doneButton, @NonNull MaterialCardView dueCardView,
      @NonNull ImageView dueIcon, @NonNull ImageView editButton,
      @NonNull MaterialCardView filterCardView, @NonNull ImageView filterIcon,
      @NonNull LinearLayout iconsHolder, @NonNull MaterialCardView notesCardView,
      @NonNull ImageView notesIcon, @NonNull MaterialCardView repeatCardView,
      @NonNull ImageView repeatIcon, @NonNull ConstraintLayout rowBG,
      @NonNull MaterialCardView rowFG, @NonNull MaterialCardView subtaskCardView,
      @NonNull ImageView subtaskIcon, @NonNull TextView task,
      @NonNull ShimmerFrameLayout topIndicator, @NonNull View topIndicatorLine) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.alarmCardView = alarmCardView;
    this.alarmIcon = alarmIcon;
    this.attachmentCardView = attachmentCardView;
    this.attachmentIcon = attachmentIcon;
    this.backRowGradient = backRowGradient;
    this.background = background;
    this.bottomIndicator = bottomIndicator;
    this.bottomIndicatorLine = bottomIndicatorLine;
    this.checkBox = checkBox;
    this.checkBoxFrame = checkBoxFrame;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.dueCardView = dueCardView;
    this.dueIcon = dueIcon;
    this.editButton = editButton;
    this.filterCardView = filterCardView;
    this.filterIcon = filterIcon;
    this.iconsHolder = iconsHolder;
    this.notesCardView = notesCardView;
    this.notesIcon = notesIcon;
    this.repeatCardView = repeatCardView;
    this.repeatIcon = repeatIcon;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.subtaskCardView = subtaskCardView;
    this.subtaskIcon = subtaskIcon;
    this.task = task;
    this.topIndicator = topIndicator;
    this.topIndicatorLine = topIndicatorLine;
  }

  /**
   * Narrows the return type from View to ConstraintLayout, so callers can use the root as a
   * ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutSumtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached to anything and gets no layout params from
    // a parent; attach it yourself before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutSumtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because LayoutInflater returns the parent instead of the
    // new view when it attaches; bind needs the layout's own root. The parent, if given, is still
    // used to build the root's layout params.
    View root = inflater.inflate(R.layout.list_layout_sumtask, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the freshly inflated tree, so a binding is returned only if every
    // required view exists in the layout.
    return bind(root);
  }

  @NonNull
  public static ListLayoutSumtaskBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which the error message below relies on.
    int id;
    // Any failed lookup leaves this labeled block through break, skipping the constructor and
    // falling through to the exception; only a complete set of views reaches the return.
    missingId: {
      id = R.id.advanced;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null if none matches. The result is assigned to the declared type without a check, so a
      // view with this id but another class fails with a cast error, not with the missing-view
      // error.
      ShimmerFrameLayout advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.alarmCardView;
      MaterialCardView alarmCardView = ViewBindings.findChildViewById(rootView, id);
      if (alarmCardView == null) {
        break missingId;
      }

      id = R.id.alarmIcon;
      ImageView alarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (alarmIcon == null) {
        break missingId;
      }

      id = R.id.attachmentCardView;
      MaterialCardView attachmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCardView == null) {
        break missingId;
      }

      id = R.id.attachmentIcon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.backRowGradient;
      GradientLinearLayout backRowGradient = ViewBindings.findChildViewById(rootView, id);
      if (backRowGradient == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast fails for any other root before the
      // remaining lookups run.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Lookups go in field order, so when several views are absent the reported one is the
      // earliest in this sequence, not necessarily the first in the layout.
      id = R.id.bottom_indicator;
      ShimmerFrameLayout bottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bottomIndicator == null) {
        break missingId;
      }

      id = R.id.bottom_indicator_line;
      View bottomIndicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomIndicatorLine == null) {
        break missingId;
      }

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

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      ImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.dueCardView;
      MaterialCardView dueCardView = ViewBindings.findChildViewById(rootView, id);
      if (dueCardView == null) {
        break missingId;
      }

      id = R.id.dueIcon;
      ImageView dueIcon = ViewBindings.findChildViewById(rootView, id);
      if (dueIcon == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.filterCardView;
      MaterialCardView filterCardView = ViewBindings.findChildViewById(rootView, id);
      if (filterCardView == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.icons_holder;
      LinearLayout iconsHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconsHolder == null) {
        break missingId;
      }

      id = R.id.notesCardView;
      MaterialCardView notesCardView = ViewBindings.findChildViewById(rootView, id);
      if (notesCardView == null) {
        break missingId;
      }

      id = R.id.notesIcon;
      ImageView notesIcon = ViewBindings.findChildViewById(rootView, id);
      if (notesIcon == null) {
        break missingId;
      }

      id = R.id.repeatCardView;
      MaterialCardView repeatCardView = ViewBindings.findChildViewById(rootView, id);
      if (repeatCardView == null) {
        break missingId;
      }

      id = R.id.repeatIcon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.rowBG;
      ConstraintLayout rowBG = ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      MaterialCardView rowFG = ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      id = R.id.subtaskCardView;
      MaterialCardView subtaskCardView = ViewBindings.findChildViewById(rootView, id);
      if (subtaskCardView == null) {
        break missingId;
      }

      id = R.id.subtaskIcon;
      ImageView subtaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtaskIcon == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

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

      // Reached only if all lookups succeeded; the root is cast once more for the private rootView
      // field and passed again as background.
      return new ListLayoutSumtaskBinding((ConstraintLayout) rootView, advanced, alarmCardView,
          alarmIcon, attachmentCardView, attachmentIcon, backRowGradient, background,
          bottomIndicator, bottomIndicatorLine, checkBox, checkBoxFrame, deleteButton, doneButton,
          dueCardView, dueIcon, editButton, filterCardView, filterIcon, iconsHolder,
          notesCardView, notesIcon, repeatCardView, repeatIcon, rowBG, rowFG, subtaskCardView,
          subtaskIcon, task, topIndicator, topIndicatorLine);
    }
    // Turns the failing id into its full resource name, for example package:id/alarmIcon when the
    // alarmIcon lookup was the one that returned null, so the message names the view instead of a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as an unchecked NullPointerException, so callers of bind or inflate get
    // no binding and must not catch this as a normal outcome.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
