/*
 * Wires a CategoryAdapter row holder to its row view: the constructor keeps the holder and fills
 * its category TextView from the view with id category, and unbind clears both again.
 */
package com.wellarix.a4do.DB;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.wellarix.a4do.R;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only between construction and the first unbind call.
     */
    private CategoryAdapter.MyViewHolder target;

    public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.category = ((TextView) butterknife.a.b.a(source, R.id.category, "field 'category'", TextView.class));
    }

    @Override
    public void unbind() {
        CategoryAdapter.MyViewHolder target = this.target;
        // Any second unbind throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.category = null;
    }
}
