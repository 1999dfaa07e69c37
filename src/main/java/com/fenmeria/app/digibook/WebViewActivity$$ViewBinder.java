/*
 * Butter Knife binder that finds the toolbar and the web view in the source by id and casts them
 * into the target's fields. unbind nulls those fields again. findRequiredView throws when a view
 * is missing.
 */
package com.fenmeria.app.digibook;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webView = null;
  }
}
