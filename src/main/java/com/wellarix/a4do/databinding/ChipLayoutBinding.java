/*
 * Binds the chip_layout layout, whose root is a single Material Chip with no child views. The
 * inflate overloads inflate the layout and delegate to bind, which checks for null and casts the
 * root to Chip.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellarix.a4do.R;
import com.google.android.material.chip.Chip;

public final class ChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The Chip itself is returned, because attachToRoot is false; adding it to parent requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any class other than Chip throws ClassCastException.
    return new ChipLayoutBinding((Chip) rootView);
  }
}
