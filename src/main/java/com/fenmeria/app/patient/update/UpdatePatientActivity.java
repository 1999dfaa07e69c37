/*
 * Reads from the intent the patient, its list position and whether the list is tied to one
 * household. It creates UpdatePatientPresenter with the app's API and fills the shared form fields
 * from the patient. The update menu item validates the form, builds a patient from it, gives it
 * the original id and passes it to the presenter. The reports button opens the visits list for the
 * original patient. The base class gets the form title, menu and presenter through the overridden
 * getters.
 */
package com.fenmeria.app.patient.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.date.HijriDateUtils;
import com.fenmeria.app.patient.PatientFormActivity;
import com.fenmeria.app.patient.PatientFormContract;
import com.fenmeria.app.patient.visits.VisitsActivity;
import com.fenmeria.app.search.models.Gender;
import com.fenmeria.app.search.models.PatientResponse;

/**
 * Edit form for an existing patient, prefilled from the patient passed in. The saved patient and
 * its list position go back to the starting fragment.
 */
public class UpdatePatientActivity extends PatientFormActivity {

    /**
     * Any code but AddPatientActivity.REQUEST_CODE makes PatientFragment update the row in place.
     */
    public static final int REQUEST_CODE = 2;
    private static final String EXTRA_HOUSEHOLD_BOUND = "EXTRA_HOUSEHOLD_BOUND";

    /**
     * Assigned in onCreate only after super.onCreate returns, so it is still null while the base
     * class's onCreate runs.
     */
    PatientFormContract.Presenter presenter;
    private PatientResponse patientResponse;

    /**
     * @param householdBound true when the list belongs to one household; the house field is then
     *                       locked.
     */
    public static void start(Fragment fragment, PatientResponse patientResponse, int position,
                             boolean householdBound) {
        Intent starter = new Intent(fragment.getContext(), UpdatePatientActivity.class);
        starter.putExtra(EXTRA_PATIENT, patientResponse);
        starter.putExtra(EXTRA_POSITION, position);
        starter.putExtra(EXTRA_HOUSEHOLD_BOUND, householdBound);
        // Started for a result from the fragment, so the fragment's own onActivityResult receives
        // REQUEST_CODE with the saved patient.
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientResponse = getIntent().getParcelableExtra(EXTRA_PATIENT);
        // position is a base-class field; a missing extra gives 0, the first row.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        presenter = new UpdatePatientPresenter(this, TriageApp.getAppComponent().api());
        // The house field is locked for a household-bound list; without the extra it defaults to
        // false and stays editable.
        houseIdView.setEnabled(!getIntent().getBooleanExtra(EXTRA_HOUSEHOLD_BOUND, false));
        // Needs patientResponse, which is read above, so this call must stay after that read.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update) {
            updatePatient();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getFormTitle() {
        return R.string.update_patient;
    }

    @Override
    protected int getMenuId() {
        return R.menu.update_patient;
    }

    @NonNull
    @Override
    protected PatientFormContract.Presenter getPresenter() {
        return presenter;
    }

    private void updatePatient() {
        if (isFormValid()) {
            PatientResponse patient = buildPatientResponseFromForm();
            // The form holds no id, so the update targets the original's.
            patient.setId(patientResponse.getId());
            presenter.patient(patient);
        }
    }

    private void initViews() {
        ValidationUtils.setText(firstNameView, patientResponse.getFirstName());
        ValidationUtils.setText(middleNameView, patientResponse.getMiddleName());
        ValidationUtils.setText(lastNameView, patientResponse.getLastName());
        ValidationUtils.setText(nationalIdView, patientResponse.getNationalId());
        ValidationUtils.setText(phoneView, patientResponse.getPhone());
        HijriDateUtils.initViews(patientResponse.getBornAt(), dateDayView, dateMonthView, dateYearView);
        ValidationUtils.setText(dependentsView, String.valueOf(patientResponse.getDependents()));
        // A gender that is neither FEMALE nor MALE, null included, leaves both buttons as the
        // layout set them.
        if (patientResponse.getGender() == Gender.FEMALE) {
            femaleView.setChecked(true);
        } else if (patientResponse.getGender() == Gender.MALE) {
            maleView.setChecked(true);
        }
        setEducation(patientResponse.getEducation());
        setWork(patientResponse.getWork());
        ValidationUtils.setText(houseIdView, String.valueOf(patientResponse.getHouseId()));
    }

    @OnClick(R.id.reports)
    void reports() {
        // Passes the patient as it was received, not the values edited in the form.
        VisitsActivity.start(this, patientResponse);
    }
}
