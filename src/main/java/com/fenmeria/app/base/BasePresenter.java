/*
 * Base MVP presenter that holds its view from construction and collects Rx subscriptions, so that
 * detachView can cancel all of them at once and drop the view reference.
 */
package com.fenmeria.app.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter <T extends MvpView> implements MvpPresenter {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        compositeSubscription.unsubscribe();
        view = null;
    }

    /**
     * Returns null after detachView.
     */
    public T getView() {
        return view;
    }

    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }
}
