/*
 * Holds typed references to the views of the edit_colors layout, so callers reach each card,
 * switch, text label, toolbar and scroll view through a field instead of a lookup. Instances come
 * only from bind, either called directly on a view that is already inflated or reached through
 * inflate, which inflates R.layout.edit_colors and hands its root to bind. bind looks up every
 * required child by ID in a fixed order and builds the binding only if all are found. The first
 * missing one ends the search with an exception that names it. The root must be a
 * CoordinatorLayout, and it is stored twice, as rootView and as background.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * View binding for edit_colors.xml.
 */
public final class EditColorsBinding implements ViewBinding {
    /**
     * The inflated or supplied root, returned by getRoot; bind passes the same object that it also
     * stores in background.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Like every public view field here, this is set once by the constructor from bind and never
     * reassigned. Each field's declared type must match the view in the layout, because
     * findChildViewById's generic result is cast at the assignment in bind and a mismatch throws
     * ClassCastException there.
     */
    @NonNull
    public final MaterialCardView IandUSelector;

    @NonNull
    public final TextView IandUText;

    @NonNull
    public final MaterialCardView InotUSelector;

    @NonNull
    public final TextView InotUText;

    @NonNull
    public final MaterialCardView UnotISelector;

    @NonNull
    public final TextView UnotIText;

    @NonNull
    public final AppBarLayout aboutAppBar;

    @NonNull
    public final MaterialCardView auto;

    /** Background layout. */
    @NonNull
    public final CoordinatorLayout background;

    @NonNull
    public final MaterialCardView colorsReset;

    /** Scroll View. */
    @NonNull
    public final NestedScrollView colorsScrollview;

    @NonNull
    public final MaterialToolbar colorsToolbar;

    @NonNull
    public final MaterialCardView dark;

    @NonNull
    public final MaterialCardView fabSelector;

    @NonNull
    public final TextView fabText;

    @NonNull
    public final MaterialSwitch justBlackSwitch;

    @NonNull
    public final MaterialCardView light;

    @NonNull
    public final MaterialCardView materialYou;

    @NonNull
    public final TextView materialYouSubtitle;

    @NonNull
    public final MaterialSwitch materialYouSwitch;

    @NonNull
    public final TextView materialYouTitle;

    @NonNull
    public final MaterialCardView notUnorISelector;

    @NonNull
    public final TextView notUnorIText;

    @NonNull
    public final ConstraintLayout pureBlackContainer;

    /**
     * Private, so bind is the only way to build an instance. Arguments follow the field order, and
     * bind must pass them in that order because many neighbours share a type and a swap would
     * still compile.
     */
    private EditColorsBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull MaterialCardView IandUSelector, @NonNull TextView IandUText,
            @NonNull MaterialCardView InotUSelector, @NonNull TextView InotUText,
            @NonNull MaterialCardView UnotISelector, @NonNull TextView UnotIText,
            @NonNull AppBarLayout aboutAppBar, @NonNull MaterialCardView auto,
            @NonNull CoordinatorLayout background,
            @NonNull MaterialCardView colorsReset, @NonNull NestedScrollView colorsScrollview,
            @NonNull MaterialToolbar colorsToolbar, @NonNull MaterialCardView dark,
            @NonNull MaterialCardView fabSelector, @NonNull TextView fabText,
            @NonNull MaterialSwitch justBlackSwitch, @NonNull MaterialCardView light,
            @NonNull MaterialCardView materialYou, @NonNull TextView materialYouSubtitle,
            @NonNull MaterialSwitch materialYouSwitch, @NonNull TextView materialYouTitle,
            @NonNull MaterialCardView notUnorISelector, @NonNull TextView notUnorIText,
            @NonNull ConstraintLayout pureBlackContainer
    ) {
        this.rootView = rootView;
        this.IandUSelector = IandUSelector;
        this.IandUText = IandUText;
        this.InotUSelector = InotUSelector;
        this.InotUText = InotUText;
        this.UnotISelector = UnotISelector;
        this.UnotIText = UnotIText;
        this.aboutAppBar = aboutAppBar;
        this.auto = auto;
        this.background = background;
        this.colorsReset = colorsReset;
        this.colorsScrollview = colorsScrollview;
        this.colorsToolbar = colorsToolbar;
        this.dark = dark;
        this.fabSelector = fabSelector;
        this.fabText = fabText;
        this.justBlackSwitch = justBlackSwitch;
        this.light = light;
        this.materialYou = materialYou;
        this.materialYouSubtitle = materialYouSubtitle;
        this.materialYouSwitch = materialYouSwitch;
        this.materialYouTitle = materialYouTitle;
        this.notUnorISelector = notUnorISelector;
        this.notUnorIText = notUnorIText;
        this.pureBlackContainer = pureBlackContainer;
    }

    /**
     * Returns the root view of the layout, the same CoordinatorLayout held in background; the
     * binding keeps no other state.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent
     * until it is added to one.
     */
    @NonNull
    public static EditColorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater with attaching forced off, so the inflater can use it
     * for the root's layout params without adding the root. The root is added here only when
     * attachToParent is true, which means parent must be non-null in that case. Either way the
     * root goes through bind, which throws if any required view is absent.
     */
    @NonNull
    public static EditColorsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_colors, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose tree holds the required IDs, not only one produced by inflate. Each
     * child is looked up under rootView, checked for null and kept in a local. id always holds the
     * ID being looked up, so a break leaves it naming the view that was not found. Example: if
     * colors_reset is absent, the first eight lookups pass and the background cast runs, then the
     * break skips every later lookup and control reaches the throw with id set to
     * R.id.colors_reset.
     */
    @NonNull
    public static EditColorsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Labeled block: break missingId jumps past the return to the code after the block.
        missingId: {
            id = R.id.IandUSelector;
            MaterialCardView IandUSelector = ViewBindings.findChildViewById(rootView, id);
            if (IandUSelector == null) {
                break missingId;
            }

            id = R.id.IandU_text;
            TextView IandUText = ViewBindings.findChildViewById(rootView, id);
            if (IandUText == null) {
                break missingId;
            }

            id = R.id.InotU_selector;
            MaterialCardView InotUSelector = ViewBindings.findChildViewById(rootView, id);
            if (InotUSelector == null) {
                break missingId;
            }

            id = R.id.InotU_text;
            TextView InotUText = ViewBindings.findChildViewById(rootView, id);
            if (InotUText == null) {
                break missingId;
            }

            id = R.id.UnotI_selector;
            MaterialCardView UnotISelector = ViewBindings.findChildViewById(rootView, id);
            if (UnotISelector == null) {
                break missingId;
            }

            id = R.id.UnotI_text;
            TextView UnotIText = ViewBindings.findChildViewById(rootView, id);
            if (UnotIText == null) {
                break missingId;
            }

            id = R.id.about_appBar;
            AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (aboutAppBar == null) {
                break missingId;
            }

            id = R.id.auto;
            MaterialCardView auto = ViewBindings.findChildViewById(rootView, id);
            if (auto == null) {
                break missingId;
            }

            // The root itself serves as background, so it is cast rather than looked up. The cast
            // comes after eight lookups, so a view missing among those is reported before a root
            // of the wrong type, which fails here with ClassCastException.
            CoordinatorLayout background = (CoordinatorLayout) rootView;

            id = R.id.colors_reset;
            MaterialCardView colorsReset = ViewBindings.findChildViewById(rootView, id);
            if (colorsReset == null) {
                break missingId;
            }

            id = R.id.colors_scrollview;
            NestedScrollView colorsScrollview = ViewBindings.findChildViewById(rootView, id);
            if (colorsScrollview == null) {
                break missingId;
            }

            id = R.id.colors_toolbar;
            MaterialToolbar colorsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (colorsToolbar == null) {
                break missingId;
            }

            id = R.id.dark;
            MaterialCardView dark = ViewBindings.findChildViewById(rootView, id);
            if (dark == null) {
                break missingId;
            }

            id = R.id.fab_selector;
            MaterialCardView fabSelector = ViewBindings.findChildViewById(rootView, id);
            if (fabSelector == null) {
                break missingId;
            }

            id = R.id.fab_text;
            TextView fabText = ViewBindings.findChildViewById(rootView, id);
            if (fabText == null) {
                break missingId;
            }

            id = R.id.just_black_switch;
            MaterialSwitch justBlackSwitch = ViewBindings.findChildViewById(rootView, id);
            if (justBlackSwitch == null) {
                break missingId;
            }

            id = R.id.light;
            MaterialCardView light = ViewBindings.findChildViewById(rootView, id);
            if (light == null) {
                break missingId;
            }

            id = R.id.material_you;
            MaterialCardView materialYou = ViewBindings.findChildViewById(rootView, id);
            if (materialYou == null) {
                break missingId;
            }

            id = R.id.material_you_subtitle;
            TextView materialYouSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (materialYouSubtitle == null) {
                break missingId;
            }

            id = R.id.material_you_switch;
            MaterialSwitch materialYouSwitch = ViewBindings.findChildViewById(rootView, id);
            if (materialYouSwitch == null) {
                break missingId;
            }

            id = R.id.material_you_title;
            TextView materialYouTitle = ViewBindings.findChildViewById(rootView, id);
            if (materialYouTitle == null) {
                break missingId;
            }

            id = R.id.notUnorI_selector;
            MaterialCardView notUnorISelector = ViewBindings.findChildViewById(rootView, id);
            if (notUnorISelector == null) {
                break missingId;
            }

            id = R.id.notUnorI_text;
            TextView notUnorIText = ViewBindings.findChildViewById(rootView, id);
            if (notUnorIText == null) {
                break missingId;
            }

            id = R.id.pureBlack_container;
            ConstraintLayout pureBlackContainer = ViewBindings.findChildViewById(rootView, id);
            if (pureBlackContainer == null) {
                break missingId;
            }

            // rootView is cast again here for the rootView field, giving the same object as
            // background.
            return new EditColorsBinding((CoordinatorLayout) rootView, IandUSelector, IandUText,
                    InotUSelector, InotUText, UnotISelector, UnotIText, aboutAppBar, auto,
                    background, colorsReset, colorsScrollview, colorsToolbar, dark, fabSelector,
                    fabText, justBlackSwitch, light, materialYou, materialYouSubtitle,
                    materialYouSwitch, materialYouTitle, notUnorISelector, notUnorIText,
                    pureBlackContainer);
        }
        // getResourceName returns the full name, so a missing dark card gives
        // "com.wellarix.a4do:id/dark". The error is raised as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, never after the return, so id here is always an ID that
        // was looked up and came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
