/*
 * Wraps the sign_up layout, a ConstraintLayout root holding MaterialEditText fields for first
 * name, last name, email, password and password confirmation, plus a LinearLayout emailBlock and a
 * MaterialButton signUpButton. Both inflate methods inflate sign_up and pass the root to bind.
 * bind resolves all seven children and builds one instance of typed references. If any child is
 * missing, bind throws NullPointerException naming the first missing id in its lookup order, and
 * no instance is created.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Every public field is final and non-null, because bind, the only caller of the private
 * constructor, checks each reference first.
 */
public final class SignUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, held both here and in rootView.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialEditText confirmPasswordTextField;

  @NonNull
  public final LinearLayout emailBlock;

  @NonNull
  public final MaterialEditText emailTextfield;

  @NonNull
  public final MaterialEditText firstNameTextField;

  @NonNull
  public final MaterialEditText lastNameTextField;

  @NonNull
  public final MaterialEditText passwordTextField;

  @NonNull
  public final MaterialButton signUpButton;

  /**
   * Five parameters are MaterialEditText, so the compiler cannot catch a swapped pair. The
   * argument order in the call at the end of bind must stay confirmation, then (after emailBlock)
   * email, first name, last name, password.
   */
  private SignUpBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background,
      @NonNull MaterialEditText confirmPasswordTextField, @NonNull LinearLayout emailBlock,
      @NonNull MaterialEditText emailTextfield, @NonNull MaterialEditText firstNameTextField,
      @NonNull MaterialEditText lastNameTextField, @NonNull MaterialEditText passwordTextField,
      @NonNull MaterialButton signUpButton) {
    this.rootView = rootView;
    this.background = background;
    this.confirmPasswordTextField = confirmPasswordTextField;
    this.emailBlock = emailBlock;
    this.emailTextfield = emailTextfield;
    this.firstNameTextField = firstNameTextField;
    this.lastNameTextField = lastNameTextField;
    this.passwordTextField = passwordTextField;
    this.signUpButton = signUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params. Attaching
    // happens via addView below, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast precedes all lookups, so a root of another type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Checked first; lookups then run in the order below and stop at the first null. With both
      // confirmPassword_textField and signUp_button missing, only confirmPassword_textField is
      // reported.
      id = R.id.confirmPassword_textField;
      MaterialEditText confirmPasswordTextField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextField == null) {
        break missingId;
      }

      id = R.id.emailBlock;
      LinearLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.email_textfield;
      MaterialEditText emailTextfield = ViewBindings.findChildViewById(rootView, id);
      if (emailTextfield == null) {
        break missingId;
      }

      id = R.id.firstName_textField;
      MaterialEditText firstNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextField == null) {
        break missingId;
      }

      id = R.id.lastName_textField;
      MaterialEditText lastNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextField == null) {
        break missingId;
      }

      id = R.id.password_textField;
      MaterialEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      // Last check, so a missing signUp_button is reported only when the six views before it were
      // all found.
      id = R.id.signUp_button;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast root is passed as both rootView
      // and background.
      return new SignUpBinding((ConstraintLayout) rootView, background, confirmPasswordTextField,
          emailBlock, emailTextfield, firstNameTextField, lastNameTextField, passwordTextField,
          signUpButton);
    }
    // id still holds the id of the lookup that returned null, and getResourceName expands it to
    // package:id/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
