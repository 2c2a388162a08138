/*
 * Binds the cafebar_action_button layout, whose root is itself a TextView with no children to
 * resolve. The inflate overloads inflate the layout and pass the root to bind, which only checks
 * it for null and casts it.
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

public final class CafebarActionButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CafebarActionButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CafebarActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CafebarActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView, not parent, reaches bind; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cafebar_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CafebarActionButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // With no id lookups to fail, this explicit check is the only guard against a null argument.
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException.
    return new CafebarActionButtonBinding((TextView) rootView);
  }
}
