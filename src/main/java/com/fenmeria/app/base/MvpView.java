/*
 * Empty marker type that bounds the view parameter of BasePresenter.
 */
package com.fenmeria.app.base;

public interface MvpView {}
