/*
 * Lists one patient's visits on the paged screen of AbsSearchFragment, with an empty menu and an
 * add action. The patient comes from the arguments set by newInstance. onCreate builds a
 * VisitsPresenter for the patient's id and a VisitsAdapter, which the base class reaches through
 * getPresenter and getAdapter. Add starts the requirements screen, and a new visit handed back is
 * added to the list and opened in CategoriesListActivity, the same way a tapped row is.
 */
package com.fenmeria.app.patient.visits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.questions.categories.CategoriesListActivity;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.patient.visits.requirements.VisitConsentFormActivity;
import com.fenmeria.app.patient.visits.requirements.VisitRequirementsActivity;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;
import com.fenmeria.app.search.models.PatientResponse;

/**
 * A patient's visits, page by page. Add starts a new visit; a visit, new or tapped, opens its
 * question categories.
 */
public class VisitsFragment extends AbsSearchFragment<VisitResponse> {

    private static final String ARG_PATIENT = "ARG_PATIENT";

    private PatientResponse patientResponse;
    private VisitsAdapter adapter;
    private AbsSearchContract.Presenter presenter;

    public static VisitsFragment newInstance(PatientResponse patientResponse) {
        VisitsFragment fragment = new VisitsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PATIENT, patientResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made by newInstance; without a patient, the
        // getId call on the next line throws.
        patientResponse = getArguments().getParcelable(ARG_PATIENT);
        // The presenter keeps only the patient's id, which it sends with every page request.
        presenter = new VisitsPresenter(this, api, patientResponse.getId());
        adapter = new VisitsAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.visits_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VisitRequirementsActivity forwards the consent form's result, which holds the new visit.
        if (requestCode == VisitConsentFormActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            VisitResponse visitResponse = data.getParcelableExtra(VisitConsentFormActivity.EXTRA_VISIT);
            // A RESULT_OK that carries no visit extra is ignored rather than added.
            if (visitResponse != null) {
                addItem(visitResponse);
                // The visit is added to the list first, then opened at once.
                openVisit(visitResponse);
            }
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.empty;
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
    protected void onAddClick() {
        VisitRequirementsActivity.start(this, patientResponse);
    }

    @Override
    public RVBaseAdapter<VisitResponse> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is the adapter's, so the tapped row maps to the visit stored at that index.
        openVisit(getAdapter().getItem(position));
    }

    private void openVisit(VisitResponse visitResponse) {
        // The categories screen gets both the visit and the patient's id.
        CategoriesListActivity.start(getContext(), visitResponse, patientResponse.getId());
    }
}
