/*
 * Base screen for a paged list of items with a search box and an optional add button. Subclasses
 * supply the presenter, adapter, item clicks and whether adding is allowed. onViewCreated sets up
 * the list and asks for page 1, the scroll listener asks for later pages, and the search box feeds
 * the presenter a stream of queries. The presenter answers through the View methods, which update
 * the adapter, the empty-state text and the progress dialog.
 */
package com.fenmeria.app.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.ui.EndlessRecyclerViewOnScrollListener;
import com.fenmeria.app.common.ui.RecyclerViewClickListener;
import com.fenmeria.app.network.TriageApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class AbsSearchFragment<T> extends BaseFragment implements AbsSearchContract.View<T> {

  @Bind(R.id.list) protected RecyclerView list;
  @Bind(R.id.no_data_found) TextView noDataFoundView;
  @Bind(R.id.fab) protected FloatingActionButton fab;

  protected TriageApi api;
  protected SearchView searchView;
  protected ProgressDialog progressDialog;

  /**
   * Kept from onCreateOptionsMenu so expandSearchView can act on it; it stays null if the menu has
   * no action_search item.
   */
  private MenuItem actionSearch;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Required so onCreateOptionsMenu is called and the search item gets set up.
    setHasOptionsMenu(true);
    api = TriageApp.getAppComponent().api();
  }

  public abstract AbsSearchContract.Presenter getPresenter();

  public abstract boolean isAddEnabled();

  @Override public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    android.view.View view = inflater.inflate(R.layout.search_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * The dialog is dismissed so it does not outlive the fragment's view.
   */
  @Override public void onDestroyView() {
    getPresenter().detachView();
    progressDialog.dismiss();
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @Override public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (isAddEnabled()) {
      fab.setVisibility(android.view.View.VISIBLE);
    }

    progressDialog = AlertFactory.progressDialog((BaseActivity) getActivity(), R.string.loading);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    list.setLayoutManager(linearLayoutManager);
    list.setItemAnimator(new DefaultItemAnimator());
    RecyclerViewClickListener itemClickListener = getItemClickListener();
    if (itemClickListener != null) {
      list.addOnItemTouchListener(itemClickListener);
    }
    list.addOnScrollListener(getOnScrollListener(linearLayoutManager));
    // Every View method below calls getAdapter again, so subclasses must return the same adapter
    // set here, or updates never reach the list.
    list.setAdapter(getAdapter());

    // Pages are numbered from 1; subclasses can return false from shallCallRetrieveData to skip
    // this first load.
    if (shallCallRetrieveData()) {
      getPresenter().retrieveData(1);
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(getMenuId(), menu);
    actionSearch = menu.findItem(R.id.action_search);
    if (actionSearch != null) {
      initSearchView(actionSearch);
    }
  }

  @MenuRes
  public int getMenuId() {
    return R.menu.search;
  }

  /**
   * Does nothing by default; subclasses that return true from isAddEnabled override it.
   */
  @OnClick(R.id.fab)
  protected void onAddClick() {

  }

  protected boolean shallCallRetrieveData() {
    return true;
  }

  @StringRes
  protected int noDataFoundText() {
    return R.string.no_data_found;
  }

  /**
   * Empty queries are dropped, so clearing the box sends nothing. Typing is debounced by 400 ms,
   * so three letters typed quickly yield one query. Text changes are read on the main thread, as
   * RxSearchView requires, and delivered to the presenter on an IO thread.
   */
  protected void initSearchView(MenuItem actionSearch) {
    searchView = (SearchView) MenuItemCompat.getActionView(actionSearch);
    Observable<String> input = RxSearchView.queryTextChanges(searchView)
        .filter(new Func1<CharSequence, Boolean>() {
          @Override
          public Boolean call(CharSequence charSequence) {
            return charSequence.length() > 0;
          }
        })
        .debounce(400, TimeUnit.MILLISECONDS)
        .map(CharSequence::toString)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io());
    getPresenter().search(input, 1);
  }

  protected void expandSearchView(boolean expand) {
    if (expand) {
      MenuItemCompat.expandActionView(actionSearch);
    } else {
      MenuItemCompat.collapseActionView(actionSearch);
    }
  }

  public abstract RVBaseAdapter<T> getAdapter();

  protected RecyclerViewClickListener getItemClickListener() {
    return new RecyclerViewClickListener(getContext(), this::onItemClick);
  }

  public abstract void onItemClick(android.view.View view, int position);

  private RecyclerView.OnScrollListener getOnScrollListener(LinearLayoutManager linearLayoutManager) {
    return new EndlessRecyclerViewOnScrollListener(linearLayoutManager) {
      @Override public boolean onLoadMore(int currentPage) {
        // While the search box has focus, scrolling to the end requests no further page.
        if (searchView != null && searchView.hasFocus()) {
          return false;
        }
        getPresenter().retrieveData(currentPage);
        return true;
      }
    };
  }

  /**
   * Appends a page; unlike setData it leaves the empty-state view as it is.
   */
  @Override public void addData(ArrayList<T> items) {
    getAdapter().addItems(items);
  }

  @Override public void setData(ArrayList<T> items) {
    hideEmptyView();
    getAdapter().setItems(items);
  }

  protected void hideEmptyView() {
    noDataFoundView.setVisibility(android.view.View.GONE);
  }

  @Override public void updateItem(T item) {
    getAdapter().updateItem(item);
  }

  /**
   * New items go to the top, and noDataFound then re-checks whether the empty-state text should
   * show.
   */
  @Override public void addItem(T item) {
    getAdapter().addItem(item, 0);
    noDataFound();
  }

  @Override public void removeItem(int position) {
    getAdapter().removeItem(position);
    noDataFound();
  }

  /**
   * Shows the subclass text only if the adapter holds no items and otherwise hides the view, so it
   * also serves to refresh the view after adds and removes.
   */
  @Override public void noDataFound() {
    if (getAdapter().isEmpty()) {
      noDataFoundView.setText(getText(noDataFoundText()));
      noDataFoundView.setVisibility(android.view.View.VISIBLE);
    } else {
      hideEmptyView();
    }
  }

  /**
   * The dialog appears only for an empty list, so loading later pages does not block a list that
   * already shows items.
   */
  @Override public void showLoading() {
    if (getAdapter().isEmpty()) {
      progressDialog.show();
    }
  }

  @Override public void hideLoading() {
    // The null check covers calls made before onViewCreated has created the dialog.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.hide();
    }
  }

  @Override public void showError(@StringRes int resId) {
    AlertFactory.snackBar(list, resId).show();
  }
}
