/*
 * Wraps the settings_name_change layout, a ConstraintLayout root holding first-name and last-name
 * MaterialEditText fields, so callers reach both fields without their own lookups. Both inflate
 * methods end in bind. bind either returns an instance with both fields set or throws
 * NullPointerException naming the missing one.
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
 * Both edit fields are final and non-null; an instance exists only after bind has found both.
 */
public final class SettingsNameChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialEditText firstNameEditField;

  @NonNull
  public final MaterialEditText lastNameEditField;

  /**
   * The two edit-field parameters share a type, so their order, first then last, must match the
   * call in bind.
   */
  private SettingsNameChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull MaterialEditText firstNameEditField,
      @NonNull MaterialEditText lastNameEditField) {
    this.rootView = rootView;
    this.background = background;
    this.firstNameEditField = firstNameEditField;
    this.lastNameEditField = lastNameEditField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNameChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNameChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. Attaching, when requested, happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_name_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNameChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast root is passed as both rootView and background, so the two fields always hold the
      // same object.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // If both fields are missing, the first-name id is reported, because it is checked first.
      id = R.id.firstName_editField;
      MaterialEditText firstNameEditField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditField == null) {
        break missingId;
      }

      id = R.id.lastName_editField;
      MaterialEditText lastNameEditField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditField == null) {
        break missingId;
      }

      return new SettingsNameChangeBinding((ConstraintLayout) rootView, background,
          firstNameEditField, lastNameEditField);
    }
    // Here id is the id whose lookup failed. For example, with only the last-name field absent it
    // is lastName_editField, which getResourceName expands to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
