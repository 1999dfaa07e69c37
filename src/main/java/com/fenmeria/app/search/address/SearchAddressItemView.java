/*
 * Shows one address as a text row in the search list. build inflates the row layout, whose root
 * must be this class because the result is cast. bindTo sets the locale-appropriate name from
 * AddressHelper.
 */
package com.fenmeria.app.search.address;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.search.models.Address;

public class SearchAddressItemView extends TextView {


    public SearchAddressItemView(Context context) {
        super(context);
    }

    public SearchAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchAddressItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static SearchAddressItemView build(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while the
        // parent still supplies the layout params.
        return (SearchAddressItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_address_item_view, parent, false);
    }

    public void bindTo(Address address) {
        setText(AddressHelper.getAddressText(address));
    }
}
