/*
 * Declares the calls between a paged, searchable list screen and its presenter. The presenter
 * loads pages by number or runs searches from a query stream. It then pushes whole lists, single
 * items, empty state, loading or errors to the view.
 */
package com.fenmeria.app.search;

import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;

import java.util.ArrayList;

import rx.Observable;

public interface AbsSearchContract {

    interface View<T> extends MvpView {

        void addData(ArrayList<T> items);

        void setData(ArrayList<T> items);

        void updateItem(T item);

        void addItem(T item);

        void removeItem(int position);

        void noDataFound();

        void showLoading();

        void hideLoading();

        void showError(@StringRes int error);
    }

    interface Presenter extends MvpPresenter {

        void retrieveData(int currentPage);

        void search(Observable<String> query, int pageIndex);
    }
}
