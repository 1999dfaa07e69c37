/*
 * Wires a date survey row to its layout. bind finds the question text, the date text and the notes
 * input by id and stores them in the row's fields, then attaches click handlers that call the
 * row's date dialog, photo, video and info methods. The date text is both a stored field and a
 * click target, so one lookup serves both. Each lookup is required and throws for a missing id;
 * unbind nulls the three fields and leaves the listeners in place.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class PatientSurveyDateItemView$$ViewBinder<T extends PatientSurveyDateItemView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.question, "field 'questionView'");
        target.questionView = (TextView)finder.castView(view, R.id.question, "field 'questionView'");

        view = (View)finder.findRequiredView(source, R.id.date_text, "field 'dateView' and method 'showDateDialog'");
        target.dateView = (TextView)finder.castView(view, R.id.date_text, "field 'dateView'");
        // Debounced like the other handlers, so a rapid second tap does not call showDateDialog
        // again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showDateDialog();
            }
        });

        view = (View)finder.findRequiredView(source, R.id.notes, "field 'notesView'");
        target.notesView = (TextInputLayout)finder.castView(view, R.id.notes, "field 'notesView'");

        view = (View)finder.findRequiredView(source, R.id.photo, "method 'addPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addPhoto();
            }
        });

        view = (View)finder.findRequiredView(source, R.id.video, "method 'addVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addVideo();
            }
        });

        view = (View)finder.findRequiredView(source, R.id.info, "method 'addInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addInfo();
            }
        });
    }

    @Override public void unbind(T target) {
        target.questionView = null;
        target.dateView = null;
        target.notesView = null;
    }
}
