/*
 * Binds the delete-confirmation layout, whose root is a ConstraintLayout holding a warning text, a
 * prompt text and an edit field. Both inflate overloads funnel into bind, which checks that the
 * three child ids exist and then builds the holder. If any of them is missing, bind throws with
 * that id's resource name. The root doubles as the background field.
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
import com.rengwuxian.materialedittext.MaterialEditText;

public final class AccountDeleteConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is taken by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final TextView cantUndo;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final MaterialEditText deleteEditField;

  private AccountDeleteConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull TextView cantUndo,
      @NonNull TextView confirmText, @NonNull MaterialEditText deleteEditField) {
    this.rootView = rootView;
    this.background = background;
    this.cantUndo = cantUndo;
    this.confirmText = confirmText;
    this.deleteEditField = deleteEditField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, if requested, happens next and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.account_delete_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached by this point, so a failure in bind leaves it in parent.
    return bind(root);
  }

  @NonNull
  public static AccountDeleteConfirmBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Done before any id is assigned. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Lookups run cant_undo, confirm_text, then delete_editField. The first one absent is the id
      // the error reports.
      id = R.id.cant_undo;
      TextView cantUndo = ViewBindings.findChildViewById(rootView, id);
      if (cantUndo == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.delete_editField;
      MaterialEditText deleteEditField = ViewBindings.findChildViewById(rootView, id);
      if (deleteEditField == null) {
        break missingId;
      }

      return new AccountDeleteConfirmBinding((ConstraintLayout) rootView, background, cantUndo,
          confirmText, deleteEditField);
    }
    // Only reachable through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
