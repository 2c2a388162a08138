package com.wellarix.a4do.modules.realmAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * A RecyclerView adapter over a Realm collection. With autoUpdate, while it is attached to a RecyclerView it
 * follows the live results: deleted and inserted rows are announced as such, and changed rows as changes
 * when updateOnModification is set.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final boolean autoUpdate;
    private final boolean updateOnModification;
    @Nullable
    private OrderedRealmCollection<T> data;
    private final OrderedRealmCollectionChangeListener<RealmResults<T>> listener;

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        this.data = data;
        this.autoUpdate = autoUpdate;
        this.updateOnModification = updateOnModification;
        this.listener = autoUpdate ? this::onChange : null;
    }

    private void onChange(RealmResults<T> results, OrderedCollectionChangeSet changeSet) {
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        for (int i = deletions.length - 1; i >= 0; i--) notifyItemRangeRemoved(deletions[i].startIndex, deletions[i].length);
        for (OrderedCollectionChangeSet.Range r : changeSet.getInsertionRanges()) notifyItemRangeInserted(r.startIndex, r.length);
        if (updateOnModification) {
            for (OrderedCollectionChangeSet.Range r : changeSet.getChangeRanges()) notifyItemRangeChanged(r.startIndex, r.length);
        }
        if (deletions.length == 0 && changeSet.getInsertionRanges().length == 0 && changeSet.getChangeRanges().length == 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) ((RealmResults<T>) data).addChangeListener(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) ((RealmResults<T>) data).removeChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Nullable
    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Nullable
    public OrderedRealmCollection<T> getData() {
        return data;
    }

    /** Shows another collection, moving the change listener to it. */
    public void updateData(@Nullable OrderedRealmCollection<T> data) {
        if (autoUpdate && this.data instanceof RealmResults) ((RealmResults<T>) this.data).removeChangeListener(listener);
        this.data = data;
        if (autoUpdate && data instanceof RealmResults) ((RealmResults<T>) data).addChangeListener(listener);
        notifyDataSetChanged();
    }
}
