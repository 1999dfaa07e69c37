package com.fenmeria.app.household.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Field errors of a rejected household save, e.g. {"qr_code": ["has already been taken"]}. Each
 * getter returns the first message of its field, or null when the field has none.
 */
public class HouseholdErrorResponse {

    @SerializedName("qr_code")
    private List<String> qrCode = new ArrayList<>();

    @SerializedName("street_name")
    private List<String> street = new ArrayList<>();

    @SerializedName("building_number")
    private List<String> buildingNumber = new ArrayList<>();

    @SerializedName("region")
    private List<String> region = new ArrayList<>();

    public String qrCode() {
        return first(qrCode);
    }

    public String street() {
        return first(street);
    }

    public String buildingNumber() {
        return first(buildingNumber);
    }

    public String region() {
        return first(region);
    }

    private static String first(List<String> messages) {
        return messages == null || messages.isEmpty() ? null : messages.get(0);
    }
}
