/*
 * Gives typed access to the views of the reminder layout: the root LinearLayout, a
 * MaterialBetterSpinner and a MaterialEditText. inflate creates the tree and calls bind. bind
 * finds the two children by ID, stopping at the first missing one with a NullPointerException that
 * names it, and builds the binding from them.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.MaterialBetterSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class ReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialBetterSpinner alarmSpinner;

  @NonNull
  public final LinearLayout background;

  /**
   * Field type comes from the materialedittext library, so the layout must declare a view of that
   * class under this ID.
   */
  @NonNull
  public final MaterialEditText editMultiplierField;

  private ReminderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialBetterSpinner alarmSpinner, @NonNull LinearLayout background,
      @NonNull MaterialEditText editMultiplierField) {
    this.rootView = rootView;
    this.alarmSpinner = alarmSpinner;
    this.background = background;
    this.editMultiplierField = editMultiplierField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; parent only supplies layout params, and addView
    // attaches when asked, which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // The spinner is checked before the root is cast, so a non-LinearLayout root that also lacks
      // alarm_spinner fails with the missing-ID exception rather than ClassCastException.
      id = R.id.alarm_spinner;
      MaterialBetterSpinner alarmSpinner = ViewBindings.findChildViewById(rootView, id);
      if (alarmSpinner == null) {
        break missingId;
      }

      // The root is reused as background, so background and rootView are the same object.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.editMultiplierField;
      MaterialEditText editMultiplierField = ViewBindings.findChildViewById(rootView, id);
      if (editMultiplierField == null) {
        break missingId;
      }

      return new ReminderBinding((LinearLayout) rootView, alarmSpinner, background,
          editMultiplierField);
    }
    // id still holds whichever lookup failed, so if editMultiplierField is the one missing, the
    // message names it as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
