/*
 * Gives typed access to the app bar, extended floating action button, RecyclerView and toolbar of
 * the edit_filters layout. inflate creates the layout and passes its root to bind, which looks up
 * each child by ID and builds the binding only when all are present, throwing on the first one
 * missing.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * View binding for edit_filters.xml.
 */
public final class EditFiltersBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout aboutAppBar;

    @NonNull
    public final ExtendedFloatingActionButton addCategory;

    /** Background container. */
    @NonNull
    public final CoordinatorLayout background;

    @NonNull
    public final RecyclerView categoriesRecyclerview;

    @NonNull
    public final MaterialToolbar categoriesToolbar;

    /**
     * Private; only bind calls it. The root arrives twice, as rootView and as background, both the
     * same CoordinatorLayout.
     */
    private EditFiltersBinding(
            @NonNull CoordinatorLayout rootView, @NonNull AppBarLayout aboutAppBar,
            @NonNull ExtendedFloatingActionButton addCategory,
            @NonNull CoordinatorLayout background,
            @NonNull RecyclerView categoriesRecyclerview,
            @NonNull MaterialToolbar categoriesToolbar
    ) {
        this.rootView = rootView;
        this.aboutAppBar = aboutAppBar;
        this.addCategory = addCategory;
        this.background = background;
        this.categoriesRecyclerview = categoriesRecyclerview;
        this.categoriesToolbar = categoriesToolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is not handed to the inflater. The root is added to parent here instead, so
     * parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static EditFiltersBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_filters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before each lookup so that, after a break, it names the view that failed. When
     * all four lookups pass, the block returns and the throw is never reached. The root must be a
     * CoordinatorLayout for the cast; if it is not, the cast fails with ClassCastException after
     * the first two lookups.
     */
    @NonNull
    public static EditFiltersBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.about_appBar;
            AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (aboutAppBar == null) {
                break missingId;
            }

            id = R.id.add_category;
            // The layout's view must really be an ExtendedFloatingActionButton; any other view
            // type throws ClassCastException at this assignment.
            ExtendedFloatingActionButton addCategory = ViewBindings.findChildViewById(rootView, id);
            if (addCategory == null) {
                break missingId;
            }

            // The root is taken as background by casting, not by ID lookup.
            CoordinatorLayout background = (CoordinatorLayout) rootView;

            id = R.id.categories_recyclerview;
            RecyclerView categoriesRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (categoriesRecyclerview == null) {
                break missingId;
            }

            id = R.id.categories_toolbar;
            MaterialToolbar categoriesToolbar = ViewBindings.findChildViewById(rootView, id);
            if (categoriesToolbar == null) {
                break missingId;
            }

            return new EditFiltersBinding((CoordinatorLayout) rootView, aboutAppBar, addCategory,
                    background, categoriesRecyclerview, categoriesToolbar);
        }
        // For example, a missing toolbar gives "com.wellarix.a4do:id/categories_toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
