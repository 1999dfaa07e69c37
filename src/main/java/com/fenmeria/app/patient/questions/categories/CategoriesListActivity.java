/*
 * Hosts CategoriesListFragment for one visit and patient. start packs the visit and the patient id
 * into the intent. onCreate sets the layout, binds the toolbar and installs it as the action bar,
 * then creates the fragment with those two values.
 */
package com.fenmeria.app.patient.questions.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.patient.visits.models.VisitResponse;

public class CategoriesListActivity extends BaseActivity {

  public static final String EXTRA_VISIT = "EXTRA_VISIT";
  public static final String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";

  @Bind(R.id.toolbar) Toolbar toolbar;

  public static void start(Context context, VisitResponse visitResponse, long patientId) {
    Intent starter = new Intent(context, CategoriesListActivity.class);
    starter.putExtra(EXTRA_VISIT, visitResponse);
    starter.putExtra(EXTRA_PATIENT_ID, patientId);
    context.startActivity(starter);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reports_activity);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    // Only on a fresh start; after recreation the fragment manager restores the existing fragment,
    // and replacing it again would throw away its state.
    if (savedInstanceState == null) {
      VisitResponse visitResponse = getIntent().getParcelableExtra(EXTRA_VISIT);
      // Defaults to 0 if the intent carries no patient id.
      long patientId = getIntent().getLongExtra(EXTRA_PATIENT_ID, 0);
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, CategoriesListFragment.newInstance(visitResponse, patientId))
          .commit();
    }
  }

  @Override protected boolean isUpEnabled() {
    return true;
  }
}
