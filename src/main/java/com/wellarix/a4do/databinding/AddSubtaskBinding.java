/*
 * Binds the add_subtask layout: a ConstraintLayout root with one MaterialEditText with id
 * sub_editText. The inflate overloads inflate the layout and delegate to bind. bind finds the edit
 * text below the root and throws a NullPointerException naming sub_editText if it is missing.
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

public final class AddSubtaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialEditText subEditText;

  private AddSubtaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialEditText subEditText) {
    this.rootView = rootView;
    this.subEditText = subEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSubtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the view is returned detached, without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSubtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself, since attachToRoot is false. Attaching happens by hand,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.add_subtask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSubtaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sub_editText;
      // findChildViewById searches only inside the root's children, so the edit text must be
      // nested below the root.
      MaterialEditText subEditText = ViewBindings.findChildViewById(rootView, id);
      if (subEditText == null) {
        break missingId;
      }

      return new AddSubtaskBinding((ConstraintLayout) rootView, subEditText);
    }
    // The int id is converted to its package:type/entry name, so the message ends in
    // :id/sub_editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
