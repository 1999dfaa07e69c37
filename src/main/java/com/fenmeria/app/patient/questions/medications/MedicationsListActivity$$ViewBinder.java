/*
 * Binds the activity's toolbar field to the R.id.toolbar view, failing if that view is absent, and
 * clears the field again on unbind.
 */
package com.fenmeria.app.patient.questions.medications;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class MedicationsListActivity$$ViewBinder<T extends MedicationsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
