/*
 * Binds the cafebar_action_button_dark layout, a single TextView root with no child views. The
 * inflate overloads inflate the layout and hand the root to bind, which rejects null and casts the
 * view to TextView.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellarix.a4do.R;

public final class CafebarActionButtonDarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CafebarActionButtonDarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CafebarActionButtonDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the TextView detached, with no parent to derive LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CafebarActionButtonDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the TextView itself because attachToRoot is false. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.cafebar_action_button_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CafebarActionButtonDarkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Null is rejected explicitly, since no child lookup exists that would otherwise fail.
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new CafebarActionButtonDarkBinding((TextView) rootView);
  }
}
