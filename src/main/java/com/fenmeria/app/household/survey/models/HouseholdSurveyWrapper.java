/*
 * Holds one survey question together with its answer, which stays null until a setter runs.
 * Getters fall back to "", 0 or null when there is no answer. Each setter first calls
 * createAnswer, so writing any one field creates an empty answer object that the item views then
 * report for saving. Two wrappers are equal by question id and answer id.
 */
package com.fenmeria.app.household.survey.models;

import android.support.annotation.Nullable;

import java.util.List;

import lombok.ToString;

@ToString
public class HouseholdSurveyWrapper {
  private HouseholdQuestionResponse question;
  private HouseholdAnswerResponse answer;

  public HouseholdSurveyWrapper(HouseholdQuestionResponse question, HouseholdAnswerResponse answer) {
    this.question = question;
    this.answer = answer;
  }

  public void setAnswer(HouseholdAnswerResponse answer) {
    this.answer = answer;
  }

  public HouseholdQuestionResponse getQuestion() {
    return question;
  }

  public HouseholdAnswerResponse getAnswer() {
    return answer;
  }

  public QuestionType getType() {
    return question.getQuestionType();
  }

  public String getQuestionText() {
    return question.getQuestion();
  }

  public List<HouseQuestionChoice> getChoices() {
    return question.getHouseQuestionChoices();
  }

  /**
   * Unanswered gives "" instead of null, so the result can be put straight into a text field.
   */
  public String getTextAnswer() {
    return answer != null ? answer.getAnswer() : "";
  }

  public void setTextAnswer(String text) {
    createAnswer();
    answer.setAnswer(text);
  }

  /**
   * 0 stands for no choice; the multiple-choice view counts only ids above 0 as answered.
   */
  public int getMultipleChoiceAnswer() {
    return answer != null ? answer.getHouseQuestionChoiceId() : 0;
  }

  public void setMultipleChoiceAnswer(int id) {
    createAnswer();
    answer.setHouseQuestionChoiceId(id);
  }

  /**
   * An unanswered or cleared wrapper gives "", which the number view uses to keep notes disabled.
   */
  public String getNumberAnswer() {
    return answer != null && answer.getNumberAnswer() != null ? String.valueOf(answer.getNumberAnswer()) : "";
  }

  /**
   * Passing null clears the number but leaves the answer object in place, so getNumberAnswer then
   * gives "".
   */
  public void setNumberAnswer(Integer number) {
    createAnswer();
    answer.setNumberAnswer(number);
  }

  public String getNotes() {
    return answer != null ? answer.getNotes() : "";
  }

  public void setNotes(String text) {
    createAnswer();
    answer.setNotes(text);
  }

  @Nullable
  public String getImageUrl() {
    return answer != null ? answer.getImage() : null;
  }

  @Nullable
  public String getVideoUrl() {
    return answer != null ? answer.getVideo() : null;
  }

  /**
   * The answer is created on first write, so a question keeps a null answer until the user sets
   * something.
   */
  private void createAnswer() {
    if (answer == null) {
      this.answer = new HouseholdAnswerResponse();
    }
  }

  @Override
  public int hashCode() {
    // Combines both parts with the usual 31 multiplier, using 0 for a missing part.
    int result = question != null ? question.hashCode() : 0;
    result = 31 * result + (answer != null ? answer.hashCode() : 0);

    return result;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;

    if (obj != null && obj instanceof HouseholdSurveyWrapper) {
      HouseholdSurveyWrapper wrapper = (HouseholdSurveyWrapper) obj;

      // A wrapper without an answer yet equals no other.
      if (question.getId() == wrapper.getQuestion().getId()
          && answer != null && wrapper.getAnswer() != null
          && answer.getId() == wrapper.getAnswer().getId()) {
        equal = true;
      }
    }

    return equal;
  }
}
