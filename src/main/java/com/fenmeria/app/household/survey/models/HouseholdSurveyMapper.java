package com.fenmeria.app.household.survey.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs each question with its answer, in the order of the questions; a question with no matching
 * answer gets a null answer.
 */
public class HouseholdSurveyMapper {
  public static ArrayList<HouseholdSurveyWrapper> map(List<HouseholdQuestionResponse> questions,
                                                      List<HouseholdAnswerResponse> answers) {
    ArrayList<HouseholdSurveyWrapper> wrappers = new ArrayList<>();

    for (HouseholdQuestionResponse question : questions) {
      wrappers.add(
          new HouseholdSurveyWrapper(question, findAnswer(question.getId(), answers)));
    }

    return wrappers;
  }

  /**
   * Returns the first answer whose house question id equals id, so later duplicates are ignored;
   * null or empty answers give null.
   */
  private static HouseholdAnswerResponse findAnswer(long id, List<HouseholdAnswerResponse> answers) {
    if (answers != null && !answers.isEmpty()) {
      for (HouseholdAnswerResponse response : answers) {
        if (id == response.getHouseQuestionId()) {
          return response;
        }
      }
    }

    return null;
  }
}
