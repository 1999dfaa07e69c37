/*
 * Connects PatientSurveyFormFragment to its inflated layout. bind looks up the question text, the
 * two flag toggles and the three text input layouts by id, assigns them to the fragment's fields,
 * and routes clicks on the save view to save(). unbind nulls those six fields but leaves the save
 * listener on its view.
 */
package com.fenmeria.app.patient.questions.categories.info;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;
import com.fenmeria.app.common.ui.TriageToggleButton;

public class PatientSurveyFormFragment$$ViewBinder<T extends com.fenmeria.app.patient.questions.categories.info.PatientSurveyFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids makes bind throw, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = finder.castView(view, R.id.question, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.flag_yellow, "field 'flagYellowView'");
    target.flagYellowView = finder.castView(view, R.id.flag_yellow, "field 'flagYellowView'");
    view = finder.findRequiredView(source, R.id.flag_red, "field 'flagRedView'");
    target.flagRedView = finder.castView(view, R.id.flag_red, "field 'flagRedView'");
    view = finder.findRequiredView(source, R.id.steps_taken, "field 'stepsTakenView'");
    target.stepsTakenView = finder.castView(view, R.id.steps_taken, "field 'stepsTakenView'");
    view = finder.findRequiredView(source, R.id.steps_to_be_taken, "field 'stepsToBeTakenView'");
    target.stepsToBeTakenView = finder.castView(view, R.id.steps_to_be_taken, "field 'stepsToBeTakenView'");
    view = finder.findRequiredView(source, R.id.issues_solved, "field 'issuesSolvedView'");
    target.issuesSolvedView = finder.castView(view, R.id.issues_solved, "field 'issuesSolvedView'");
    // The save view is not kept in a field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.save();
        }
      });
  }

  @Override public void unbind(final T target) {
    target.questionView = null;
    target.flagYellowView = null;
    target.flagRedView = null;
    target.stepsTakenView = null;
    target.stepsToBeTakenView = null;
    target.issuesSolvedView = null;
  }
}
