/*
 * Shows households in a RecyclerView. Each row is a HouseholdItemView inflated by
 * HouseholdItemView.build, and binding passes the item at that position to bindTo.
 */
package com.fenmeria.app.search.household;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.search.models.HouseholdResponse;

class HouseholdAdapter extends RVBaseAdapter<HouseholdResponse> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(HouseholdItemView.build(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.householdItemView.bindTo(getItem(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        HouseholdItemView householdItemView;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever wraps a HouseholdItemView, which
            // is also why onBindViewHolder can cast the holder.
            this.householdItemView = (HouseholdItemView) itemView;
        }
    }
}
