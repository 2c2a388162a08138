/*
 * Gives typed access to the drag handle, two text labels and chip group of the filter_popup
 * layout, whose root is a LinearLayout. bind fills the fields by ID lookups in order and either
 * returns a complete binding or throws naming the first missing view. inflate inflates the layout
 * and delegates to bind.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding for filter_popup.xml.
 */
public final class FilterPopupBinding implements ViewBinding {
    /**
     * Same object as filterRoot; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    @NonNull
    public final TextView editFilter;

    @NonNull
    public final ChipGroup filterChipGroup;

    /** The root layout. */
    @NonNull
    public final LinearLayout filterRoot;

    @NonNull
    public final TextView selectAll;

    private FilterPopupBinding(
            @NonNull LinearLayout rootView, @NonNull BottomSheetDragHandleView dragHandle,
            @NonNull TextView editFilter, @NonNull ChipGroup filterChipGroup,
            @NonNull LinearLayout filterRoot, @NonNull TextView selectAll
    ) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.editFilter = editFilter;
        this.filterChipGroup = filterChipGroup;
        this.filterRoot = filterRoot;
        this.selectAll = selectAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. Adding the root to it is done here
     * when attachToParent is true, so parent must then be non-null.
     */
    @NonNull
    public static FilterPopupBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns only after drag_handle, edit_filter, filter_chipGroup and select_all are all found
     * under rootView. For example, if filter_chipGroup is missing, the break leaves id at
     * R.id.filter_chipGroup, the filterRoot cast and the select_all lookup are skipped, and the
     * exception names that ID.
     */
    @NonNull
    public static FilterPopupBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.edit_filter;
            TextView editFilter = ViewBindings.findChildViewById(rootView, id);
            if (editFilter == null) {
                break missingId;
            }

            id = R.id.filter_chipGroup;
            ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
            if (filterChipGroup == null) {
                break missingId;
            }

            // The root itself is filterRoot, so it is cast, not looked up. A root that is not a
            // LinearLayout fails here with ClassCastException, after the first three lookups.
            LinearLayout filterRoot = (LinearLayout) rootView;

            id = R.id.select_all;
            TextView selectAll = ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            return new FilterPopupBinding((LinearLayout) rootView, dragHandle, editFilter,
                    filterChipGroup, filterRoot, selectAll);
        }
        // For example, a missing select-all label gives "com.wellarix.a4do:id/select_all".
        String missingId = rootView.getResources().getResourceName(id);
        // Only reached through a break, so id is always an ID that was looked up and came back
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
