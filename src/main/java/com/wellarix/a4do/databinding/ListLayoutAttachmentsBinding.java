/*
 * Holds typed references to the views of the list_layout_attachments layout, whose root is a
 * MaterialCardView. The inflate methods inflate that layout and pass it to bind, which finds the
 * icon and name by ID and throws if either is absent. The root is exposed twice, through getRoot
 * and as rootCardView.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

public final class ListLayoutAttachmentsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  /**
   * Holds the same object as rootView, taken from the root cast, not from a lookup by ID.
   */
  @NonNull
  public final MaterialCardView rootCardView;

  private ListLayoutAttachmentsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView fileIcon, @NonNull TextView fileName,
      @NonNull MaterialCardView rootCardView) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.rootCardView = rootCardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params, and attaches by hand when asked; a true flag
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.list_layout_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If file_icon is absent, the block is left at once and file_name is never looked up.
      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast comes only after both lookups succeed, so a root of another type throws
      // ClassCastException here.
      MaterialCardView rootCardView = (MaterialCardView) rootView;

      return new ListLayoutAttachmentsBinding((MaterialCardView) rootView, fileIcon, fileName,
          rootCardView);
    }
    // The failed ID becomes its resource name in the message, for example file_name when only the
    // text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
