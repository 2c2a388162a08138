/*
 * Holds typed references to the views that bind finds by id in the main_activity_fragment layout,
 * so callers use fields instead of repeated lookups. Instances are made by inflate, which inflates
 * the layout and can attach it to a parent, and then by bind, which looks up each child by its
 * R.id in a fixed order. bind either returns an object with every field filled or throws, so no
 * public field is null once an instance exists. The root ConstraintLayout is kept privately for
 * getRoot and is also exposed as background. All fields are final and set only in the private
 * constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.amplify.prompt.DefaultLayoutPromptView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The constructor is private, so instances come only from bind, called directly or through either
 * inflate overload.
 */
public final class MainActivityFragmentBinding implements ViewBinding {
  /**
   * Holds the view that bind was called with, cast to ConstraintLayout. getRoot returns it, and
   * background holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind passes the root itself here, so background and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final MaterialCardView bottomLeft;

  @NonNull
  public final MaterialCardView bottomRight;

  @NonNull
  public final ImageView deleteAllButton;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ImageView focusButton;

  @NonNull
  public final Guideline fourthGuide;

  @NonNull
  public final FloatingActionButton mainFab;

  /**
   * Found under R.id.main_toolbar. The layout id uses underscores while the field is camelCase, so
   * search the XML for main_toolbar when renaming it.
   */
  @NonNull
  public final MaterialToolbar mainToolbar;

  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final Guideline middleGuideline;

  /**
   * Declared as plain View, so any view type under R.id.overlay binds, but callers get only View
   * methods without casting.
   */
  @NonNull
  public final View overlay;

  /**
   * A view type from the app's own prompt module. bind requires a view of this class under
   * R.id.prompt_view.
   */
  @NonNull
  public final DefaultLayoutPromptView promptView;

  @NonNull
  public final MaterialCardView q1Header;

  @NonNull
  public final RecyclerView q1Recyclerview;

  @NonNull
  public final TextView q1Title;

  @NonNull
  public final MaterialCardView q2Header;

  @NonNull
  public final RecyclerView q2Recyclerview;

  @NonNull
  public final TextView q2Title;

  @NonNull
  public final MaterialCardView q3Header;

  @NonNull
  public final RecyclerView q3Recyclerview;

  @NonNull
  public final TextView q3Title;

  @NonNull
  public final MaterialCardView q4Header;

  @NonNull
  public final RecyclerView q4Recyclerview;

  @NonNull
  public final TextView q4Title;

  @NonNull
  public final MaterialCardView ratingsCard;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final Guideline thirdGuide;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final MaterialCardView topLeft;

  @NonNull
  public final MaterialCardView topRight;

  @NonNull
  public final MaterialCardView undoCard;

  @NonNull
  public final Guideline upToDown;

  /**
   * Only bind calls this. Many parameters share a type, such as nine Guidelines and ten
   * MaterialCardViews, so swapped arguments still compile but wire the wrong view. Keep the order
   * of the call identical to this list.
   */
  private MainActivityFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout bottomBar,
      @NonNull Guideline bottomGuideline, @NonNull MaterialCardView bottomLeft,
      @NonNull MaterialCardView bottomRight, @NonNull ImageView deleteAllButton,
      @NonNull ImageView filterButton, @NonNull Guideline firstGuide,
      @NonNull ImageView focusButton, @NonNull Guideline fourthGuide,
      @NonNull FloatingActionButton mainFab, @NonNull MaterialToolbar mainToolbar,
      @NonNull Guideline middleGuide, @NonNull Guideline middleGuideline, @NonNull View overlay,
      @NonNull DefaultLayoutPromptView promptView, @NonNull MaterialCardView q1Header,
      @NonNull RecyclerView q1Recyclerview, @NonNull TextView q1Title,
      @NonNull MaterialCardView q2Header, @NonNull RecyclerView q2Recyclerview,
      @NonNull TextView q2Title, @NonNull MaterialCardView q3Header,
      @NonNull RecyclerView q3Recyclerview, @NonNull TextView q3Title,
      @NonNull MaterialCardView q4Header, @NonNull RecyclerView q4Recyclerview,
      @NonNull TextView q4Title, @NonNull MaterialCardView ratingsCard,
      @NonNull Guideline secondGuide, @NonNull ImageView shareButton,
      @NonNull ImageView sortButton, @NonNull Guideline thirdGuide, @NonNull Guideline topGuideline,
      @NonNull MaterialCardView topLeft, @NonNull MaterialCardView topRight,
      @NonNull MaterialCardView undoCard, @NonNull Guideline upToDown) {
    this.rootView = rootView;
    this.background = background;
    this.bottomBar = bottomBar;
    this.bottomGuideline = bottomGuideline;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    this.deleteAllButton = deleteAllButton;
    this.filterButton = filterButton;
    this.firstGuide = firstGuide;
    this.focusButton = focusButton;
    this.fourthGuide = fourthGuide;
    this.mainFab = mainFab;
    this.mainToolbar = mainToolbar;
    this.middleGuide = middleGuide;
    this.middleGuideline = middleGuideline;
    this.overlay = overlay;
    this.promptView = promptView;
    this.q1Header = q1Header;
    this.q1Recyclerview = q1Recyclerview;
    this.q1Title = q1Title;
    this.q2Header = q2Header;
    this.q2Recyclerview = q2Recyclerview;
    this.q2Title = q2Title;
    this.q3Header = q3Header;
    this.q3Recyclerview = q3Recyclerview;
    this.q3Title = q3Title;
    this.q4Header = q4Header;
    this.q4Recyclerview = q4Recyclerview;
    this.q4Title = q4Title;
    this.ratingsCard = ratingsCard;
    this.secondGuide = secondGuide;
    this.shareButton = shareButton;
    this.sortButton = sortButton;
    this.thirdGuide = thirdGuide;
    this.topGuideline = topGuideline;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.undoCard = undoCard;
    this.upToDown = upToDown;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use constraint APIs
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's XML layout params have no
   * container to be resolved against, and nothing is attached.
   */
  @NonNull
  public static MainActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static MainActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent, while parent still supplies layout params. Attaching, if requested, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.main_activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown after root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere from this layout. The root must be a ConstraintLayout,
   * and every looked-up id must be present with a matching type, or an exception is thrown instead
   * of a binding being returned.
   */
  @NonNull
  public static MainActivityFragmentBinding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id for the error message.
    int id;
    // The normal path returns inside the block. A break skips that return, so the code after the
    // block runs only when a lookup has failed.
    missingId: {
      // Runs before any lookup, so a root of the wrong type fails with ClassCastException instead
      // of the missing-view message.
      ConstraintLayout view = (ConstraintLayout) rootView;

      // id is set before each lookup so that, at any break, it still holds the id that failed.
      id = R.id.bottomBar;
      // findChildViewById searches rootView's descendants and returns null if none has the id.
      // Assigning the result to LinearLayout casts it, so a view of another type under this id
      // throws ClassCastException.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss. For example, if bottomBar
      // exists but bottomGuideline does not, id is R.id.bottomGuideline when the throw runs, and
      // any later missing ids go unreported.
      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.bottomLeft;
      MaterialCardView bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = R.id.bottomRight;
      MaterialCardView bottomRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomRight == null) {
        break missingId;
      }

      id = R.id.deleteAllButton;
      ImageView deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.firstGuide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.focusButton;
      ImageView focusButton = ViewBindings.findChildViewById(rootView, id);
      if (focusButton == null) {
        break missingId;
      }

      id = R.id.fourthGuide;
      Guideline fourthGuide = ViewBindings.findChildViewById(rootView, id);
      if (fourthGuide == null) {
        break missingId;
      }

      id = R.id.mainFab;
      FloatingActionButton mainFab = ViewBindings.findChildViewById(rootView, id);
      if (mainFab == null) {
        break missingId;
      }

      // This is one of three underscore ids in this method, along with prompt_view and
      // ratings_card. Every other id matches its field name.
      id = R.id.main_toolbar;
      MaterialToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.middleGuide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.overlay;
      // The result is typed View, so this check fails only when the id is absent, never because of
      // the view's type.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.prompt_view;
      DefaultLayoutPromptView promptView = ViewBindings.findChildViewById(rootView, id);
      if (promptView == null) {
        break missingId;
      }

      // Each of the q1 to q4 groups needs a header card, a RecyclerView and a title. If any part
      // of any group is missing, the whole bind fails.
      id = R.id.q1Header;
      MaterialCardView q1Header = ViewBindings.findChildViewById(rootView, id);
      if (q1Header == null) {
        break missingId;
      }

      id = R.id.q1Recyclerview;
      RecyclerView q1Recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (q1Recyclerview == null) {
        break missingId;
      }

      id = R.id.q1Title;
      TextView q1Title = ViewBindings.findChildViewById(rootView, id);
      if (q1Title == null) {
        break missingId;
      }

      id = R.id.q2Header;
      MaterialCardView q2Header = ViewBindings.findChildViewById(rootView, id);
      if (q2Header == null) {
        break missingId;
      }

      id = R.id.q2Recyclerview;
      RecyclerView q2Recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (q2Recyclerview == null) {
        break missingId;
      }

      id = R.id.q2Title;
      TextView q2Title = ViewBindings.findChildViewById(rootView, id);
      if (q2Title == null) {
        break missingId;
      }

      id = R.id.q3Header;
      MaterialCardView q3Header = ViewBindings.findChildViewById(rootView, id);
      if (q3Header == null) {
        break missingId;
      }

      id = R.id.q3Recyclerview;
      RecyclerView q3Recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (q3Recyclerview == null) {
        break missingId;
      }

      id = R.id.q3Title;
      TextView q3Title = ViewBindings.findChildViewById(rootView, id);
      if (q3Title == null) {
        break missingId;
      }

      id = R.id.q4Header;
      MaterialCardView q4Header = ViewBindings.findChildViewById(rootView, id);
      if (q4Header == null) {
        break missingId;
      }

      id = R.id.q4Recyclerview;
      RecyclerView q4Recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (q4Recyclerview == null) {
        break missingId;
      }

      id = R.id.q4Title;
      TextView q4Title = ViewBindings.findChildViewById(rootView, id);
      if (q4Title == null) {
        break missingId;
      }

      id = R.id.ratings_card;
      MaterialCardView ratingsCard = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCard == null) {
        break missingId;
      }

      id = R.id.secondGuide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.thirdGuide;
      Guideline thirdGuide = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuide == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.topLeft;
      MaterialCardView topLeft = ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.topRight;
      MaterialCardView topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.undoCard;
      MaterialCardView undoCard = ViewBindings.findChildViewById(rootView, id);
      if (undoCard == null) {
        break missingId;
      }

      // This is the last of the 37 lookups, so reaching the return below means all of them found
      // their view.
      id = R.id.upToDown;
      Guideline upToDown = ViewBindings.findChildViewById(rootView, id);
      if (upToDown == null) {
        break missingId;
      }

      // rootView is cast again for the private root, and view fills background, so both fields
      // reference one object.
      return new MainActivityFragmentBinding((ConstraintLayout) rootView, view, bottomBar,
          bottomGuideline, bottomLeft, bottomRight, deleteAllButton, filterButton, firstGuide,
          focusButton, fourthGuide, mainFab, mainToolbar, middleGuide, middleGuideline, overlay,
          promptView, q1Header, q1Recyclerview, q1Title, q2Header, q2Recyclerview, q2Title,
          q3Header, q3Recyclerview, q3Title, q4Header, q4Recyclerview, q4Title, ratingsCard,
          secondGuide, shareButton, sortButton, thirdGuide, topGuideline, topLeft, topRight,
          undoCard, upToDown);
    }
    // Reached only after a break. getResourceName gives the package:type/entry form, so a missing
    // q3Title yields a message ending in id/q3Title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partial object is what lets every public field stay
    // @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
