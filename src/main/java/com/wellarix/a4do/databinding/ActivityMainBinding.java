/*
 * Holds typed references to the main screen's views from the activity_main layout: a drawer, a
 * navigation view, a fragment container, several card views, a toast card with its image and
 * message, and an overlay view. The inflate overloads inflate the layout and hand its root to
 * bind. bind resolves each child by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. The root ConstraintLayout is stored twice, as rootView for getRoot
 * and as the public root field.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.CardDrawerLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as root; private so getRoot can return it with the narrowed ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the bottomSheetOverlay id satisfies bind.
   */
  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final MaterialCardView deleteCardView;

  /**
   * The view with id drawer_layout must be a CardDrawerLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CardDrawerLayout drawerLayout;

  @NonNull
  public final MaterialCardView filterCardView;

  @NonNull
  public final MaterialCardView focusCardView;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialCardView myToast;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialCardView sortCardView;

  @NonNull
  public final FragmentContainerView titleFragment;

  @NonNull
  public final ImageView toastImage;

  /**
   * Reached only from bind, once all twelve lookups and the root cast have succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSheetOverlay, @NonNull MaterialCardView deleteCardView,
      @NonNull CardDrawerLayout drawerLayout, @NonNull MaterialCardView filterCardView,
      @NonNull MaterialCardView focusCardView, @NonNull TextView message,
      @NonNull MaterialCardView myToast, @NonNull NavigationView navView,
      @NonNull ConstraintLayout root, @NonNull MaterialCardView sortCardView,
      @NonNull FragmentContainerView titleFragment, @NonNull ImageView toastImage) {
    this.rootView = rootView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.deleteCardView = deleteCardView;
    this.drawerLayout = drawerLayout;
    this.filterCardView = filterCardView;
    this.focusCardView = focusCardView;
    this.message = message;
    this.myToast = myToast;
    this.navView = navView;
    this.root = root;
    this.sortCardView = sortCardView;
    this.titleFragment = titleFragment;
    this.toastImage = toastImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, and the layout root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root for bind rather than parent.
    // The manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id always holds
    // the id of the most recent search, so after a break it names the missing view.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in this
      // sequence is reported.
      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.deleteCardView;
      MaterialCardView deleteCardView = ViewBindings.findChildViewById(rootView, id);
      if (deleteCardView == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      CardDrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.filterCardView;
      MaterialCardView filterCardView = ViewBindings.findChildViewById(rootView, id);
      if (filterCardView == null) {
        break missingId;
      }

      id = R.id.focusCardView;
      MaterialCardView focusCardView = ViewBindings.findChildViewById(rootView, id);
      if (focusCardView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.my_toast;
      MaterialCardView myToast = ViewBindings.findChildViewById(rootView, id);
      if (myToast == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById never matches the root itself.
      // This step cannot break out of the block, but a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sortCardView;
      MaterialCardView sortCardView = ViewBindings.findChildViewById(rootView, id);
      if (sortCardView == null) {
        break missingId;
      }

      id = R.id.titleFragment;
      FragmentContainerView titleFragment = ViewBindings.findChildViewById(rootView, id);
      if (titleFragment == null) {
        break missingId;
      }

      id = R.id.toast_image;
      ImageView toastImage = ViewBindings.findChildViewById(rootView, id);
      if (toastImage == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomSheetOverlay,
          deleteCardView, drawerLayout, filterCardView, focusCardView, message, myToast, navView,
          root, sortCardView, titleFragment, toastImage);
    }
    // For example, a missing nav_view produces a message ending in :id/nav_view, using the
    // package:type/entry form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
