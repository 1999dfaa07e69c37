/*
 * Turns complaint responses into recycler rows: each row is a ComplaintsListItemView from build,
 * and binding passes the item, its holder and the one shared delete listener to that view, so a
 * delete click can report which row it came from.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;

class ComplaintsListAdapter extends RVBaseAdapter<ComplaintResponse> {

  private final ComplaintsListFragment.DeleteListener deleteListener;

  ComplaintsListAdapter(ComplaintsListFragment.DeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(ComplaintsListItemView.build(parent));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;

    viewHolder.complaintsListItemView.bindTo(viewHolder, getItem(position), deleteListener);
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    ComplaintsListItemView complaintsListItemView;

    ViewHolder(View itemView) {
      super(itemView);

      // The cast relies on onCreateViewHolder passing a view made by ComplaintsListItemView.build.
      this.complaintsListItemView = (ComplaintsListItemView) itemView;
    }
  }
}
