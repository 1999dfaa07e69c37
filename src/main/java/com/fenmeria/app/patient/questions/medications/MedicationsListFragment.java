/*
 * Medication list screen built on AbsSearchFragment. onCreate reads the patient id from the
 * arguments, creates the presenter and the adapter, and hands both to the base class through
 * getPresenter and getAdapter. Tapping add opens a text dialog, and the entered text becomes a new
 * MedicationResponse sent to presenter.add. Each row's delete icon calls DeleteListener, which
 * forwards the row holder and the item id to presenter.delete. Row taps do nothing.
 */
package com.fenmeria.app.patient.questions.medications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.ui.AddDialogFragment;
import com.fenmeria.app.common.ui.RecyclerViewClickListener;
import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;

public class MedicationsListFragment extends AbsSearchFragment<MedicationResponse> {
    /**
     * Shared key: the activity's intent extra and the fragment's arguments both use it.
     */
    public static final String ARG_PATIENT_ID = "ARG_PATIENT_ID";
    MedicationsListAdapter adapter;
    MedicationsListPresenter presenter;
    private long patientId;

    public static MedicationsListFragment newInstance(long patientId) {
        MedicationsListFragment fragment = new MedicationsListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PATIENT_ID, patientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, patientId stays 0.
        if (getArguments() != null)
            patientId = getArguments().getLong(ARG_PATIENT_ID);

        presenter = new MedicationsListPresenter(this, api, patientId);
        // The lambda reads the presenter field when it is invoked, so it uses whichever presenter
        // the field holds at that moment.
        DeleteListener deleteListener = (viewHolder, item) ->
                presenter.delete(viewHolder, item.getId());

        adapter = new MedicationsListAdapter(deleteListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.medications);
        // Adds a vertical divider between rows of the list the base class provides.
        list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public AbsSearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAddEnabled() {
        return true;
    }

    @Override
    protected RecyclerViewClickListener getItemClickListener() {
        // No row click listener is supplied, so the delete icon is the only per-row action.
        return null;
    }

    @Override
    protected void onAddClick() {
        AddDialogFragment addDialogFragment = AddDialogFragment.newInstance(R.string.medication_add_new);
        // The new item carries only text; the list receives the object the server returns from the
        // add request.
        addDialogFragment.setCallback(text -> presenter.add(new MedicationResponse(text)));
        addDialogFragment.show(getChildFragmentManager(), AddDialogFragment.class.getSimpleName());
    }

    @Override
    public RVBaseAdapter<MedicationResponse> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void showLoading() {
        // Shows the progress dialog the presenter hides again in each of its result handlers.
        progressDialog.show();
    }

    @Override
    public int getMenuId() {
        return R.menu.empty;
    }

    /**
     * Passes the row holder along with the item so the row's position can be found after the
     * delete completes.
     */
    interface DeleteListener {
        void onDelete(MedicationsListAdapter.ViewHolder viewHolder, MedicationResponse item);
    }
}
