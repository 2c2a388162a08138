/*
 * Holds the views of the delete_drawer layout: four buttons, a Material bottom-sheet drag handle,
 * and the LinearLayout root. inflate builds the tree and delegates to bind. bind resolves each
 * child id in order and returns a binding whose fields are all non-null, or throws a
 * NullPointerException naming the first absent id. The root is exposed twice, by getRoot and by
 * deleteRoot.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class DeleteDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button archive;

  @NonNull
  public final Button deleteAll;

  @NonNull
  public final Button deleteCompleted;

  @NonNull
  public final LinearLayout deleteRoot;

  @NonNull
  public final Button deleteVisible;

  /**
   * A Material component view rather than a plain Android widget.
   */
  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  private DeleteDrawerBinding(@NonNull LinearLayout rootView, @NonNull Button archive,
      @NonNull Button deleteAll, @NonNull Button deleteCompleted, @NonNull LinearLayout deleteRoot,
      @NonNull Button deleteVisible, @NonNull BottomSheetDragHandleView dragHandle) {
    this.rootView = rootView;
    this.archive = archive;
    this.deleteAll = deleteAll;
    this.deleteCompleted = deleteCompleted;
    this.deleteRoot = deleteRoot;
    this.deleteVisible = deleteVisible;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root, which bind expects. Adding to
    // parent is done by hand below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.delete_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      id = R.id.archive;
      Button archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.delete_all;
      Button deleteAll = ViewBindings.findChildViewById(rootView, id);
      if (deleteAll == null) {
        break missingId;
      }

      id = R.id.delete_completed;
      Button deleteCompleted = ViewBindings.findChildViewById(rootView, id);
      if (deleteCompleted == null) {
        break missingId;
      }

      // deleteRoot is the root itself, cast rather than looked up, and it fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout deleteRoot = (LinearLayout) rootView;

      id = R.id.delete_visible;
      Button deleteVisible = ViewBindings.findChildViewById(rootView, id);
      if (deleteVisible == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      // The generic lookup is assigned to BottomSheetDragHandleView, so a view with this id of
      // another type throws ClassCastException here instead of being reported as missing.
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // Lookup order was archive, delete_all, delete_completed, delete_visible, drag_handle. With
      // both delete_all and drag_handle absent, the message would name delete_all.
      return new DeleteDrawerBinding((LinearLayout) rootView, archive, deleteAll, deleteCompleted,
          deleteRoot, deleteVisible, dragHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
