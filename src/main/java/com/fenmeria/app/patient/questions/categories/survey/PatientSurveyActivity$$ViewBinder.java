/*
 * Looks up the required toolbar view in the given source and casts it into the activity's toolbar
 * field when binding, then clears that field again on unbind.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class PatientSurveyActivity$$ViewBinder<T extends PatientSurveyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
