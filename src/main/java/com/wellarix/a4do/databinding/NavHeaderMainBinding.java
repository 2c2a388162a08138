/*
 * Binds the nav_header_main layout, whose root is a GradientLinearLayout, to typed fields for its
 * account text, email, image frame, name, name holder and profile picture. inflate creates the
 * layout and can attach it, and then bind looks up each child by id. bind either returns a fully
 * filled instance or throws NullPointerException naming the first id it could not find. The root
 * is exposed both through getRoot and as background.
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
import com.wellarix.a4do.modules.gradientLayout.GradientLinearLayout;
import com.google.android.material.card.MaterialCardView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final TextView accountText;

  /**
   * Not looked up by id: bind passes the root itself here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final GradientLinearLayout background;

  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialCardView imageFrame;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameHolder;

  @NonNull
  public final ImageView profilePic;

  private NavHeaderMainBinding(@NonNull GradientLinearLayout rootView,
      @NonNull TextView accountText, @NonNull GradientLinearLayout background,
      @NonNull TextView email, @NonNull MaterialCardView imageFrame, @NonNull TextView name,
      @NonNull LinearLayout nameHolder, @NonNull ImageView profilePic) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.background = background;
    this.email = email;
    this.imageFrame = imageFrame;
    this.name = name;
    this.nameHolder = nameHolder;
    this.profilePic = profilePic;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout root, not parent, is returned. Attaching
    // happens separately, and attachToParent set to true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // accountText is looked up before the root cast, so a missing accountText is reported even
      // when the root has the wrong type. For the later ids, a wrong root type fails the cast
      // first with ClassCastException.
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      GradientLinearLayout view = (GradientLinearLayout) rootView;

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // The ids image_frame, name_holder and profile_pic use underscores, while their fields are
      // camelCase.
      id = R.id.image_frame;
      MaterialCardView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_holder;
      LinearLayout nameHolder = ViewBindings.findChildViewById(rootView, id);
      if (nameHolder == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      // The root is cast twice and passed as both rootView and background, so the two fields
      // reference one object.
      return new NavHeaderMainBinding((GradientLinearLayout) rootView, accountText,
          (GradientLinearLayout) rootView, email, imageFrame, name, nameHolder, profilePic);
    }
    // Reached only after a break, while id still holds the failed lookup's id. getResourceName
    // turns that id into its readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
