/*
 * Lists Task objects from a Realm collection as struck-through titles. Each row's checkbox is
 * either drawn as checked and dimmed, or has its touch area hidden, depending on a stored flag.
 * The context passed to the constructor is kept so that each bind can read the "checkbox" boolean
 * from the private "MyPref" preferences. Row ids come from each task's id, which matches the
 * stable-id mode the constructor turns on.
 */
package com.wellarix.a4do.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellarix.a4do.R;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import in.workarounds.typography.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class DelSumAdapter extends RealmRecyclerViewAdapter<Task, DelSumAdapter.MyViewHolder> {

    Context context;

    public DelSumAdapter(Context context, OrderedRealmCollection<Task> data) {
        super(data, true);
        setHasStableIds(true);
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_del_sum, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
        // The flag is read again on every bind, so rows pick up a changed setting as they are
        // rebound.
        SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        viewHolder.item = getItem(pos);

        viewHolder.sumNoteItemTitle.setText(viewHolder.item.getTitle());
        // OR-ing in the strike-through flag keeps the view's other paint flags. Every row in this
        // list gets the strike.
        viewHolder.sumNoteItemTitle.setPaintFlags(viewHolder.sumNoteItemTitle.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing "checkbox" key counts as true, so the checkbox shows by default.
        if (preferences.getBoolean("checkbox", true)) {
            viewHolder.checkbox.setAlpha(0.6f);
            viewHolder.checkbox.setChecked(true, false);
        } else {
            // GONE also removes the touch area's space from the row layout.
            viewHolder.checkboxTouch.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids follow tasks rather than positions, so a task keeps its id when the list shifts.
        return getItem(position).getId();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public Task item;
        @BindView(R.id.checkbox)
        AnimCheckBox checkbox;
        @BindView(R.id.sum_note_item_title)
        TextView sumNoteItemTitle;
        @BindView(R.id.checkbox_touch)
        FrameLayout checkboxTouch;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
