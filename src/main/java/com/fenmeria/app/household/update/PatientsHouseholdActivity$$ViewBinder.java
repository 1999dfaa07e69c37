/*
 * Finds the toolbar by id and casts it onto the activity's toolbar field; unbind sets that field
 * back to null.
 */
package com.fenmeria.app.household.update;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class PatientsHouseholdActivity$$ViewBinder<T extends PatientsHouseholdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
