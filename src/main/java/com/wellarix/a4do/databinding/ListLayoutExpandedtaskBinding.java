/*
 * Binds the list_layout_expandedtask layout to typed view references. inflate builds the view tree
 * from the layout resource, attaches it to a parent only on request, and hands the root to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one it cannot
 * find, throwing an exception that carries that id's resource name. When every lookup succeeds,
 * bind passes the views to the private constructor, which only stores them, so a binding exists
 * only with every field filled.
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
import com.wellarix.a4do.modules.gradientLayout.GradientLinearLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds the root and its child views as final fields set once in the constructor, so callers read
 * the public fields directly instead of calling findViewById again and again.
 */
@SuppressWarnings("all")
public final class ListLayoutExpandedtaskBinding implements ViewBinding {
  /**
   * The root that bind was given, cast to ConstraintLayout; it is reachable from outside only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout advanced;

  @NonNull
  public final MaterialCardView alarmCardView;

  @NonNull
  public final TextView alarmText;

  @NonNull
  public final MaterialCardView attachmentCardView;

  @NonNull
  public final TextView attachmentText;

  @NonNull
  public final GradientLinearLayout backRowGradient;

  /**
   * Holds the same object as rootView, because bind gets it by casting the root rather than by
   * looking up an id.
   */
  @NonNull
  public final ConstraintLayout background;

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
  public final TextView dueText;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final MaterialCardView filterCardView;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final FlexboxLayout iconsHolder;

  @NonNull
  public final TextView notes;

  @NonNull
  public final MaterialCardView notesCardView;

  @NonNull
  public final TextView notesText;

  @NonNull
  public final MaterialCardView repeatCardView;

  @NonNull
  public final TextView repeatText;

  @NonNull
  public final ConstraintLayout rowBG;

  @NonNull
  public final MaterialCardView rowFG;

  @NonNull
  public final MaterialCardView subtaskCardView;

  @NonNull
  public final TextView subtaskText;

  @NonNull
  public final TextView task;

  @NonNull
  public final ShimmerFrameLayout topIndicator;

  @NonNull
  public final View topIndicatorLine;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there; the constructor copies references and checks nothing itself.
   */
  private ListLayoutExpandedtaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout advanced, @NonNull MaterialCardView alarmCardView,
      @NonNull TextView alarmText, @NonNull MaterialCardView attachmentCardView,
      @NonNull TextView attachmentText, @NonNull GradientLinearLayout backRowGradient,
      @NonNull ConstraintLayout background, @NonNull MaterialCheckBox checkBox,
      @NonNull ConstraintLayout checkBoxFrame, @NonNull ImageView deleteButton,
      @NonNull ImageView doneButton, @NonNull MaterialCardView dueCardView,
      @NonNull TextView dueText, @NonNull ImageView editButton,
      @NonNull MaterialCardView filterCardView, @NonNull TextView filterText,
      @NonNull FlexboxLayout iconsHolder, @NonNull TextView notes,
      @NonNull MaterialCardView notesCardView, @NonNull TextView notesText,
      @NonNull MaterialCardView repeatCardView, @NonNull TextView repeatText,
      @NonNull ConstraintLayout rowBG, @NonNull MaterialCardView rowFG,
      @NonNull MaterialCardView subtaskCardView, @NonNull TextView subtaskText,
      @NonNull TextView task, @NonNull ShimmerFrameLayout topIndicator,
      @NonNull View topIndicatorLine) {
    // Only assignments; because the fields are final, a view swapped into the layout later is not
    // reflected here.
    this.rootView = rootView;
    this.advanced = advanced;
    this.alarmCardView = alarmCardView;
    this.alarmText = alarmText;
    this.attachmentCardView = attachmentCardView;
    this.attachmentText = attachmentText;
    this.backRowGradient = backRowGradient;
    this.background = background;
    this.checkBox = checkBox;
    this.checkBoxFrame = checkBoxFrame;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.dueCardView = dueCardView;
    this.dueText = dueText;
    this.editButton = editButton;
    this.filterCardView = filterCardView;
    this.filterText = filterText;
    this.iconsHolder = iconsHolder;
    this.notes = notes;
    this.notesCardView = notesCardView;
    this.notesText = notesText;
    this.repeatCardView = repeatCardView;
    this.repeatText = repeatText;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.subtaskCardView = subtaskCardView;
    this.subtaskText = subtaskText;
    this.task = task;
    this.topIndicator = topIndicator;
    this.topIndicatorLine = topIndicatorLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutExpandedtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so there is no container to build LayoutParams for the root
    // from its layout_ attributes, and the caller must supply sizing when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutExpandedtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent but never lets the inflater attach, so the parent can still
    // supply the root's LayoutParams while attaching stays under attachToParent; passing true
    // requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.list_layout_expandedtask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so both paths return the same
    // checked binding.
    return bind(root);
  }

  @NonNull
  public static ListLayoutExpandedtaskBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break leaves the block it still names the
    // view that was absent.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only the return at
    // the end of the block leaves the method normally.
    missingId: {
      id = R.id.advanced;
      // findChildViewById searches the root's descendants, not the root itself, and gives null
      // when no view carries the id.
      ShimmerFrameLayout advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.alarmCardView;
      MaterialCardView alarmCardView = ViewBindings.findChildViewById(rootView, id);
      if (alarmCardView == null) {
        break missingId;
      }

      id = R.id.alarmText;
      TextView alarmText = ViewBindings.findChildViewById(rootView, id);
      if (alarmText == null) {
        break missingId;
      }

      id = R.id.attachmentCardView;
      MaterialCardView attachmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCardView == null) {
        break missingId;
      }

      id = R.id.attachmentText;
      TextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.backRowGradient;
      GradientLinearLayout backRowGradient = ViewBindings.findChildViewById(rootView, id);
      if (backRowGradient == null) {
        break missingId;
      }

      // The root becomes background by a cast instead of a lookup, since findChildViewById never
      // matches the root; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Lookups run in field order, so when several views are absent the message names the first
      // one in this sequence; for example, with both alarmText and task missing it reports
      // alarmText.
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

      id = R.id.dueText;
      TextView dueText = ViewBindings.findChildViewById(rootView, id);
      if (dueText == null) {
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

      id = R.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.icons_holder;
      FlexboxLayout iconsHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconsHolder == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesCardView;
      MaterialCardView notesCardView = ViewBindings.findChildViewById(rootView, id);
      if (notesCardView == null) {
        break missingId;
      }

      id = R.id.notesText;
      TextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.repeatCardView;
      MaterialCardView repeatCardView = ViewBindings.findChildViewById(rootView, id);
      if (repeatCardView == null) {
        break missingId;
      }

      id = R.id.repeatText;
      TextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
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

      id = R.id.subtaskText;
      TextView subtaskText = ViewBindings.findChildViewById(rootView, id);
      if (subtaskText == null) {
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

      // Reached only after every lookup found its view; the root is cast again for rootView, so
      // rootView and background end up as one object.
      return new ListLayoutExpandedtaskBinding((ConstraintLayout) rootView, advanced, alarmCardView,
          alarmText, attachmentCardView, attachmentText, backRowGradient, background, checkBox,
          checkBoxFrame, deleteButton, doneButton, dueCardView, dueText, editButton, filterCardView,
          filterText, iconsHolder, notes, notesCardView, notesText, repeatCardView, repeatText,
          rowBG, rowFG, subtaskCardView, subtaskText, task, topIndicator, topIndicatorLine);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // points at the layout entry rather than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails right away with this exception rather than leaving a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
