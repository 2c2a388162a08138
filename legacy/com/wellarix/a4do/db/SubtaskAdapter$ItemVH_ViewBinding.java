/*
 * Connects a SubtaskAdapter row holder to its row view by filling five fields: the content layout,
 * the drag handle, the subtask text, the checkbox touch area and the checkbox. Unbind nulls all of
 * them and the stored holder. The content field matters elsewhere, because the adapter stores each
 * subtask's uniqueId as its tag. Calling unbind a second time throws IllegalStateException.
 */
package com.wellarix.a4do.DB;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.wellarix.a4do.R;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

public class SubtaskAdapter$ItemVH_ViewBinding implements Unbinder {
    /**
     * Non-null only until unbind has run once.
     */
    private SubtaskAdapter.ItemVH target;

    public SubtaskAdapter$ItemVH_ViewBinding(SubtaskAdapter.ItemVH target, View source) {
        this.target = target;

        target.content = ((ConstraintLayout) butterknife.a.b.a(source, R.id.content, "field 'content'", ConstraintLayout.class));
        target.dragger = ((ImageView) butterknife.a.b.a(source, R.id.dragger, "field 'dragger'", ImageView.class));
        target.subtask = ((TextView) butterknife.a.b.a(source, R.id.subtask, "field 'subtask'", TextView.class));
        target.checkBoxTouch = ((FrameLayout) butterknife.a.b.a(source, R.id.checkBox_touch, "field 'checkBoxTouch'", FrameLayout.class));
        target.checkBox = ((AnimCheckBox) butterknife.a.b.a(source, R.id.checkBox, "field 'checkBox'", AnimCheckBox.class));
    }

    @Override
    public void unbind() {
        SubtaskAdapter.ItemVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that the null check above catches a repeated unbind.
        this.target = null;

        // Releasing every view field leaves the holder with no references into the row.
        target.content = null;
        target.dragger = null;
        target.subtask = null;
        target.checkBoxTouch = null;
        target.checkBox = null;
    }
}
