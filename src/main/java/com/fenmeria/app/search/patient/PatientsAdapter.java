/*
 * Feeds patient rows to a RecyclerView. Each holder wraps a PatientItemView built from the parent,
 * and binding renders the item at that position through bindTo.
 */
package com.fenmeria.app.search.patient;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.search.models.PatientResponse;

class PatientsAdapter extends RVBaseAdapter<PatientResponse> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(PatientItemView.build(parent));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.patientItemView.bindTo(getItem(position));
  }

  private class ViewHolder extends RecyclerView.ViewHolder {
    PatientItemView patientItemView;

    ViewHolder(View itemView) {
      super(itemView);
      patientItemView = (PatientItemView) itemView;
    }
  }
}
