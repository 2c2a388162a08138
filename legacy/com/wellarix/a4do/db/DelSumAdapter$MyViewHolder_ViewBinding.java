/*
 * Fills the three view fields of a DelSumAdapter row holder (checkbox, title and checkbox touch
 * area) from its row view, and nulls them in unbind. Unbind can run only once per binding object.
 * A second call finds target already null and throws IllegalStateException.
 */
package com.wellarix.a4do.DB;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.wellarix.a4do.R;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import in.workarounds.typography.TextView;

public class DelSumAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private DelSumAdapter.MyViewHolder target;

    public DelSumAdapter$MyViewHolder_ViewBinding(DelSumAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.checkbox = ((AnimCheckBox) butterknife.a.b.a(source, R.id.checkbox, "field 'checkbox'", AnimCheckBox.class));
        target.sumNoteItemTitle = ((TextView) butterknife.a.b.a(source, R.id.sum_note_item_title, "field 'sumNoteItemTitle'", TextView.class));
        target.checkboxTouch = ((FrameLayout) butterknife.a.b.a(source, R.id.checkbox_touch, "field 'checkboxTouch'", FrameLayout.class));
    }

    @Override
    public void unbind() {
        DelSumAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails at the check above.
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.checkbox = null;
        target.sumNoteItemTitle = null;
        target.checkboxTouch = null;
    }
}
