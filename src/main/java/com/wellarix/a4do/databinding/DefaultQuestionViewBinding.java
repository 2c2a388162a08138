/*
 * Exposes the four text views of the default_question_view layout, two titled as buttons and two
 * as title and subtitle, through a binding whose root is a LinearLayout. inflate builds the layout
 * and then runs bind. bind looks up every id below the root in a fixed order and builds the
 * instance only when all four are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first id not found.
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

public final class DefaultQuestionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView although named as a button, so callers get only TextView methods without a
   * cast.
   */
  @NonNull
  public final TextView amplifyNegativeButton;

  @NonNull
  public final TextView amplifyPositiveButton;

  @NonNull
  public final TextView amplifySubtitleTextView;

  @NonNull
  public final TextView amplifyTitleTextView;

  private DefaultQuestionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amplifyNegativeButton, @NonNull TextView amplifyPositiveButton,
      @NonNull TextView amplifySubtitleTextView, @NonNull TextView amplifyTitleTextView) {
    this.rootView = rootView;
    this.amplifyNegativeButton = amplifyNegativeButton;
    this.amplifyPositiveButton = amplifyPositiveButton;
    this.amplifySubtitleTextView = amplifySubtitleTextView;
    this.amplifyTitleTextView = amplifyTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from returning the parent in place of the layout root.
    // Attaching, when asked for, happens afterwards, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.default_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultQuestionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      // The lookups run negative button, positive button, subtitle, title. That order fixes which
      // id the exception names when more than one view is missing.
      id = R.id.amplify_negative_button;
      TextView amplifyNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (amplifyNegativeButton == null) {
        break missingId;
      }

      id = R.id.amplify_positive_button;
      TextView amplifyPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (amplifyPositiveButton == null) {
        break missingId;
      }

      id = R.id.amplify_subtitle_text_view;
      TextView amplifySubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (amplifySubtitleTextView == null) {
        break missingId;
      }

      id = R.id.amplify_title_text_view;
      TextView amplifyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (amplifyTitleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups pass. A root of another type
      // throws ClassCastException rather than the missing-view error.
      return new DefaultQuestionViewBinding((LinearLayout) rootView, amplifyNegativeButton,
          amplifyPositiveButton, amplifySubtitleTextView, amplifyTitleTextView);
    }
    // Here id holds whichever of the four ids failed last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
