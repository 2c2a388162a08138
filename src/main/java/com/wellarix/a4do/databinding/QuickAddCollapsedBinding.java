/*
 * Wraps the quick_add_collapsed layout, whose only bound view is its root LinearLayout. inflate
 * builds it, and bind casts the root into both rootView and background without looking up any
 * children.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellarix.a4do.R;

public final class QuickAddCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  private QuickAddCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background) {
    this.rootView = rootView;
    this.background = background;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickAddCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickAddCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_add_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickAddCollapsedBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at run time, so this explicit check gives a null argument a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException; background and rootView
    // end up as the same object.
    LinearLayout background = (LinearLayout) rootView;

    return new QuickAddCollapsedBinding((LinearLayout) rootView, background);
  }
}
