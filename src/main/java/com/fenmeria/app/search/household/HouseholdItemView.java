/*
 * Renders one household row as a single text line built from the household's QR code with the
 * households_qrcode format string. build inflates household_item_view into the parent without
 * attaching it, leaving that to the RecyclerView. Because build casts the inflated root, that
 * layout's root must be this class.
 */
package com.fenmeria.app.search.household;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.search.models.HouseholdResponse;

public class HouseholdItemView extends TextView {
	public HouseholdItemView(Context context) {
		super(context);
	}

	public HouseholdItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HouseholdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public HouseholdItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public static HouseholdItemView build(ViewGroup parent) {
		return (HouseholdItemView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.household_item_view, parent, false);
	}

	public void bindTo(HouseholdResponse householdResponse) {
		// This runs on every bind, so recycled rows always have their text replaced.
		setText(getContext().getString(R.string.households_qrcode, householdResponse.getQrCode()));
	}
}
