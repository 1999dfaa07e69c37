/*
 * Wires a yes/no survey row to its layout. bind looks up the question text, radio group, both
 * radio buttons and the notes input by id and stores them in the row's package-visible fields,
 * then makes the photo, video and info buttons call the row's matching methods. Every lookup is
 * required, so a layout missing any of these ids makes bind throw instead of leaving a field null.
 * unbind clears only the five fields; the click listeners stay on their views.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class PatientSurveyBooleanItemView$$ViewBinder<T extends PatientSurveyBooleanItemView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
        // castView checks the found view against the field's type; the quoted description appears
        // in the error if either step fails.
        target.questionView = finder.castView(view, R.id.question, "field 'questionView'");

        view = finder.findRequiredView(source, R.id.radio, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio, "field 'radioGroup'");

        view = finder.findRequiredView(source, R.id.yes, "field 'yesView'");
        target.yesView = finder.castView(view, R.id.yes, "field 'yesView'");

        view = finder.findRequiredView(source, R.id.no, "field 'noView'");
        target.noView = finder.castView(view, R.id.no, "field 'noView'");

        view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
        target.notesView = finder.castView(view, R.id.notes, "field 'notesView'");

        view = finder.findRequiredView(source, R.id.photo, "method 'addPhoto'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a quick double tap calls addPhoto once.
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
        target.radioGroup = null;
        target.yesView = null;
        target.noView = null;
        target.notesView = null;
    }
}
