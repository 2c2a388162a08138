/*
 * Holds typed references to the views of one row of the list_layout_archive layout, whose root is
 * a ConstraintLayout. The inflate methods inflate the row and pass it to bind, which also accepts
 * a row inflated elsewhere. bind casts the root first, then finds seven children by ID in a fixed
 * order and throws on the first one missing. A returned instance therefore has every field set,
 * and background and rootView are the same object.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Constructed only through bind, since the constructor is private.
 */
public final class ListLayoutArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: bind sets it to the root, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialCardView deleteButton;

  @NonNull
  public final TextView deleteDate;

  @NonNull
  public final MaterialCardView restoreButton;

  @NonNull
  public final ConstraintLayout rowBG;

  @NonNull
  public final MaterialCardView rowFG;

  @NonNull
  public final TextView task;

  private ListLayoutArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull MaterialCheckBox checkBox,
      @NonNull MaterialCardView deleteButton, @NonNull TextView deleteDate,
      @NonNull MaterialCardView restoreButton, @NonNull ConstraintLayout rowBG,
      @NonNull MaterialCardView rowFG, @NonNull TextView task) {
    this.rootView = rootView;
    this.background = background;
    this.checkBox = checkBox;
    this.deleteButton = deleteButton;
    this.deleteDate = deleteDate;
    this.restoreButton = restoreButton;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.task = task;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to get layout params, then adds the row by hand when
    // attachToParent is true, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_layout_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutArchiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child can be reported.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialCardView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_date;
      TextView deleteDate = ViewBindings.findChildViewById(rootView, id);
      if (deleteDate == null) {
        break missingId;
      }

      id = R.id.restore_button;
      MaterialCardView restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      // rowBG and rowFG are separate children found by ID, unlike background, which is the root
      // itself.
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

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found their views.
      return new ListLayoutArchiveBinding((ConstraintLayout) rootView, background, checkBox,
          deleteButton, deleteDate, restoreButton, rowBG, rowFG, task);
    }
    // id still holds the first ID that failed; for example, if delete_date and task are both
    // absent, the message names delete_date, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
