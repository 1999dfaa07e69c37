/*
 * Hosts the survey answer form. A caller fragment launches it with a survey wrapper, a list
 * position and a visit, and the activity copies those extras into a new PatientSurveyFormFragment.
 * That fragment later sets the result and finishes the activity. Because start uses the fragment's
 * startActivityForResult with REQUEST_CODE, the result comes back to the calling fragment.
 */
package com.fenmeria.app.patient.questions.categories.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.patient.visits.models.VisitResponse;

public class PatientSurveyFormActivity extends BaseActivity {
    public static final int REQUEST_CODE = 213;
    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * The extras use the fragment's key constants, so onCreate reads them back with the same keys.
     */
    public static void start(BaseFragment fragment, PatientSurveyWrapper wrapper, int position, VisitResponse visitResponse) {
        Intent starter = new Intent(fragment.getContext(), PatientSurveyFormActivity.class);
        starter.putExtra(PatientSurveyFormFragment.EXTRA_WRAPPER, wrapper);
        starter.putExtra(PatientSurveyFormFragment.EXTRA_POSITION, position);
        starter.putExtra(PatientSurveyFormFragment.EXTRA_VISIT, visitResponse);
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_survey_form_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, so replacing it again would discard its state.
        if (savedInstanceState == null) {
            PatientSurveyWrapper wrapper = getIntent().getParcelableExtra(PatientSurveyFormFragment.EXTRA_WRAPPER);
            // A missing position falls back to 0.
            int position = getIntent().getIntExtra(PatientSurveyFormFragment.EXTRA_POSITION, 0);
            VisitResponse visitResponse = getIntent().getParcelableExtra(PatientSurveyFormFragment.EXTRA_VISIT);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PatientSurveyFormFragment.newInstance(wrapper, position, visitResponse))
                    .commit();
        }
    }

    @Override protected boolean isUpEnabled() {
        return true;
    }
}
