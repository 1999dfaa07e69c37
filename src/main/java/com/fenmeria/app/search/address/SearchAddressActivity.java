/*
 * Hosts the address search screen and returns the chosen address to the caller. startForResult
 * packs the search type, region id and city id into the intent. onCreate copies them into a new
 * SearchAddressFragment, whose item click sets the result and finishes this activity.
 */
package com.fenmeria.app.search.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

public class SearchAddressActivity extends BaseActivity {

    /**
     * The caller's onActivityResult should match this request code. The result intent carries
     * SearchAddressFragment.EXTRA_ADDRESS and EXTRA_SEARCH_TYPE.
     */
    public static final int REQUEST_CODE = 14;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public static void startForResult(BaseActivity context, @SearchAddressFragment.SearchType int searchType,
                                       int regionId, int cityId) {
        Intent starter = new Intent(context, SearchAddressActivity.class);
        starter.putExtra(SearchAddressFragment.ARG_SEARCH_TYPE, searchType);
        starter.putExtra(SearchAddressFragment.ARG_REGION_ID, regionId);
        starter.putExtra(SearchAddressFragment.ARG_CITY_ID, cityId);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.household_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids stacking a duplicate.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            int searchType = args.getInt(SearchAddressFragment.ARG_SEARCH_TYPE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_household, SearchAddressFragment.newInstance(searchType,
                            args.getInt(SearchAddressFragment.ARG_REGION_ID),
                            args.getInt(SearchAddressFragment.ARG_CITY_ID))).commit();
        }
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
