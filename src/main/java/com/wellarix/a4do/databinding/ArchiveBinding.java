/*
 * Holds typed references to the archive layout: an app bar with its toolbar, a RecyclerView, an
 * empty-state text, a menu holder with three image actions, and an extended floating action
 * button. The root is a CoordinatorLayout, exposed through getRoot and also as the public
 * background field. The inflate overloads lead into bind. bind resolves each child by id in a
 * fixed order and throws a NullPointerException naming the first one missing, so an instance never
 * has a null field.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ArchiveBinding implements ViewBinding {
  /**
   * Same object as background, held privately so getRoot can return it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout archiveAppBar;

  @NonNull
  public final RecyclerView archiveRecyclerview;

  @NonNull
  public final MaterialToolbar archiveToolbar;

  @NonNull
  public final CoordinatorLayout background;

  @NonNull
  public final ImageView deleteAll;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout menuHolder;

  @NonNull
  public final ExtendedFloatingActionButton multiSelect;

  @NonNull
  public final ImageView restoreAll;

  @NonNull
  public final ImageView selectAll;

  /**
   * Called only from bind after all nine child lookups have returned views.
   */
  private ArchiveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout archiveAppBar, @NonNull RecyclerView archiveRecyclerview,
      @NonNull MaterialToolbar archiveToolbar, @NonNull CoordinatorLayout background,
      @NonNull ImageView deleteAll, @NonNull TextView emptyText,
      @NonNull LinearLayout menuHolder,
      @NonNull ExtendedFloatingActionButton multiSelect, @NonNull ImageView restoreAll,
      @NonNull ImageView selectAll) {
    this.rootView = rootView;
    this.archiveAppBar = archiveAppBar;
    this.archiveRecyclerview = archiveRecyclerview;
    this.archiveToolbar = archiveToolbar;
    this.background = background;
    this.deleteAll = deleteAll;
    this.emptyText = emptyText;
    this.menuHolder = menuHolder;
    this.multiSelect = multiSelect;
    this.restoreAll = restoreAll;
    this.selectAll = selectAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view; with no parent, the root's layout_ attributes cannot produce
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the archive root rather than parent. The optional
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id into id, so breaking out leaves the missing view's id for
    // the error message below.
    missingId: {
      id = R.id.archive_appBar;
      AppBarLayout archiveAppBar = ViewBindings.findChildViewById(rootView, id);
      if (archiveAppBar == null) {
        break missingId;
      }

      id = R.id.archive_recyclerview;
      RecyclerView archiveRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (archiveRecyclerview == null) {
        break missingId;
      }

      id = R.id.archive_toolbar;
      MaterialToolbar archiveToolbar = ViewBindings.findChildViewById(rootView, id);
      if (archiveToolbar == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById looks only beneath the root and would never return
      // it. This step cannot break, though a non-CoordinatorLayout root throws ClassCastException.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      id = R.id.delete_all;
      ImageView deleteAll = ViewBindings.findChildViewById(rootView, id);
      if (deleteAll == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.menu_holder;
      LinearLayout menuHolder = ViewBindings.findChildViewById(rootView, id);
      if (menuHolder == null) {
        break missingId;
      }

      id = R.id.multi_select;
      // The view with id multi_select must be an ExtendedFloatingActionButton, or the generic
      // result's cast throws ClassCastException before the null check.
      ExtendedFloatingActionButton multiSelect = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect == null) {
        break missingId;
      }

      id = R.id.restore_all;
      ImageView restoreAll = ViewBindings.findChildViewById(rootView, id);
      if (restoreAll == null) {
        break missingId;
      }

      id = R.id.select_all;
      ImageView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      return new ArchiveBinding((CoordinatorLayout) rootView, archiveAppBar, archiveRecyclerview,
          archiveToolbar, background, deleteAll, emptyText, menuHolder, multiSelect, restoreAll,
          selectAll);
    }
    // For example, a missing restore_all gives a message ending in :id/restore_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
