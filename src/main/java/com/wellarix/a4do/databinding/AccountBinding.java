/*
 * Gives callers typed references to the views of the account layout, so they use fields instead of
 * repeated id lookups. A caller either inflates the layout through one of the inflate overloads or
 * hands an already inflated tree to bind. Both paths end in bind, which looks up each required id
 * under the root and only then calls the private constructor. If an id is absent, no binding is
 * built and a NullPointerException names the missing resource. Once built, every field is final
 * and points into the single view tree that getRoot returns.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class AccountBinding implements ViewBinding {
  /**
   * The inflated top-level view. It is the same object as the background field, and every other
   * field points to a descendant of it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout aboutAppBar;

  @NonNull
  public final NestedScrollView accountScrollview;

  @NonNull
  public final MaterialToolbar accountToolbar;

  @NonNull
  public final MaterialCardView addPhotoCardHolder;

  /**
   * Not looked up by id: bind casts the root itself into this field. Its type therefore has to
   * match the root element of the layout, not a child.
   */
  @NonNull
  public final CoordinatorLayout background;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout debugMode;

  @NonNull
  public final MaterialSwitch debugModeSwitch;

  @NonNull
  public final TextView debugState;

  @NonNull
  public final Button deleteButton;

  /**
   * Typed as TextView, not Button, so only TextView and View methods are reachable without a cast.
   */
  @NonNull
  public final TextView editButton;

  @NonNull
  public final LinearLayout grandfathered;

  @NonNull
  public final TextView grandfatheredStatus;

  @NonNull
  public final MaterialSwitch grandfatheredSwitch;

  @NonNull
  public final MaterialCardView infoCard;

  @NonNull
  public final LinearLayout logButtons;

  @NonNull
  public final TextView loginType;

  @NonNull
  public final Button logoutButton;

  /**
   * Checked like the other views, so bind fails if this id is missing even though the guideline
   * holds no content.
   */
  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final LinearLayout online;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final MaterialSwitch onlineSwitch;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final MaterialCardView profilePicCard;

  @NonNull
  public final MaterialCardView subCard;

  @NonNull
  public final TextView subExpText;

  @NonNull
  public final LinearLayout subInfoGroup;

  @NonNull
  public final LinearLayout subInfoHolder;

  @NonNull
  public final TextView subTrialPeriod;

  @NonNull
  public final TextView subTypeText;

  @NonNull
  public final TextView subscriptionTitle;

  /**
   * Typed as LinearLayout, so click listeners attach to the whole container rather than to a
   * Button.
   */
  @NonNull
  public final LinearLayout syncButton;

  @NonNull
  public final LinearLayout testSwitches;

  @NonNull
  public final MaterialEditText userEmail;

  @NonNull
  public final LinearLayout userInfoHolder;

  @NonNull
  public final MaterialEditText userName;

  @NonNull
  public final MaterialEditText userPassword;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected every
   * null before calling here.
   */
  private AccountBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout aboutAppBar,
      @NonNull NestedScrollView accountScrollview, @NonNull MaterialToolbar accountToolbar,
      @NonNull MaterialCardView addPhotoCardHolder, @NonNull CoordinatorLayout background,
      @NonNull TextView cancelText, @NonNull LinearLayout debugMode,
      @NonNull MaterialSwitch debugModeSwitch, @NonNull TextView debugState,
      @NonNull Button deleteButton, @NonNull TextView editButton,
      @NonNull LinearLayout grandfathered, @NonNull TextView grandfatheredStatus,
      @NonNull MaterialSwitch grandfatheredSwitch, @NonNull MaterialCardView infoCard,
      @NonNull LinearLayout logButtons, @NonNull TextView loginType, @NonNull Button logoutButton,
      @NonNull Guideline middleGuide, @NonNull LinearLayout online,
      @NonNull TextView onlineStatus, @NonNull MaterialSwitch onlineSwitch,
      @NonNull ImageView profilePic, @NonNull MaterialCardView profilePicCard,
      @NonNull MaterialCardView subCard, @NonNull TextView subExpText,
      @NonNull LinearLayout subInfoGroup, @NonNull LinearLayout subInfoHolder,
      @NonNull TextView subTrialPeriod, @NonNull TextView subTypeText,
      @NonNull TextView subscriptionTitle, @NonNull LinearLayout syncButton,
      @NonNull LinearLayout testSwitches, @NonNull MaterialEditText userEmail,
      @NonNull LinearLayout userInfoHolder, @NonNull MaterialEditText userName,
      @NonNull MaterialEditText userPassword) {
    this.rootView = rootView;
    this.aboutAppBar = aboutAppBar;
    this.accountScrollview = accountScrollview;
    this.accountToolbar = accountToolbar;
    this.addPhotoCardHolder = addPhotoCardHolder;
    this.background = background;
    this.cancelText = cancelText;
    this.debugMode = debugMode;
    this.debugModeSwitch = debugModeSwitch;
    this.debugState = debugState;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.grandfathered = grandfathered;
    this.grandfatheredStatus = grandfatheredStatus;
    this.grandfatheredSwitch = grandfatheredSwitch;
    this.infoCard = infoCard;
    this.logButtons = logButtons;
    this.loginType = loginType;
    this.logoutButton = logoutButton;
    this.middleGuide = middleGuide;
    this.online = online;
    this.onlineStatus = onlineStatus;
    this.onlineSwitch = onlineSwitch;
    this.profilePic = profilePic;
    this.profilePicCard = profilePicCard;
    this.subCard = subCard;
    this.subExpText = subExpText;
    this.subInfoGroup = subInfoGroup;
    this.subInfoHolder = subInfoHolder;
    this.subTrialPeriod = subTrialPeriod;
    this.subTypeText = subTypeText;
    this.subscriptionTitle = subscriptionTitle;
    this.syncButton = syncButton;
    this.testSwitches = testSwitches;
    this.userEmail = userEmail;
    this.userInfoHolder = userInfoHolder;
    this.userName = userName;
    this.userPassword = userPassword;
  }

  /**
   * Meets the ViewBinding contract. The returned view is the same reference as background.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * For when there is no parent: the view gets no parent-derived layout params and is not
   * attached, so the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent's type, while this method keeps control of attaching.
    View root = inflater.inflate(R.layout.account, parent, false);
    // Attaching here rather than through the inflater keeps root as the inflated view itself. With
    // attach set to true, the inflater would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a CoordinatorLayout and that contains every required id.
   * Lookups follow field order and stop at the first id that is missing.
   */
  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The labeled block lets every failed lookup jump past the constructor call to one shared
    // error path, instead of a throw after each check.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // For example, if cancel_text is absent, control leaves the block with id equal to
      // R.id.cancel_text, and the message names that resource.
      id = R.id.about_appBar;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when no view has it.
      AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppBar == null) {
        break missingId;
      }

      id = R.id.account_scrollview;
      NestedScrollView accountScrollview = ViewBindings.findChildViewById(rootView, id);
      if (accountScrollview == null) {
        break missingId;
      }

      id = R.id.account_toolbar;
      MaterialToolbar accountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountToolbar == null) {
        break missingId;
      }

      id = R.id.add_photo_card_holder;
      MaterialCardView addPhotoCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoCardHolder == null) {
        break missingId;
      }

      // No id check here, because the root itself is cast. A root of another type fails with
      // ClassCastException rather than the missing-view error, and id keeps the previous value.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.debugMode;
      LinearLayout debugMode = ViewBindings.findChildViewById(rootView, id);
      if (debugMode == null) {
        break missingId;
      }

      id = R.id.debug_mode_switch;
      MaterialSwitch debugModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugModeSwitch == null) {
        break missingId;
      }

      id = R.id.debugState;
      TextView debugState = ViewBindings.findChildViewById(rootView, id);
      if (debugState == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.grandfathered;
      LinearLayout grandfathered = ViewBindings.findChildViewById(rootView, id);
      if (grandfathered == null) {
        break missingId;
      }

      id = R.id.grandfathered_status;
      TextView grandfatheredStatus = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredStatus == null) {
        break missingId;
      }

      id = R.id.grandfathered_switch;
      MaterialSwitch grandfatheredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredSwitch == null) {
        break missingId;
      }

      id = R.id.info_card;
      MaterialCardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.log_buttons;
      LinearLayout logButtons = ViewBindings.findChildViewById(rootView, id);
      if (logButtons == null) {
        break missingId;
      }

      id = R.id.login_type;
      TextView loginType = ViewBindings.findChildViewById(rootView, id);
      if (loginType == null) {
        break missingId;
      }

      id = R.id.logout_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.middleGuide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.online;
      LinearLayout online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.online_status;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.online_switch;
      MaterialSwitch onlineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlineSwitch == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profile_pic_card;
      MaterialCardView profilePicCard = ViewBindings.findChildViewById(rootView, id);
      if (profilePicCard == null) {
        break missingId;
      }

      id = R.id.sub_card;
      MaterialCardView subCard = ViewBindings.findChildViewById(rootView, id);
      if (subCard == null) {
        break missingId;
      }

      id = R.id.sub_exp_text;
      TextView subExpText = ViewBindings.findChildViewById(rootView, id);
      if (subExpText == null) {
        break missingId;
      }

      id = R.id.sub_Info_group;
      LinearLayout subInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (subInfoGroup == null) {
        break missingId;
      }

      id = R.id.sub_info_holder;
      LinearLayout subInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (subInfoHolder == null) {
        break missingId;
      }

      id = R.id.sub_trial_period;
      TextView subTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (subTrialPeriod == null) {
        break missingId;
      }

      id = R.id.sub_type_text;
      TextView subTypeText = ViewBindings.findChildViewById(rootView, id);
      if (subTypeText == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.sync_button;
      LinearLayout syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.test_switches;
      LinearLayout testSwitches = ViewBindings.findChildViewById(rootView, id);
      if (testSwitches == null) {
        break missingId;
      }

      id = R.id.user_email;
      MaterialEditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_info_holder;
      LinearLayout userInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHolder == null) {
        break missingId;
      }

      id = R.id.user_name;
      MaterialEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_password;
      MaterialEditText userPassword = ViewBindings.findChildViewById(rootView, id);
      if (userPassword == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast again for the rootView
      // field, so rootView and background hold the same reference.
      return new AccountBinding((CoordinatorLayout) rootView, aboutAppBar, accountScrollview,
          accountToolbar, addPhotoCardHolder, background, cancelText, debugMode, debugModeSwitch,
          debugState, deleteButton, editButton, grandfathered, grandfatheredStatus,
          grandfatheredSwitch, infoCard, logButtons, loginType, logoutButton, middleGuide, online,
          onlineStatus, onlineSwitch, profilePic, profilePicCard, subCard, subExpText, subInfoGroup,
          subInfoHolder, subTrialPeriod, subTypeText, subscriptionTitle, syncButton, testSwitches,
          userEmail, userInfoHolder, userName, userPassword);
    }
    // Turns the numeric id into its resource name in package:type/entry form for the message. It
    // needs the view's Resources and runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
