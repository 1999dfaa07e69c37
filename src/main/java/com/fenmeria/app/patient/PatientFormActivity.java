/*
 * Base screen for entering a patient's details. It binds the form widgets, validates the required
 * fields, turns the inputs into a PatientResponse and leaves the save to a presenter that a
 * subclass supplies. The subclass also provides the title and the menu. The presenter answers
 * through the PatientFormContract.View callbacks. On success the saved patient and the position
 * field go back to the caller as the activity result. The house id field is filled by starting
 * HouseholdActivity for a result and copying back the chosen household's id.
 */
package com.fenmeria.app.patient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.date.HijriDateUtils;
import com.fenmeria.app.search.household.HouseholdActivity;
import com.fenmeria.app.search.household.HouseholdFragment;
import com.fenmeria.app.search.models.Education;
import com.fenmeria.app.search.models.Gender;
import com.fenmeria.app.search.models.HouseholdResponse;
import com.fenmeria.app.search.models.PatientResponse;
import com.fenmeria.app.search.models.Work;

public abstract class PatientFormActivity extends BaseActivity implements PatientFormContract.View {
    /**
     * Request code that tags the HouseholdActivity launch, so onActivityResult can tell that reply
     * apart from others.
     */
    private static final int REQUEST_CODE_HOUSEHOLD = 21;

    /**
     * Keys of the result Intent built in savedSuccessfully. Callers read the saved patient and the
     * list position under these names.
     */
    public static final String EXTRA_PATIENT = "EXTRA_PATIENT";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.reports)
    protected Button reportsView;
    @Bind(R.id.firstName)
    protected TextInputLayout firstNameView;
    @Bind(R.id.middleName)
    protected TextInputLayout middleNameView;
    @Bind(R.id.lastName)
    protected TextInputLayout lastNameView;
    @Bind(R.id.nationalId)
    protected TextInputLayout nationalIdView;
    @Bind(R.id.phone)
    protected TextInputLayout phoneView;
    @Bind(R.id.bod_day)
    protected Spinner dateDayView;
    @Bind(R.id.bod_month)
    protected Spinner dateMonthView;
    @Bind(R.id.bod_year)
    protected Spinner dateYearView;
    @Bind(R.id.dependents)
    protected TextInputLayout dependentsView;
    @Bind(R.id.gender)
    protected RadioGroup genderView;
    @Bind(R.id.male)
    protected RadioButton maleView;
    @Bind(R.id.female)
    protected RadioButton femaleView;
    @Bind(R.id.education)
    protected Spinner eductionView;
    @Bind(R.id.employment)
    protected Spinner employmentView;
    @Bind(R.id.house_id)
    protected TextInputLayout houseIdView;

    protected ProgressDialog progressDialog;
    /**
     * Echoed back unchanged under EXTRA_POSITION. It stays 0 unless a subclass assigns it.
     */
    protected int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_form_activity);
        // Binding has to follow setContentView, because the widgets are looked up in the inflated
        // layout. It also has to precede setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getFormTitle());
        progressDialog = AlertFactory.progressDialog(this, R.string.loading);
        // Runs last because it configures the spinners and the click listener on the views that
        // were just bound.
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // getPresenter must return a non-null presenter here. It is detached before
        // ButterKnife.unbind nulls the view fields, so later callbacks are not routed to this
        // activity.
        getPresenter().detachView();
        progressDialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuId(), menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for an OK result from the household request. A HouseholdResponse is
        // expected under HouseholdFragment.EXTRA_HOUSEHOLD.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_HOUSEHOLD) {
            HouseholdResponse household = data.getParcelableExtra(HouseholdFragment.EXTRA_HOUSEHOLD);
            // The id is stored as text. buildPatientResponseFromForm later turns it back into a
            // long with Long.parseLong.
            ValidationUtils.setText(houseIdView, String.valueOf(household.getId()));
        }
    }

    /**
     * Every check runs, with no early return, so each empty required field shows its own error at
     * once. National id and phone are not checked.
     */
    protected boolean isFormValid() {
        boolean valid = true;
        if (!ValidationUtils.validateEmpty(firstNameView, getString(R.string.error_field_required))) {
            valid = false;
        }

        if (!ValidationUtils.validateEmpty(middleNameView, getString(R.string.error_field_required))) {
            valid = false;
        }

        if (!ValidationUtils.validateEmpty(lastNameView, getString(R.string.error_field_required))) {
            valid = false;
        }

        if (!ValidationUtils.validateEmpty(dependentsView, getString(R.string.error_field_required))) {
            valid = false;
        }

        if (!ValidationUtils.validateEmpty(houseIdView, getString(R.string.error_field_required))) {
            valid = false;
        }

        return valid;
    }

    /**
     * Calls isFormValid itself and throws IllegalStateException on an invalid form, so callers
     * should check validity first if they want the field errors without an exception.
     */
    protected PatientResponse buildPatientResponseFromForm() {
        if (!isFormValid()) {
            throw new IllegalStateException("Form is invalid!");
        }

        // Dependents and house id are only checked for emptiness, so parseInt and parseLong throw
        // NumberFormatException on text that is not a number. Any checked radio id other than
        // R.id.female, including no selection (-1), gives Gender.MALE.
        return PatientResponse.builder()
                .firstName(ValidationUtils.getString(firstNameView))
                .middleName(ValidationUtils.getString(middleNameView))
                .lastName(ValidationUtils.getString(lastNameView))
                .nationalId(ValidationUtils.getString(nationalIdView))
                .phone(ValidationUtils.getString(phoneView))
                .bornAt(HijriDateUtils.buildDateFromViews(dateDayView, dateMonthView, dateYearView))
                .dependents(Integer.parseInt(ValidationUtils.getString(dependentsView)))
                .gender(genderView.getCheckedRadioButtonId() == R.id.female ? Gender.FEMALE : Gender.MALE)
                .education(getEduction())
                .work(getWork())
                .houseId(Long.parseLong(ValidationUtils.getString(houseIdView)))
                .build();
    }

    /**
     * Each spinner is filled from the enum's getValues list, and getEduction and getWork map the
     * selected position back through values(). Both depend on the two lists having the same order.
     */
    protected void bindViews() {
        eductionView.setPrompt(getString(R.string.education));
        eductionView.setAdapter(
                new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Education.getValues()));
        employmentView.setPrompt(getString(R.string.employment));
        employmentView.setAdapter(
                new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Work.getValues()));

        HijriDateUtils.bindViews(this, dateDayView, dateMonthView, dateYearView);

        // Tapping the house id field opens the household picker, and the answer comes back through
        // onActivityResult under REQUEST_CODE_HOUSEHOLD.
        if (houseIdView.getEditText() != null) {
            houseIdView.getEditText().setOnClickListener((view) ->
                    HouseholdActivity.startForResult(PatientFormActivity.this, REQUEST_CODE_HOUSEHOLD));
        }
    }

    @Override
    public void showError(@StringRes int error) {
        // employmentView only serves as the anchor view the snackbar attaches to.
        AlertFactory.snackBar(employmentView, error).show();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * Returns RESULT_OK with the saved patient and position, then closes the screen.
     */
    @Override
    public void savedSuccessfully(PatientResponse patientResponse) {
        AlertFactory.toast(R.string.updated_successfully);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PATIENT, patientResponse);
        intent.putExtra(EXTRA_POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The spinner position is used as the enum ordinal, so position 2 gives Education.values()[2].
     */
    protected Education getEduction() {
        int position = eductionView.getSelectedItemPosition();
        return Education.values()[position];
    }

    /**
     * Inverse of getEduction: the ordinal becomes the spinner position.
     */
    protected void setEducation(Education education) {
        eductionView.setSelection(education.ordinal());

    }

    protected Work getWork() {
        int position = employmentView.getSelectedItemPosition();
        return Work.values()[position];
    }

    protected void setWork(Work work) {
        employmentView.setSelection(work.ordinal());
    }

    @StringRes
    protected abstract int getFormTitle();

    @MenuRes
    protected abstract int getMenuId();

    /**
     * onDestroy calls this unconditionally, so the returned presenter must exist for the whole
     * life of the activity.
     */
    @NonNull
    protected abstract PatientFormContract.Presenter getPresenter();
}
