/*
 * Holds typed references to the views of the layout_attachment_dialog layout, whose root is a
 * FrameLayout. The inflate methods inflate that layout and pass the result to bind, and bind can
 * also be called on a root inflated elsewhere. bind finds each of thirteen children by ID in a
 * fixed order and throws on the first one that is absent, so a returned instance never has a null
 * field. The instance only refers to the views and does not inflate anything itself.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

/**
 * Built only through bind; the private constructor stores each view it is given.
 */
public final class LayoutAttachmentDialogBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is not found by ID but cast from the view passed to bind,
   * and getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonsHolder;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final LinearLayout cameraLinearLayout;

  @NonNull
  public final TextView cameraTextView;

  @NonNull
  public final ImageView cancelImageView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView fileImageView;

  @NonNull
  public final LinearLayout fileLinearLayout;

  @NonNull
  public final TextView fileTextView;

  @NonNull
  public final ImageView gallaryImageView;

  @NonNull
  public final TextView galleryTextView;

  @NonNull
  public final LinearLayout imageLinearLayout;

  @NonNull
  public final TextView titleTextView;

  private LayoutAttachmentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonsHolder, @NonNull ImageView cameraImageView,
      @NonNull LinearLayout cameraLinearLayout, @NonNull TextView cameraTextView,
      @NonNull ImageView cancelImageView, @NonNull CardView card, @NonNull ImageView fileImageView,
      @NonNull LinearLayout fileLinearLayout, @NonNull TextView fileTextView,
      @NonNull ImageView gallaryImageView, @NonNull TextView galleryTextView,
      @NonNull LinearLayout imageLinearLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonsHolder = buttonsHolder;
    this.cameraImageView = cameraImageView;
    this.cameraLinearLayout = cameraLinearLayout;
    this.cameraTextView = cameraTextView;
    this.cancelImageView = cancelImageView;
    this.card = card;
    this.fileImageView = fileImageView;
    this.fileLinearLayout = fileLinearLayout;
    this.fileTextView = fileTextView;
    this.gallaryImageView = gallaryImageView;
    this.galleryTextView = galleryTextView;
    this.imageLinearLayout = imageLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the parent's layout
    // params while attaching by hand; a true flag with a null parent fails in addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_attachment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id set to the lookup that failed,
    // which the code after the block reports.
    missingId: {
      // The lookups run in the order below, and the first one that finds nothing stops the rest;
      // with both buttons_holder and card absent, only buttons_holder is named in the error.
      id = R.id.buttons_holder;
      LinearLayout buttonsHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonsHolder == null) {
        break missingId;
      }

      id = R.id.camera_imageView;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.camera_linearLayout;
      LinearLayout cameraLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLinearLayout == null) {
        break missingId;
      }

      id = R.id.camera_textView;
      TextView cameraTextView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextView == null) {
        break missingId;
      }

      id = R.id.cancel_imageView;
      ImageView cancelImageView = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageView == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.file_imageView;
      ImageView fileImageView = ViewBindings.findChildViewById(rootView, id);
      if (fileImageView == null) {
        break missingId;
      }

      id = R.id.file_linearLayout;
      LinearLayout fileLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLinearLayout == null) {
        break missingId;
      }

      id = R.id.file_textView;
      TextView fileTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileTextView == null) {
        break missingId;
      }

      id = R.id.gallary_imageView;
      ImageView gallaryImageView = ViewBindings.findChildViewById(rootView, id);
      if (gallaryImageView == null) {
        break missingId;
      }

      id = R.id.gallery_textView;
      TextView galleryTextView = ViewBindings.findChildViewById(rootView, id);
      if (galleryTextView == null) {
        break missingId;
      }

      id = R.id.image_linearLayout;
      LinearLayout imageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLinearLayout == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only here, after all thirteen lookups have passed, so a root that is not
      // a FrameLayout throws ClassCastException, not the missing-view error.
      return new LayoutAttachmentDialogBinding((FrameLayout) rootView, buttonsHolder,
          cameraImageView, cameraLinearLayout, cameraTextView, cancelImageView, card, fileImageView,
          fileLinearLayout, fileTextView, gallaryImageView, galleryTextView, imageLinearLayout,
          titleTextView);
    }
    // The failed ID is turned into its resource name so the exception names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
