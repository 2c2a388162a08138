/*
 * Connects Edit_Categories fields to views in a layout and sends clicks to its onViewClicked. The
 * constructor looks up each view by id and casts it into the target's field. For the four
 * clickable views it also keeps the view and sets a DebouncingOnClickListener. unbind undoes all
 * of this and can run only once.
 */
package com.wellarix.a4do.Settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellarix.a4do.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class Edit_Categories_ViewBinding implements Unbinder {
    private Edit_Categories target;

    /**
     * Kept only so unbind can remove their click listeners; addContainer has no listener, so it
     * isn't stored.
     */
    private View categoryView;
    private View categoriesRecyclerviewView;
    private View addEditTextView;
    private View addButtonView;

    public Edit_Categories_ViewBinding(Edit_Categories target, View source) {
        this.target = target;

        View view;
        // The same steps repeat for each clickable view: look it up, cast it into the field, keep
        // it, then set the listener.
        view = Utils.a(source, R.id.category, "field 'category' and method 'onViewClicked'");
        target.category = Utils.b(view, R.id.category, "field 'category'", TextView.class);
        categoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.a(source, R.id.categories_recyclerview, "field 'categoriesRecyclerview' and method 'onViewClicked'");
        target.categoriesRecyclerview = Utils.b(view, R.id.categories_recyclerview, "field 'categoriesRecyclerview'", RecyclerView.class);
        categoriesRecyclerviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.a(source, R.id.add_editText, "field 'addEditText' and method 'onViewClicked'");
        target.addEditText = Utils.b(view, R.id.add_editText, "field 'addEditText'", MaterialEditText.class);
        addEditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.a(source, R.id.add_button, "field 'addButton' and method 'onViewClicked'");
        target.addButton = Utils.b(view, R.id.add_button, "field 'addButton'", TextView.class);
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // addContainer gets a field but no click listener.
        target.addContainer = Utils.a(source, R.id.add_container, "field 'addContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Edit_Categories target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call fails at the check above.
        this.target = null;

        target.category = null;
        target.categoriesRecyclerview = null;
        target.addEditText = null;
        target.addButton = null;
        target.addContainer = null;

        // Removing the listeners drops the reference to target that each one holds.
        categoryView.setOnClickListener(null);
        categoryView = null;
        categoriesRecyclerviewView.setOnClickListener(null);
        categoriesRecyclerviewView = null;
        addEditTextView.setOnClickListener(null);
        addEditTextView = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
