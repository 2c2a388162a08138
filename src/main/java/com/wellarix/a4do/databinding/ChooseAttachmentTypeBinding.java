/*
 * Binds the views of the choose_attachment_type layout to typed, final fields so callers reach
 * them without their own lookups. inflate builds the view tree and hands its root to bind. bind
 * resolves each required child by id and then calls the private constructor, or throws a
 * NullPointerException naming the first id it could not find. The root is a LinearLayout, exposed
 * both by getRoot and by the background field.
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

public final class ChooseAttachmentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAttachmentButton;

  @NonNull
  public final TextView askQuestion;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final LinearLayout file;

  @NonNull
  public final LinearLayout gallery;

  @NonNull
  public final LinearLayout pic;

  @NonNull
  public final TextView reportBug;

  @NonNull
  public final TextView sendFeedback;

  private ChooseAttachmentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addAttachmentButton, @NonNull TextView askQuestion,
      @NonNull LinearLayout background, @NonNull LinearLayout file, @NonNull LinearLayout gallery,
      @NonNull LinearLayout pic, @NonNull TextView reportBug, @NonNull TextView sendFeedback) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.askQuestion = askQuestion;
    this.background = background;
    this.file = file;
    this.gallery = gallery;
    this.pic = pic;
    this.reportBug = reportBug;
    this.sendFeedback = sendFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseAttachmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseAttachmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it. False keeps the view
    // detached, so the inflater returns the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.choose_attachment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseAttachmentTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      id = R.id.add_attachment_button;
      ImageView addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.ask_question;
      TextView askQuestion = ViewBindings.findChildViewById(rootView, id);
      if (askQuestion == null) {
        break missingId;
      }

      // The background field is the root itself, taken by cast rather than by lookup, so
      // background and getRoot return the same object. A root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.file;
      LinearLayout file = ViewBindings.findChildViewById(rootView, id);
      if (file == null) {
        break missingId;
      }

      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.pic;
      LinearLayout pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.report_bug;
      TextView reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      TextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. Their order above decides which id is
      // reported when several views are missing: with both pic and report_bug absent, the message
      // names pic, because pic is checked first.
      return new ChooseAttachmentTypeBinding((LinearLayout) rootView, addAttachmentButton,
          askQuestion, background, file, gallery, pic, reportBug, sendFeedback);
    }
    // getResourceName gives the full name, e.g. "com.wellarix.a4do:id/pic", which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
