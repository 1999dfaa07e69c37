/*
 * Shows a paged list of patients, either the general list reached through search or the patients
 * of one household, chosen by the house id given to newInstance. onCreate turns that argument into
 * a nullable houseId and builds the presenter and adapter from it. That id then picks the menu,
 * the empty-state text, whether data is fetched without a query, and what the add and edit screens
 * receive. Results from the add and edit screens come back through onActivityResult and are merged
 * into the adapter.
 */
package com.fenmeria.app.search.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.PatientFormActivity;
import com.fenmeria.app.patient.add.AddPatientActivity;
import com.fenmeria.app.patient.update.UpdatePatientActivity;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;
import com.fenmeria.app.search.models.PatientResponse;

public class PatientFragment extends AbsSearchFragment<PatientResponse>
        implements AbsSearchContract.View<PatientResponse> {

    public static final String ARG_HOUSE_ID = "ARG_HOUSE_ID";
    /**
     * Null when the list is not bound to a household, either because there are no arguments or
     * because of the -1 marker. Every household-specific branch below tests it.
     */
    private Long houseId;
    private PatientsAdapter adapter;
    AbsSearchContract.Presenter presenter;

    public PatientFragment() {
    }

    /**
     * Stores houseId as a long, so a caller who wants the unbound list passes -1, which onCreate
     * maps back to null.
     */
    public static PatientFragment newInstance(long houseId) {
        PatientFragment fragment = new PatientFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            houseId = getArguments().getLong(ARG_HOUSE_ID);
            // -1 means the list is not bound to a household
            houseId = houseId == -1 ? null : houseId;
        }
        // Must come after houseId is resolved, because the presenter keeps houseId in a final
        // field and later changes here would not reach it.
        presenter = new PatientPresenter(this, api, houseId);
        adapter = new PatientsAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.patient_title);
        // Starts on the empty state, whose text comes from noDataFoundText; for the unbound list
        // that text is a prompt to search.
        noDataFound();
    }

    /**
     * True only for a household-bound list, the one case where the presenter's retrieveData has a
     * house to list by.
     */
    @Override
    protected boolean shallCallRetrieveData() {
        return houseId != null;
    }

    /**
     * A household list gets the empty menu, so only the unbound list keeps the base menu.
     */
    @Override
    public int getMenuId() {
        return houseId == null
                ? super.getMenuId()
                : R.menu.empty;
    }

    @Override
    protected int noDataFoundText() {
        return houseId == null
                ? R.string.search_for_patients
                : R.string.household_patients_no_data_found ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // EXTRA_PATIENT holds the saved patient from the form screen; a null extra leaves the
            // list as it is.
            final PatientResponse patientResponse = data.getParcelableExtra(PatientFormActivity.EXTRA_PATIENT);

            if (patientResponse != null) {
                // AddPatientActivity's code is the add flow; any other code is treated as an update
                // at EXTRA_POSITION, which defaults to -1 when absent.
                if (requestCode == AddPatientActivity.REQUEST_CODE) {
                    addItem(patientResponse);
                } else {
                    getAdapter().updateItem(
                            patientResponse,
                            data.getIntExtra(PatientFormActivity.EXTRA_POSITION, -1));
                }
            }
        }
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
    public RVBaseAdapter<PatientResponse> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        final PatientResponse item = getAdapter().getItem(position);
        // Passes the position along so the edit screen can return it as EXTRA_POSITION. It also
        // passes a flag saying whether the list is household-bound.
        UpdatePatientActivity.start(this, item, position, houseId != null);
    }

    @Override
    protected void onAddClick() {
        // houseId is passed as is, which is null for the unbound list.
        AddPatientActivity.start(
                this,
                houseId
        );
    }
}
