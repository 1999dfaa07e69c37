/*
 * Base screen for entering a household. Subclasses supply the title, the menu and the presenter.
 * This class binds the form and collects a QR code, street, building number, floor and GPS
 * position, plus a region, city and area picked through the address search. Clicking a field
 * starts the scanner, the address search or a location request, and the answers come back through
 * onActivityResult or the location subscriber. buildHouseHoldResponse validates the form and packs
 * it into a HouseholdResponse. The View methods show loading, errors and the saved result, and
 * savedSuccessfully returns the household with its position to the caller.
 */
package com.fenmeria.app.household;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.PermissionsHelper;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.location.LocationFactory;
import com.fenmeria.app.search.address.AddressHelper;
import com.fenmeria.app.search.address.SearchAddressActivity;
import com.fenmeria.app.search.address.SearchAddressFragment;
import com.fenmeria.app.search.address.SearchAddressFragment.SearchType;
import com.fenmeria.app.search.household.QRCodeScannerActivity;
import com.fenmeria.app.search.models.Address;
import com.fenmeria.app.search.models.HouseholdResponse;

import rx.Subscriber;

public abstract class HouseholdFormActivity extends BaseActivity implements HouseholdFormContract.View {
    /**
     * Keys of the result intent built in savedSuccessfully.
     */
    public static final String EXTRA_HOUSEHOLD = "EXTRA_HOUSEHOLD";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    /**
     * Request code passed with the fine-location permission request.
     */
    private static final int LOCATION_REQUEST_CODE = 12;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.survey)
    protected Button surveyView;
    @Bind(R.id.qrCode)
    protected TextInputLayout qrCodeView;
    @Bind(R.id.street)
    protected TextInputLayout streetView;
    @Bind(R.id.building_number)
    protected TextInputLayout buildingNumberView;
    @Bind(R.id.floor)
    protected TextInputLayout floorView;
    @Bind(R.id.region)
    protected TextInputLayout regionView;
    @Bind(R.id.city)
    protected TextInputLayout cityView;
    @Bind(R.id.area)
    protected TextInputLayout areaView;
    @Bind(R.id.location)
    protected TextInputLayout locationView;
    @Bind(R.id.patients)
    protected Button patientsView;

    protected LocationFactory locationFactory;
    protected ProgressDialog progressDialog;
    /**
     * Set only when a location fix arrives and null until then. buildHouseHoldResponse passes them
     * on as they are.
     */
    protected Double longitude;
    protected Double latitude;
    /**
     * Returned with the result in savedSuccessfully; it stays 0 unless a subclass sets it.
     */
    protected int position = 0;
    /**
     * The picked addresses, null until chosen. updateAddress clears city and area when the region
     * changes, and area when the city changes.
     */
    @Nullable
    protected Address regionAddress;
    @Nullable
    protected Address cityAddress;
    @Nullable
    protected Address areaAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.household_form_activity);
        // Binding must follow setContentView so the views exist. The toolbar must be bound before
        // it is set as the action bar, and bindViews runs last because it uses the bound fields.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getFormTitle());
        locationFactory = new LocationFactory(this);
        progressDialog = AlertFactory.progressDialog(this, R.string.loading);
        bindViews();
    }

    /**
     * Must not return null, since onDestroy calls detachView on it.
     */
    @NonNull
    protected abstract HouseholdFormContract.Presenter getPresenter();

    @Override
    protected void onDestroy() {
        // Location updates are cleared, the presenter detached and the loading dialog dismissed
        // before the views are unbound.
        locationFactory.clear();
        getPresenter().detachView();
        progressDialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * When PermissionsHelper reports the permission already held, this subscribes for location at
     * once. Otherwise a grant reaches onRequestPermissionsResult, which calls this method again.
     */
    protected void requestLocation() {
        boolean permission = PermissionsHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
                LOCATION_REQUEST_CODE, R.string.error_permission_rationale_location);
        if (permission) {
            locationFactory.requestLocation(new Subscriber<Location>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any error from the location stream is shown as the GPS-disabled message.
                    AlertFactory.snackBar(locationView, R.string.error_gps_disabled).show();
                }

                @Override
                public void onNext(Location location) {
                    // Null fixes, and fixes that arrive after unsubscribing, are ignored. Each
                    // accepted fix overwrites the previous coordinates.
                    if (location != null && !isUnsubscribed()) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        updateLocationText(longitude, latitude);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, requestLocation runs again and now finds the permission held.
        boolean permissionGranted = PermissionsHelper.onRequestPermissionsResult(grantResults);
        if (permissionGranted) {
            requestLocation();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }

    /**
     * Latitude comes first in the text, so latitude 30.1 and longitude 31.2 show as "30.1 | 31.2".
     * isFormValid requires this text to be non-empty.
     */
    protected void updateLocationText(Double longitude, Double latitude) {
        ValidationUtils.setText(locationView, latitude + " | " + longitude);
    }

    protected void updateQrCode(@NonNull String qrCodeResult) {
        ValidationUtils.setText(qrCodeView, qrCodeResult);
    }

    @Override
    public void showError(@StringRes int message) {
        AlertFactory.snackBar(locationView, message).show();
    }

    @Override
    public void showErrorDialog(@StringRes int message) {
        // The dialog's single button closes the dialog and also finishes the activity.
        AlertFactory.dialog(this, message, R.string.common_exit,
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                }).show();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void savedSuccessfully(HouseholdResponse household) {
        AlertFactory.toast(R.string.updated_successfully);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_HOUSEHOLD, household);
        intent.putExtra(EXTRA_POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Field errors arrive as text and show under the matching TextInputLayout.
     */
    @Override
    public void showErrorBuildingNumber(String message) {
        buildingNumberView.setError(message);
    }

    @Override
    public void showErrorQrCode(String message) {
        qrCodeView.setError(message);
    }

    @Override
    public void showErrorRegion(String message) {
        regionView.setError(message);
    }

    @Override
    public void showErrorStreet(String message) {
        streetView.setError(message);
    }

    /**
     * Menu resource inflated in onCreateOptionsMenu.
     */
    @MenuRes
    protected abstract int getMenuId();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuId(), menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns a QR string. The address search returns an address plus its type,
        // which defaults to REGION when absent.
        if (resultCode == RESULT_OK && requestCode == QRCodeScannerActivity.REQUEST_CODE) {
            // With RESULT_OK, data must be non-null, because it is read here without a check.
            String qrCodeResult = data.getStringExtra(QRCodeScannerActivity.EXTRA_QR_CODE_RESULT);
            updateQrCode(qrCodeResult);
        }
        if (resultCode == RESULT_OK && requestCode == SearchAddressActivity.REQUEST_CODE) {
            Address address = data.getParcelableExtra(SearchAddressFragment.EXTRA_ADDRESS);
            int addressType = data.getIntExtra(SearchAddressFragment.EXTRA_SEARCH_TYPE, SearchType.REGION);
            updateAddress(addressType, address);
        }
    }

    /**
     * The type codes match those passed to SearchAddressActivity in bindViews. A null address or
     * an unknown type leaves every field unchanged. Another region clears the city and area, and
     * another city clears the area, as those belonged to the one before.
     */
    protected void updateAddress(int addressType, Address address) {
        if (address == null) {
            return;
        }
        switch (addressType) {
            case SearchType.REGION:
                // Compares ids. For example, with region 4 selected, picking region 7 clears city
                // and area, while picking region 4 again keeps them.
                if (regionAddress == null || regionAddress.getId() != address.getId()) {
                    cityAddress = null;
                    areaAddress = null;
                    ValidationUtils.setText(cityView, "");
                    ValidationUtils.setText(areaView, "");
                }
                regionAddress = address;
                ValidationUtils.setText(regionView, AddressHelper.getAddressText(address));
                break;
            // An area has nothing depending on it, so it is just replaced.
            case SearchType.AREA:
                areaAddress = address;
                ValidationUtils.setText(areaView, AddressHelper.getAddressText(address));
                break;
            case SearchType.CITY:
                if (cityAddress == null || cityAddress.getId() != address.getId()) {
                    areaAddress = null;
                    ValidationUtils.setText(areaView, "");
                }
                cityAddress = address;
                ValidationUtils.setText(cityView, AddressHelper.getAddressText(address));
                break;
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so each invalid field shows its
     * error at once. Region, city and area are not checked.
     */
    protected boolean isFormValid() {
        boolean isValid = true;
        if (!ValidationUtils.validateEmpty(qrCodeView, getString(R.string.error_field_required))) {
            isValid = false;
        }
        if (!ValidationUtils.validateEmpty(streetView, getString(R.string.error_field_required))) {
            isValid = false;
        }
        if (!ValidationUtils.validateEmpty(buildingNumberView, getString(R.string.error_field_required))) {
            isValid = false;
        }
        // The || skips the number check on an empty floor, so only the required error shows. Any
        // floor that fails either check marks the form invalid.
        if (!ValidationUtils.validateEmpty(floorView, getString(R.string.error_field_required))
                || !ValidationUtils.validateNumber(floorView, getString(R.string.error_field_must_be_number))) {
            isValid = false;
        }
        // The location text is filled only by updateLocationText, so an empty field means no fix
        // has arrived yet.
        if (!ValidationUtils.validateEmpty(locationView, getString(R.string.error_permission))) {
            isValid = false;
        }
        return isValid;
    }

    protected HouseholdResponse buildHouseHoldResponse() {
        // Validation runs again here and sets the field errors again. An invalid form throws
        // IllegalArgumentException, so callers should check isFormValid first.
        if (!isFormValid()) {
            throw new IllegalArgumentException("form is not valid");
        }
        // The floor has already passed the empty and number checks in isFormValid before
        // Integer.parseInt reads it.
        String floorString = ValidationUtils.getString(floorView);
        HouseholdResponse household = HouseholdResponse.builder()
                .qrCode(ValidationUtils.getString(qrCodeView))
                .streetName(ValidationUtils.getString(streetView))
                .buildingNumber(ValidationUtils.getString(buildingNumberView))
                .floor(Integer.parseInt(floorString))
                .latitude(latitude)
                .longitude(longitude)
                .build();
        // Each picked address sets both its id and the address object; an unpicked one leaves
        // those fields unset on the built household.
        if (regionAddress != null) {
            household.setRegionId(regionAddress.getId());
            household.setRegion(regionAddress);
        }
        if (cityAddress != null) {
            household.setCityId(cityAddress.getId());
            household.setCity(cityAddress);
        }
        if (areaAddress != null) {
            household.setAreaId(areaAddress.getId());
            household.setArea(areaAddress);
        }
        return household;
    }

    /**
     * The pickers open on click. City requires a region, and area requires both region and city. A
     * -1 stands in the id slots that do not apply, so a region search passes -1 for both and a
     * city search passes -1 for the city.
     */
    protected void bindViews() {
        qrCodeView.getEditText().setOnClickListener(v -> {
            QRCodeScannerActivity.start(this);
        });
        regionView.getEditText().setOnClickListener(view -> {
            SearchAddressActivity.startForResult(this, SearchType.REGION, -1, -1);
        });
        cityView.getEditText().setOnClickListener(view -> {
            if (regionAddress != null) {
                SearchAddressActivity.startForResult(this, SearchType.CITY, regionAddress.getId(), -1);
            } else {
                AlertFactory.snackBar(cityView, R.string.error_households_region_required).show();
            }
        });
        areaView.getEditText().setOnClickListener(view -> {
            if (regionAddress != null && cityAddress != null) {
                SearchAddressActivity.startForResult(this, SearchType.AREA, regionAddress.getId(), cityAddress.getId());
            } else {
                AlertFactory.snackBar(cityView, R.string.error_households_region_city_required).show();
            }
        });
        locationView.getEditText().setOnClickListener(view -> {
            requestLocation();
        });
    }

    /**
     * Read in onCreate to set the screen title.
     */
    @StringRes
    protected abstract int getFormTitle();
}
