/*
 * Wraps the contact_me layout: a LinearLayout root holding three buttons, exposed as final fields.
 * inflate builds the tree and passes its root to bind. bind finds ask_question, report_bug and
 * send_feedback beneath the root and fails fast with a NullPointerException naming the first one
 * missing, so a binding that is returned never holds a null field.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

public final class ContactMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button askQuestion;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final Button reportBug;

  @NonNull
  public final Button sendFeedback;

  private ContactMeBinding(@NonNull LinearLayout rootView, @NonNull Button askQuestion,
      @NonNull LinearLayout background, @NonNull Button reportBug, @NonNull Button sendFeedback) {
    this.rootView = rootView;
    this.askQuestion = askQuestion;
    this.background = background;
    this.reportBug = reportBug;
    this.sendFeedback = sendFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_me, parent, false);
    // The inflater was told not to attach, so the view is added here only on request. A null
    // parent with attachToParent true cannot reach this addView safely.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      id = R.id.ask_question;
      Button askQuestion = ViewBindings.findChildViewById(rootView, id);
      if (askQuestion == null) {
        break missingId;
      }

      // Not looked up by id: background is the root cast to LinearLayout, so background and
      // getRoot always refer to the same view.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.report_bug;
      Button reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      // Each lookup above had to succeed in order: ask_question first, then report_bug, then
      // send_feedback. When several are missing, the exception reports only the earliest of them.
      return new ContactMeBinding((LinearLayout) rootView, askQuestion, background, reportBug,
          sendFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
