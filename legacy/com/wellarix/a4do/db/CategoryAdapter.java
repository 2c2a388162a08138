/*
 * Shows a live Realm list of Category objects in a RecyclerView, one text row per category. Rows
 * are inflated from list_layout_categories, and ButterKnife fills each holder's views in its
 * constructor. Binding stores the Category on the holder and writes its name into the row's
 * TextView.
 */
package com.wellarix.a4do.DB;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellarix.a4do.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class CategoryAdapter extends RealmRecyclerViewAdapter<Category, CategoryAdapter.MyViewHolder> {

    public CategoryAdapter(OrderedRealmCollection<Category> data) {
        // The true flag is the Realm adapter's auto-update switch, so the list follows changes to
        // the collection.
        super(data, true);
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_categories, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {

        // Holders are reused, so item is replaced on every bind and always matches the row being
        // shown.
        viewHolder.item = getItem(pos);

        viewHolder.category.setText(viewHolder.item.getName());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public Category item;
        @BindView(R.id.category)
        TextView category;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
