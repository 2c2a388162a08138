/*
 * Gives typed access to the views of the quadrant_two layout, with the same fields, lookup order
 * and failure behaviour as QuadrantThreeBinding; only the layout resource differs. inflate builds
 * the view tree and hands it to bind. bind resolves each required child by ID, throws a
 * NullPointerException naming the first absent one, and otherwise feeds all views to the private
 * constructor. The binding never changes after construction, and getRoot exposes the top
 * ConstraintLayout.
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

/**
 * All public fields are final and non-null after a successful bind; the quadrant_two layout must
 * contain every one of these IDs or binding fails.
 */
public final class QuadrantTwoBinding implements ViewBinding {
  /**
   * Holds the same object as background, because bind uses the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Guidelines are ordinary children to bind, so each of the five must remain in the layout or the
   * lookup fails.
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
   * Declared as a plain View, so the layout can use any view class under this ID; callers get only
   * View methods without a cast.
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
   * Only bind calls this, after confirming every view exists; keep the parameter order in step
   * with the argument list in bind.
   */
  private QuadrantTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout bottomBar,
      @NonNull ImageView deleteAllButton, @NonNull MaterialCardView expandedCard,
      @NonNull MaterialCardView expandedHeader, @NonNull RecyclerView expandedRecyclerview,
      @NonNull TextView expandedTitle, @NonNull ImageView filterButton,
      @NonNull Guideline firstGuide, @NonNull ImageView focusButton,
      @NonNull Guideline fourthGuide, @NonNull FloatingActionButton mainFab,
      @NonNull Guideline middleGuide, @NonNull View overlay, @NonNull Guideline secondGuide,
      @NonNull ImageView shareButton, @NonNull ImageView sortButton, @NonNull Guideline thirdGuide,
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

  /**
   * Satisfies ViewBinding so code typed against the interface can obtain the top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's size attributes have no container to produce layout params; the
   * caller must attach the view itself.
   */
  @NonNull
  public static QuadrantTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuadrantTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only to build layout params,
    // and addView below does the attaching when asked, which throws a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.quadrant_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view leaves the root already added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, otherwise the first cast throws ClassCastException before
   * any ID is checked.
   */
  @NonNull
  public static QuadrantTwoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Breaking out of this labeled block leaves id set to the failed lookup; the normal path
    // returns from inside, so the throw after the block runs only on failure.
    missingId: {
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.bottomBar;
      // findChildViewById searches beneath rootView, not the root itself; checks run top to
      // bottom, so if both focusButton and undoCard are absent, focusButton is reported.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.deleteAllButton;
      ImageView deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }

      // Layout ID uses an underscore while the field is camel case, so searching the code for one
      // spelling will not find the other.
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

      return new QuadrantTwoBinding((ConstraintLayout) rootView, background, bottomBar,
          deleteAllButton, expandedCard, expandedHeader, expandedRecyclerview, expandedTitle,
          filterButton, firstGuide, focusButton, fourthGuide, mainFab, middleGuide, overlay,
          secondGuide, shareButton, sortButton, thirdGuide, toolbar, undoCard);
    }
    // getResourceName yields a name of the form package:type/entry, which makes the missing view
    // identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers need no throws clause; the message ends with the name from
    // the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
