/*
 * Adapter that renders the PatientCategory items held by RVBaseAdapter. Each row is a
 * CategoriesListItemView inflated by build and filled by bindTo.
 */
package com.fenmeria.app.patient.questions.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.questions.models.PatientCategory;

class CategoriesListAdapter extends RVBaseAdapter<PatientCategory> {

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(CategoriesListItemView.build(parent));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.itemView.bindTo(getItem(position));
  }

  private class ViewHolder extends RecyclerView.ViewHolder {
    CategoriesListItemView itemView;

    ViewHolder(View itemView) {
      super(itemView);
      // The cast holds because build inflates a CategoriesListItemView as the row root.
      this.itemView = (CategoriesListItemView) itemView;
    }
  }
}
