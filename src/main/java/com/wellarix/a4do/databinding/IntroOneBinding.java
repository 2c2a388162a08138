/*
 * Binds the intro_one layout, exposing an icon container and a tagline text over a
 * ConstraintLayout root that also serves as background. inflate builds the view tree and passes it
 * to bind. bind casts the root, then looks up icon_holder and tagline, and throws naming whichever
 * is missing first.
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

public final class IntroOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  /**
   * Only the presence and LinearLayout type of this container are checked; its own children are
   * not looked up.
   */
  @NonNull
  public final LinearLayout iconHolder;

  @NonNull
  public final TextView tagline;

  private IntroOneBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background,
      @NonNull LinearLayout iconHolder, @NonNull TextView tagline) {
    this.rootView = rootView;
    this.background = background;
    this.iconHolder = iconHolder;
    this.tagline = tagline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the addView below attaches it, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.intro_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroOneBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // background is the root itself; the cast throws ClassCastException for a root of another
      // type before any lookup runs.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.icon_holder;
      LinearLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.tagline;
      TextView tagline = ViewBindings.findChildViewById(rootView, id);
      // If both children are missing, the earlier icon_holder lookup fails first and its ID is
      // reported.
      if (tagline == null) {
        break missingId;
      }

      return new IntroOneBinding((ConstraintLayout) rootView, background, iconHolder, tagline);
    }
    // Reached only by break, with id still holding the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
