/*
 * Holds typed references to the login screen's views, taken from the activity_login layout. Both
 * inflate overloads inflate the layout and pass its root to bind, and callers holding an already
 * inflated tree can call bind directly. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find, so a constructed instance has every
 * field set. The root ConstraintLayout serves as both getRoot() and the public background field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.wellarix.a4do.R;
import com.google.android.material.card.MaterialCardView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as background; kept private so getRoot can return it typed as ConstraintLayout
   * instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final ImageView facebookLogo;

  @NonNull
  public final MaterialCardView facebookSignIn;

  @NonNull
  public final ImageView googleLogo;

  @NonNull
  public final MaterialCardView googleSignIn;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView moreOptions;

  @NonNull
  public final ConstraintLayout socialBlock;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout buttonHolder,
      @NonNull ImageView facebookLogo, @NonNull MaterialCardView facebookSignIn,
      @NonNull ImageView googleLogo, @NonNull MaterialCardView googleSignIn,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView moreOptions,
      @NonNull ConstraintLayout socialBlock, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.background = background;
    this.buttonHolder = buttonHolder;
    this.facebookLogo = facebookLogo;
    this.facebookSignIn = facebookSignIn;
    this.googleLogo = googleLogo;
    this.googleSignIn = googleSignIn;
    this.magicIndicator = magicIndicator;
    this.moreOptions = moreOptions;
    this.socialBlock = socialBlock;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes have no parent to build LayoutParams from, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, and bind can cast it; attaching is done by hand below. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the id that
    // was not found for the message after the block.
    missingId: {
      // findChildViewById searches only below the root, so the root itself cannot be found by id
      // and is cast directly; a root of another class throws ClassCastException.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.button_holder;
      // Returns null when no descendant has this id. The result is cast to the declared type at
      // assignment, so a view of the wrong class throws ClassCastException rather than breaking
      // out.
      LinearLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.facebook_logo;
      ImageView facebookLogo = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogo == null) {
        break missingId;
      }

      id = R.id.facebookSignIn;
      MaterialCardView facebookSignIn = ViewBindings.findChildViewById(rootView, id);
      if (facebookSignIn == null) {
        break missingId;
      }

      id = R.id.google_logo;
      ImageView googleLogo = ViewBindings.findChildViewById(rootView, id);
      if (googleLogo == null) {
        break missingId;
      }

      id = R.id.googleSignIn;
      MaterialCardView googleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (googleSignIn == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.moreOptions;
      TextView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.socialBlock;
      ConstraintLayout socialBlock = ViewBindings.findChildViewById(rootView, id);
      if (socialBlock == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, background, buttonHolder,
          facebookLogo, facebookSignIn, googleLogo, googleSignIn, magicIndicator, moreOptions,
          socialBlock, viewPager);
    }
    // getResourceName turns the int into its package:type/entry form, so a missing facebook_logo
    // yields a message ending in :id/facebook_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
