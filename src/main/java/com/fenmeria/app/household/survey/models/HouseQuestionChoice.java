/*
 * Holds one selectable answer choice for a household question, with its text in two languages, and
 * can be passed between Android components as a Parcelable. getChoice and toString both return the
 * text for the current locale.
 */
package com.fenmeria.app.household.survey.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HouseQuestionChoice implements Parcelable {

  @SerializedName("id")
  private int id;

  @SerializedName("house_question_id")
  private int houseQuestionId;

  @SerializedName("text_ar")
  private String textAr;

  @SerializedName("text_en")
  private String textEn;

  /**
   * Returns the English text when LocaleHelper reports an English locale, otherwise the Arabic
   * text.
   */
  public String getChoice() {
    return LocaleHelper.isEnglishLocale() ? textEn : textAr;
  }

  @Override
  public String toString() {
    return getChoice();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in the same order the Parcel constructor reads them; changing one order
    // without the other shifts every later value.
    dest.writeInt(this.id);
    dest.writeInt(this.houseQuestionId);
    dest.writeString(this.textAr);
    dest.writeString(this.textEn);

  }

  protected HouseQuestionChoice(Parcel in) {
    this.id = in.readInt();
    this.houseQuestionId = in.readInt();
    this.textAr = in.readString();
    this.textEn = in.readString();

  }

  public static final Creator<HouseQuestionChoice> CREATOR = new Creator<HouseQuestionChoice>() {
    @Override
    public HouseQuestionChoice createFromParcel(Parcel source) {
      return new HouseQuestionChoice(source);
    }

    @Override
    public HouseQuestionChoice[] newArray(int size) {
      return new HouseQuestionChoice[size];
    }
  };
}
