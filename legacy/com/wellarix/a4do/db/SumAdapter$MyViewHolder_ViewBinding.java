/*
 * Fills each view field of a SumAdapter.MyViewHolder from the given row view when it is
 * constructed, and clears those fields again in unbind. The constructor keeps the holder as
 * target, and unbind releases it and nulls the same nine fields, so both must stay in step with
 * the fields the holder declares.
 */
package com.wellarix.a4do.DB;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellarix.a4do.R;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import in.workarounds.typography.TextView;

public class SumAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SumAdapter.MyViewHolder target;

  /**
   * Each field takes the result of Utils.a, which is passed the row view, the field's resource id,
   * the field name as text and the class the field holds.
   */
  public SumAdapter$MyViewHolder_ViewBinding(SumAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.checkbox = Utils.a(source, R.id.checkbox, "field 'checkbox'", AnimCheckBox.class);
    target.sumNoteItemTitle = Utils.a(source, R.id.sum_note_item_title, "field 'sumNoteItemTitle'", TextView.class);
    target.checkboxTouch = Utils.a(source, R.id.checkbox_touch, "field 'checkboxTouch'", FrameLayout.class);
    target.taskDueDate = Utils.a(source, R.id.task_due_date, "field 'taskDueDate'", TextView.class);
    target.descriptionIcon = Utils.a(source, R.id.descriptionIcon, "field 'descriptionIcon'", ImageView.class);
    target.repeatIcon = Utils.a(source, R.id.repeatIcon, "field 'repeatIcon'", ImageView.class);
    target.alarmIcon = Utils.a(source, R.id.alarmIcon, "field 'alarmIcon'", ImageView.class);
    target.filter = Utils.a(source, R.id.filter, "field 'filter'", TextView.class);
    target.subIcon = Utils.a(source, R.id.subIcon, "field 'subIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SumAdapter.MyViewHolder target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.sumNoteItemTitle = null;
    target.checkboxTouch = null;
    target.taskDueDate = null;
    target.descriptionIcon = null;
    target.repeatIcon = null;
    target.alarmIcon = null;
    target.filter = null;
    target.subIcon = null;
  }
}
