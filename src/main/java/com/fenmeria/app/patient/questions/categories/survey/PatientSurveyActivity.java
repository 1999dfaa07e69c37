/*
 * Hosts the patient survey screen: it carries patient, visit, category and ongoing-health-issues
 * values from the launching intent into a PatientSurveyFragment placed in the container. The
 * static start method writes the extras and onCreate reads them back under the same fragment key
 * constants, so both must stay in step. The toolbar is bound first so it can become the support
 * action bar.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.patient.visits.models.VisitResponse;

public class PatientSurveyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The visit is put as a Parcelable extra, so VisitResponse must be parcelable for the fragment
     * to get it back.
     */
    public static void start(Context context, long patientId, VisitResponse visit, long categoryId, boolean onGoingHealthIssues) {
        Intent starter = new Intent(context, PatientSurveyActivity.class);
        starter.putExtra(PatientSurveyFragment.ARG_PATIENT_ID, patientId);
        starter.putExtra(PatientSurveyFragment.ARG_VISIT, visit);
        starter.putExtra(PatientSurveyFragment.ARG_CATEGORY_ID, categoryId);
        starter.putExtra(PatientSurveyFragment.ARG_ON_GOING_HEALTH_ISSUES, onGoingHealthIssues);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_survey_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The fragment is only added on a fresh launch; after recreation the fragment manager
        // restores the existing one, and replacing it again would create a second survey fragment.
        // Missing extras fall back to 0 and false.
        if (savedInstanceState == null) {
            long patientId = getIntent().getLongExtra(PatientSurveyFragment.ARG_PATIENT_ID, 0L);
            VisitResponse visitResponse = getIntent().getParcelableExtra(PatientSurveyFragment.ARG_VISIT);
            long categoryId = getIntent().getLongExtra(PatientSurveyFragment.ARG_CATEGORY_ID, 0L);
            boolean onGoingHealthIssues = getIntent().getBooleanExtra(PatientSurveyFragment.ARG_ON_GOING_HEALTH_ISSUES, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PatientSurveyFragment.newInstance(patientId, visitResponse, categoryId, onGoingHealthIssues))
                    .commit();
        }
    }

    @Override protected boolean isUpEnabled() {
        return true;
    }
}
