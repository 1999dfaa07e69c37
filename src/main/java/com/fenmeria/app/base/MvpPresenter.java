/*
 * Contract that every presenter meets: one detachView call for teardown.
 */
package com.fenmeria.app.base;

public interface MvpPresenter {
  void detachView();
}
