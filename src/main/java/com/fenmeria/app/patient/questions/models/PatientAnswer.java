/*
 * Holds one patient's answer to one question as it arrives in JSON, with Gson mapping snake_case
 * keys to fields and Lombok's @Data generating accessors, equals and hashCode. Parcelable support
 * lets the object pass between Android components: writeToParcel flattens every field, and CREATOR
 * hands the parcel to the protected constructor, which reads the fields back in the same sequence.
 */
package com.fenmeria.app.patient.questions.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.Data;

@Data
public class PatientAnswer implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("patient_id")
    private long patientId;

    @SerializedName("patient_question_id")
    private long patientQuestionId;

    @SerializedName("patient_question_choice_id")
    private Long patientQuestionChoiceId;

    @SerializedName("string_answer")
    private String answer;

    @SerializedName("number_answer")
    private Long numberAnswer;

    @SerializedName("date_answer")
    private Date dateAnswer;

    @SerializedName("steps_taken")
    private String stepsTaken;

    @SerializedName("steps_to_be_taken")
    private String stepsToBeTaken;

    @SerializedName("notes")
    private String notes;

    @SerializedName("issues_solved")
    private String issuesSolved;

    @SerializedName("flag")
    private PatientFlag flag;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("video_thumb_url")
    private String videoThumbUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.userId);
        dest.writeLong(this.patientId);
        dest.writeLong(this.patientQuestionId);
        // writeValue, unlike writeLong, records a type tag, so a null Long survives the trip and
        // readValue returns null for it.
        dest.writeValue(this.patientQuestionChoiceId);
        dest.writeString(this.answer);
        dest.writeValue(this.numberAnswer);
        // A missing date is written as -1, and the constructor turns -1 back into null rather than
        // a Date.
        dest.writeLong(this.dateAnswer != null ? this.dateAnswer.getTime() : -1);
        dest.writeString(this.stepsTaken);
        dest.writeString(this.stepsToBeTaken);
        dest.writeString(this.notes);
        dest.writeString(this.issuesSolved);
        // The flag travels as its enum ordinal (YELLOW is written as 1 and read back through
        // values()[1]), with -1 meaning no flag, so reordering PatientFlag constants changes what
        // parcels decode to.
        dest.writeInt(this.flag == null ? -1 : this.flag.ordinal());
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoThumbUrl);
    }

    public PatientAnswer() {
    }

    /**
     * Reads must match writeToParcel field for field in order and type; adding, removing or
     * reordering a field on only one side shifts every later value.
     */
    protected PatientAnswer(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readInt();
        this.patientId = in.readLong();
        this.patientQuestionId = in.readLong();
        this.patientQuestionChoiceId = (Long) in.readValue(Long.class.getClassLoader());
        this.answer = in.readString();
        this.numberAnswer = (Long) in.readValue(Long.class.getClassLoader());
        long tmpDateAnswer = in.readLong();
        this.dateAnswer = tmpDateAnswer == -1 ? null : new Date(tmpDateAnswer);
        this.stepsTaken = in.readString();
        this.stepsToBeTaken = in.readString();
        this.notes = in.readString();
        this.issuesSolved = in.readString();
        int tmpFlag = in.readInt();
        this.flag = tmpFlag == -1 ? null : PatientFlag.values()[tmpFlag];
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.videoThumbUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild PatientAnswer objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<PatientAnswer> CREATOR = new Parcelable.Creator<PatientAnswer>() {
        @Override
        public PatientAnswer createFromParcel(Parcel source) {
            return new PatientAnswer(source);
        }

        @Override
        public PatientAnswer[] newArray(int size) {
            return new PatientAnswer[size];
        }
    };
}
