/*
 * Binds the widget_q2 layout to typed fields: the RelativeLayout root, also held as background,
 * and five children covering an empty text, a label holder, a ListView, an add icon and a label
 * text. Both inflate overloads end in bind. bind resolves the children in declaration order and
 * returns only when all five exist; otherwise it throws for the first missing id.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

public final class WidgetQ2Binding implements ViewBinding {
  /**
   * Root view; background refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout labelHolder;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView wgtAdd;

  @NonNull
  public final TextView wgtLabel;

  private WidgetQ2Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout background,
      @NonNull TextView empty, @NonNull LinearLayout labelHolder, @NonNull ListView listView,
      @NonNull ImageView wgtAdd, @NonNull TextView wgtLabel) {
    this.rootView = rootView;
    this.background = background;
    this.empty = empty;
    this.labelHolder = labelHolder;
    this.listView = listView;
    this.wgtAdd = wgtAdd;
    this.wgtLabel = wgtLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQ2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no LayoutParams until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQ2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_q2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static WidgetQ2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast from the root, so background cannot be missing; a root of another class throws
      // ClassCastException here.
      RelativeLayout background = (RelativeLayout) rootView;

      // Order decides what is reported: with both empty and wgt_label absent, the exception names
      // empty.
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.label_holder;
      LinearLayout labelHolder = ViewBindings.findChildViewById(rootView, id);
      if (labelHolder == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.wgt_add;
      ImageView wgtAdd = ViewBindings.findChildViewById(rootView, id);
      if (wgtAdd == null) {
        break missingId;
      }

      id = R.id.wgt_label;
      TextView wgtLabel = ViewBindings.findChildViewById(rootView, id);
      if (wgtLabel == null) {
        break missingId;
      }

      // Reached only once all five lookups returned non-null, so every field of the binding is
      // set.
      return new WidgetQ2Binding((RelativeLayout) rootView, background, empty, labelHolder,
          listView, wgtAdd, wgtLabel);
    }
    // Example message: "Missing required view with ID: com.wellarix.a4do:id/wgt_add" when the add
    // icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
