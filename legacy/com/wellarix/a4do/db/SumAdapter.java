/*
 * Shows Realm Task records as rows of a RecyclerView summary list, inflating list_layout_sum for
 * each row and filling it from the task at that position. onCreateViewHolder and onBindViewHolder
 * pass straight through to createHolder and bindItem, and bindItem reads display settings from the
 * MyPref preferences on every bind. A row's icons appear only for the fields its task has set. Row
 * ids come from task ids so that rows stay matched to tasks across updates.
 */
package com.wellarix.a4do.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellarix.a4do.R;

import in.workarounds.typography.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.Date;

public class SumAdapter extends RealmRecyclerViewAdapter {
    Context context;


    public SumAdapter(Context context, OrderedRealmCollection<Task> data) {
        // Passing true lets RealmRecyclerViewAdapter follow changes to the collection and refresh
        // the list by itself, and stable ids then require each Task id to be unique within data.
        super(data, true);
        setHasStableIds(true);
        this.context = context;

    }


    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_sum, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, final int position) {
        // Preferences are read on every bind, so a change to DarkMode or checkbox shows up the
        // next time each row is bound.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final Task item = (Task) getItem(position);
        holder.note = item;
        holder.sumNoteItemTitle.setText(item.getTitle());
        // Saved before any color change; a due date that is not overdue falls back to these title
        // colors, which undoes an overdue color left behind by a recycled row.
        ColorStateList oldColors = holder.sumNoteItemTitle.getTextColors();

        // An unset DarkMode counts as dark: the title and checkbox are drawn fully opaque and the
        // secondary items at 0.7, while light mode uses 0.87 and 0.64.
        if (sharedPreferences.getBoolean("DarkMode", true)) {
            holder.sumNoteItemTitle.setAlpha(1f);
            holder.taskDueDate.setAlpha(0.7f);
            holder.alarmIcon.setAlpha(0.7f);
            holder.descriptionIcon.setAlpha(0.7f);
            holder.repeatIcon.setAlpha(0.7f);
            holder.subIcon.setAlpha(0.7f);
            holder.checkboxTouch.setAlpha(1f);
        } else {
            holder.sumNoteItemTitle.setAlpha(0.87f);
            holder.taskDueDate.setAlpha(0.64f);
            holder.alarmIcon.setAlpha(0.64f);
            holder.descriptionIcon.setAlpha(0.64f);
            holder.repeatIcon.setAlpha(0.64f);
            holder.subIcon.setAlpha(0.64f);
            holder.checkboxTouch.setAlpha(0.87f);
        }

        if (!sharedPreferences.getBoolean("checkbox", true)) {
            holder.checkboxTouch.setVisibility(View.GONE);
        } else {
            holder.checkboxTouch.setVisibility(View.VISIBLE);
        }

        if (item.getAlarm() != null) {
            holder.alarmIcon.setVisibility(View.VISIBLE);
        } else {
            holder.alarmIcon.setVisibility(View.GONE);
        }

        if (item.getDueDate() != null) {
            Date dueDate;
            holder.taskDueDate.setVisibility(View.VISIBLE);
            dueDate = item.getDueDate();

            long d = dueDate.getTime();
            holder.taskDueDate.setText(com.github.b.a.a.a_2.a(d));
            // Overdue means the due instant is earlier than now, so a task due at 9:00 and bound
            // at 10:00 the same day gets the overdue color.
            if (dueDate.before(new Date())) {
                holder.taskDueDate.setTextColor(ContextCompat.getColor(context, R.color.overdue));
            } else {
                holder.taskDueDate.setTextColor(oldColors);
            }
        } else {
            holder.taskDueDate.setVisibility(View.GONE);
        }

        if (item.getDescription() != null) {
            holder.descriptionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionIcon.setVisibility(View.GONE);
        }

        if (item.getRepeat() != null) {
            holder.repeatIcon.setVisibility(View.VISIBLE);

        } else {
            holder.repeatIcon.setVisibility(View.GONE);
        }

        // The subtask flag may be null, and null is treated the same as false.
        if (item.getHasSubtasks() != null && item.getHasSubtasks()) {
            holder.subIcon.setVisibility(View.VISIBLE);
        } else {
            holder.subIcon.setVisibility(View.GONE);
        }

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        com.github.lguipeng.library.animcheckbox.AnimCheckBox checkbox;
        @BindView(R.id.sum_note_item_title)
        TextView sumNoteItemTitle;
        @BindView(R.id.checkbox_touch)
        FrameLayout checkboxTouch;
        public Task note;

        @BindView(R.id.task_due_date)
        TextView taskDueDate;

        @BindView(R.id.descriptionIcon)
        ImageView descriptionIcon;

        @BindView(R.id.repeatIcon)
        ImageView repeatIcon;

        @BindView(R.id.alarmIcon)
        ImageView alarmIcon;

        @BindView(R.id.filter)
        TextView filter;

        @BindView(R.id.subIcon)
        ImageView subIcon;


        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Row ids follow task ids, so a task keeps the same id as it moves within the list.
     */
    @Override
    public long getItemId(int index) {
        return ((Task) getItem(index)).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        bindItem((MyViewHolder) holder, position);
    }

}
