/*
 * Education levels whose SerializedName and value are the same string, so JSON and toString use
 * one wire value, while resId gives a localized label.
 */
package com.fenmeria.app.search.models;

import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;

public enum Education {
	@SerializedName("education_unknown")
	UNKNOWN("education_unknown", R.string.education_unknown),
	@SerializedName("no_education")
	NO_EDUCATION("no_education", R.string.education_no),
	@SerializedName("grade_school")
	GRADE_SCHOOL("grade_school", R.string.education_grade_school),
	@SerializedName("high_school")
	HIGH_SCHOOL("high_school", R.string.education_high_school),
	@SerializedName("university")
	UNIVERSITY("university", R.string.education_university),
	@SerializedName("post_graduate")
	POST_GRADUATE("post_graduate", R.string.education_post_graduate)
	;

	private final int resId;
	private final String value;

	Education(String value, @StringRes int resId) {
		this.value = value;
		this.resId = resId;
	}

	public String getValue() {
		return value;
	}

	public @StringRes
	int getResId() {
		return resId;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Labels come back in declaration order because each is stored at its ordinal, for example
	 * UNKNOWN at 0 and POST_GRADUATE at 5, so an index into the array maps back through values().
	 */
	public static String[] getValues() {
		String[] educationArray = new String[values().length];

		for (Education education : values()) {
			// The app component must already be set up, since the context comes from it.
			educationArray[education.ordinal()] = TriageApp.getAppComponent().context().getString(education.getResId());
		}
		return educationArray;
	}
}
