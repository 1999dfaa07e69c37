/*
 * Helpers for choice-based survey rows: finding the list index of a stored answer and building a
 * placeholder choice.
 */
package com.fenmeria.app.household.survey.views;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.household.survey.models.HouseQuestionChoice;

import java.util.List;

class HouseholdSurveyViewHelper {

  /**
   * Scans in order and returns the first index whose id equals answerId; with no match it returns
   * 0, e.g. ids [0, 5, 9] give 2 for answerId 9 and 0 for answerId 7.
   */
  static int findChoicePosition(List<HouseQuestionChoice> choices, int answerId) {
    for (int i = 0; i < choices.size(); i++) {
      HouseQuestionChoice houseQuestionChoice = choices.get(i);
      if (houseQuestionChoice.getId() == answerId) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Id and question id are 0, and setTextAr and setTextEn both get the same select string.
   */
  static HouseQuestionChoice getDefaultChoice() {
    HouseQuestionChoice houseQuestionChoice = new HouseQuestionChoice();
    houseQuestionChoice.setId(0);
    houseQuestionChoice.setHouseQuestionId(0);
    houseQuestionChoice.setTextAr(TriageApp.getAppComponent().context().getString(R.string.select));
    houseQuestionChoice.setTextEn(TriageApp.getAppComponent().context().getString(R.string.select));
    return houseQuestionChoice;
  }
}
