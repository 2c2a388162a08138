/*
 * Binds the progress_dialog layout: it holds typed references to a LinearLayout root and eight
 * child views, and it also exposes the root a second time as the public background field. Both
 * inflate overloads end in bind. bind finds each child and passes the full set to the private
 * constructor, so a ProgressDialogBinding exists only when every view was found. All fields are
 * final and set once, so an instance points at the same views for its whole life.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.fourfoldloader.loaders.FourFoldLoader;
import com.google.android.material.card.MaterialCardView;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView addShiftText;

  /**
   * This is not a child lookup: bind casts the root view itself to LinearLayout and stores it
   * here.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final FourFoldLoader fourFoldLoader;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ConstraintLayout resendBackground;

  @NonNull
  public final MaterialCardView resendButton;

  @NonNull
  public final ImageView successIcon;

  /**
   * Private, so bind is the only caller, and it passes only non-null views.
   */
  private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon,
      @NonNull TextView addShiftText, @NonNull LinearLayout background,
      @NonNull ImageView errorIcon, @NonNull FourFoldLoader fourFoldLoader,
      @NonNull TextView progressText, @NonNull ConstraintLayout resendBackground,
      @NonNull MaterialCardView resendButton, @NonNull ImageView successIcon) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.addShiftText = addShiftText;
    this.background = background;
    this.errorIcon = errorIcon;
    this.fourFoldLoader = fourFoldLoader;
    this.progressText = progressText;
    this.resendBackground = resendBackground;
    this.resendButton = resendButton;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no parent layout params and stays detached. The
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. With true the inflater would return the parent rather
    // than the layout's root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    // A true value needs a non-null parent. A null parent is only safe when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, a layout without resend_button leaves id = R.id.resend_button, and the message ends
    // in a name of the form package:id/resend_button.
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.add_shift_text;
      TextView addShiftText = ViewBindings.findChildViewById(rootView, id);
      if (addShiftText == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException. That happens only
      // after add_icon and add_shift_text were both found.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.fourFoldLoader;
      FourFoldLoader fourFoldLoader = ViewBindings.findChildViewById(rootView, id);
      if (fourFoldLoader == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.resend_background;
      ConstraintLayout resendBackground = ViewBindings.findChildViewById(rootView, id);
      if (resendBackground == null) {
        break missingId;
      }

      id = R.id.resend_button;
      MaterialCardView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new ProgressDialogBinding((LinearLayout) rootView, addIcon, addShiftText, background,
          errorIcon, fourFoldLoader, progressText, resendBackground, resendButton, successIcon);
    }
    // Only a break reaches this line. getResourceName turns the numeric ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
