/*
 * Shows a consent form in a WebView, lets the user photograph the signed form, and hands a created
 * visit back to the caller. onCreate prepares a target image file, the progress dialog and the
 * presenter. addPhoto checks the camera permission and starts the camera, and onActivityResult
 * passes the captured, scaled image to presenter.patient. The presenter's callbacks then chain
 * into addVisit and finally return the visit as EXTRA_VISIT with RESULT_OK. The patient arrives as
 * a Parcelable extra and is kept for both requests.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.crashlytics.android.Crashlytics;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.PermissionsHelper;
import com.fenmeria.app.common.file.FileUtils;
import com.fenmeria.app.digibook.GooglePdfViewerWebClient;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.models.PatientResponse;

import java.io.File;
import java.io.IOException;

public class VisitConsentFormActivity extends BaseActivity implements VisitConsentFormContract.View {

    public static final String EXTRA_PATIENT = "EXTRA_PATIENT";
    public static final String EXTRA_VISIT = "EXTRA_VISIT";
    /**
     * This screen is started and its result checked under this request code.
     * VisitRequirementsActivity checks against it too, because it also starts itself with the same
     * value.
     */
    public static final int REQUEST_CODE = 1231;

    /**
     * Serves as both the permission request code and the camera activity request code; the two
     * arrive through different callbacks, so they do not collide.
     */
    private final static int CAMERA_REQUEST_CODE = 1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.webView)
    WebView webView;

    private PatientResponse patientResponse;
    private VisitConsentFormContract.Presenter presenter;

    private File consentFormFile;
    private ProgressDialog progressDialog;

    public static void start (Activity context, PatientResponse patientResponse) {
        Intent starter = new Intent(context, VisitConsentFormActivity.class);
        starter.putExtra(EXTRA_PATIENT, patientResponse);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_consent_form_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        setTitle(R.string.visit_consent_form_title);
        
        patientResponse = getIntent().getParcelableExtra(EXTRA_PATIENT);

        // If the file cannot be created, consentFormFile stays null and addPhoto shows an error
        // instead of opening the camera.
        createConsentFormFile();

        progressDialog = AlertFactory.progressDialog(this, R.string.loading);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new GooglePdfViewerWebClient());
        webView.loadUrl(getString(R.string.consent_form_url));

        presenter = new VisitConsentFormPresenter(this, TriageApp.getAppComponent().api(), TriageApp.getAppComponent().userStorage());
    }

    private void createConsentFormFile() {
        try {
            consentFormFile = FileUtils.createFile(this, "ConsentForm", ".jpg");
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // progressDialog is always assigned in onCreate, so it can be dismissed here without a
        // null check before the activity goes away.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @OnClick(R.id.add_photo)
    void addPhoto() {
        // A true result from requestPermission lets the camera start at once. On any other result
        // nothing further happens here, and onRequestPermissionsResult calls addPhoto again once
        // the permission is granted.
        if (PermissionsHelper.requestPermission(this, Manifest.permission.CAMERA, CAMERA_REQUEST_CODE, R.string.error_permission_rationale_camera)) {
            if (consentFormFile != null) {
                // The camera writes straight to consentFormFile, with pinch zoom, automatic flash
                // and no confirmation screen after the shot.
                Intent intent = new CameraActivity.IntentBuilder(this)
                        .zoomStyle(ZoomStyle.PINCH)
                        .skipConfirm()
                        .flashMode(FlashMode.AUTO)
                        .to(consentFormFile)
                        .build();

                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } else {
                showError(R.string.failed_to_start_camera);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing result intent leaves the current file untouched and
        // sends nothing.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The file is replaced first by the one the returned URI points at, then by its scaled
            // copy. If scaling yields null, the upload is skipped and no error is shown.
            consentFormFile = FileUtils.getFileFromUri(data.getData());
            consentFormFile = FileUtils.scaleImage(consentFormFile);
            if (consentFormFile != null) {
                presenter.patient(consentFormFile, patientResponse);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-enters addPhoto only for the camera request code and a granted result; a denial ends
        // the flow here.
        if (requestCode == CAMERA_REQUEST_CODE && PermissionsHelper.onRequestPermissionsResult(grantResults)) {
            addPhoto();
        }
    }

    @Override
    public void showError(@StringRes int error) {
        AlertFactory.snackBar(toolbar, error).show();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.hide();
    }

    @Override
    public void savedConsentFormSuccessfully(PatientResponse patientResponse) {
        // The dialog stays visible between the two requests, and only its message changes while
        // the visit is added. The local image is removed once the upload that used it has
        // succeeded.
        progressDialog.setMessage(getString(R.string.visit_adding_vist));
        presenter.addVisit(patientResponse);
        FileUtils.removeFile(consentFormFile);
    }

    @Override
    public void addVisitSuccessfully(VisitResponse visitResponse) {
        // The visit travels back under EXTRA_VISIT, and VisitRequirementsActivity forwards this
        // same intent to its own caller.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_VISIT, visitResponse);
        setResult(RESULT_OK, intent);
        finish();
    }
}
