/*
 * Holds typed references to the views of the notifications layout, so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes it to bind, or
 * a caller hands bind a tree it already has. bind looks up each required view by id and stops at
 * the first one that is absent; otherwise it hands all of them to the private constructor. The
 * resulting object only stores references, and getRoot exposes the CoordinatorLayout at the top of
 * the tree. A tree whose root is not a CoordinatorLayout, or that lacks any listed id, cannot be
 * bound.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class NotificationsBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; the same object is also published as background,
   * so this copy stays private and is reached through the ViewBinding interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addNotificationSubtitle;

  @NonNull
  public final MaterialSwitch addNotificationSwitch;

  @NonNull
  public final TextView addNotificationTitle;

  /**
   * Not found by a child lookup: bind fills this with the root view itself, so it is the same
   * reference that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout background;

  @NonNull
  public final MaterialCardView blDefault;

  @NonNull
  public final TextView blDefaultText;

  @NonNull
  public final MaterialCardView brDefault;

  @NonNull
  public final TextView brDefaultText;

  @NonNull
  public final NestedScrollView notificationScrollview;

  @NonNull
  public final MaterialToolbar notificationsToolbar;

  @NonNull
  public final MaterialCardView quickAddBlock;

  @NonNull
  public final MaterialCardView quickTileBlock;

  @NonNull
  public final TextView quickTileSubtitle;

  @NonNull
  public final MaterialSwitch quickTileSwitch;

  @NonNull
  public final TextView quickTileTitle;

  @NonNull
  public final MaterialSwitch reminderNotificationSwitch;

  @NonNull
  public final MaterialCardView reminderNotificationsBlock;

  @NonNull
  public final MaterialCardView snoozeBlock;

  @NonNull
  public final TextView snoozeSubtitle;

  @NonNull
  public final TextView snoozeTitle;

  @NonNull
  public final MaterialCardView tlDefault;

  @NonNull
  public final TextView tlDefaultText;

  @NonNull
  public final MaterialCardView trDefault;

  @NonNull
  public final TextView trDefaultText;

  @NonNull
  public final MaterialCardView vibrateBlock;

  @NonNull
  public final MaterialSwitch vibrateSwitch;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor just stores the references and does no checks of its own.
   */
  private NotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addNotificationSubtitle, @NonNull MaterialSwitch addNotificationSwitch,
      @NonNull TextView addNotificationTitle, @NonNull CoordinatorLayout background,
      @NonNull MaterialCardView blDefault, @NonNull TextView blDefaultText,
      @NonNull MaterialCardView brDefault, @NonNull TextView brDefaultText,
      @NonNull NestedScrollView notificationScrollview,
      @NonNull MaterialToolbar notificationsToolbar, @NonNull MaterialCardView quickAddBlock,
      @NonNull MaterialCardView quickTileBlock, @NonNull TextView quickTileSubtitle,
      @NonNull MaterialSwitch quickTileSwitch, @NonNull TextView quickTileTitle,
      @NonNull MaterialSwitch reminderNotificationSwitch,
      @NonNull MaterialCardView reminderNotificationsBlock,
      @NonNull MaterialCardView snoozeBlock, @NonNull TextView snoozeSubtitle,
      @NonNull TextView snoozeTitle, @NonNull MaterialCardView tlDefault,
      @NonNull TextView tlDefaultText, @NonNull MaterialCardView trDefault,
      @NonNull TextView trDefaultText, @NonNull MaterialCardView vibrateBlock,
      @NonNull MaterialSwitch vibrateSwitch) {
    this.rootView = rootView;
    this.addNotificationSubtitle = addNotificationSubtitle;
    this.addNotificationSwitch = addNotificationSwitch;
    this.addNotificationTitle = addNotificationTitle;
    this.background = background;
    this.blDefault = blDefault;
    this.blDefaultText = blDefaultText;
    this.brDefault = brDefault;
    this.brDefaultText = brDefaultText;
    this.notificationScrollview = notificationScrollview;
    this.notificationsToolbar = notificationsToolbar;
    this.quickAddBlock = quickAddBlock;
    this.quickTileBlock = quickTileBlock;
    this.quickTileSubtitle = quickTileSubtitle;
    this.quickTileSwitch = quickTileSwitch;
    this.quickTileTitle = quickTileTitle;
    this.reminderNotificationSwitch = reminderNotificationSwitch;
    this.reminderNotificationsBlock = reminderNotificationsBlock;
    this.snoozeBlock = snoozeBlock;
    this.snoozeSubtitle = snoozeSubtitle;
    this.snoozeTitle = snoozeTitle;
    this.tlDefault = tlDefault;
    this.tlDefaultText = tlDefaultText;
    this.trDefault = trDefault;
    this.trDefaultText = trDefaultText;
    this.vibrateBlock = vibrateBlock;
    this.vibrateSwitch = vibrateSwitch;
  }

  /**
   * Returns the root that bind received, unchanged for the life of this object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the inflated tree gets no parent-derived layout params and is
   * attached nowhere, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to LayoutInflater with attachToRoot false, so it only supplies layout params
    // for the root and the call returns the inflated root; attaching there instead would return
    // the parent, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.notifications, parent, false);
    // attachToParent true needs a non-null parent; the one-argument overload passes a null parent
    // with false, so it never takes this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap an existing tree, but the view passed in must be the root of the notifications
   * layout, because it is cast to CoordinatorLayout.
   */
  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block, so the id of the lookup that failed is still readable
    // after a break leaves the block.
    int id;
    // Every lookup sets id first and breaks on null, so the first absent view in this order is the
    // one reported. For example, if add_notification_switch is missing, id still equals
    // R.id.add_notification_switch when control lands after the block, and add_notification_title
    // is never searched.
    missingId: {
      id = R.id.add_notification_subtitle;
      // The result type is inferred from the variable, so a view of another class carrying this id
      // throws ClassCastException here rather than taking the missing-id path.
      TextView addNotificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addNotificationSubtitle == null) {
        break missingId;
      }

      id = R.id.add_notification_switch;
      MaterialSwitch addNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (addNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.add_notification_title;
      TextView addNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (addNotificationTitle == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so it needs no id and can never trigger the
      // break; a root of another class fails with ClassCastException.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      id = R.id.blDefault;
      MaterialCardView blDefault = ViewBindings.findChildViewById(rootView, id);
      if (blDefault == null) {
        break missingId;
      }

      id = R.id.blDefaultText;
      TextView blDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (blDefaultText == null) {
        break missingId;
      }

      id = R.id.brDefault;
      MaterialCardView brDefault = ViewBindings.findChildViewById(rootView, id);
      if (brDefault == null) {
        break missingId;
      }

      id = R.id.brDefaultText;
      TextView brDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (brDefaultText == null) {
        break missingId;
      }

      id = R.id.notificationScrollview;
      NestedScrollView notificationScrollview = ViewBindings.findChildViewById(rootView, id);
      if (notificationScrollview == null) {
        break missingId;
      }

      id = R.id.notifications_toolbar;
      MaterialToolbar notificationsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationsToolbar == null) {
        break missingId;
      }

      id = R.id.quick_add_block;
      MaterialCardView quickAddBlock = ViewBindings.findChildViewById(rootView, id);
      if (quickAddBlock == null) {
        break missingId;
      }

      id = R.id.quick_tile_block;
      MaterialCardView quickTileBlock = ViewBindings.findChildViewById(rootView, id);
      if (quickTileBlock == null) {
        break missingId;
      }

      id = R.id.quick_tile_subtitle;
      TextView quickTileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (quickTileSubtitle == null) {
        break missingId;
      }

      id = R.id.quick_tile_switch;
      MaterialSwitch quickTileSwitch = ViewBindings.findChildViewById(rootView, id);
      if (quickTileSwitch == null) {
        break missingId;
      }

      id = R.id.quick_tile_title;
      TextView quickTileTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickTileTitle == null) {
        break missingId;
      }

      id = R.id.reminder_notification_switch;
      MaterialSwitch reminderNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.reminder_notifications_block;
      MaterialCardView reminderNotificationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (reminderNotificationsBlock == null) {
        break missingId;
      }

      id = R.id.snooze_block;
      MaterialCardView snoozeBlock = ViewBindings.findChildViewById(rootView, id);
      if (snoozeBlock == null) {
        break missingId;
      }

      id = R.id.snooze_subtitle;
      TextView snoozeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (snoozeSubtitle == null) {
        break missingId;
      }

      id = R.id.snooze_title;
      TextView snoozeTitle = ViewBindings.findChildViewById(rootView, id);
      if (snoozeTitle == null) {
        break missingId;
      }

      id = R.id.tlDefault;
      MaterialCardView tlDefault = ViewBindings.findChildViewById(rootView, id);
      if (tlDefault == null) {
        break missingId;
      }

      id = R.id.tlDefaultText;
      TextView tlDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (tlDefaultText == null) {
        break missingId;
      }

      id = R.id.trDefault;
      MaterialCardView trDefault = ViewBindings.findChildViewById(rootView, id);
      if (trDefault == null) {
        break missingId;
      }

      id = R.id.trDefaultText;
      TextView trDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (trDefaultText == null) {
        break missingId;
      }

      id = R.id.vibrate_block;
      MaterialCardView vibrateBlock = ViewBindings.findChildViewById(rootView, id);
      if (vibrateBlock == null) {
        break missingId;
      }

      id = R.id.vibrate_switch;
      MaterialSwitch vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each @NonNull field of the new
      // object holds a non-null reference.
      return new NotificationsBinding((CoordinatorLayout) rootView, addNotificationSubtitle,
          addNotificationSwitch, addNotificationTitle, background, blDefault, blDefaultText,
          brDefault, brDefaultText, notificationScrollview, notificationsToolbar, quickAddBlock,
          quickTileBlock, quickTileSubtitle, quickTileSwitch, quickTileTitle,
          reminderNotificationSwitch, reminderNotificationsBlock, snoozeBlock, snoozeSubtitle,
          snoozeTitle, tlDefault, tlDefaultText, trDefault, trDefaultText, vibrateBlock,
          vibrateSwitch);
    }
    // Reached only through a break. The name has the form package:type/entry, e.g.
    // "com.wellarix.a4do:id/snooze_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException with the resource name appended; nothing here catches it,
    // so inflate callers see the same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
