/*
 * Carries one household survey answer as exchanged with the API, tied to a user, a household and a
 * question, and can be parcelled between Android components. Lombok generates the accessors,
 * except for the three media getters written out below.
 */
package com.fenmeria.app.household.survey.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HouseholdAnswerResponse implements Parcelable {

  @SerializedName("id")
  private long id;

  @SerializedName("user_id")
  private long userId;

  @SerializedName("house_id")
  private long houseId;

  @SerializedName("house_question_id")
  private long houseQuestionId;

  /**
   * A boxed Integer, so an absent choice stays null instead of defaulting to 0; numberAnswer is
   * boxed the same way.
   */
  @SerializedName("house_question_choice_id")
  private Integer houseQuestionChoiceId;

  @SerializedName("string_answer")
  private String answer;

  @SerializedName("number_answer")
  private Integer numberAnswer;

  @SerializedName("notes")
  private String notes;

  /**
   * The JSON names of the three media fields end in _url, while getBodyMap in the presenter sends
   * them under the plain keys image, video and video_thumb.
   */
  @SerializedName("image_url")
  private String image;

  @SerializedName("video_url")
  private String video;

  @SerializedName("video_thumb_url")
  private String videoThumb;

  @SerializedName("flag")
  private String flag;

  // The media getters return null regardless of the stored URLs.
  public String getImage() {
    return null;
  }

  public String getVideo() {
    return null;
  }

  public String getVideoThumb() {
    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the read order in the Parcel constructor field for field.
    dest.writeLong(this.id);
    dest.writeLong(this.userId);
    dest.writeLong(this.houseId);
    dest.writeLong(this.houseQuestionId);
    // writeValue stores a type marker with the value, so a null Integer survives the round trip;
    // readValue below restores it using Integer's class loader.
    dest.writeValue(this.houseQuestionChoiceId);
    dest.writeString(this.answer);
    dest.writeValue(this.numberAnswer);
    dest.writeString(this.notes);
    dest.writeString(this.image);
    dest.writeString(this.video);
    dest.writeString(this.videoThumb);
    dest.writeString(this.flag);
  }

  protected HouseholdAnswerResponse(Parcel in) {
    this.id = in.readLong();
    this.userId = in.readLong();
    this.houseId = in.readLong();
    this.houseQuestionId = in.readLong();
    this.houseQuestionChoiceId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.answer = in.readString();
    this.numberAnswer = (Integer) in.readValue(Integer.class.getClassLoader());
    this.notes = in.readString();
    this.image = in.readString();
    this.video = in.readString();
    this.videoThumb = in.readString();
    this.flag = in.readString();
  }

  public static final Parcelable.Creator<HouseholdAnswerResponse> CREATOR = new Parcelable.Creator<HouseholdAnswerResponse>() {
    @Override
    public HouseholdAnswerResponse createFromParcel(Parcel source) {
      return new HouseholdAnswerResponse(source);
    }

    @Override
    public HouseholdAnswerResponse[] newArray(int size) {
      return new HouseholdAnswerResponse[size];
    }
  };
}
