/*
 * Wraps the settings_password_change layout, a ConstraintLayout root holding fields for the old
 * password, the new password and its confirmation. bind checks the three ids in turn and builds
 * the instance only when all three are found. Otherwise it throws NullPointerException naming the
 * first missing id. Both inflate methods finish by calling bind on the freshly inflated root.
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
 * Every field is assigned once, in the private constructor, and bind has already checked each
 * reference for null.
 */
public final class SettingsPasswordChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, held both here and in rootView.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialEditText confirmNewPasswordEditField;

  @NonNull
  public final MaterialEditText newPasswordEditField;

  @NonNull
  public final MaterialEditText oldPasswordEditField;

  /**
   * All three edit-field parameters are MaterialEditText, so the compiler cannot catch a swapped
   * argument. The order must stay confirmation, new, old, exactly as bind passes them at its end.
   */
  private SettingsPasswordChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background,
      @NonNull MaterialEditText confirmNewPasswordEditField,
      @NonNull MaterialEditText newPasswordEditField,
      @NonNull MaterialEditText oldPasswordEditField) {
    this.rootView = rootView;
    this.background = background;
    this.confirmNewPasswordEditField = confirmNewPasswordEditField;
    this.newPasswordEditField = newPasswordEditField;
    this.oldPasswordEditField = oldPasswordEditField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent makes
    // the addView call below throw NullPointerException.
    View root = inflater.inflate(R.layout.settings_password_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPasswordChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-id error.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Checked first, so with the confirmation field missing, the message names it even if the
      // other two are missing too.
      id = R.id.confirmNewPassword_editField;
      MaterialEditText confirmNewPasswordEditField = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordEditField == null) {
        break missingId;
      }

      id = R.id.newPassword_editField;
      MaterialEditText newPasswordEditField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditField == null) {
        break missingId;
      }

      id = R.id.oldPassword_editField;
      MaterialEditText oldPasswordEditField = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordEditField == null) {
        break missingId;
      }

      return new SettingsPasswordChangeBinding((ConstraintLayout) rootView, background,
          confirmNewPasswordEditField, newPasswordEditField, oldPasswordEditField);
    }
    // id still holds the failing lookup's id, and getResourceName gives its package:id/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
