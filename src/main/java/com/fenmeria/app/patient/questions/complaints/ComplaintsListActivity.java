/*
 * Hosts the complaints list for one patient: start puts the patient id into the launching intent,
 * and onCreate reads it back and hands it to a new list fragment placed in the container.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

public class ComplaintsListActivity extends BaseActivity {

  @Bind(R.id.toolbar) Toolbar toolbar;

  public static void start(Context fromContext, long patientId) {
    Intent complaintsListIntent = new Intent(fromContext, ComplaintsListActivity.class);
    complaintsListIntent.putExtra(ComplaintsListFragment.ARG_PATIENT_ID, patientId);
    fromContext.startActivity(complaintsListIntent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.complaints_list_activity);
    // Binding must follow setContentView so the toolbar exists in the inflated layout before
    // setSupportActionBar uses it.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    // Only on first creation; after a restore the fragment manager brings back the earlier
    // fragment, and a missing extra yields patient id 0.
    if (savedInstanceState == null) {
      long patientId = getIntent().getLongExtra(ComplaintsListFragment.ARG_PATIENT_ID, 0);

      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, ComplaintsListFragment.newInstance(patientId))
          .commit();
    }
  }

  @Override protected boolean isUpEnabled() {
    return true;
  }
}
