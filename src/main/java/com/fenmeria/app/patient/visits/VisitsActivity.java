/*
 * Screen that shows one patient's visits. start puts the patient in the intent as a Parcelable.
 * onCreate sets up the layout and toolbar, then, on a first creation only, places a VisitsFragment
 * built from that patient in R.id.container. The patient thus travels from the intent extra to the
 * fragment's arguments.
 */
package com.fenmeria.app.patient.visits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.search.models.PatientResponse;

/**
 * Hosts the visits list of one patient.
 */
public class VisitsActivity extends BaseActivity {

    private static final String EXTRA_PATIENT = "EXTRA_PATIENT";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context context, PatientResponse patientResponse) {
        Intent starter = new Intent(context, VisitsActivity.class);
        starter.putExtra(EXTRA_PATIENT, patientResponse);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_activity);
        // Binding must follow setContentView because it looks up R.id.toolbar in the inflated
        // layout, and setSupportActionBar then needs the bound, non-null toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The patient is read only here, on a first creation, so a recreated activity relies
            // on the restored fragment's own arguments.
            PatientResponse patientResponse = getIntent().getParcelableExtra(EXTRA_PATIENT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, VisitsFragment.newInstance(patientResponse))
                    .commit();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
