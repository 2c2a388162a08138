/*
 * Holds typed references to the four text views of the layout_attachment_sheet layout, whose root
 * is a LinearLayout. Both inflate methods inflate that layout and hand the root to bind, which can
 * also bind a root inflated elsewhere. bind finds each view by ID and throws on the first one
 * missing, so a returned instance has every field set.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

/**
 * Created only by bind, because the constructor is private.
 */
public final class LayoutAttachmentSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraTextView;

  @NonNull
  public final TextView fileTextView;

  @NonNull
  public final TextView galleryTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutAttachmentSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraTextView, @NonNull TextView fileTextView,
      @NonNull TextView galleryTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cameraTextView = cameraTextView;
    this.fileTextView = fileTextView;
    this.galleryTextView = galleryTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with parent only for layout params; attachToParent
    // true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.layout_attachment_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was not
    // found.
    missingId: {
      id = R.id.camera_textView;
      TextView cameraTextView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextView == null) {
        break missingId;
      }

      id = R.id.file_textView;
      TextView fileTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileTextView == null) {
        break missingId;
      }

      id = R.id.gallery_textView;
      TextView galleryTextView = ViewBindings.findChildViewById(rootView, id);
      if (galleryTextView == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after the four lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new LayoutAttachmentSheetBinding((LinearLayout) rootView, cameraTextView, fileTextView,
          galleryTextView, titleTextView);
    }
    // The resource name of the failed ID, such as title_textView when only that view is absent,
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
