/*
 * Household search screen where a HouseholdPresenter fills a HouseholdAdapter as the user types or
 * scans a QR code, and the scanned text is submitted as the search query. The add action opens
 * AddHouseholdActivity and a row click opens UpdateHouseholdActivity. onActivityResult then adds
 * the returned household or updates it in place. When the screen is opened with
 * StarterType.UPDATE_PATIENT, a row click instead hands the household back to the calling
 * activity. Camera permission is requested before scanning.
 */
package com.fenmeria.app.search.household;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.PermissionsHelper;
import com.fenmeria.app.household.HouseholdFormActivity;
import com.fenmeria.app.household.add.AddHouseholdActivity;
import com.fenmeria.app.household.update.UpdateHouseholdActivity;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;
import com.fenmeria.app.search.models.HouseholdResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HouseholdFragment extends AbsSearchFragment<HouseholdResponse> implements AbsSearchContract.View<HouseholdResponse> {
	public static final String EXTRA_HOUSEHOLD = "EXTRA_HOUSEHOLD";
	private static final String ARG_STARTER_TYPE = "ARG_STARTER_TYPE";
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 171;
	/**
	 * Read from the arguments in onCreate and stays 0 when none are given. Only UPDATE_PATIENT
	 * changes what a row click does.
	 */
	private int starterType;

	@Retention(RetentionPolicy.SOURCE)
	public @interface StarterType {
		int MENU = 1;
		int UPDATE_PATIENT = 2;
	}

	AbsSearchContract.Presenter presenter;

	private HouseholdAdapter adapter;

	public static HouseholdFragment newInstance(int starterType) {
		HouseholdFragment fragment = new HouseholdFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_STARTER_TYPE, starterType);
		fragment.setArguments(args);
		return fragment;
	}

	public HouseholdFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			starterType = getArguments().getInt(ARG_STARTER_TYPE);
		}

		presenter = new HouseholdPresenter(this, api);
		adapter = new HouseholdAdapter();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.households_title);
		// The list starts empty and shows the search prompt from noDataFoundText, since
		// shallCallRetrieveData returns false.
		noDataFound();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_camera) {
			startQrCodeScannerActivity();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int noDataFoundText() {
		return R.string.search_for_households;
	}

	@Override
	protected boolean shallCallRetrieveData() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Reached when startQrCodeScannerActivity had to ask for the camera. A grant opens the
		// scanner, and a refusal shows a snackbar anchored on fab.
		if (PermissionsHelper.onRequestPermissionsResult(grantResults)) {
			QRCodeScannerActivity.start(this);
		} else {
			AlertFactory.snackBar(fab, R.string.error_permission).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the result is coming from QRCodeScannerActivity then search for the QR code.
		if (resultCode == Activity.RESULT_OK && requestCode == QRCodeScannerActivity.REQUEST_CODE) {
			String qrCodeResult = data.getStringExtra(QRCodeScannerActivity.EXTRA_QR_CODE_RESULT);
			// The view is expanded first, and passing true to setQuery submits the scanned text so
			// the search runs as if it had been typed.
			expandSearchView(true);
			searchView.setQuery(qrCodeResult, true);
		}

		// A QR result also reaches this block, but it carries no EXTRA_HOUSEHOLD, so result is
		// null and it is skipped.
		if (resultCode == Activity.RESULT_OK) {
			HouseholdResponse result = data.getParcelableExtra(EXTRA_HOUSEHOLD);
			if (result != null) {
				// For a new household add it to the list of households otherwise update the list item.
				if (requestCode == AddHouseholdActivity.REQUEST_CODE) {
					addItem(result);
				} else {
					// This is the position sent with UpdateHouseholdActivity.start in onItemClick,
					// or -1 when the extra is absent.
					int position = data.getIntExtra(HouseholdFormActivity.EXTRA_POSITION, -1);
					getAdapter().updateItem(result, position);
				}
			}
		}
	}

	@Override
	public AbsSearchContract.Presenter getPresenter() {
		return presenter;
	}

	@Override
	public boolean isAddEnabled() {
		return true;
	}

	@Override
	public RVBaseAdapter<HouseholdResponse> getAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(View view, int position) {
		HouseholdResponse item = getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra(EXTRA_HOUSEHOLD, item);

		// When the screen is used to pick a household for a patient, the chosen household goes
		// back to the calling activity as EXTRA_HOUSEHOLD with RESULT_OK.
		if (starterType == StarterType.UPDATE_PATIENT) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			UpdateHouseholdActivity.start(this, item, position);
		}
	}

	@Override
	protected void onAddClick() {
		AddHouseholdActivity.start(this);
	}

	@Override
	public int getMenuId() {
		return R.menu.search_households;
	}

	private void startQrCodeScannerActivity() {
		// If requestPermission returns false, the scanner is started later from
		// onRequestPermissionsResult after a grant.
		if (PermissionsHelper.requestPermission(this, Manifest.permission.CAMERA,
				CAMERA_PERMISSION_REQUEST_CODE, R.string.error_permission_rationale_camera)) {
			QRCodeScannerActivity.start(this);
		}
	}
}
