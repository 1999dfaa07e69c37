/*
 * Holds one household record as received from JSON through Gson's field names, and carries it
 * between Android components as a Parcelable. Lombok builds the constructor, builder, setters and
 * any getter not written here; the hand-written getters turn absent values into "" for text and -1
 * for numbers, so callers test for those values rather than null. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because the Parcel keeps no field names.
 */
package com.fenmeria.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code use only id, so two instances with the same id are equal even if their
 * addresses differ, and hash-based sets keep just one of them. Lombok does not generate a getter
 * where a method of that name already exists, so the getters below take its place.
 */
@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class HouseholdResponse implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("qr_code")
    private String qrCode;
    @SerializedName("region")
    private Address region;
    @SerializedName("area")
    private Address area;
    @SerializedName("city")
    private Address city;
    /**
     * Boxed Integer types let a missing JSON key stay null, which the getters below then report as
     * -1.
     */
    @SerializedName("city_id")
    private Integer cityId;
    @SerializedName("region_id")
    private Integer regionId;
    @SerializedName("area_id")
    private Integer areaId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("street_name")
    private String streetName;
    @SerializedName("building_number")
    private String buildingNumber;
    @SerializedName("floor")
    private Integer floor;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    /**
     * Null and empty strings both come back as "", so callers can concatenate or display the
     * result without a null check.
     */
    public String getQrCode() {
        return TextUtils.isEmpty(qrCode) ? "" : qrCode;
    }

    @Nullable
    public Address getRegion() {
        return region;
    }

    @Nullable
    public Address getArea() {
        return area;
    }

    @Nullable
    public Address getCity() {
        return city;
    }

    public String getStreetName() {
        return TextUtils.isEmpty(streetName) ? "" : streetName;
    }

    public String getBuildingNumber() {
        return TextUtils.isEmpty(buildingNumber) ? "" : buildingNumber;
    }

    /**
     * A null id is reported as -1; for example, a response without "city_id" gives getCityId() ==
     * -1.
     */
    public Integer getCityId() {
        return cityId == null ? -1 : cityId;
    }

    public Integer getRegionId() {
        return regionId == null ? -1 : regionId;
    }

    public Integer getAreaId() {
        return areaId == null ? -1 : areaId;
    }

    public Integer getFloor() {
        return floor == null ? -1 : floor;
    }

    /**
     * The ternary mixes int and Double, so the -1 becomes the double -1.0 before being boxed
     * again; a null latitude is never unboxed.
     */
    public Double getLatitude() {
        return latitude == null ? -1 : latitude;
    }

    public Double getLongitude() {
        return longitude == null ? -1 : longitude;
    }

    /**
     * Chooses the Arabic name when the device's default locale language is "ar" and the English
     * name for any other language, so the same Address shows differently per device; a null
     * address, such as an unset city, gives "".
     */
    public String getAddressName(Address address) {
        return address == null
                ? ""
                : ("ar".equals(Locale.getDefault().getLanguage()) ? address.getNameAr() : address.getNameEn());
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding or moving a
        // field means changing both.
        dest.writeLong(this.id);
        dest.writeString(this.qrCode);
        dest.writeParcelable(this.region, flags);
        dest.writeParcelable(this.area, flags);
        dest.writeParcelable(this.city, flags);
        // writeValue records a type tag as well as the value, so a null Integer or Double survives
        // the round trip, which writeInt could not do.
        dest.writeValue(this.cityId);
        dest.writeValue(this.regionId);
        dest.writeValue(this.areaId);
        dest.writeInt(this.userId);
        dest.writeString(this.streetName);
        dest.writeString(this.buildingNumber);
        dest.writeValue(this.floor);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; the Address class loader
     * is needed to rebuild the nested Parcelable objects.
     */
    protected HouseholdResponse(Parcel in) {
        this.id = in.readLong();
        this.qrCode = in.readString();
        this.region = in.readParcelable(Address.class.getClassLoader());
        this.area = in.readParcelable(Address.class.getClassLoader());
        this.city = in.readParcelable(Address.class.getClassLoader());
        this.cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.regionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.areaId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = in.readInt();
        this.streetName = in.readString();
        this.buildingNumber = in.readString();
        this.floor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HouseholdResponse> CREATOR = new Parcelable.Creator<HouseholdResponse>() {
        @Override
        public HouseholdResponse createFromParcel(Parcel source) {
            return new HouseholdResponse(source);
        }

        @Override
        public HouseholdResponse[] newArray(int size) {
            return new HouseholdResponse[size];
        }
    };
}
