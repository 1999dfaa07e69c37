/*
 * Looks up the question, answer and notes views of a survey text row by id and casts them onto the
 * row's fields, then puts click listeners on the photo and video buttons that call the row's
 * addPhoto and addVideo. unbind sets the three view fields back to null.
 */
package com.fenmeria.app.household.survey.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class HouseholdSurveyTextItemView$$ViewBinder<T extends HouseholdSurveyTextItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string passed here names the field in the error findRequiredView raises when
    // the layout has no view with this id.
    view = (View) finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = (TextView) finder.castView(view, R.id.question, "field 'questionView'");
    view = (View) finder.findRequiredView(source, R.id.answer, "field 'answerView'");
    target.answerView = (TextInputLayout) finder.castView(view, R.id.answer, "field 'answerView'");
    view = (View) finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = (TextInputLayout) finder.castView(view, R.id.notes, "field 'notesView'");
    view = (View) finder.findRequiredView(source, R.id.photo, "method 'addPhoto'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread
    // after a handled one, so a fast double tap asks for one photo, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video, "method 'addVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addVideo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.questionView = null;
    target.answerView = null;
    target.notesView = null;
  }
}
