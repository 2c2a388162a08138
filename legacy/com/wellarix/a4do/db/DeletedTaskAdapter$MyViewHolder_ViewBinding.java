/*
 * Fills the checkbox, task title and checkbox touch area fields of a DeletedTaskAdapter row holder
 * from the row view, and clears them on unbind. Each binding object allows one unbind only. After
 * that, target is null and a second call throws IllegalStateException.
 */
package com.wellarix.a4do.DB;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.wellarix.a4do.R;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import in.workarounds.typography.TextView;

public class DeletedTaskAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind runs; null afterwards.
     */
    private DeletedTaskAdapter.MyViewHolder target;

    public DeletedTaskAdapter$MyViewHolder_ViewBinding(DeletedTaskAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.checkBox = ((AnimCheckBox) butterknife.a.b.a(source, R.id.checkBox, "field 'checkBox'", AnimCheckBox.class));
        target.task = ((TextView) butterknife.a.b.a(source, R.id.task, "field 'task'", TextView.class));
        target.checkBoxTouch = ((FrameLayout) butterknife.a.b.a(source, R.id.checkBox_touch, "field 'checkBoxTouch'", FrameLayout.class));
    }

    @Override
    public void unbind() {
        DeletedTaskAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields nulled, the holder no longer keeps the row's views.
        target.checkBox = null;
        target.task = null;
        target.checkBoxTouch = null;
    }
}
