/*
 * Holds one patient record from JSON via Gson and passes it between Android components as a
 * Parcelable. The enum getters return UNKNOWN for a missing value, while the Parcel encoding marks
 * a missing date or enum with -1 and the constructor turns -1 back into null. The write and read
 * sides must keep the same field order and the same enum declarations.
 */
package com.fenmeria.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Builder
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class PatientResponse implements Parcelable {

    @Getter
    @Setter
    @SerializedName("id")
    private long id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("middle_name")
    private String middleName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("national_id")
    private String nationalId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("born_at")
    private Date bornAt;
    @SerializedName("education")
    private Education education;
    @SerializedName("dependents")
    private int dependents;
    @SerializedName("gender")
    private Gender gender;
    @SerializedName("work")
    private Work work;
    @SerializedName("house_id")
    private long houseId;
    @SerializedName("consent_form_image_url")
    private String consentFormUrl;

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getPhone() {
        return phone;
    }

    public Date getBornAt() {
        return bornAt;
    }

    /**
     * A missing or unmatched education value is reported as Education.UNKNOWN rather than null.
     */
    public Education getEducation() {
        return education == null ? Education.UNKNOWN : education;
    }

    public int getDependents() {
        return dependents;
    }

    public Gender getGender() {
        return gender == null ? Gender.UNKNOWN : gender;
    }

    public Work getWork() {
        return work == null ? Work.UNKNOWN : work;
    }

    public long getHouseId() {
        return houseId;
    }

    public String getConsentFormUrl() {
        return consentFormUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.middleName);
        dest.writeString(this.lastName);
        dest.writeString(this.nationalId);
        dest.writeString(this.phone);
        // The date travels as epoch milliseconds, with -1 meaning null; the constructor therefore
        // reads a stored -1 back as a null date.
        dest.writeLong(this.bornAt != null ? this.bornAt.getTime() : -1);
        // Enums travel as their ordinal, so the result depends on declaration order: reordering
        // constants changes which constant an ordinal maps to.
        dest.writeInt(this.education == null ? -1 : this.education.ordinal());
        dest.writeInt(this.dependents);
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.work == null ? -1 : this.work.ordinal());
        dest.writeLong(this.houseId);
        dest.writeString(this.consentFormUrl);
    }

    protected PatientResponse(Parcel in) {
        this.id = in.readLong();
        this.firstName = in.readString();
        this.middleName = in.readString();
        this.lastName = in.readString();
        this.nationalId = in.readString();
        this.phone = in.readString();
        long tmpBornAt = in.readLong();
        this.bornAt = tmpBornAt == -1 ? null : new Date(tmpBornAt);
        int tmpEducation = in.readInt();
        // The ordinal indexes values(); for example a stored 1 for work gives Work.values()[1],
        // which is EMPLOYED.
        this.education = tmpEducation == -1 ? null : Education.values()[tmpEducation];
        this.dependents = in.readInt();
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        int tmpWork = in.readInt();
        this.work = tmpWork == -1 ? null : Work.values()[tmpWork];
        this.houseId = in.readLong();
        this.consentFormUrl = in.readString();
    }

    public static final Parcelable.Creator<PatientResponse> CREATOR = new Parcelable.Creator<PatientResponse>() {
        @Override
        public PatientResponse createFromParcel(Parcel source) {
            return new PatientResponse(source);
        }

        @Override
        public PatientResponse[] newArray(int size) {
            return new PatientResponse[size];
        }
    };
}
