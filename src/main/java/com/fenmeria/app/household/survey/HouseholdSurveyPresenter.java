/*
 * Loads household survey questions together with this household's answers, merges them, and sends
 * the merged list to a search-style view; it also saves edited answers back to the API.
 * retrieveData fetches one page of questions and one page of answers on the IO scheduler. It
 * merges them through HouseholdSurveyMapper and delivers the result on the main thread to
 * handleSuccess or handleFailure. Both updateAnswer overloads stamp the household, user and
 * question ids onto the wrapper's answer before sending it. The second overload sends a multipart
 * request with an optional media file. Every subscription is registered through addSubscription.
 */
package com.fenmeria.app.household.survey;

import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.common.RxUtils;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.household.survey.models.HouseholdAnswerResponse;
import com.fenmeria.app.household.survey.models.HouseholdSurveyMapper;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;
import com.fenmeria.app.network.NetworkUtils;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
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

class HouseholdSurveyPresenter extends AbsSearchPresenter<HouseholdSurveyWrapper> implements
    HouseholdSurveyContract.SurveyPresenter {

  /**
   * Page size for both the questions request and the answers request, so a given page number
   * fetches matching slices of each list.
   */
  private static final int PER_PAGE = 100;

  private final UserStorage userStorage;
  /**
   * Household whose answers are loaded, and the household every saved answer is attached to.
   */
  private final long householdId;

  HouseholdSurveyPresenter(AbsSearchContract.View<HouseholdSurveyWrapper> view,
                           TriageApi api,
                           UserStorage userStorage,
                           long householdId) {
    super(view, api);
    this.userStorage = userStorage;
    this.householdId = householdId;
  }

  @Override
  public void retrieveData(int page) {
    // Loading is shown before subscribing; handleSuccess and handleFailure both hide it again.
    getView().showLoading();
    addSubscription(getObservable(page, householdId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleSuccess, this::handleFailure));
  }

  private Observable<ArrayList<HouseholdSurveyWrapper>> getObservable(int page,
                                                                      long housedId) {
    // combineLatest emits only after both requests have produced a value, then passes the two
    // response bodies to the mapper; an error from either request goes to handleFailure instead.
    return Observable.combineLatest(api.householdQuestions(page, PER_PAGE),
        api.householdAnswers(housedId, page, PER_PAGE),
        (questions, answers) -> HouseholdSurveyMapper.map(questions.body(), answers.body()));
  }

  private void handleSuccess(ArrayList<HouseholdSurveyWrapper> wrappers) {
    getView().hideLoading();
    // A null or empty merged list shows the empty state instead of calling setData.
    if (wrappers == null || wrappers.isEmpty()) {
      getView().noDataFound();
    } else {
      getView().setData(wrappers);
    }
  }

  private void handleFailure(Throwable throwable) {
    getView().hideLoading();
    // Only errors the handler classifies as NETWORK get the network message; every other throwable
    // gets the generic one.
    if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  @Override
  public void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper) {
    // The ids are set on the answer object the wrapper returns, before the request is built. The
    // request therefore carries this household, the stored user's id and the question's id,
    // whatever the answer held before.
    HouseholdAnswerResponse answerResponse = wrapper.getAnswer();
    answerResponse.setHouseId(householdId);
    answerResponse.setUserId(userStorage.get().getId());
    answerResponse.setHouseQuestionId(wrapper.getQuestion().getId());

    // debounce holds an emission until three seconds pass with no newer one, so the result reaches
    // handleUpdateAnswer at least that long after the response arrives.
    addSubscription(api.addHouseholdAnswer(householdId, answerResponse)
        .debounce(3, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> handleUpdateAnswer(response, wrapper),
            this::handleUpdateAnswerFailure));
  }

  @Override
  public void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper, File videoFile, File imageFile) {

    HouseholdAnswerResponse answerResponse = wrapper.getAnswer();
    answerResponse.setHouseId(householdId);
    answerResponse.setUserId(userStorage.get().getId());
    answerResponse.setHouseQuestionId(wrapper.getQuestion().getId());

    // Stays null when neither file is given.
    MultipartBody.Part body = null;

    if (videoFile != null) {
      body = NetworkUtils.createBody("house_answer[video]", videoFile);
    }

    if (imageFile != null) {
      body = NetworkUtils.createBody("house_answer[image]", imageFile);
    }

    // The answer's own id selects the record to update, and getBodyMap turns the answer's fields
    // into the text parts of the multipart request.
    addSubscription(api.updateHouseholdAnswer(householdId, answerResponse.getId(),
        getBodyMap(answerResponse), body, body)
        .compose(RxUtils.applySchedulers())
        .subscribe(response -> handleUpdateAnswer(response, wrapper),
        this::handleUpdateAnswerFailure));
  }

  private void handleUpdateAnswer(Response<HouseholdAnswerResponse> response, HouseholdSurveyWrapper wrapper) {

    // On success the server's copy replaces the wrapper's answer and the view redraws only that
    // item. An unsuccessful response shows an answer-specific error, while thrown errors go
    // through handleFailure.
    if (RetrofitExceptionHandler.isSuccessful(response)) {
      wrapper.setAnswer(response.body());
      getView().updateItem(wrapper);
    } else {
      getView().showError(R.string.error_households_failed_to_update_answer);
    }
  }

  private void handleUpdateAnswerFailure(Throwable throwable) {
    // Update failures share the load path's error messages and its hideLoading call.
    handleFailure(throwable);
  }

  /**
   * Every set field goes out as a text part via String.valueOf. A null field is left out, so it is
   * not sent as the text "null".
   */
  private Map<String, RequestBody> getBodyMap(HouseholdAnswerResponse answerResponse) {
    Map<String, RequestBody> map = new HashMap<>();
    // The four ids are primitives, so each is always sent as decimal text; an unset id goes out as
    // "0".
    map.put("id", NetworkUtils.createPartFromString(String.valueOf(answerResponse.getId())));
    map.put("user_id", NetworkUtils.createPartFromString(String.valueOf(answerResponse.getUserId())));
    map.put("house_id", NetworkUtils.createPartFromString(String.valueOf(answerResponse.getHouseId())));
   map.put("house_question_id",
        NetworkUtils.createPartFromString(String.valueOf(answerResponse.getHouseQuestionId())));
    NetworkUtils.putPart(map, "house_question_choice_id", answerResponse.getHouseQuestionChoiceId());
    NetworkUtils.putPart(map, "string_answer", answerResponse.getAnswer());
    NetworkUtils.putPart(map, "number_answer", answerResponse.getNumberAnswer());
    NetworkUtils.putPart(map, "notes", answerResponse.getNotes());
    NetworkUtils.putPart(map, "video", answerResponse.getVideo());
    NetworkUtils.putPart(map, "video_thumb", answerResponse.getVideoThumb());
    NetworkUtils.putPart(map, "image", answerResponse.getImage());
    NetworkUtils.putPart(map, "flag", answerResponse.getFlag());
    return map;
  }
}
