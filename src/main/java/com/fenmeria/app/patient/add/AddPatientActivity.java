/*
 * Provides the patient form screen for creating a new patient, built on the shared patient form.
 * It reads an optional house id from the launching intent and prefills the house field with it,
 * and hides the reports section. On the add menu action it validates the form, builds a
 * PatientResponse and passes it to an AddPatientPresenter, which sends it through the add-patient
 * API call. start launches it for a result so the calling fragment can react when it finishes.
 */
package com.fenmeria.app.patient.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.patient.PatientFormActivity;
import com.fenmeria.app.patient.PatientFormContract;
import com.fenmeria.app.search.models.PatientResponse;

public class AddPatientActivity extends PatientFormActivity {

    /**
     * Request code passed to startActivityForResult; the calling fragment matches it in its result
     * callback.
     */
    public static final int REQUEST_CODE = 1;
    private long houseId;

    PatientFormContract.Presenter presenter;

    public static void start(Fragment fragment, Long houseId) {
        Intent starter = new Intent(fragment.getContext(), AddPatientActivity.class);
        starter.putExtra("ARG_HOUSE_ID", houseId);
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no house id; it is also what getLongExtra returns when the extra is missing.
        houseId = getIntent().getLongExtra("ARG_HOUSE_ID", -1);
        presenter = new AddPatientPresenter(this, TriageApp.getAppComponent().api());
        reportsView.setVisibility(View.GONE);

        // Prefill only when a real id was passed, e.g. houseId 42 shows "42"; with -1 the field
        // stays empty for the user to fill.
        if (houseId != -1)
            houseIdView.getEditText().setText(String.valueOf(houseId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            addPatient();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getFormTitle() {
        return R.string.add_patient;
    }

    @Override
    protected int getMenuId() {
        return R.menu.add_patient;
    }

    @NonNull
    @Override
    public PatientFormContract.Presenter getPresenter() {
        return presenter;
    }

    private void addPatient() {
        // Nothing is sent unless the form passes validation; the presenter then submits the values
        // read from the form.
        if (isFormValid()) {
            PatientResponse patientResponse = buildPatientResponseFromForm();
            presenter.patient(patientResponse);
        }
    }
}
