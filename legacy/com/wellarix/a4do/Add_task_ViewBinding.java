/*
 * Connects the add-task layout to its Add_task owner. The constructor looks up each view by
 * resource id and stores it in the matching field of the owner. It also attaches a click listener
 * to the twelve controls the owner responds to, and unbind reverses all of this. Every listener
 * forwards to the same target.onViewClicked(View), so that handler can only tell controls apart by
 * the view it receives. The binding keeps its own reference to each clickable view because unbind
 * clears the owner's fields first and still needs those views to detach their listeners.
 */
package com.wellarix.a4do;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bkromhout.rrvl.RealmRecyclerView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

/**
 * Holds the owner and the twelve views that carry listeners from construction until unbind, and
 * uses target as the sign that the binding is still active.
 */
public class Add_task_ViewBinding implements Unbinder {
  /**
   * Non-null only while the binding is active; unbind sets it to null and treats a null value as
   * proof that it already ran.
   */
  private Add_task target;

  /**
   * This field and the eleven like it below are kept only so unbind can remove listeners, since by
   * then the owner's fields such as categoryEditText are already null.
   */
  private View categoryEditTextView;

  private View dueDateEditTextView;

  private View dueDateCancelBTNView;

  private View repeatEditTextView;

  private View repeatCancelBTNView;

  private View firstAlarmEditTextView;

  private View firstAlarmCancelBTNView;

  private View secondAlarmEditTextView;

  private View secondAlarmCancelBTNView;

  private View saveBTNView;

  private View dueDateButtonView;

  private View addSubtaskBtnView;

  /**
   * Fails fast. findRequiredView and findRequiredViewAsType throw IllegalStateException naming the
   * field when an id is missing from source, and castView throws when the view has a different
   * class, so source must be the inflated add-task layout. A throw partway through leaves the
   * owner's earlier fields assigned, and no binding object exists to unbind them.
   */
  public Add_task_ViewBinding(final Add_task target, View source) {
    this.target = target;

    // Reused for each clickable control: the view is fetched untyped, cast into the owner's field,
    // remembered in a private field and then given a listener.
    View view;
    // The quoted description only ends up in the exception message when the lookup or cast fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.taskEditText = Utils.findRequiredViewAsType(source, R.id.task_editText, "field 'taskEditText'", MaterialEditText.class);
    target.detailEditText = Utils.findRequiredViewAsType(source, R.id.detail_editText, "field 'detailEditText'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.category_editText, "field 'categoryEditText' and method 'onViewClicked'");
    target.categoryEditText = Utils.castView(view, R.id.category_editText, "field 'categoryEditText'", MaterialBetterSpinner.class);
    categoryEditTextView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still being handled, so a double tap calls onViewClicked once. The anonymous listener
    // captures target, which is why unbind has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dueDate_editText, "field 'dueDateEditText' and method 'onViewClicked'");
    target.dueDateEditText = Utils.castView(view, R.id.dueDate_editText, "field 'dueDateEditText'", MaterialEditText.class);
    dueDateEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each edit field up to the second alarm is paired with an ImageView cancel button, and both
    // halves of each pair get their own listener that calls the same handler.
    view = Utils.findRequiredView(source, R.id.dueDate_cancelBTN, "field 'dueDateCancelBTN' and method 'onViewClicked'");
    target.dueDateCancelBTN = Utils.castView(view, R.id.dueDate_cancelBTN, "field 'dueDateCancelBTN'", ImageView.class);
    dueDateCancelBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_editText, "field 'repeatEditText' and method 'onViewClicked'");
    target.repeatEditText = Utils.castView(view, R.id.repeat_editText, "field 'repeatEditText'", MaterialEditText.class);
    repeatEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_cancelBTN, "field 'repeatCancelBTN' and method 'onViewClicked'");
    target.repeatCancelBTN = Utils.castView(view, R.id.repeat_cancelBTN, "field 'repeatCancelBTN'", ImageView.class);
    repeatCancelBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_alarm_editText, "field 'firstAlarmEditText' and method 'onViewClicked'");
    target.firstAlarmEditText = Utils.castView(view, R.id.first_alarm_editText, "field 'firstAlarmEditText'", MaterialEditText.class);
    firstAlarmEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_alarm_cancelBTN, "field 'firstAlarmCancelBTN' and method 'onViewClicked'");
    target.firstAlarmCancelBTN = Utils.castView(view, R.id.first_alarm_cancelBTN, "field 'firstAlarmCancelBTN'", ImageView.class);
    firstAlarmCancelBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_alarm_editText, "field 'secondAlarmEditText' and method 'onViewClicked'");
    target.secondAlarmEditText = Utils.castView(view, R.id.second_alarm_editText, "field 'secondAlarmEditText'", MaterialEditText.class);
    secondAlarmEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_alarm_cancelBTN, "field 'secondAlarmCancelBTN' and method 'onViewClicked'");
    target.secondAlarmCancelBTN = Utils.castView(view, R.id.second_alarm_cancelBTN, "field 'secondAlarmCancelBTN'", ImageView.class);
    secondAlarmCancelBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // saveBTN is cast to the getbase FloatingActionButton from the imports, so the layout must
    // declare that class or castView throws.
    view = Utils.findRequiredView(source, R.id.saveBTN, "field 'saveBTN' and method 'onViewClicked'");
    target.saveBTN = Utils.castView(view, R.id.saveBTN, "field 'saveBTN'", FloatingActionButton.class);
    saveBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are fetched with the typed lookup only and get no private copy,
    // because unbind only has to null them on the owner.
    target.completedOrDateGroup = Utils.findRequiredViewAsType(source, R.id.completed_or_date_group, "field 'completedOrDateGroup'", RadioGroup.class);
    target.completeOrDueContainer = Utils.findRequiredViewAsType(source, R.id.complete_or_due_container, "field 'completeOrDueContainer'", ConstraintLayout.class);
    // dueDateButton gets a listener but completedButton does not, so within completedOrDateGroup
    // only the due-date choice reaches onViewClicked directly.
    view = Utils.findRequiredView(source, R.id.due_date_button, "field 'dueDateButton' and method 'onViewClicked'");
    target.dueDateButton = Utils.castView(view, R.id.due_date_button, "field 'dueDateButton'", RadioButton.class);
    dueDateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.completedButton = Utils.findRequiredViewAsType(source, R.id.completed_button, "field 'completedButton'", RadioButton.class);
    target.firstAlarmContainer = Utils.findRequiredViewAsType(source, R.id.first_alarm_container, "field 'firstAlarmContainer'", ConstraintLayout.class);
    target.taskContainer = Utils.findRequiredViewAsType(source, R.id.task_container, "field 'taskContainer'", LinearLayout.class);
    target.dueDateContainer = Utils.findRequiredViewAsType(source, R.id.dueDate_container, "field 'dueDateContainer'", ConstraintLayout.class);
    target.repeatContainer = Utils.findRequiredViewAsType(source, R.id.repeat_container, "field 'repeatContainer'", ConstraintLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
    target.firstAlarmIcon = Utils.findRequiredViewAsType(source, R.id.first_alarm_icon, "field 'firstAlarmIcon'", ImageView.class);
    target.subtaskEditText = Utils.findRequiredViewAsType(source, R.id.subtask_editText, "field 'subtaskEditText'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.add_subtask_btn, "field 'addSubtaskBtn' and method 'onViewClicked'");
    target.addSubtaskBtn = Utils.castView(view, R.id.add_subtask_btn, "field 'addSubtaskBtn'", TextView.class);
    addSubtaskBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.subtaskRecycler = Utils.findRequiredViewAsType(source, R.id.subtask_recycler, "field 'subtaskRecycler'", RealmRecyclerView.class);
  }

  /**
   * Releases everything the constructor attached; a second call throws IllegalStateException
   * because target is already null.
   */
  @Override
  public void unbind() {
    Add_task target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call is rejected even if a later step here
    // throws.
    this.target = null;

    // Nulling the owner's fields lets the view tree be collected while the owner lives on; owner
    // code that reads these fields after unbind gets null.
    target.toolbar = null;
    target.taskEditText = null;
    target.detailEditText = null;
    target.categoryEditText = null;
    target.dueDateEditText = null;
    target.dueDateCancelBTN = null;
    target.repeatEditText = null;
    target.repeatCancelBTN = null;
    target.firstAlarmEditText = null;
    target.firstAlarmCancelBTN = null;
    target.secondAlarmEditText = null;
    target.secondAlarmCancelBTN = null;
    target.saveBTN = null;
    target.completedOrDateGroup = null;
    target.completeOrDueContainer = null;
    target.dueDateButton = null;
    target.completedButton = null;
    target.firstAlarmContainer = null;
    target.taskContainer = null;
    target.dueDateContainer = null;
    target.repeatContainer = null;
    target.mainLayout = null;
    target.firstAlarmIcon = null;
    target.subtaskEditText = null;
    target.addSubtaskBtn = null;
    target.subtaskRecycler = null;

    // Listeners are removed through the binding's own references because the owner's fields were
    // nulled above. Removing them also releases each anonymous listener's hold on the owner.
    categoryEditTextView.setOnClickListener(null);
    categoryEditTextView = null;
    dueDateEditTextView.setOnClickListener(null);
    dueDateEditTextView = null;
    dueDateCancelBTNView.setOnClickListener(null);
    dueDateCancelBTNView = null;
    repeatEditTextView.setOnClickListener(null);
    repeatEditTextView = null;
    repeatCancelBTNView.setOnClickListener(null);
    repeatCancelBTNView = null;
    firstAlarmEditTextView.setOnClickListener(null);
    firstAlarmEditTextView = null;
    firstAlarmCancelBTNView.setOnClickListener(null);
    firstAlarmCancelBTNView = null;
    secondAlarmEditTextView.setOnClickListener(null);
    secondAlarmEditTextView = null;
    secondAlarmCancelBTNView.setOnClickListener(null);
    secondAlarmCancelBTNView = null;
    saveBTNView.setOnClickListener(null);
    saveBTNView = null;
    dueDateButtonView.setOnClickListener(null);
    dueDateButtonView = null;
    addSubtaskBtnView.setOnClickListener(null);
    addSubtaskBtnView = null;
  }
}
