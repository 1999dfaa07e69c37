/*
 * Describes one household survey question: its id, its text in two languages, its QuestionType and
 * its list of choices. It is parcelled so it can move between Android components, and getQuestion
 * returns the text for the current locale.
 */
package com.fenmeria.app.household.survey.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HouseholdQuestionResponse implements Parcelable {

  @SerializedName("id")
  private long id;

  @SerializedName("text_ar")
  private String textAr;

  @SerializedName("text_en")
  private String textEn;

  @SerializedName("question_type")
  private QuestionType questionType;

  /**
   * Starts as an empty list, so a question built with the no-argument constructor has no choices
   * rather than a null list.
   */
  @SerializedName("house_question_choices")
  private List<HouseQuestionChoice> houseQuestionChoices = new ArrayList<>();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.textAr);
    dest.writeString(this.textEn);
    // The enum is stored by ordinal, with -1 for null. The reader maps -1 back to null and any
    // other number through QuestionType.values(), so both sides need the same enum order; for
    // example, ordinal 2 is read back as values()[2].
    dest.writeInt(this.questionType == null ? -1 : this.questionType.ordinal());
    dest.writeTypedList(this.houseQuestionChoices);
  }

  protected HouseholdQuestionResponse(Parcel in) {
    this.id = in.readLong();
    this.textAr = in.readString();
    this.textEn = in.readString();
    int tmpQuestionType = in.readInt();
    this.questionType = tmpQuestionType == -1 ? null : QuestionType.values()[tmpQuestionType];
    // Choices are rebuilt with HouseQuestionChoice.CREATOR, matching the writeTypedList call in
    // writeToParcel.
    this.houseQuestionChoices = in.createTypedArrayList(HouseQuestionChoice.CREATOR);
  }

  public static final Parcelable.Creator<HouseholdQuestionResponse> CREATOR = new Parcelable.Creator<HouseholdQuestionResponse>() {
    @Override
    public HouseholdQuestionResponse createFromParcel(Parcel source) {
      return new HouseholdQuestionResponse(source);
    }

    @Override
    public HouseholdQuestionResponse[] newArray(int size) {
      return new HouseholdQuestionResponse[size];
    }
  };

  public String getQuestion() {
    return LocaleHelper.isEnglishLocale() ? textEn : textAr;
  }
}
