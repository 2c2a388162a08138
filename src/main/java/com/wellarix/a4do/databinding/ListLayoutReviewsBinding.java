/*
 * Binds list_layout_reviews to typed references. inflate creates the layout and passes its root to
 * bind, which finds the review text and then the user text, and throws a NullPointerException
 * naming the first id it cannot find. On success the root is cast to LinearLayout and stored with
 * both views.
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

@SuppressWarnings("all")
public final class ListLayoutReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView review;

  @NonNull
  public final TextView user;

  private ListLayoutReviewsBinding(@NonNull LinearLayout rootView, @NonNull TextView review,
      @NonNull TextView user) {
    this.rootView = rootView;
    this.review = review;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no container turns the root's layout_ attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_layout_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutReviewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before user, so when both are absent the message names review.
      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ListLayoutReviewsBinding((LinearLayout) rootView, review, user);
    }
    // Uses the resource name of the id held at the break, so the message tells which of the two
    // views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
