/*
 * Runs the two network steps behind the consent form screen on an IO thread and reports each
 * result to the view on the main thread. patient sends the patient's fields and the captured image
 * as a multipart update. A successful response is passed to the view, which then calls addVisit to
 * create a visit for the current user. Both requests share handleFailure for thrown errors, while
 * each handler turns a non-success response into error_unexpected.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.common.date.DateUtils;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.network.NetworkUtils;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.models.PatientResponse;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class VisitConsentFormPresenter extends BasePresenter<VisitConsentFormContract.View> implements VisitConsentFormContract.Presenter {
    
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    private final TriageApi api;
    private final UserStorage userStorage;
    
    VisitConsentFormPresenter(VisitConsentFormContract.View view, TriageApi api, UserStorage userStorage) {
        super(view);
        this.api = api;
        this.userStorage = userStorage;
    }
    
    @Override
    public void patient(@NonNull File pictureFile, @NonNull PatientResponse patientResponse) {
        // Loading is shown before the request and stays up through the visit step; only the error
        // paths here hide it.
        getView().showLoading();

        MultipartBody.Part pictureBody = getPictureRequestBody(pictureFile);
        HashMap<String, RequestBody> bodyMap = getBodyMap(patientResponse);

        api.updatePatient(patientResponse.getId(), bodyMap, pictureBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleConsentFormSuccess, this::handleFailure);
    }

    @NonNull
    private MultipartBody.Part getPictureRequestBody(@NonNull File pictureFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), pictureFile);
        // The image is sent as a form part named patient[consent_form_image], with the file's own
        // name as its filename.
        return MultipartBody.Part.createFormData("patient[consent_form_image]", pictureFile.getName(), requestFile);
    }

    @NonNull
    private HashMap<String, RequestBody> getBodyMap(@NonNull PatientResponse patientResponse) {
        // Optional fields are left out rather than sent empty: a patient with an empty national ID
        // and phone and no birth date produces no national_id, phone or born_at parts. getGender,
        // getEducation and getWork are dereferenced without checks, so they must be non-null.
        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("id", NetworkUtils.createPartFromString(String.valueOf(patientResponse.getId())));
        body.put("first_name", NetworkUtils.createPartFromString(patientResponse.getFirstName()));
        body.put("middle_name", NetworkUtils.createPartFromString(patientResponse.getMiddleName()));
        body.put("last_name", NetworkUtils.createPartFromString(patientResponse.getLastName()));
        if (!TextUtils.isEmpty(patientResponse.getNationalId())) {
            body.put("national_id", NetworkUtils.createPartFromString(patientResponse.getNationalId()));
        }
        if (!TextUtils.isEmpty(patientResponse.getPhone())) {
            body.put("phone", NetworkUtils.createPartFromString(patientResponse.getPhone()));
        }
        if (patientResponse.getBornAt() != null) {
            body.put("born_at", NetworkUtils.createPartFromString(DateUtils.getDate(patientResponse.getBornAt())));
        }
        body.put("gender", NetworkUtils.createPartFromString(patientResponse.getGender().getValue()));
        body.put("education", NetworkUtils.createPartFromString(patientResponse.getEducation().getValue()));
        body.put("work", NetworkUtils.createPartFromString(patientResponse.getWork().getValue()));
        // Numeric fields are sent as their decimal text, so 3 dependents becomes the part "3".
        body.put("dependents", NetworkUtils.createPartFromString(String.valueOf(patientResponse.getDependents())));
        body.put("house_id", NetworkUtils.createPartFromString(String.valueOf(patientResponse.getHouseId())));
        return body;
    }

    private void handleConsentFormSuccess(Response<PatientResponse> patientResponseResponse) {
        // A non-success status hides loading, shows error_unexpected and stops the flow before the visit step.
        if (RetrofitExceptionHandler.isSuccessful(patientResponseResponse)) {
            getView().savedConsentFormSuccessfully(patientResponseResponse.body());
        } else {
            getView().hideLoading();
            getView().showError(R.string.error_unexpected);
        }
    }

    @Override
    public void addVisit(PatientResponse patientResponse) {
        VisitResponse visitResponse = new VisitResponse();
        // Only the user and patient IDs are set, and id, follow-up number and timestamps keep
        // their defaults. The visit returned in the response body is what reaches the view.
        visitResponse.setUserId(userStorage.get().getId());
        visitResponse.setPatientId(patientResponse.getId());

        api.addPatientVisit(patientResponse.getId(), visitResponse)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleAddVisitSuccess, this::handleFailure);
    }

    private void handleAddVisitSuccess(Response<VisitResponse> visitResponseResponse) {
        // A success hands the body to the view without hiding loading, because the view finishes
        // on that call. A non-success status ends the flow with error_unexpected.
        if (RetrofitExceptionHandler.isSuccessful(visitResponseResponse)) {
            getView().addVisitSuccessfully(visitResponseResponse.body());
        } else {
            getView().hideLoading();
            getView().showError(R.string.error_unexpected);
        }
    }

    /**
     * Any error thrown by either request hides the loading dialog. Only NETWORK is reported as a
     * network error.
     */
    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }
}
