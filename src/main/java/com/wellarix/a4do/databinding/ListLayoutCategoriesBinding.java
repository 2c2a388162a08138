/*
 * Holds typed references to the views of the list_layout_categories layout, whose root is a
 * MaterialCardView. The inflate methods inflate that layout and pass it to bind, which casts the
 * root and then finds the category text and the delete button by ID. bind throws on the first view
 * it cannot find, so a returned instance has every field set.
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

public final class ListLayoutCategoriesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not looked up by ID: bind sets it to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final MaterialCardView background;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageView deleteBtn;

  private ListLayoutCategoriesBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView background, @NonNull TextView categoryText,
      @NonNull ImageView deleteBtn) {
    this.rootView = rootView;
    this.background = background;
    this.categoryText = categoryText;
    this.deleteBtn = deleteBtn;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params; when attachToParent is true, parent must not be
    // null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_layout_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before both lookups, so a root of the wrong type throws ClassCastException
      // before any missing view is checked.
      MaterialCardView background = (MaterialCardView) rootView;

      id = R.id.category_text;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      return new ListLayoutCategoriesBinding((MaterialCardView) rootView, background, categoryText,
          deleteBtn);
    }
    // id names whichever lookup failed first, category_text before delete_btn, and becomes its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
