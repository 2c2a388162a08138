/*
 * Binds the add_filter layout, a ConstraintLayout root holding one MaterialEditText with id
 * add_category_editText. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the edit text and throws a NullPointerException carrying its resource name when it is
 * absent.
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

public final class AddFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialEditText addCategoryEditText;

  private AddFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialEditText addCategoryEditText) {
    this.rootView = rootView;
    this.addCategoryEditText = addCategoryEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root that bind expects.
    // When attachToParent is true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.add_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFilterBinding bind(@NonNull View rootView) {
    int id;
    // If the single lookup fails, id still holds add_category_editText, which becomes the resource
    // name in the exception.
    missingId: {
      id = R.id.add_category_editText;
      MaterialEditText addCategoryEditText = ViewBindings.findChildViewById(rootView, id);
      if (addCategoryEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new AddFilterBinding((ConstraintLayout) rootView, addCategoryEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
