/*
 * Wires the activity's toolbar field to the R.id.toolbar view on bind and nulls it on unbind, so
 * the field stops holding the view.
 */
package com.fenmeria.app.patient.questions.categories.info;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class PatientSurveyFormActivity$$ViewBinder<T extends com.fenmeria.app.patient.questions.categories.info.PatientSurveyFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id makes bind throw, naming 'toolbar' in
    // the message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(final T target) {
    target.toolbar = null;
  }
}
