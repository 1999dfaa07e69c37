/*
 * Binds survey rows to a RecyclerView with a single view type. Every row is a
 * SurveyQuestionItemView, and its bindTo method styles the row as a category title or a question
 * according to the row's type.
 */
package com.fenmeria.app.surveyquestions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsVm;
import com.fenmeria.app.surveyquestions.views.SurveyQuestionItemView;

class SurveyQuestionsAdapter extends RVBaseAdapter<SurveyQuestionsVm> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(SurveyQuestionItemView.build(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.itemView.bindTo(getItem(position));
    }

    /**
     * Holds the inflated view already cast, so binding needs no lookup. The cast only holds while
     * the item layout's root is a SurveyQuestionItemView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        SurveyQuestionItemView itemView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = (SurveyQuestionItemView) itemView;
        }
    }
}
