/*
 * Shows a searchable list of regions, areas or cities and reports the tapped one as the activity
 * result. onCreate reads the arguments and builds the presenter and adapter. When the search menu
 * item is set up, query text changes are debounced and handed to the presenter, which calls back
 * onSearch. onSearch then filters the addresses already loaded in the adapter rather than asking
 * the server. Tapping an item puts the address and search type into the result intent and finishes
 * the activity.
 */
package com.fenmeria.app.search.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;
import com.fenmeria.app.search.models.Address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SearchAddressFragment extends AbsSearchFragment<Address> implements SearchAddressContract.SearchAddressView {

    static final String ARG_SEARCH_TYPE = "ARG_SEARCH_TYPE";
    static final String ARG_REGION_ID = "ARG_REGION_ID";
    static final String ARG_CITY_ID = "ARG_CITY_ID";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";

    /**
     * These are the allowed search type values. Each selects a different list request in
     * SearchAddressPresenter, and any other value makes it throw IllegalArgumentException.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        int REGION = 1;
        int AREA = 2;
        int CITY = 3;
    }

    private SearchAddressAdapter adapter;
    private int searchType;
    private int regionId;
    private int cityId;

    AbsSearchContract.Presenter presenter;

    public static SearchAddressFragment newInstance(@SearchType int source, int regionId, int cityId) {
        SearchAddressFragment fragment = new SearchAddressFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SEARCH_TYPE, source);
        args.putInt(ARG_REGION_ID, regionId);
        args.putInt(ARG_CITY_ID, cityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type and ids stay 0, and a type of 0 makes the presenter throw
        // when it builds a request.
        if (getArguments() != null) {
            searchType = getArguments().getInt(ARG_SEARCH_TYPE);
            regionId = getArguments().getInt(ARG_REGION_ID);
            cityId = getArguments().getInt(ARG_CITY_ID);
        }
        presenter = new SearchAddressPresenter(this, api, searchType,
                regionId, cityId);
        adapter = new SearchAddressAdapter();
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.search);
    }

    @Override
    protected void initSearchView(MenuItem actionSearch) {
        /////////////////////// Init Search View ///////////////////
        searchView = (SearchView)
                MenuItemCompat.getActionView(actionSearch);

        // Each text change waits for a 200 ms pause, so typing "cai" quickly emits one query
        // instead of three. Subscribing on the main thread is needed because the search view's
        // listener must be attached there.
        Observable<String> queryObservable = RxSearchView.queryTextChanges(searchView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .subscribeOn(AndroidSchedulers.mainThread());
        getPresenter().search(queryObservable, 1);
    }

    @Override
    public AbsSearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAddEnabled() {
        return false;
    }

    @Override
    public RVBaseAdapter<Address> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(android.view.View view, int position) {
        Address item = getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, item);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onSearch(String query) {
        // Android's Filter runs the match on a worker thread and publishes the new list back on
        // the main thread.
        adapter.getFilter().filter(query);
    }
}
