/*
 * A TextView row for the survey list, inflated from its item layout. It shows a category title or
 * a question and picks its text style from the row's type.
 */
package com.fenmeria.app.surveyquestions.views;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsVm;

public class SurveyQuestionItemView extends TextView {

    public SurveyQuestionItemView(Context context) {
        super(context);
    }

    public SurveyQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static SurveyQuestionItemView build(ViewGroup parent) {
        // Inflating against parent without attaching gives the view the parent's layout params
        // while leaving it to the RecyclerView to attach.
        return (SurveyQuestionItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_questions_item_view, parent, false);
    }

    public void bindTo(SurveyQuestionsVm vm) {
        // Both the text and the appearance are set on every bind because rows are reused. Any type
        // other than 1 gets the caption style.
        setText(vm.getTitle());
        // type 1 is a category title
        TextViewCompat.setTextAppearance(this, (vm.getType()
                == 1
                ? R.style.TextAppearance_AppCompat_Subhead
                : R.style.TextAppearance_AppCompat_Caption));
    }
}
