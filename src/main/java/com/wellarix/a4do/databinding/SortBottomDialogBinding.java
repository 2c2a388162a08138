/*
 * Wraps an inflated sort bottom dialog layout and holds a typed reference to each of its required
 * views, six of them radio buttons, so callers reach them without further lookups. Both inflate
 * overloads end in bind, which finds every view by id below the root and only then calls the
 * private constructor, so each instance carries non-null references. A layout lacking any required
 * id fails inside bind with an exception naming that id, instead of later at the first use of the
 * view.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.materialswitch.MaterialSwitch;

/** Binds sort bottom dialog */
public final class SortBottomDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same root object here and in sortRoot.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final RadioButton alphabetically;

  @NonNull public final LinearLayout autoAdvanceBlock;

  @NonNull public final MaterialSwitch autoAdvanceCheckbox;

  @NonNull public final BottomSheetDragHandleView dragHandle;

  @NonNull public final RadioButton furthestDue;

  @NonNull public final RadioButton manually;

  @NonNull public final RadioButton newestAdded;

  @NonNull public final RadioButton oldestAdded;

  @NonNull public final RadioButton soonestDue;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the very view that
   * getRoot returns.
   */
  @NonNull public final LinearLayout sortRoot;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   */
  private SortBottomDialogBinding(
      @NonNull LinearLayout rootView,
      @NonNull RadioButton alphabetically,
      @NonNull LinearLayout autoAdvanceBlock,
      @NonNull MaterialSwitch autoAdvanceCheckbox,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull RadioButton furthestDue,
      @NonNull RadioButton manually,
      @NonNull RadioButton newestAdded,
      @NonNull RadioButton oldestAdded,
      @NonNull RadioButton soonestDue,
      @NonNull LinearLayout sortRoot) {
    this.rootView = rootView;
    this.alphabetically = alphabetically;
    this.autoAdvanceBlock = autoAdvanceBlock;
    this.autoAdvanceCheckbox = autoAdvanceCheckbox;
    this.dragHandle = dragHandle;
    this.furthestDue = furthestDue;
    this.manually = manually;
    this.newestAdded = newestAdded;
    this.oldestAdded = oldestAdded;
    this.soonestDue = soonestDue;
    this.sortRoot = sortRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's own layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortBottomDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true: the parent only lends
    // layout params to the inflated root, and the attach is done by hand below.
    View root = inflater.inflate(R.layout.sort_bottom_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field-name order, not layout order, so with both alphabetically and
      // soonestDue absent the message names alphabetically.
      id = R.id.alphabetically;
      RadioButton alphabetically = ViewBindings.findChildViewById(rootView, id);
      if (alphabetically == null) {
        break missingId;
      }

      id = R.id.autoAdvanceBlock;
      LinearLayout autoAdvanceBlock = ViewBindings.findChildViewById(rootView, id);
      if (autoAdvanceBlock == null) {
        break missingId;
      }

      id = R.id.autoAdvanceCheckbox;
      MaterialSwitch autoAdvanceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoAdvanceCheckbox == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.furthestDue;
      RadioButton furthestDue = ViewBindings.findChildViewById(rootView, id);
      if (furthestDue == null) {
        break missingId;
      }

      id = R.id.manually;
      RadioButton manually = ViewBindings.findChildViewById(rootView, id);
      if (manually == null) {
        break missingId;
      }

      id = R.id.newestAdded;
      RadioButton newestAdded = ViewBindings.findChildViewById(rootView, id);
      if (newestAdded == null) {
        break missingId;
      }

      id = R.id.oldestAdded;
      RadioButton oldestAdded = ViewBindings.findChildViewById(rootView, id);
      if (oldestAdded == null) {
        break missingId;
      }

      id = R.id.soonestDue;
      RadioButton soonestDue = ViewBindings.findChildViewById(rootView, id);
      if (soonestDue == null) {
        break missingId;
      }

      // Reached only once every id was found; a root that is not a LinearLayout then throws
      // ClassCastException, not the missing-view exception.
      LinearLayout sortRoot = (LinearLayout) rootView;

      return new SortBottomDialogBinding((LinearLayout) rootView, alphabetically, autoAdvanceBlock,
          autoAdvanceCheckbox, dragHandle, furthestDue, manually, newestAdded, oldestAdded,
          soonestDue, sortRoot);
    }
    // Only a break lands here, so id holds the failed lookup; getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
