/*
 * Holds one visit record read from JSON through Gson's serialized names and passed between screens
 * as a Parcelable. Lombok supplies getters, setters, a no-argument constructor, and an equals and
 * hashCode that compare only id and patientId. Two visits with the same ids but different
 * follow-up numbers or timestamps are therefore equal.
 */
package com.fenmeria.app.patient.visits.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.date.DateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class VisitResponse implements Parcelable {

    @EqualsAndHashCode.Include
    @SerializedName("id")
    private long id;

    @SerializedName("user_id")
    private long userId;

    @EqualsAndHashCode.Include
    @SerializedName("patient_id")
    private long patientId;

    @SerializedName("follow_up_number")
    private int followUpNumber;

    @SerializedName("created_at")
    private DateTime createdAt;

    @SerializedName("updated_at")
    private DateTime updatedAt;

    /**
     * Only a follow-up number of exactly 1 counts, so a visit built with the no-argument
     * constructor holds 0 and returns false.
     */
    public boolean isFirstVisit() {
        return followUpNumber == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order. Adding or reordering a field in one place without the other shifts every later
        // value.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeLong(this.patientId);
        dest.writeInt(this.followUpNumber);
        // writeSerializable accepts only Serializable values, so DateTime must stay Serializable
        // for these two timestamps to travel in the parcel.
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
    }

    protected VisitResponse(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.patientId = in.readLong();
        this.followUpNumber = in.readInt();
        this.createdAt = (DateTime) in.readSerializable();
        this.updatedAt = (DateTime) in.readSerializable();
    }

    public static final Parcelable.Creator<VisitResponse> CREATOR = new Parcelable.Creator<VisitResponse>() {
        @Override
        public VisitResponse createFromParcel(Parcel source) {
            return new VisitResponse(source);
        }

        @Override
        public VisitResponse[] newArray(int size) {
            return new VisitResponse[size];
        }
    };
}
