package com.fenmeria.app.surveyquestions.models;

/**
 * One row of the survey questions list: type 1 is a category title, type 2 a question.
 */
public class SurveyQuestionsVm {

    private final String title;
    private final int type;

    public SurveyQuestionsVm(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
