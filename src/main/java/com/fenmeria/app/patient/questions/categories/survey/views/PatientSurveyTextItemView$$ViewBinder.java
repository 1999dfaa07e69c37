/*
 * Connects PatientSurveyTextItemView to its inflated layout. bind resolves the question label and
 * the answer and notes inputs by id into the target's fields, and sets click listeners on the
 * photo, video and info buttons that call addPhoto, addVideo and addInfo. findRequiredView fails,
 * using the description given, if any of these ids is absent. unbind resets only the view fields
 * to null.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class PatientSurveyTextItemView$$ViewBinder<T extends com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyTextItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = finder.castView(view, R.id.question, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answerView'");
    target.answerView = finder.castView(view, R.id.answer, "field 'answerView'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = finder.castView(view, R.id.notes, "field 'notesView'");
    view = finder.findRequiredView(source, R.id.photo, "method 'addPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.video, "method 'addVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.info, "method 'addInfo'");
    // The debouncing listener keeps a fast double tap on the info button from calling addInfo
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addInfo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.questionView = null;
    target.answerView = null;
    target.notesView = null;
  }
}
