/*
 * Binds the update screen on top of the patient form's binder. The reports click calls the
 * package-private reports(), so that method must not become private.
 */
package com.fenmeria.app.patient.update;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;
import com.fenmeria.app.patient.PatientFormActivity$$ViewBinder;

/**
 * super.bind wires the shared form first. This class then adds the reports tap.
 */
public class UpdatePatientActivity$$ViewBinder<T extends UpdatePatientActivity> extends PatientFormActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.reports, "method 'reports'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap opens the visits screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reports();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nothing else to clear, since the click listener is held by the view, not by a field.
    super.unbind(target);
  }
}
