/*
 * Hosts the patient list of one household. start puts the house id into the intent. onCreate sets
 * the layout, binds the toolbar and makes it the action bar. On a fresh creation it then places a
 * PatientFragment for that id into the activity_household container.
 */
package com.fenmeria.app.household.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.search.patient.PatientFragment;

public class PatientsHouseholdActivity extends BaseActivity {
  @Bind(R.id.toolbar) Toolbar toolbar;

  /**
   * Used to start the activity.
   *
   * @param context  The active activity.
   * @param houseId The unique house id.
   */
  public static void start(BaseActivity context, Long houseId) {
    Intent starter = new Intent(context, PatientsHouseholdActivity.class);
    starter.putExtra("ARG_HOUSE_ID", houseId);
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.household_activity);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    // Only on first creation; after a recreate the fragment manager restores the fragment, and
    // replacing it here would drop that restored state.
    if (savedInstanceState == null) {
      // Falls back to -1 when the intent has no house id.
      long houseId = getIntent().getLongExtra("ARG_HOUSE_ID", -1L);
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.activity_household, PatientFragment.newInstance(houseId))
          .commit();
    }
  }

  @Override protected boolean isUpEnabled() {
    return true;
  }
}
