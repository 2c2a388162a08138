/*
 * Wraps the sign_in layout, a ConstraintLayout root with email and password MaterialEditText
 * fields, a LinearLayout emailBlock, a forgot-password TextView and a login MaterialButton. bind
 * resolves all five children in a fixed order and builds one instance of typed references. The
 * inflate methods inflate sign_in first and then call bind. A missing child ends in
 * NullPointerException carrying its resource name, so a layout edit that drops or renames one of
 * these ids fails at the first bind.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Instances come only from bind, since the constructor is private, so every public field refers to
 * a view bind found.
 */
public final class SignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, held both here and in rootView.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout emailBlock;

  @NonNull
  public final MaterialEditText emailTextField;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MaterialEditText passwordTextField;

  /**
   * emailTextField and passwordTextField share a type, so swapping them would compile. Their
   * positions must match the call at the end of bind.
   */
  private SignInBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background,
      @NonNull LinearLayout emailBlock, @NonNull MaterialEditText emailTextField,
      @NonNull TextView forgotPassword, @NonNull MaterialButton loginButton,
      @NonNull MaterialEditText passwordTextField) {
    this.rootView = rootView;
    this.background = background;
    this.emailBlock = emailBlock;
    this.emailTextField = emailTextField;
    this.forgotPassword = forgotPassword;
    this.loginButton = loginButton;
    this.passwordTextField = passwordTextField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a root with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation; attaching happens
    // separately through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Lookups stop at the first null. With both forgot_password and login_button absent, only
      // forgot_password is reported.
      id = R.id.emailBlock;
      LinearLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.email_textField;
      MaterialEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_textField;
      MaterialEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the same cast root fills both rootView and
      // background.
      return new SignInBinding((ConstraintLayout) rootView, background, emailBlock, emailTextField,
          forgotPassword, loginButton, passwordTextField);
    }
    // id holds the id whose lookup came back null. For example, a missing login_button yields a
    // message ending in id/login_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
