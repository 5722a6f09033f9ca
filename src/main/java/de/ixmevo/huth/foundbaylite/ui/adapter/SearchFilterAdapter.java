/*
 * RecyclerView adapter that keeps the hosting activity and an EbayFilter but reports no items.
 * Because the item count is zero, RecyclerView never asks it to create or bind a holder.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;

public class SearchFilterAdapter extends RecyclerView.Adapter {
    private final Activity mContext;
    private final EbayFilter ebayFilter;

    public SearchFilterAdapter(Activity context, EbayFilter ebayFilter) {
        this.mContext = context;
        this.ebayFilter = ebayFilter;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return  null;
 }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView never calls onCreateViewHolder or onBindViewHolder.
        return 0;
    }

    /**
     * Wraps one row view, as RecyclerView requires of every holder.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder{
        View title;

        public FilterViewHolder(View itemView) {
            super(itemView);

        }
    }
}
