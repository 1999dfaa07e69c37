/*
 * Hosts a HouseholdFragment in household-picking mode for a caller that waits for a result.
 * startForResult launches it with the caller's request code. onCreate sets up the layout and
 * toolbar before adding the fragment, and it adds the fragment on a first creation only.
 */
package com.fenmeria.app.search.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

/**
 * Household picker for the patient form: a tapped household comes back as
 * HouseholdFragment.EXTRA_HOUSEHOLD with RESULT_OK.
 */
public class HouseholdActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, HouseholdActivity.class);
        // The caller's request code comes back in its onActivityResult, which tells this pick
        // apart from the caller's other results.
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.household_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The fragment goes into R.id.activity_household, so household_activity must contain
            // that id.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_household,
                            HouseholdFragment.newInstance(HouseholdFragment.StarterType.UPDATE_PATIENT))
                    .commit();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
