/*
 * Wraps the focus layout's view tree in an object whose public fields give typed access to a drag
 * handle and four selectable options. Each option is made of a card, a checkmark image and a text.
 * Callers either call inflate, which creates the tree and hands its root to bind, or pass an
 * already inflated root straight to bind. bind looks up each required child by ID in a fixed
 * order. It then builds the binding from all of them, or throws an exception naming the first ID
 * it could not find.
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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.card.MaterialCardView;

public final class FocusBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; in this layout it is the same object as
   * focusRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Not found by ID: bind sets it to the root view itself, so this field and getRoot return one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout focusRoot;

  /**
   * Each option card is paired with a checkmark image and a text field of the same prefix, and
   * bind requires all three of each option to exist.
   */
  @NonNull
  public final MaterialCardView showAll;

  @NonNull
  public final ImageView showAllCheckmark;

  @NonNull
  public final TextView showAllText;

  @NonNull
  public final MaterialCardView showDueAndNoDate;

  @NonNull
  public final ImageView showDueAndNoDateCheckmark;

  @NonNull
  public final TextView showDueAndNoDateText;

  @NonNull
  public final MaterialCardView showDueOnly;

  @NonNull
  public final ImageView showDueOnlyCheckmark;

  @NonNull
  public final TextView showDueOnlyText;

  @NonNull
  public final MaterialCardView showOverDueOnly;

  @NonNull
  public final ImageView showOverDueOnlyCheckmark;

  @NonNull
  public final TextView showOverDueOnlyText;

  /**
   * Private, so instances come only from bind, after every child has been found and checked for
   * null.
   */
  private FocusBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull LinearLayout focusRoot,
      @NonNull MaterialCardView showAll, @NonNull ImageView showAllCheckmark,
      @NonNull TextView showAllText, @NonNull MaterialCardView showDueAndNoDate,
      @NonNull ImageView showDueAndNoDateCheckmark, @NonNull TextView showDueAndNoDateText,
      @NonNull MaterialCardView showDueOnly, @NonNull ImageView showDueOnlyCheckmark,
      @NonNull TextView showDueOnlyText, @NonNull MaterialCardView showOverDueOnly,
      @NonNull ImageView showOverDueOnlyCheckmark, @NonNull TextView showOverDueOnlyText) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.focusRoot = focusRoot;
    this.showAll = showAll;
    this.showAllCheckmark = showAllCheckmark;
    this.showAllText = showAllText;
    this.showDueAndNoDate = showDueAndNoDate;
    this.showDueAndNoDateCheckmark = showDueAndNoDateCheckmark;
    this.showDueAndNoDateText = showDueAndNoDateText;
    this.showDueOnly = showDueOnly;
    this.showDueOnlyCheckmark = showDueOnlyCheckmark;
    this.showDueOnlyText = showDueOnlyText;
    this.showOverDueOnly = showOverDueOnly;
    this.showOverDueOnlyCheckmark = showOverDueOnlyCheckmark;
    this.showOverDueOnlyText = showOverDueOnlyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false to the inflater even when a parent is given, so the parent only supplies layout
    // params. Attaching is done by the addView below, and asking to attach with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every child lookup happens in bind, so a layout missing a view fails here with bind's
    // exception.
    return bind(root);
  }

  @NonNull
  public static FocusBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID for the error below.
    int id;
    // The labeled block is left by break on the first failed lookup, and only the return at its
    // end skips the error path. Falling out of the block therefore means id holds the ID whose
    // lookup returned null.
    missingId: {
      id = R.id.drag_handle;
      // findChildViewById searches the root's descendants; a null result on this first lookup
      // leaves id at R.id.drag_handle for the message.
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // Cast instead of looked up: a root that is not a LinearLayout fails here with
      // ClassCastException, not with the missing-view message.
      LinearLayout focusRoot = (LinearLayout) rootView;

      id = R.id.showAll;
      MaterialCardView showAll = ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.showAllCheckmark;
      ImageView showAllCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (showAllCheckmark == null) {
        break missingId;
      }

      id = R.id.showAllText;
      TextView showAllText = ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      id = R.id.showDueAndNoDate;
      MaterialCardView showDueAndNoDate = ViewBindings.findChildViewById(rootView, id);
      if (showDueAndNoDate == null) {
        break missingId;
      }

      id = R.id.showDueAndNoDateCheckmark;
      ImageView showDueAndNoDateCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (showDueAndNoDateCheckmark == null) {
        break missingId;
      }

      id = R.id.showDueAndNoDateText;
      TextView showDueAndNoDateText = ViewBindings.findChildViewById(rootView, id);
      if (showDueAndNoDateText == null) {
        break missingId;
      }

      id = R.id.showDueOnly;
      MaterialCardView showDueOnly = ViewBindings.findChildViewById(rootView, id);
      if (showDueOnly == null) {
        break missingId;
      }

      id = R.id.showDueOnlyCheckmark;
      ImageView showDueOnlyCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (showDueOnlyCheckmark == null) {
        break missingId;
      }

      id = R.id.showDueOnlyText;
      TextView showDueOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (showDueOnlyText == null) {
        break missingId;
      }

      id = R.id.showOverDueOnly;
      MaterialCardView showOverDueOnly = ViewBindings.findChildViewById(rootView, id);
      if (showOverDueOnly == null) {
        break missingId;
      }

      id = R.id.showOverDueOnlyCheckmark;
      ImageView showOverDueOnlyCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (showOverDueOnlyCheckmark == null) {
        break missingId;
      }

      id = R.id.showOverDueOnlyText;
      TextView showOverDueOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (showOverDueOnlyText == null) {
        break missingId;
      }

      // rootView and focusRoot receive the same object, so the binding's root and its focusRoot
      // field cannot differ.
      return new FocusBinding((LinearLayout) rootView, dragHandle, focusRoot, showAll,
          showAllCheckmark, showAllText, showDueAndNoDate, showDueAndNoDateCheckmark,
          showDueAndNoDateText, showDueOnly, showDueOnlyCheckmark, showDueOnlyText, showOverDueOnly,
          showOverDueOnlyCheckmark, showOverDueOnlyText);
    }
    // getResourceName turns the numeric ID into its resource name, so the message names the view.
    // For example, a layout lacking showDueOnlyText but containing every view checked before it
    // reports showDueOnlyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
