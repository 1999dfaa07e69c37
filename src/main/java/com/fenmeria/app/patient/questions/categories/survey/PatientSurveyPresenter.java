/*
 * Loads a category's survey rows by pairing a page of questions with the patient's answers for one
 * visit, and saves answers edited in those rows. retrieveData builds the request through
 * getObservable, runs it on the io scheduler and hands the mapped list to handleSuccess or
 * handleFailure on the main thread. The two updateAnswer overloads stamp patient, user and
 * question ids onto the row's answer object and send it; on success, handleUpdateAnswer swaps in
 * the server's copy. isOnGoingHealthIssues is fixed at construction and picks the question
 * endpoint; when it is set, only the first page is loaded.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.common.RxUtils;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.network.NetworkUtils;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientSurveyMapper;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PatientSurveyPresenter extends AbsSearchPresenter<PatientSurveyWrapper> implements PatientSurveyContract.SurveyPresenter {

    private final UserStorage userStorage;
    /**
     * Chosen once per presenter: true reads the on-going health issues questions instead of the
     * category's, and stops paging after page 1.
     */
    private final boolean isOnGoingHealthIssues;
    private final long categoryId;
    /**
     * Used for both the question and the answer requests, so each call asks for the same number of
     * rows.
     */
    private static final int PER_PAGE = 100;
    private final long patientId;
    private final long visitId;


    PatientSurveyPresenter(
            AbsSearchContract.View<PatientSurveyWrapper> view,
            TriageApi api,
            UserStorage userStorage,
            long categoryId,
            long patientId,
            long visitId, boolean isOnGoingHealthIssues
    ) {
        super(view, api);
        this.userStorage = userStorage;
        this.categoryId = categoryId;
        this.patientId = patientId;
        this.visitId = visitId;
        this.isOnGoingHealthIssues = isOnGoingHealthIssues;
    }

    @Override
    public void retrieveData(int currentPage) {
        getView().showLoading();
        // On-going health issues load only page 1: a call for page 2 or later hides the spinner
        // just shown and returns without a request, so the list gets no more rows.
        if (isOnGoingHealthIssues && currentPage > 1) {
            getView().hideLoading();
            return;
        }
        addSubscription(getObservable(currentPage, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSuccess, this::handleFailure));
    }

    private Observable<ArrayList<PatientSurveyWrapper>> getObservable(int currentPage, long categoryId) {
        // combineLatest emits once both requests have produced a value and feeds the pair to
        // PatientSurveyMapper. The on-going branch takes its questions through getQuestions() and
        // asks for answers with a null category. The category branch reads both Retrofit bodies
        // and filters answers by categoryId.
        return isOnGoingHealthIssues ? Observable.combineLatest(
                api.patientOnGoingHealthIssues(),
                api.patientAnswers(patientId, visitId, null, currentPage, PER_PAGE),
                (questions, answers) -> PatientSurveyMapper.map(questions.getQuestions(), answers.body())
        ) : Observable.combineLatest(
                api.patientQuestions(categoryId, currentPage, PER_PAGE),
                api.patientAnswers(patientId, visitId, categoryId, currentPage, PER_PAGE),
                (questions, answers) -> PatientSurveyMapper.map(questions.body(), answers.body())
        );
    }

    private void handleSuccess(ArrayList<PatientSurveyWrapper> data) {
        getView().hideLoading();
        // A null or empty mapped list is reported as no data rather than set on the view as an
        // empty list.
        if (data != null && !data.isEmpty()) {
            getView().setData(data);
        } else {
            getView().noDataFound();
        }
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Only failures the handler classes as network errors get the network message; every other
        // throwable, including an error thrown inside the combiner, gets the generic one.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    @Override
    public void updateAnswer(@NonNull PatientSurveyWrapper item) {
        // The answer is changed in place, so the row's own object carries the ids even before the
        // server replies.
        PatientAnswer answer = item.getAnswer();
        answer.setPatientId(patientId);
        answer.setUserId(userStorage.get().getId());
        answer.setPatientQuestionId(item.getQuestion().getId());

        // This overload goes to addPatientAnswers with the answer object itself, while the file
        // overload goes to updatePatientAnswers keyed by answer.getId().
        addSubscription(api.addPatientAnswers(patientId, visitId, answer)
                .debounce(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleUpdateAnswer(response, item), this::handleUpdateAnswerFailure)
        );
    }

    @Override
    public void updateAnswer(@NonNull PatientSurveyWrapper item, File video, File photo) {
        PatientAnswer answer = item.getAnswer();
        answer.setPatientId(patientId);
        answer.setUserId(userStorage.get().getId());
        answer.setPatientQuestionId(item.getQuestion().getId());

        // Stays null when no file is passed; each non-null file is wrapped as a part named for the
        // answer's video or image field.
        MultipartBody.Part body = null;
        if (video != null) {
            body = NetworkUtils.createBody("patient_answer[video]", video);
        }
        if (photo != null) {
            body = NetworkUtils.createBody("patient_answer[image]", photo);
        }

        addSubscription(api.updatePatientAnswers(answer.getPatientId(), visitId, answer.getId(), getBodyMap(answer), body, body)
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> handleUpdateAnswer(response, item), this::handleUpdateAnswerFailure)
        );
    }

    private void handleUpdateAnswer(Response<PatientAnswer> response, PatientSurveyWrapper item) {
        // Calls that reach the server land here even when the server rejects them. Only a response
        // that passes isSuccessful replaces the row's answer with the returned one and refreshes
        // that row. Otherwise the update-failed message is shown and the local edits stay on the
        // item.
        if (RetrofitExceptionHandler.isSuccessful(response)) {
            item.setAnswer(response.body());
            getView().updateItem(item);
        } else {
            getView().showError(R.string.error_households_failed_to_update_answer);
        }
    }

    /**
     * Save errors thrown before any response exists reuse the load error handling, so they get the
     * same network or generic message.
     */
    private void handleUpdateAnswerFailure(Throwable throwable) {
        handleFailure(throwable);
    }

    /**
     * Every set field goes out as a text part through String.valueOf. A null field is left out, so
     * it is not sent as the text "null".
     */
    private Map<String, RequestBody> getBodyMap(PatientAnswer answer) {
        HashMap<String, RequestBody> map = new HashMap<>();
        // The four id fields are always put; the optional fields that follow go through putPart.
        map.put("id", NetworkUtils.createPartFromString(String.valueOf(answer.getId())));
        map.put("user_id", NetworkUtils.createPartFromString(String.valueOf(answer.getUserId())));
        map.put("patient_id", NetworkUtils.createPartFromString(String.valueOf(answer.getPatientId())));
        map.put("patient_question_id", NetworkUtils.createPartFromString(String.valueOf(answer.getPatientQuestionId())));
        NetworkUtils.putPart(map, "patient_question_choice_id", answer.getPatientQuestionChoiceId());
        NetworkUtils.putPart(map, "string_answer", answer.getAnswer());
        NetworkUtils.putPart(map, "number_answer", answer.getNumberAnswer());
        NetworkUtils.putPart(map, "steps_taken", answer.getStepsTaken());
        NetworkUtils.putPart(map, "steps_to_be_taken", answer.getStepsToBeTaken());
        NetworkUtils.putPart(map, "notes", answer.getNotes());
        NetworkUtils.putPart(map, "issues_solved", answer.getIssuesSolved());
        NetworkUtils.putPart(map, "flag", answer.getFlag());
        NetworkUtils.putPart(map, "image_url", answer.getImageUrl());
        NetworkUtils.putPart(map, "video_url", answer.getVideoUrl());
        NetworkUtils.putPart(map, "video_thumb_url", answer.getVideoThumbUrl());
        return map;
    }
}
