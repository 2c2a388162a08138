/*
 * Wraps the rename_quadrant layout in one object that holds typed references to its views. The
 * root is a CoordinatorLayout holding an app bar, a toolbar, a NestedScrollView and four card
 * groups, each with a MaterialEditText and a save TextView. Both inflate methods inflate the
 * layout and end in bind. bind is the only place an instance is built: it looks up every required
 * child once and throws before construction if any is absent. After that, callers read fields such
 * as q3EditText directly, with no further view lookups.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Each public field is final and non-null. The constructor is private and bind is its only caller,
 * so every instance has passed all of bind's null checks.
 */
public final class RenameQuadrantBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same cast root here and in background.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout aboutAppBar;

  /**
   * Same object as rootView: bind assigns the cast root to both fields.
   */
  @NonNull
  public final CoordinatorLayout background;

  /**
   * First of four parallel groups; each qN group is a card, an edit field and a save label, found
   * through the matching qN ids.
   */
  @NonNull
  public final MaterialCardView q1Box;

  @NonNull
  public final MaterialEditText q1EditText;

  @NonNull
  public final TextView q1Save;

  @NonNull
  public final MaterialCardView q2Box;

  @NonNull
  public final MaterialEditText q2EditText;

  @NonNull
  public final TextView q2Save;

  @NonNull
  public final MaterialCardView q3Box;

  @NonNull
  public final MaterialEditText q3EditText;

  @NonNull
  public final TextView q3Save;

  @NonNull
  public final MaterialCardView q4Box;

  @NonNull
  public final MaterialEditText q4EditText;

  @NonNull
  public final TextView q4Save;

  @NonNull
  public final NestedScrollView renameQuadrantScrollview;

  @NonNull
  public final MaterialToolbar renameQuadrantsToolbar;

  /**
   * Only stores references, so the constructor's argument order must match the call at the end of
   * bind. Several parameters share a type (four cards, four edit fields, four save labels), so a
   * swapped pair would still compile.
   */
  private RenameQuadrantBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout aboutAppBar, @NonNull CoordinatorLayout background,
      @NonNull MaterialCardView q1Box, @NonNull MaterialEditText q1EditText,
      @NonNull TextView q1Save, @NonNull MaterialCardView q2Box,
      @NonNull MaterialEditText q2EditText, @NonNull TextView q2Save,
      @NonNull MaterialCardView q3Box, @NonNull MaterialEditText q3EditText,
      @NonNull TextView q3Save, @NonNull MaterialCardView q4Box,
      @NonNull MaterialEditText q4EditText, @NonNull TextView q4Save,
      @NonNull NestedScrollView renameQuadrantScrollview,
      @NonNull MaterialToolbar renameQuadrantsToolbar) {
    this.rootView = rootView;
    this.aboutAppBar = aboutAppBar;
    this.background = background;
    this.q1Box = q1Box;
    this.q1EditText = q1EditText;
    this.q1Save = q1Save;
    this.q2Box = q2Box;
    this.q2EditText = q2EditText;
    this.q2Save = q2Save;
    this.q3Box = q3Box;
    this.q3EditText = q3EditText;
    this.q3Save = q3Save;
    this.q4Box = q4Box;
    this.q4EditText = q4EditText;
    this.q4Save = q4Save;
    this.renameQuadrantScrollview = renameQuadrantScrollview;
    this.renameQuadrantsToolbar = renameQuadrantsToolbar;
  }

  /**
   * Returns the concrete CoordinatorLayout type rather than a plain View, so callers can use the
   * root's own API without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static RenameQuadrantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameQuadrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root here, since attachToRoot is
    // always false. Attaching happens in the addView call below, so attachToParent true with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.rename_quadrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so inflated and caller-supplied roots go through the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static RenameQuadrantBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the block below it still holds the id that
    // came back null.
    int id;
    // Any failed check breaks out of this labeled block. That skips the return at its end and
    // falls through to the throw.
    missingId: {
      id = R.id.about_appBar;
      // findChildViewById searches the root's descendants for the id; null means the layout has no
      // such view.
      AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppBar == null) {
        break missingId;
      }

      // The cast runs after the app bar check. A root of another type therefore throws
      // ClassCastException, unless the app bar is also missing, in which case the missing-id error
      // comes first.
      CoordinatorLayout background = (CoordinatorLayout) rootView;

      // Lookups run in a fixed order and stop at the first null. With both q2Save and q4Box
      // absent, only q2Save is reported.
      id = R.id.q1Box;
      MaterialCardView q1Box = ViewBindings.findChildViewById(rootView, id);
      if (q1Box == null) {
        break missingId;
      }

      id = R.id.q1EditText;
      MaterialEditText q1EditText = ViewBindings.findChildViewById(rootView, id);
      if (q1EditText == null) {
        break missingId;
      }

      id = R.id.q1Save;
      TextView q1Save = ViewBindings.findChildViewById(rootView, id);
      if (q1Save == null) {
        break missingId;
      }

      id = R.id.q2Box;
      MaterialCardView q2Box = ViewBindings.findChildViewById(rootView, id);
      if (q2Box == null) {
        break missingId;
      }

      id = R.id.q2EditText;
      MaterialEditText q2EditText = ViewBindings.findChildViewById(rootView, id);
      if (q2EditText == null) {
        break missingId;
      }

      id = R.id.q2Save;
      TextView q2Save = ViewBindings.findChildViewById(rootView, id);
      if (q2Save == null) {
        break missingId;
      }

      id = R.id.q3Box;
      MaterialCardView q3Box = ViewBindings.findChildViewById(rootView, id);
      if (q3Box == null) {
        break missingId;
      }

      id = R.id.q3EditText;
      MaterialEditText q3EditText = ViewBindings.findChildViewById(rootView, id);
      if (q3EditText == null) {
        break missingId;
      }

      id = R.id.q3Save;
      TextView q3Save = ViewBindings.findChildViewById(rootView, id);
      if (q3Save == null) {
        break missingId;
      }

      id = R.id.q4Box;
      MaterialCardView q4Box = ViewBindings.findChildViewById(rootView, id);
      if (q4Box == null) {
        break missingId;
      }

      id = R.id.q4EditText;
      MaterialEditText q4EditText = ViewBindings.findChildViewById(rootView, id);
      if (q4EditText == null) {
        break missingId;
      }

      id = R.id.q4Save;
      TextView q4Save = ViewBindings.findChildViewById(rootView, id);
      if (q4Save == null) {
        break missingId;
      }

      id = R.id.rename_quadrant_scrollview;
      NestedScrollView renameQuadrantScrollview = ViewBindings.findChildViewById(rootView, id);
      if (renameQuadrantScrollview == null) {
        break missingId;
      }

      id = R.id.rename_quadrants_toolbar;
      MaterialToolbar renameQuadrantsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (renameQuadrantsToolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again and passed as both
      // rootView and background.
      return new RenameQuadrantBinding((CoordinatorLayout) rootView, aboutAppBar, background, q1Box,
          q1EditText, q1Save, q2Box, q2EditText, q2Save, q3Box, q3EditText, q3Save, q4Box,
          q4EditText, q4Save, renameQuadrantScrollview, renameQuadrantsToolbar);
    }
    // id is still the failing lookup's id, and getResourceName turns it into a string of the form
    // package:id/entry. For example, a missing q3EditText yields a message ending in
    // id/q3EditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
