/*
 * Attaches the requirements screen's toolbar to its field, failing if the view is absent, and
 * routes clicks on the done button to done() through a debouncing listener. unbind clears only the
 * toolbar field.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class VisitRequirementsActivity$$ViewBinder<T extends VisitRequirementsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.done, "method 'done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
