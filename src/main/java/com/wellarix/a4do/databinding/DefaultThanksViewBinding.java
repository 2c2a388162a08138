/*
 * Binds the title and subtitle text views of the default_thanks_view layout under a LinearLayout
 * root. inflate loads the layout and passes its root to bind. bind resolves the subtitle before
 * the title and builds the binding only when both exist; otherwise it throws a
 * NullPointerException naming the missing id.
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

public final class DefaultThanksViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amplifySubtitleTextView;

  @NonNull
  public final TextView amplifyTitleTextView;

  private DefaultThanksViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amplifySubtitleTextView, @NonNull TextView amplifyTitleTextView) {
    this.rootView = rootView;
    this.amplifySubtitleTextView = amplifySubtitleTextView;
    this.amplifyTitleTextView = amplifyTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultThanksViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultThanksViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to shape layout params. The view is added to it below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.default_thanks_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultThanksViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      // Subtitle is checked first. If both views are missing, the exception names
      // amplify_subtitle_text_view, not the title.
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

      // Every field handed to the constructor is non-null here, and the cast requires the root to
      // be a LinearLayout.
      return new DefaultThanksViewBinding((LinearLayout) rootView, amplifySubtitleTextView,
          amplifyTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
