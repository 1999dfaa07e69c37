/*
 * Lists the kinds of survey question; Gson maps each lower-case JSON name, such as
 * "multiple_choice", to its constant.
 */
package com.fenmeria.app.household.survey.models;

import com.google.gson.annotations.SerializedName;

public enum QuestionType {
  @SerializedName("boolean") BOOLEAN,
  @SerializedName("multiple_choice") MULTIPLE_CHOICE,
  @SerializedName("number") NUMBER,
  @SerializedName("text") TEXT,
  @SerializedName("date") DATE
}
