/*
 * Binds the item_infinite_scroll_grid_horizontal layout, whose root is itself an ImageView with no
 * children to look up. inflate builds the view and passes it to bind. bind checks for null and
 * exposes the same ImageView both as the root and as infiniteScrollImage.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellarix.a4do.R;

public final class ItemInfiniteScrollGridHorizontalBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ImageView infiniteScrollImage;

  private ItemInfiniteScrollGridHorizontalBinding(@NonNull ImageView rootView,
      @NonNull ImageView infiniteScrollImage) {
    this.rootView = rootView;
    this.infiniteScrollImage = infiniteScrollImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfiniteScrollGridHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfiniteScrollGridHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below attaches only when requested, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_infinite_scroll_grid_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfiniteScrollGridHorizontalBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, null is the only failure reported by a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with ClassCastException.
    ImageView infiniteScrollImage = (ImageView) rootView;

    return new ItemInfiniteScrollGridHorizontalBinding((ImageView) rootView, infiniteScrollImage);
  }
}
