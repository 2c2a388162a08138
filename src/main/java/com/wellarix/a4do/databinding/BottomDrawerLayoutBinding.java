/*
 * Wraps the bottom_drawer_layout tree: a FrameLayout root containing a CoordinatorLayout, the
 * project's BottomDrawer view and a touch_outside view. The inflate overloads inflate the layout
 * and delegate to bind. bind resolves the three children by id and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.bottomDrawer.bottomdrawer.BottomDrawer;

public final class BottomDrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CoordinatorLayout bottomSheetCoordinator;

  @NonNull
  public final BottomDrawer bottomSheetDrawer;

  /**
   * Declared as plain View, so the view with id touch_outside may be of any view class.
   */
  @NonNull
  public final View touchOutside;

  private BottomDrawerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CoordinatorLayout bottomSheetCoordinator,
      @NonNull BottomDrawer bottomSheetDrawer, @NonNull View touchOutside) {
    this.rootView = rootView;
    this.bottomSheetCoordinator = bottomSheetCoordinator;
    this.bottomSheetDrawer = bottomSheetDrawer;
    this.touchOutside = touchOutside;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false returns the FrameLayout root itself for bind. The manual addView
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDrawerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three lookups run in this order, and a failure stops at the first missing one, leaving
      // its id in id.
      id = R.id.bottom_sheet_coordinator;
      CoordinatorLayout bottomSheetCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCoordinator == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_drawer;
      BottomDrawer bottomSheetDrawer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDrawer == null) {
        break missingId;
      }

      id = R.id.touch_outside;
      View touchOutside = ViewBindings.findChildViewById(rootView, id);
      if (touchOutside == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all lookups have
      // passed.
      return new BottomDrawerLayoutBinding((FrameLayout) rootView, bottomSheetCoordinator,
          bottomSheetDrawer, touchOutside);
    }
    // Converts the stored id into its package:type/entry name, for example a name ending in
    // :id/touch_outside.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
