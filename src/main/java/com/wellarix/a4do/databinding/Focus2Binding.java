/*
 * Gives typed access to the focus2 layout: a drag handle and four option cards, each with its own
 * checkmark image and text label, under a LinearLayout root. inflate inflates the layout and
 * passes its root to bind. bind finds each required view by ID in order and builds the binding
 * only when all thirteen are present; otherwise it throws naming the first one missing. The root
 * is stored as both rootView and background.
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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for focus2.xml.
 */
public final class Focus2Binding implements ViewBinding {
    /**
     * Same LinearLayout as background; returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /** The root layout. */
    @NonNull
    public final LinearLayout background;

    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    /**
     * The four cards share one pattern of card, checkmark and text, and bind looks up each trio
     * together. The binding holds only the views, not which option is selected.
     */
    @NonNull
    public final MaterialCardView showAll;

    @NonNull
    public final ImageView showAllCheckmark;

    @NonNull
    public final TextView showAllText;

    @NonNull
    public final MaterialCardView showDueAndNoDate;

    @NonNull
    public final ImageView showDueAndNoDateCheckmark;

    @NonNull
    public final TextView showDueAndNoDateText;

    @NonNull
    public final MaterialCardView showDueOnly;

    @NonNull
    public final ImageView showDueOnlyCheckmark;

    @NonNull
    public final TextView showDueOnlyText;

    @NonNull
    public final MaterialCardView showOverDueOnly;

    @NonNull
    public final ImageView showOverDueOnlyCheckmark;

    @NonNull
    public final TextView showOverDueOnlyText;

    /**
     * Private, so only bind creates instances. The argument order matches the fields, and
     * neighbouring arguments of the same type, such as the four ImageView checkmarks, would still
     * compile if swapped.
     */
    private Focus2Binding(
            @NonNull LinearLayout rootView, @NonNull LinearLayout background,
            @NonNull BottomSheetDragHandleView dragHandle, @NonNull MaterialCardView showAll,
            @NonNull ImageView showAllCheckmark, @NonNull TextView showAllText,
            @NonNull MaterialCardView showDueAndNoDate,
            @NonNull ImageView showDueAndNoDateCheckmark, @NonNull TextView showDueAndNoDateText,
            @NonNull MaterialCardView showDueOnly, @NonNull ImageView showDueOnlyCheckmark,
            @NonNull TextView showDueOnlyText, @NonNull MaterialCardView showOverDueOnly,
            @NonNull ImageView showOverDueOnlyCheckmark, @NonNull TextView showOverDueOnlyText
    ) {
        this.rootView = rootView;
        this.background = background;
        this.dragHandle = dragHandle;
        this.showAll = showAll;
        this.showAllCheckmark = showAllCheckmark;
        this.showAllText = showAllText;
        this.showDueAndNoDate = showDueAndNoDate;
        this.showDueAndNoDateCheckmark = showDueAndNoDateCheckmark;
        this.showDueAndNoDateText = showDueAndNoDateText;
        this.showDueOnly = showDueOnly;
        this.showDueOnlyCheckmark = showDueOnlyCheckmark;
        this.showDueOnlyText = showDueOnlyText;
        this.showOverDueOnly = showOverDueOnly;
        this.showOverDueOnlyCheckmark = showOverDueOnlyCheckmark;
        this.showOverDueOnlyText = showOverDueOnlyText;
    }

    /**
     * Returns the root view, which is also the background field.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a parent until the caller adds it to
     * one.
     */
    @NonNull
    public static Focus2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attaching off, so only this method attaches the root.
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static Focus2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.focus2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast comes first, so a root that is not a LinearLayout fails with
     * ClassCastException before any ID is checked. id is then set before each of the thirteen
     * lookups, and a null result breaks out of the block with id still naming that view. Example:
     * if showOverDueOnly is missing, ten lookups have passed, the last two are skipped, and the
     * exception names R.id.showOverDueOnly.
     */
    @NonNull
    public static Focus2Binding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Labeled block: break missingId skips the return and lands on the lookup of the missing
        // ID's name.
        missingId: {
            // The root itself is background; it is cast, not looked up, because it is the view
            // that holds the others.
            LinearLayout background = (LinearLayout) rootView;

            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.showAll;
            MaterialCardView showAll = ViewBindings.findChildViewById(rootView, id);
            if (showAll == null) {
                break missingId;
            }

            id = R.id.showAllCheckmark;
            ImageView showAllCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (showAllCheckmark == null) {
                break missingId;
            }

            id = R.id.showAllText;
            TextView showAllText = ViewBindings.findChildViewById(rootView, id);
            if (showAllText == null) {
                break missingId;
            }

            id = R.id.showDueAndNoDate;
            MaterialCardView showDueAndNoDate = ViewBindings.findChildViewById(rootView, id);
            if (showDueAndNoDate == null) {
                break missingId;
            }

            id = R.id.showDueAndNoDateCheckmark;
            ImageView showDueAndNoDateCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (showDueAndNoDateCheckmark == null) {
                break missingId;
            }

            id = R.id.showDueAndNoDateText;
            TextView showDueAndNoDateText = ViewBindings.findChildViewById(rootView, id);
            if (showDueAndNoDateText == null) {
                break missingId;
            }

            id = R.id.showDueOnly;
            MaterialCardView showDueOnly = ViewBindings.findChildViewById(rootView, id);
            if (showDueOnly == null) {
                break missingId;
            }

            id = R.id.showDueOnlyCheckmark;
            ImageView showDueOnlyCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (showDueOnlyCheckmark == null) {
                break missingId;
            }

            id = R.id.showDueOnlyText;
            TextView showDueOnlyText = ViewBindings.findChildViewById(rootView, id);
            if (showDueOnlyText == null) {
                break missingId;
            }

            id = R.id.showOverDueOnly;
            MaterialCardView showOverDueOnly = ViewBindings.findChildViewById(rootView, id);
            if (showOverDueOnly == null) {
                break missingId;
            }

            id = R.id.showOverDueOnlyCheckmark;
            ImageView showOverDueOnlyCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (showOverDueOnlyCheckmark == null) {
                break missingId;
            }

            id = R.id.showOverDueOnlyText;
            TextView showOverDueOnlyText = ViewBindings.findChildViewById(rootView, id);
            if (showOverDueOnlyText == null) {
                break missingId;
            }

            // rootView is cast again for the rootView field, giving the same object already held
            // in background.
            return new Focus2Binding((LinearLayout) rootView, background, dragHandle, showAll,
                    showAllCheckmark, showAllText, showDueAndNoDate, showDueAndNoDateCheckmark,
                    showDueAndNoDateText, showDueOnly, showDueOnlyCheckmark, showDueOnlyText,
                    showOverDueOnly, showOverDueOnlyCheckmark, showOverDueOnlyText);
        }
        // For example, a missing checkmark on the due-only option gives
        // "com.wellarix.a4do:id/showDueOnlyCheckmark".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id always names a view that came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
