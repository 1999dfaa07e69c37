/*
 * Connects a multiple-choice item view to its layout. bind finds the question text, the choices
 * spinner and the notes input by id and casts each into the view's field. It then routes photo and
 * video clicks to addPhoto and addVideo. Each lookup carries a description that names the field or
 * method in the error raised when that view is missing or has the wrong type.
 */
package com.fenmeria.app.household.survey.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

@SuppressWarnings("All")
public class HouseholdSurveyMultipleChoiceItemView$$ViewBinder<T extends HouseholdSurveyMultipleChoiceItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = (TextView) finder.castView(view, R.id.question, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.answers, "field 'answersView'");
    target.answersView = (Spinner) finder.castView(view, R.id.answers, "field 'answersView'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = (TextInputLayout) finder.castView(view, R.id.notes, "field 'notesView'");
    // The debouncing listener ignores repeated clicks that arrive before the first has been
    // handled on the main thread.
    view = finder.findRequiredView(source, R.id.photo, "method 'addPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.addPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.video, "method 'addVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.addVideo();
        }
      });
  }

  /**
   * Clears only the three field references; the photo and video click listeners remain on their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.questionView = null;
    target.answersView = null;
    target.notesView = null;
  }
}
