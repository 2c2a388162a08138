/*
 * Binds list_layout_language to typed references. inflate creates the layout and passes its root
 * to bind, which finds card_view and then language, and throws a NullPointerException naming the
 * first id it cannot find. The root is cast to RelativeLayout and stored twice, as rootView and as
 * root.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("all")
public final class ListLayoutLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView language;

  /**
   * Holds the same object as rootView, because bind passes one cast of the root into both
   * parameters.
   */
  @NonNull
  public final RelativeLayout root;

  private ListLayoutLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView language,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.language = language;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent set to true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.list_layout_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looks only below the root, so a card_view id on the root itself would not be found here.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, since findChildViewById does not match the root; a root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ListLayoutLanguageBinding((RelativeLayout) rootView, cardView, language, root);
    }
    // Turns the failed id into its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
