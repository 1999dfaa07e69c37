/*
 * A place name sent by the API with English and Arabic variants. It is Parcelable so it can travel
 * in intents, and Lombok supplies its accessors, builder and constructors.
 */
package com.fenmeria.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class Address implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name_en")
	private String nameEn;
	@SerializedName("name_ar")
	private String nameAr;

	public String getText() {
		// Any locale that is not English gets the Arabic name; for example, a device set to French
		// shows nameAr.
		return LocaleHelper.isEnglishLocale() ? nameEn : nameAr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.nameEn);
		dest.writeString(this.nameAr);
	}

	/**
	 * Fields are read in the order writeToParcel writes them: id, then nameEn, then nameAr.
	 * Changing the order in only one of the two breaks unparceling.
	 */
	protected Address(Parcel in) {
		this.id = in.readInt();
		this.nameEn = in.readString();
		this.nameAr = in.readString();
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel source) {
			return new Address(source);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
