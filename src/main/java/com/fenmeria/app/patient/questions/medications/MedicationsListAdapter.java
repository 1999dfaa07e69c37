/*
 * RecyclerView adapter that inflates one MedicationsListItemView per row and gives each row its
 * item from RVBaseAdapter's getItem, together with the fragment's delete listener.
 */
package com.fenmeria.app.patient.questions.medications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;

class MedicationsListAdapter extends RVBaseAdapter<MedicationResponse> {
    private final MedicationsListFragment.DeleteListener deleteListener;

    MedicationsListAdapter(MedicationsListFragment.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same view.
        return new ViewHolder(MedicationsListItemView.build(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The holder is passed along so the presenter can read the row's current adapter position
        // once a delete request succeeds.
        viewHolder.medicationsListItemView.bindTo(viewHolder, getItem(position), deleteListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MedicationsListItemView medicationsListItemView;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because build() returns the layout root as a MedicationsListItemView.
            medicationsListItemView = (MedicationsListItemView) itemView;
        }
    }
}
