/*
 * Connects a boolean item view to its layout. bind finds each required view by id, casts it into
 * the view's matching field, and routes photo and video clicks to addPhoto and addVideo. The text
 * passed with each lookup names the field or method in the error raised when a view is missing or
 * has the wrong type.
 */
package com.fenmeria.app.household.survey.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

@SuppressWarnings("All")
public class HouseholdSurveyBooleanItemView$$ViewBinder<T extends HouseholdSurveyBooleanItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = (TextView) finder.castView(view, R.id.question, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.yes, "field 'yesView'");
    target.yesView = (RadioButton) finder.castView(view, R.id.yes, "field 'yesView'");
    view = finder.findRequiredView(source, R.id.no, "field 'noView'");
    target.noView = (RadioButton) finder.castView(view, R.id.no, "field 'noView'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = (TextInputLayout) finder.castView(view, R.id.notes, "field 'notesView'");
    // Clicks go through a debouncing listener, which ignores further clicks that arrive before the
    // main thread has handled the first.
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
   * Clears only the four field references; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.questionView = null;
    target.yesView = null;
    target.noView = null;
    target.notesView = null;
  }
}
