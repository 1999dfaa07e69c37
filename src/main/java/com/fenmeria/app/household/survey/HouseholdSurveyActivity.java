/*
 * Hosts the survey fragment for one household on a screen with a toolbar and up navigation.
 * start() passes the house id as an extra. onCreate binds views, makes the toolbar the action bar
 * and adds a fragment built from that id.
 */
package com.fenmeria.app.household.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

public class HouseholdSurveyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context context, long houseId) {
        Intent starter = new Intent(context, HouseholdSurveyActivity.class);
        starter.putExtra(HouseholdSurveyFragment.ARG_HOUSE_ID, houseId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.household_survey_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the existing fragment, so skipping keeps
        // it and its state rather than replacing it with a fresh one.
        if (savedInstanceState == null) {
            // A missing extra yields id 0.
            long id = getIntent().getLongExtra(HouseholdSurveyFragment.ARG_HOUSE_ID, 0);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, HouseholdSurveyFragment.newInstance(id))
                    .commit();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
