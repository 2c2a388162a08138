/*
 * Wraps the settings_email_change layout, a ConstraintLayout root with three MaterialEditText
 * fields for old email, new email and password, in one object of typed references. Both inflate
 * methods inflate the layout and pass the root to bind. bind finds each field and either returns a
 * fully populated instance or throws NullPointerException naming the first id it could not find.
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

import com.wellarix.a4do.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fields are fixed at construction and non-null, since bind, the only caller of the private
 * constructor, checks each one first.
 */
public final class SettingsEmailChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, held both here and in rootView.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialEditText newEmailEditField;

  @NonNull
  public final MaterialEditText oldEmailEditField;

  @NonNull
  public final MaterialEditText passwordEditField;

  /**
   * All three edit fields share one type, so the compiler would not catch a swapped argument. The
   * order must stay new, old, password.
   */
  private SettingsEmailChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull MaterialEditText newEmailEditField,
      @NonNull MaterialEditText oldEmailEditField, @NonNull MaterialEditText passwordEditField) {
    this.rootView = rootView;
    this.background = background;
    this.newEmailEditField = newEmailEditField;
    this.oldEmailEditField = oldEmailEditField;
    this.passwordEditField = passwordEditField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params during inflation. It receives the root through
    // addView only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_email_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmailChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Checks run new email, old email, then password. If several are missing, the first in this
      // order is the one named.
      id = R.id.newEmail_editField;
      MaterialEditText newEmailEditField = ViewBindings.findChildViewById(rootView, id);
      if (newEmailEditField == null) {
        break missingId;
      }

      id = R.id.oldEmail_editField;
      MaterialEditText oldEmailEditField = ViewBindings.findChildViewById(rootView, id);
      if (oldEmailEditField == null) {
        break missingId;
      }

      id = R.id.password_editField;
      MaterialEditText passwordEditField = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditField == null) {
        break missingId;
      }

      return new SettingsEmailChangeBinding((ConstraintLayout) rootView, background,
          newEmailEditField, oldEmailEditField, passwordEditField);
    }
    // id holds the id whose lookup returned null, so the message names exactly that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
