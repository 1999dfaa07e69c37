/*
 * Shows the survey's categories and questions through AbsSearchFragment's paged list, with an
 * empty menu and no add action. onCreate builds a SurveyQuestionsPresenter and a
 * SurveyQuestionsAdapter, which the base class reaches through getPresenter and getAdapter. The
 * title is set once the view exists.
 */
package com.fenmeria.app.surveyquestions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsVm;

/**
 * Read-only list of the survey categories, each followed by its questions, loaded page by page.
 */
public class SurveyQuestionsFragment extends AbsSearchFragment<SurveyQuestionsVm> {

    private SurveyQuestionsAdapter adapter;
    private AbsSearchContract.Presenter presenter;

    public static SurveyQuestionsFragment newInstance() {
        return new SurveyQuestionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so both outlast a destroyed and recreated
        // view of the same fragment.
        presenter = new SurveyQuestionsPresenter(this, api);
        adapter = new SurveyQuestionsAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.survey_questions_title);
    }

    @Override
    public int getMenuId() {
        // Nothing to search here.
        return R.menu.empty;
    }

    @Override
    public AbsSearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAddEnabled() {
        // With false, the list offers no way to add an entry.
        return false;
    }

    @Override
    public RVBaseAdapter<SurveyQuestionsVm> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
