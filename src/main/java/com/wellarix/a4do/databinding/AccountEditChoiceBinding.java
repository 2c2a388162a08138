/*
 * Binds the account edit-choice layout, a LinearLayout root containing an avatar image, an
 * attachment image and three row containers with their labels. The inflate overloads build the
 * view tree and pass it to bind, which looks up eight child ids in a fixed order. It returns the
 * holder only if all eight are found, and otherwise throws naming the first absent id. Fields are
 * final and refer to views inside the tree returned by getRoot.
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

public final class AccountEditChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAttachmentButton;

  @NonNull
  public final ImageView avatar;

  /**
   * Same reference as rootView. bind casts the root into this field instead of finding a child.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView editEmail;

  @NonNull
  public final TextView editName;

  @NonNull
  public final TextView editPassword;

  /**
   * Typed as LinearLayout, so email, name and password are the row containers, while editEmail,
   * editName and editPassword are the TextViews inside the layout.
   */
  @NonNull
  public final LinearLayout email;

  @NonNull
  public final LinearLayout name;

  @NonNull
  public final LinearLayout password;

  /**
   * Private, so instances come only from bind after every argument has been checked for null.
   */
  private AccountEditChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addAttachmentButton, @NonNull ImageView avatar,
      @NonNull LinearLayout background, @NonNull TextView editEmail, @NonNull TextView editName,
      @NonNull TextView editPassword, @NonNull LinearLayout email, @NonNull LinearLayout name,
      @NonNull LinearLayout password) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.avatar = avatar;
    this.background = background;
    this.editEmail = editEmail;
    this.editName = editName;
    this.editPassword = editPassword;
    this.email = email;
    this.name = name;
    this.password = password;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEditChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEditChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. When attachToParent is true, the next step adds the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.account_edit_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing id throws with the view already in parent.
    return bind(root);
  }

  @NonNull
  public static AccountEditChoiceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // Every null check below breaks out of this labeled block to the single throw after it,
    // skipping the constructor.
    missingId: {
      // Setting id before each lookup keeps it pointing at the id being checked. If avatar is
      // missing, for instance, id equals R.id.avatar when the block is left.
      id = R.id.add_attachment_button;
      ImageView addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Cast in the middle of the lookups, without touching id. A root of another type throws
      // ClassCastException here, not the missing-view error.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.edit_email;
      TextView editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextView editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_password;
      TextView editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      // The last three lookups find containers whose ids are short, plain names. Renaming any of
      // these ids in the layout makes bind fail at this point.
      id = R.id.email;
      LinearLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      LinearLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      LinearLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is cast once more for rootView,
      // matching background.
      return new AccountEditChoiceBinding((LinearLayout) rootView, addAttachmentButton, avatar,
          background, editEmail, editName, editPassword, email, name, password);
    }
    // Resolves the failing id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
