/*
 * Base presenter for search screens that holds the API. retrieveData and search do nothing here,
 * so subclasses override whichever they need.
 */
package com.fenmeria.app.search;

import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.network.TriageApi;

import rx.Observable;

public class AbsSearchPresenter<T> extends BasePresenter<AbsSearchContract.View<T>> implements AbsSearchContract.Presenter {

    protected final TriageApi api;

    public AbsSearchPresenter(AbsSearchContract.View<T> view, TriageApi api) {
        super(view);
        this.api = api;
    }

    @Override
    public void retrieveData(int currentPage) {

    }

    @Override
    public void search(Observable<String> query, int pageIndex) {

    }
}
