/*
 * Attaches the consent form screen's views to its package-private fields and its photo button to
 * addPhoto. bind looks up toolbar and webView by ID, giving findRequiredView a description of each
 * field or method for its error, and installs a debouncing click listener on add_photo. unbind
 * clears only the two fields and leaves the listener in place.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class VisitConsentFormActivity$$ViewBinder<T extends VisitConsentFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.add_photo, "method 'addPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webView = null;
  }
}
