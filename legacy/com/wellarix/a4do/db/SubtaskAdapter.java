/*
 * Shows a query's subtasks as rows that can be dragged by a handle, swiped, tapped to edit and
 * ticked as completed, with each change written to Realm. Each bind stores the subtask's uniqueId
 * as the tag of the content view. onMove and onSwiped read that tag back to find the subtask, so a
 * row must be bound before it can be dragged or swiped. Reordering is handed to SubtaskOrder by
 * uniqueId. A swipe calls M() on the matching subtask and posts a SnackbarEvent with
 * "deleteSnackbar" on EventBus.
 */
package com.wellarix.a4do.DB;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.h;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bkromhout.rrvl.RealmRecyclerViewAdapter;
import com.wellarix.a4do.Modded_Views.SubtaskOrder;
import com.wellarix.a4do.R;
import com.wellarix.a4do.receivers.SnackbarEvent;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

public class SubtaskAdapter extends RealmRecyclerViewAdapter<Subtask, SubtaskAdapter.ItemVH> {

    Context context;

    public SubtaskAdapter(Context context, RealmResults data) {
        super(context, data);
        setHasStableIds(true);
        // The context is kept for building dialogs and for looking up the input method service.
        this.context = context;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_subtasks, parent, false);

        return new ItemVH(v);
    }

    @Override
    public void onBindViewHolder(ItemVH viewHolder, final int pos) {
        // The final local is captured by the click and checkbox listeners, so they act on the
        // subtask bound here, even after the row moves.
        final Subtask subtaskItem = realmResults.get(pos);

        viewHolder.subtask.setText(subtaskItem.getText());
        // onMove and onSwiped cast this tag back to long, so it must stay the subtask's uniqueId.
        viewHolder.content.setTag(subtaskItem.getUniqueId());

        viewHolder.dragger.setOnTouchListener((view, motionEvent) -> {
            // Only a press that maps to ACTION_DOWN starts a drag. Returning false leaves the
            // touch event unconsumed.
            if (h.a(motionEvent) == MotionEvent.ACTION_DOWN) {
                startDragging(viewHolder);
            }
            return false;
        });

        viewHolder.subtask.setOnClickListener(view -> {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .b(R.layout.edit_subtask, true)
                    .a(false)
                    .d(R.string.ok).h(R.string.cancel)
                    .a(GravityEnum.CENTER)
                    .a((dialog1, which) -> {
                        // ok

                        MaterialEditText textField = (MaterialEditText) dialog1.h().findViewById(R.id.textfield);
                        // Whitespace-only input counts as empty: for example, "   " trims to
                        // length 0. In that case the BOUNCE chain runs on the field, nothing is
                        // written and the dialog stays open.
                        if (textField.getText().toString().trim().length() == 0) {
                            com.f.a.a.b.BOUNCE.b().a(1000).b(0).a(textField);
                        } else {
                            View v = dialog1.getCurrentFocus();
                            if (v != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            // The untrimmed text is stored between b() and c() on the Realm.m()
                            // instance, and that instance is then closed.
                            Realm realm = Realm.m();
                            realm.b();
                            subtaskItem.setText(textField.getText().toString());
                            realm.c();
                            realm.close();

                            // Both buttons wait 300 ms before dismissing, after hiding the
                            // keyboard from whichever view has focus.
                            new Handler().postDelayed(() -> {
                                dialog1.dismiss();
                            }, 300);
                        }
                        // Runs on every OK press, including rejected empty input, so the list is
                        // redrawn in both cases.
                        this.notifyDataSetChanged();
                    })
                    .b((dialog1, which) -> {
                        View v = dialog1.getCurrentFocus();
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        new Handler().postDelayed(() -> {
                            dialog1.dismiss();
                        }, 300);
                    }).b();

            // The field is filled after the dialog is built but before it is shown. The cursor
            // goes to the end, so for "milk" the selection is set at 4.
            MaterialEditText field = (MaterialEditText) dialog.h().findViewById(R.id.textfield);
            field.setText(subtaskItem.getText());
            field.setSelection(field.getText().length());

            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();

            // The keyboard is forced open 300 ms after the dialog is shown. The same delay is used
            // for the dismissals above.
            new Handler().postDelayed(() -> {
                // Открываем клавиатуру для EditText
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }, 300);
        });

        // The previous listener is removed first, so the state set below on a reused holder cannot
        // reach a listener left from an earlier bind.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // A null completed value is shown the same as false.
        if (subtaskItem.getCompleted() != null && subtaskItem.getCompleted()) {

            viewHolder.checkBox.setChecked(true, false);
            viewHolder.subtask.setPaintFlags(viewHolder.subtask.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.subtask.setAlpha(0.5f);
        } else {
            viewHolder.checkBox.setChecked(false);
            // Masking the strike bit off matters for reused holders. Without it, an open subtask
            // would keep the strike from a completed one.
            viewHolder.subtask.setPaintFlags(viewHolder.subtask.getPaintFlags() &
                    ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.subtask.setAlpha(0.87f);
        }

        // Each toggle writes the new completed value in its own b()/c() pair. It then restyles the
        // text as the bind does, at 0.5 or 0.87 alpha, without rebinding.
        viewHolder.checkBox.setOnCheckedChangeListener((cb, checked) -> {
            if (checked) {
                Realm realm = Realm.m();
                realm.b();
                subtaskItem.setCompleted(true);
                realm.c();
                realm.close();
                viewHolder.subtask.setPaintFlags(viewHolder.subtask.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.subtask.setAlpha(0.5f);
            } else {
                Realm realm = Realm.m();
                realm.b();
                subtaskItem.setCompleted(false);
                realm.c();
                realm.close();
                viewHolder.subtask.setPaintFlags(viewHolder.subtask.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.subtask.setAlpha(0.87f);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // A position equal to the base count returns Long.MIN_VALUE instead of reading
        // realmResults. With 4 subtasks, position 4 gives Long.MIN_VALUE. Other positions give the
        // subtask's uniqueId, so ids follow subtasks across reorders.
        return position == super.getItemCount() ? Long.MIN_VALUE : realmResults.get(position).getUniqueId();
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        final int sourcePosition = sourceViewHolder.getAdapterPosition();
        final int targetPosition = targetViewHolder.getAdapterPosition();
        // These casts rely on the content tags holding boxed longs set in onBindViewHolder.
        long firstOrderSubtask = (long) ((ItemVH) sourceViewHolder).content.getTag();
        long lastOrderSubtask = (long) ((ItemVH) targetViewHolder).content.getTag();
        // Example: source 3 and target 1 goes to moveUp with the two uniqueIds. Equal positions
        // fall through to moveDown.
        if (sourcePosition > targetPosition) {
            // dragging upwards
            SubtaskOrder.moveUp(firstOrderSubtask, lastOrderSubtask);
        } else {
            // dragging downwards
            SubtaskOrder.moveDown(firstOrderSubtask, lastOrderSubtask);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
        // БД
        long uniqueId = (long) ((ItemVH) viewHolder).content.getTag();
        // Try-with-resources closes this Realm even if the query or M() throws.
        try (Realm realm = Realm.m()) {
            // Matches the uniqueId field against the value read from the row's tag.
            final Subtask subtask = realm.b(Subtask.class)
                    .a("uniqueId", uniqueId)
                    .c();
            realm.b();
            subtask.M();
            realm.c();
            // The redraw and the snackbar event both happen after c() returns, while the Realm is
            // still open.
            notifyDataSetChanged();
            EventBus.a().d(new SnackbarEvent("deleteSnackbar"));
        }
    }

    /**
     * There is no item field here. Listeners reach the subtask through the captured local, and
     * drag and swipe reach it through content's tag.
     */
    class ItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        ConstraintLayout content;
        @BindView(R.id.dragger)
        ImageView dragger;
        @BindView(R.id.subtask)
        TextView subtask;
        @BindView(R.id.checkBox_touch)
        FrameLayout checkBoxTouch;
        @BindView(R.id.checkBox)
        AnimCheckBox checkBox;

        public ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
