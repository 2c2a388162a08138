/*
 * Binds the account edit-options layout: a LinearLayout root with three buttons. Inflation and
 * binding follow the same two-step path as the other bindings: inflate builds the tree, then bind
 * checks each button id in order and either returns the holder or throws naming the first missing
 * id. The root itself also serves as the background field.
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

public final class AccountEditOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: it is the root cast to LinearLayout, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final Button changeEmail;

  @NonNull
  public final Button changeName;

  @NonNull
  public final Button changePassword;

  private AccountEditOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull Button changeEmail, @NonNull Button changeName,
      @NonNull Button changePassword) {
    this.rootView = rootView;
    this.background = background;
    this.changeEmail = changeEmail;
    this.changeName = changeName;
    this.changePassword = changePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEditOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching happens in the next step and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.account_edit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing button throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static AccountEditOptionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Done before any id is set. If the root is not a LinearLayout, this throws
      // ClassCastException rather than reaching the resource-name error.
      LinearLayout background = (LinearLayout) rootView;

      // Checks run change_email, change_name, then change_password. If only change_name is
      // missing, id holds R.id.change_name when the block is left.
      id = R.id.change_email;
      Button changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      id = R.id.change_name;
      Button changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.change_password;
      Button changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      return new AccountEditOptionsBinding((LinearLayout) rootView, background, changeEmail,
          changeName, changePassword);
    }
    // Reached only through a break, so id is always the lookup that returned null. Its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
