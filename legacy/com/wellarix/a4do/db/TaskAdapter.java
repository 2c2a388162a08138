/*
 * Shows Realm Task records as rows of the main task list, inflating list_layout_tasks and filling
 * each row from the task at its position, with animations on the icons. A full bind goes through
 * bindItem(holder, position), while a bind that carries payloads only removes the filter label.
 * The filter label is shown 600 ms after the bind through a Handler. holder.note lets that delayed
 * step detect whether the holder has since been given another task.
 */
package com.wellarix.a4do.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellarix.a4do.R;

import in.workarounds.typography.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.Date;
import java.util.List;

public class TaskAdapter extends RealmRecyclerViewAdapter {


    Context context;


    public TaskAdapter(Context context, OrderedRealmCollection<Task> data) {
        // Passing true lets RealmRecyclerViewAdapter refresh the list by itself when the
        // collection changes.
        super(data, true);
        setHasStableIds(true);
        this.context = context;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_tasks, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, final int position) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Animation rotate;
        // Both animations are loaded anew on each bind, so every row plays its own instance.
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        Animation shake;
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);

        final Task item = (Task) getItem(position);
        holder.note = item;
        holder.task.setText(item.getTitle());
        // Captured before any color change; a due date that is not overdue takes these title
        // colors, which clears an overdue color kept by a recycled row.
        ColorStateList oldColors = holder.task.getTextColors();
        // An unset DarkMode counts as dark: the title is drawn at 1 and the icons and filter at
        // 0.7, while light mode uses 0.87 and 0.64.
        if (sharedPreferences.getBoolean("DarkMode", true)) {
            holder.task.setAlpha(1f);
            holder.taskDueDate.setAlpha(0.7f);
            holder.alarmIcon.setAlpha(0.7f);
            holder.descriptionIcon.setAlpha(0.7f);
            holder.repeatIcon.setAlpha(0.7f);
            holder.subIcon.setAlpha(0.7f);
            holder.filter.setAlpha(0.7f);
        } else {
            holder.task.setAlpha(0.87f);
            holder.taskDueDate.setAlpha(0.64f);
            holder.alarmIcon.setAlpha(0.64f);
            holder.descriptionIcon.setAlpha(0.64f);
            holder.repeatIcon.setAlpha(0.64f);
            holder.subIcon.setAlpha(0.64f);
            holder.filter.setAlpha(0.64f);
        }

        if (item.getDueDate() != null) {
            Date dueDate;
            holder.taskDueDate.setVisibility(View.VISIBLE);
            dueDate = item.getDueDate();
            long d = dueDate.getTime();
            holder.taskDueDate.setText(com.github.b.a.a.a_2.a(d));
            // A task due at 9:00 and bound at 10:00 the same day falls before now and gets the
            // overdue color.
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
            com.f.a.a.b.PULSE.b().a(1200L).b(600L).a(holder.descriptionIcon);
        } else {
            holder.descriptionIcon.setVisibility(View.GONE);
        }
        // The alarm icon covers both an alarm and a reminder, so either one being set is enough to
        // show it.
        if (item.getAlarm() != null || item.getReminder() != null) {
            holder.alarmIcon.setVisibility(View.VISIBLE);
            holder.alarmIcon.startAnimation(shake);
        } else {
            holder.alarmIcon.setVisibility(View.GONE);
        }

        if (item.getRepeat() != null) {
            holder.repeatIcon.setVisibility(View.VISIBLE);
            holder.repeatIcon.startAnimation(rotate);
        } else {
            holder.repeatIcon.setVisibility(View.GONE);
        }

        // With the checkbox setting on, which is its default, the checkbox is unchecked so a
        // recycled row does not carry over the previous task's state.
        if (sharedPreferences.getBoolean("checkbox", true)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBoxTouch.setVisibility(View.GONE);
        }

        // A filter equal to the all string, ignoring case, hides the label; any other value is
        // shown.
        if (!item.getFilter().equalsIgnoreCase(context.getString(R.string.all))) {
            holder.filter.setText(item.getFilter());

            Handler handler = new Handler();
            // By the time this runs, the holder may have been bound to another task, so comparing
            // holder.note to item by reference skips the stale update.
            Runnable runnable = () -> {
                if (holder.note != item) {
                    return;
                }
                holder.filter.setText(item.getFilter());
                com.f.a.a.b.SLIDE_IN_UP.b().a(800L).b(0L).a(holder.filter);
                holder.filter.setVisibility(View.VISIBLE);
            };

            handler.postDelayed(runnable, 600L);
        } else {
            holder.filter.setVisibility(View.GONE);
        }

        // A null subtask flag counts as having no subtasks.
        if (item.getHasSubtasks() != null && item.getHasSubtasks()) {
            holder.subIcon.setVisibility(View.VISIBLE);
        } else {
            holder.subIcon.setVisibility(View.GONE);
        }

    }


    /**
     * An empty payload list means a full rebind; any payload at all, whatever it holds, only
     * removes the filter label and leaves the rest of the row as it was bound.
     */
    public void bindItem(MyViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            // Partial update: slide the filter label out and hide it once the animation ends
            com.f.a.a.b.SLIDE_OUT_DOWN.b().a(300L).b(0L).a(holder.filter);
            // The delay is one millisecond longer than the 300L passed in the chain above.
            new Handler().postDelayed(() -> holder.filter.setVisibility(View.GONE), 301L);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkBox)
        com.github.lguipeng.library.animcheckbox.AnimCheckBox checkBox;
        @BindView(R.id.task)
        TextView task;
        public Task note;

        @BindView(R.id.task_due_date)
        TextView taskDueDate;

        @BindView(R.id.descriptionIcon)
        ImageView descriptionIcon;

        @BindView(R.id.repeatIcon)
        ImageView repeatIcon;

        @BindView(R.id.alarmIcon)
        ImageView alarmIcon;

        @BindView(R.id.checkBox_touch)
        FrameLayout checkBoxTouch;

        @BindView(R.id.filter)
        TextView filter;

        @BindView(R.id.subIcon)
        ImageView subIcon;


        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * RecyclerView calls this overload on every bind, with an empty list when there are no
     * payloads, and that empty case falls through to the full bind.
     */
    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem((MyViewHolder) holder, position, payloads);
    }
}
