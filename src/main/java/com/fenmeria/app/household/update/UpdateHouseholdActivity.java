/*
 * Edits an existing household on the shared form from HouseholdFormActivity. start sends the
 * household and its list position and waits for a result under REQUEST_CODE. onCreate reads both
 * back, creates an UpdateHouseholdPresenter on the app's api and fills the form from the
 * household. The update menu action checks the form, copies the id and user id of the loaded
 * household into the rebuilt one and passes it to the presenter, which sends it as an update. The
 * survey and patients buttons open those screens for the same house id.
 */
package com.fenmeria.app.household.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.household.HouseholdFormActivity;
import com.fenmeria.app.household.HouseholdFormContract;
import com.fenmeria.app.household.survey.HouseholdSurveyActivity;
import com.fenmeria.app.search.address.SearchAddressFragment.SearchType;
import com.fenmeria.app.search.models.HouseholdResponse;

public class UpdateHouseholdActivity extends HouseholdFormActivity {

  /**
   * The calling fragment gets this activity's result under this code.
   */
  public static final int REQUEST_CODE = 2;

  HouseholdFormContract.Presenter presenter;
  private HouseholdResponse householdResponse;

  /**
   * Used to start the activity.
   *
   * @param fragment          The active fragment.
   * @param householdResponse The household response object
   * @param position The position of household in the list
   */
  public static void start(Fragment fragment, HouseholdResponse householdResponse, int position) {
    Intent starter = new Intent(fragment.getContext(), UpdateHouseholdActivity.class);
    starter.putExtra(EXTRA_HOUSEHOLD, householdResponse);
    starter.putExtra(EXTRA_POSITION, position);
    fragment.startActivityForResult(starter, REQUEST_CODE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    householdResponse = getIntent().getParcelableExtra(EXTRA_HOUSEHOLD);
    // Goes into the inherited position field and is 0 when the extra is absent.
    position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    // getPresenter returns this field, so it stays null until this line runs.
    presenter = new UpdateHouseholdPresenter(this, TriageApp.getAppComponent().api());
    initViews();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Only the update action is handled here; every other item goes to the base class.
    if (id == R.id.action_update) {
      updateHousehold();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getFormTitle() {
    return R.string.update_household;
  }

  @Override
  protected int getMenuId() {
    return R.menu.update_household;
  }

  @NonNull @Override
  protected HouseholdFormContract.Presenter getPresenter() {
    return presenter;
  }

  private void updateHousehold() {
    if (isFormValid()) {
      HouseholdResponse house = buildHouseHoldResponse();
      // buildHouseHoldResponse makes a new object from the form fields, so the id and user id come
      // from the loaded household; UpdateHouseholdPresenter puts that id into the update request.
      house.setId(householdResponse.getId());
      house.setUserId(householdResponse.getUserId());
      presenter.household(house);
    }
  }

  private void initViews() {
    // Without a household extra the form stays empty and the patients button keeps its layout
    // visibility.
    if (householdResponse != null) {
      ValidationUtils.setText(qrCodeView, householdResponse.getQrCode());
      ValidationUtils.setText(streetView, householdResponse.getStreetName());
      ValidationUtils.setText(buildingNumberView, householdResponse.getBuildingNumber());
      // The floor goes through String.valueOf, e.g. 3 becomes "3".
      ValidationUtils.setText(floorView, String.valueOf(householdResponse.getFloor()));

      ValidationUtils.setText(regionView, householdResponse.getAddressName(householdResponse.getRegion()));
      ValidationUtils.setText(cityView, householdResponse.getAddressName(householdResponse.getCity()));
      ValidationUtils.setText(areaView, householdResponse.getAddressName(householdResponse.getArea()));

      longitude = householdResponse.getLongitude();
      latitude = householdResponse.getLatitude();
      // -1.0 in either coordinate counts as no stored location, so the location text is left as it
      // is.
      if (longitude.doubleValue() != -1.0 && latitude.doubleValue() != -1.0) {
        updateLocationText(longitude, latitude);
      }

      updateAddress(SearchType.REGION, householdResponse.getRegion());
      updateAddress(SearchType.CITY, householdResponse.getCity());
      updateAddress(SearchType.AREA, householdResponse.getArea());

      // The patients button is shown only when a household was loaded.
      patientsView.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.survey) void survey() {
    // A click without a loaded household does nothing.
    if (householdResponse != null) {
      HouseholdSurveyActivity.start(this, householdResponse.getId());
    }
  }

  @OnClick(R.id.patients) void listPatients() {
    if (householdResponse != null) {
      PatientsHouseholdActivity.start(this, householdResponse.getId());
    }
  }
}
