/*
 * Form screen for creating a household, started from a fragment for a result. It builds its
 * presenter with the app-wide API, hides the survey view, requests location each time it starts
 * and clears the location factory each time it stops. The add menu action submits the form only
 * when it is valid. Scanning a QR code also searches for households with that code, so a duplicate
 * is reported before submitting.
 */
package com.fenmeria.app.household.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.household.HouseholdFormActivity;
import com.fenmeria.app.household.HouseholdFormContract;
import com.fenmeria.app.search.models.HouseholdResponse;

public class AddHouseholdActivity extends HouseholdFormActivity {
    /**
     * The launching fragment gets its result back under this request code.
     */
    public static final int REQUEST_CODE = 1;

    public static void start(Fragment fragment) {
        Intent starter = new Intent(fragment.getContext(), AddHouseholdActivity.class);
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * Assigned in onCreate and returned by getPresenter.
     */
    AddHouseholdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddHouseholdPresenter(this, TriageApp.getAppComponent().api());
        surveyView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with clear() in onStop, so each start and stop cycle requests location once and
        // releases it once.
        requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationFactory.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            addHousehold();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getFormTitle() {
        return R.string.add_household;
    }

    @Override
    protected int getMenuId() {
        return R.menu.add_household;
    }

    @NonNull
    @Override
    protected HouseholdFormContract.Presenter getPresenter() {
        return presenter;
    }

    /**
     * An invalid form sends nothing; a valid one is turned into a HouseholdResponse and posted
     * through the presenter.
     */
    private void addHousehold() {
        if (isFormValid()) {
            HouseholdResponse householdResponse = buildHouseHoldResponse();

            presenter.household(householdResponse);
        }
    }

    @Override
    protected void updateQrCode(@NonNull String qrCode) {
        super.updateQrCode(qrCode);
        presenter.search(qrCode);
    }
}
