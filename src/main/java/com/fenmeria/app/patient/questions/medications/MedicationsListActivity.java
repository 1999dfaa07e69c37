/*
 * Hosts the medication list screen for one patient. start() puts the patient id into the launch
 * intent. onCreate inflates the layout, binds the toolbar, installs it as the action bar and, on
 * first creation only, places a MedicationsListFragment built from that id into the container.
 */
package com.fenmeria.app.patient.questions.medications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

public class MedicationsListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Creates an intent and launch the activity
     *
     * @param context    - context who launches the activity
     * @param patientId - patient's id for the medications list
     */
    public static void start(Context context, long patientId) {
        Intent starter = new Intent(context, MedicationsListActivity.class);
        starter.putExtra(MedicationsListFragment.ARG_PATIENT_ID, patientId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medications_list_activity);
        // Binding must follow setContentView, because the toolbar view only exists once the layout
        // is inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the existing fragment, and replacing it here
        // would discard that restored instance.
        if (savedInstanceState == null) {
            // A missing extra yields patient id 0.
            long patientId = getIntent().getLongExtra(MedicationsListFragment.ARG_PATIENT_ID, 0L);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MedicationsListFragment.newInstance(patientId)).commit();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
