/*
 * Binds list_layout_icon to typed references. inflate creates the layout and hands its root to
 * bind, which finds checkmark, icon_cardView and icon_image in that order and throws a
 * NullPointerException naming the first id it cannot find. The root is cast rather than looked up,
 * and it fills both rootView and iconRoot.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("all")
public final class ListLayoutIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final MaterialCardView iconCardView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout iconRoot;

  private ListLayoutIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkmark,
      @NonNull MaterialCardView iconCardView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout iconRoot) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.iconCardView = iconCardView;
    this.iconImage = iconImage;
    this.iconRoot = iconRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no container to become
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView under attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_layout_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which id is reported when more than one view is absent;
      // checkmark is checked first.
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.icon_cardView;
      MaterialCardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so iconRoot is taken by casting it; a root that
      // is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout iconRoot = (ConstraintLayout) rootView;

      // Reached only when all three lookups succeeded, so no field of the binding is null.
      return new ListLayoutIconBinding((ConstraintLayout) rootView, checkmark, iconCardView,
          iconImage, iconRoot);
    }
    // Names the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
