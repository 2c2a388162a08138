/*
 * Binds the quadrant_four layout, a ConstraintLayout root whose children include a toolbar, three
 * MaterialCardViews, a RecyclerView, five ImageViews, a FloatingActionButton, a plain overlay View
 * and five Guidelines. Both inflate overloads end in bind. bind resolves nineteen children in
 * alphabetical field order and passes them, with the root, to the private constructor, so no
 * instance exists with a view missing. The root appears twice: as rootView, returned by getRoot,
 * and as the public background field. Fields are final, so a binding never swaps its views after
 * creation.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class QuadrantFourBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object as background.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind does not search for this view; it casts the root itself to ConstraintLayout and stores it
   * here.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView deleteAllButton;

  @NonNull
  public final MaterialCardView expandedCard;

  @NonNull
  public final MaterialCardView expandedHeader;

  @NonNull
  public final RecyclerView expandedRecyclerview;

  @NonNull
  public final TextView expandedTitle;

  @NonNull
  public final ImageView filterButton;

  /**
   * The five Guideline fields are looked up like any other child. A layout that drops a guideline
   * makes bind fail, even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ImageView focusButton;

  @NonNull
  public final Guideline fourthGuide;

  @NonNull
  public final FloatingActionButton mainFab;

  @NonNull
  public final Guideline middleGuide;

  /**
   * Typed as plain View, so bind accepts a view of any class with the overlay ID.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final Guideline thirdGuide;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialCardView undoCard;

  /**
   * Private, with bind as the only caller. The argument order follows the field order, and the
   * root is passed in twice.
   */
  private QuadrantFourBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout bottomBar,
      @NonNull ImageView deleteAllButton, @NonNull MaterialCardView expandedCard,
      @NonNull MaterialCardView expandedHeader, @NonNull RecyclerView expandedRecyclerview,
      @NonNull TextView expandedTitle, @NonNull ImageView filterButton,
      @NonNull Guideline firstGuide, @NonNull ImageView focusButton, @NonNull Guideline fourthGuide,
      @NonNull FloatingActionButton mainFab, @NonNull Guideline middleGuide,
      @NonNull View overlay, @NonNull Guideline secondGuide, @NonNull ImageView shareButton,
      @NonNull ImageView sortButton, @NonNull Guideline thirdGuide,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialCardView undoCard) {
    this.rootView = rootView;
    this.background = background;
    this.bottomBar = bottomBar;
    this.deleteAllButton = deleteAllButton;
    this.expandedCard = expandedCard;
    this.expandedHeader = expandedHeader;
    this.expandedRecyclerview = expandedRecyclerview;
    this.expandedTitle = expandedTitle;
    this.filterButton = filterButton;
    this.firstGuide = firstGuide;
    this.focusButton = focusButton;
    this.fourthGuide = fourthGuide;
    this.mainFab = mainFab;
    this.middleGuide = middleGuide;
    this.overlay = overlay;
    this.secondGuide = secondGuide;
    this.shareButton = shareButton;
    this.sortButton = sortButton;
    this.thirdGuide = thirdGuide;
    this.toolbar = toolbar;
    this.undoCard = undoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuadrantFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller places getRoot() into a hierarchy
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuadrantFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value equal to the layout's own root. A parent, if given,
    // supplies only layout params here, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.quadrant_four, parent, false);
    // Attaching requires a non-null parent. With a null parent, only the false branch avoids
    // touching parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuadrantFourBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // id is written before each lookup, so after a break it names the view that failed. For
    // example, if only undoCard is absent, the eighteen earlier lookups succeed and id ends as
    // R.id.undoCard.
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is searched.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.bottomBar;
      // The generic result is cast at this assignment. A view with the right ID but another class
      // throws ClassCastException instead of reaching the missing-view path.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.deleteAllButton;
      ImageView deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }

      // The layout ID is expanded_card while the field is expandedCard. A renamed ID in the layout
      // fails here at runtime.
      id = R.id.expanded_card;
      MaterialCardView expandedCard = ViewBindings.findChildViewById(rootView, id);
      if (expandedCard == null) {
        break missingId;
      }

      id = R.id.expandedHeader;
      MaterialCardView expandedHeader = ViewBindings.findChildViewById(rootView, id);
      if (expandedHeader == null) {
        break missingId;
      }

      id = R.id.expandedRecyclerview;
      RecyclerView expandedRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (expandedRecyclerview == null) {
        break missingId;
      }

      id = R.id.expandedTitle;
      TextView expandedTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedTitle == null) {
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

      id = R.id.middleGuide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.undoCard;
      MaterialCardView undoCard = ViewBindings.findChildViewById(rootView, id);
      if (undoCard == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views.
      return new QuadrantFourBinding((ConstraintLayout) rootView, background, bottomBar,
          deleteAllButton, expandedCard, expandedHeader, expandedRecyclerview, expandedTitle,
          filterButton, firstGuide, focusButton, fourthGuide, mainFab, middleGuide, overlay,
          secondGuide, shareButton, sortButton, thirdGuide, toolbar, undoCard);
    }
    // Only a break reaches this line, with id still set to the failing lookup's resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as the same exception type. The resource name in the message
    // identifies which ID the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
