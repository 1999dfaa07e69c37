/*
 * Shows the visit requirements and, on done, opens the consent form screen for the same patient.
 * Both screens use VisitConsentFormActivity.REQUEST_CODE. A successful consent form result is
 * passed on unchanged, with its EXTRA_VISIT, to the fragment that started this screen, and this
 * screen then closes.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.search.models.PatientResponse;

public class VisitRequirementsActivity extends BaseActivity {

    public static final String EXTRA_PATIENT = "EXTRA_PATIENT";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private PatientResponse patientResponse;

    public static void start (Fragment fragment, PatientResponse patientResponse) {
        Intent starter = new Intent(fragment.getContext(), VisitRequirementsActivity.class);
        starter.putExtra(EXTRA_PATIENT, patientResponse);
        // The result comes back to the fragment rather than its activity, under the consent form's
        // request code.
        fragment.startActivityForResult(starter, VisitConsentFormActivity.REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_requirements_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        setTitle(R.string.visit_requirements_title);

        patientResponse = getIntent().getParcelableExtra(EXTRA_PATIENT);
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }

    @OnClick(R.id.done)
    void done() {
        VisitConsentFormActivity.start(this, patientResponse);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed consent form leaves this screen open, so the user can try again.
        if (requestCode == VisitConsentFormActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
