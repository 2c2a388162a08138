/*
 * Binds the widget_note_item layout: a LinearLayout root, also exposed as background, plus an
 * image checkBox, a divider text and a title text. inflate builds the layout and passes the root
 * to bind, which looks up the three children in order and throws on the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

public final class WidgetNoteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  /**
   * Bound as an ImageView, so only ImageView methods are available on it; a CheckBox under this id
   * would fail the cast in bind.
   */
  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView sumNoteItemTitle;

  private WidgetNoteItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull ImageView checkBox, @NonNull TextView divider,
      @NonNull TextView sumNoteItemTitle) {
    this.rootView = rootView;
    this.background = background;
    this.checkBox = checkBox;
    this.divider = divider;
    this.sumNoteItemTitle = sumNoteItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so the root, not parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.widget_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNoteItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root, so background and rootView are one object; a root that is not a
      // LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout background = (LinearLayout) rootView;

      // Lookup order decides which id is reported: if checkBox and divider are both absent,
      // checkBox is named.
      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sum_note_item_title;
      TextView sumNoteItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (sumNoteItemTitle == null) {
        break missingId;
      }

      // All three children were found, so every field is non-null from here on.
      return new WidgetNoteItemBinding((LinearLayout) rootView, background, checkBox, divider,
          sumNoteItemTitle);
    }
    // id holds the failed lookup, e.g. "com.wellarix.a4do:id/divider" when the divider is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
