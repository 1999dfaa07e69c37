/*
 * Adapter for the visits list. Each row is a VisitItemView, created through VisitItemView.build
 * and filled through bindTo with the visit that RVBaseAdapter's getItem returns for its position.
 */
package com.fenmeria.app.patient.visits;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.visits.models.VisitResponse;

/**
 * Binds each visit to a VisitItemView row.
 */
class VisitsAdapter extends RVBaseAdapter<VisitResponse> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(VisitItemView.build(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The holder always comes from onCreateViewHolder, so the cast holds; the row is rebound
        // on every reuse.
        viewHolder.visitItemView.bindTo(getItem(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        VisitItemView visitItemView;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes VisitItemView rows.
            visitItemView = (VisitItemView) itemView;
        }
    }
}
