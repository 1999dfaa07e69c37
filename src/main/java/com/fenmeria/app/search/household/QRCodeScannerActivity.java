/*
 * Full-screen QR scanner launched for a result. Both start variants open it with REQUEST_CODE,
 * which HouseholdFragment checks in onActivityResult. The camera runs between onStart and onStop.
 * The first decoded code is returned as text in EXTRA_QR_CODE_RESULT with RESULT_OK, and the
 * activity then finishes.
 */
package com.fenmeria.app.search.household;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
	public static final int REQUEST_CODE = 857;
	public static final String EXTRA_QR_CODE_RESULT = "EXTRA_QR_CODE_RESULT";

	private ZXingScannerView mScannerView;

	public static void start(BaseFragment fragment) {
		Intent intent = new Intent(fragment.getContext(), QRCodeScannerActivity.class);
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, QRCodeScannerActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		mScannerView = new ZXingScannerView(this);
		setContentView(mScannerView);
	}

	@Override
	public void onStart() {
		// The handler is set before the camera starts so that every decode reaches handleResult.
		mScannerView.setResultHandler(this);
		mScannerView.startCamera();
		super.onStart();
	}

	@Override
	public void onStop() {
		mScannerView.stopCamera();
		super.onStop();
	}

	@Override
	public void handleResult(Result rawResult) {
		Intent data = new Intent();
		data.putExtra(EXTRA_QR_CODE_RESULT, rawResult.getText());
		setResult(RESULT_OK, data);
		finish();
	}
}
