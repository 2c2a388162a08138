/*
 * Gives typed access to the quick_add_expanded layout: its root LinearLayout and four TextView
 * buttons. inflate builds the tree and calls bind. bind checks each button ID in turn and throws a
 * NullPointerException naming the first one that is missing. The root is cast, not looked up, and
 * serves as both rootView and background.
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

public final class QuickAddExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  /**
   * First of four TextView fields bound from button IDs; all four must exist in the layout or bind
   * fails.
   */
  @NonNull
  public final TextView ianduButton;

  @NonNull
  public final TextView inotuButton;

  @NonNull
  public final TextView notunoriButton;

  @NonNull
  public final TextView unotiButton;

  private QuickAddExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull TextView ianduButton,
      @NonNull TextView inotuButton, @NonNull TextView notunoriButton,
      @NonNull TextView unotiButton) {
    this.rootView = rootView;
    this.background = background;
    this.ianduButton = ianduButton;
    this.inotuButton = inotuButton;
    this.notunoriButton = notunoriButton;
    this.unotiButton = unotiButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickAddExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickAddExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and addView attaches when
    // requested, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.quick_add_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickAddExpandedBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup, which the code
    // after the block reports; success returns from inside.
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // button is checked.
      LinearLayout background = (LinearLayout) rootView;

      // Lookups run in the order written, so if both inotu_button and unoti_button are missing,
      // only inotu_button is named.
      id = R.id.iandu_button;
      TextView ianduButton = ViewBindings.findChildViewById(rootView, id);
      if (ianduButton == null) {
        break missingId;
      }

      id = R.id.inotu_button;
      TextView inotuButton = ViewBindings.findChildViewById(rootView, id);
      if (inotuButton == null) {
        break missingId;
      }

      id = R.id.notunori_button;
      TextView notunoriButton = ViewBindings.findChildViewById(rootView, id);
      if (notunoriButton == null) {
        break missingId;
      }

      id = R.id.unoti_button;
      TextView unotiButton = ViewBindings.findChildViewById(rootView, id);
      if (unotiButton == null) {
        break missingId;
      }

      return new QuickAddExpandedBinding((LinearLayout) rootView, background, ianduButton,
          inotuButton, notunoriButton, unotiButton);
    }
    // getResourceName converts the numeric ID into a name of the form package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
