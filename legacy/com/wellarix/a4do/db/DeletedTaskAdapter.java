/*
 * Lists Task objects from a Realm collection, each shown with its title struck through. A
 * "checkbox" flag in the private "MyPref" preferences decides whether the row checkbox is shown
 * checked at 0.6 alpha or its touch area is hidden. The constructor keeps the context, and every
 * bind uses it to fetch the preferences. Stable ids are on, and each row's id is its task's id.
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

public class DeletedTaskAdapter extends RealmRecyclerViewAdapter<Task, DeletedTaskAdapter.MyViewHolder> {

    Context context;
    /**
     * Assigned on every bind rather than in the constructor, so it stays null until the first row
     * is bound.
     */
    SharedPreferences preferences;

    public DeletedTaskAdapter(Context context, OrderedRealmCollection<Task> data) {
        super(data, true);
        setHasStableIds(true);
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_deleted_tasks, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        viewHolder.item = getItem(pos);

        viewHolder.task.setText(viewHolder.item.getTitle());
        // The strike-through bit is added to the existing paint flags, not set in place of them.
        viewHolder.task.setPaintFlags(viewHolder.task.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing key reads as true, which gives the dimmed, checked checkbox by default.
        if (preferences.getBoolean("checkbox", true)) {
            viewHolder.checkBox.setAlpha(0.6f);
            viewHolder.checkBox.setChecked(true, false);
        } else {
            // GONE hides the checkbox touch area and frees its layout space.
            viewHolder.checkBoxTouch.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the task itself, so it stays with the task when positions change.
        return getItem(position).getId();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public Task item;
        @BindView(R.id.checkBox)
        AnimCheckBox checkBox;
        @BindView(R.id.task)
        TextView task;
        @BindView(R.id.checkBox_touch)
        FrameLayout checkBoxTouch;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
