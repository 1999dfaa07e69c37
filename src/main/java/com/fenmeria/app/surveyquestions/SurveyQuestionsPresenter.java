/*
 * Loads survey questions page by page for a search-style list screen. The API response is mapped
 * into flat rows, passed through the shared scheduler transform and handed to the view. A
 * non-empty page is appended and an empty one reports no data. An error hides loading and shows
 * either a network message or a generic one.
 */
package com.fenmeria.app.surveyquestions;

import com.fenmeria.app.R;
import com.fenmeria.app.common.RxUtils;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsMapper;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsVm;

import java.util.ArrayList;

class SurveyQuestionsPresenter extends AbsSearchPresenter<SurveyQuestionsVm> {

    SurveyQuestionsPresenter(AbsSearchContract.View<SurveyQuestionsVm> view, TriageApi api) {
        super(view, api);
    }

    @Override
    public void retrieveData(int page) {
        // Requests pages of ten. An unsuccessful HTTP response is mapped to an empty list, so it
        // shows as no data rather than as an error.
        addSubscription(api.patientSurveyQuestions(page,
                10)
                .map(SurveyQuestionsMapper::map)
                .compose(RxUtils.applySchedulers())
                .subscribe(this::handleSuccess, this::handleFailure));
    }

    private void handleSuccess(ArrayList<SurveyQuestionsVm> items) {
        if (!items.isEmpty())
            getView().addData(items);
        else
            getView().noDataFound();
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else
            getView().showError(R.string.error_unexpected);
    }
}
