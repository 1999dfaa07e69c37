/*
 * Looks up the required toolbar view, casts it into the activity's toolbar field, and clears that
 * field on unbind so the activity stops holding the view.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class ComplaintsListActivity$$ViewBinder<T extends ComplaintsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
