/*
 * Extends the household form binder. It runs the parent's bindings first, then sets click
 * listeners on the survey and patients buttons that call survey() and listPatients(). unbind only
 * calls the parent, since no fields are added here.
 */
package com.fenmeria.app.household.update;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;
import com.fenmeria.app.household.HouseholdFormActivity$$ViewBinder;

public class UpdateHouseholdActivity$$ViewBinder<T extends UpdateHouseholdActivity> extends HouseholdFormActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The parent binds first, so the form fields the activity reads are in place.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.survey, "method 'survey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.survey();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.patients, "method 'listPatients'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.listPatients();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
