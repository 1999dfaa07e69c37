/*
 * Binds HouseholdSurveyActivity's toolbar field for ButterKnife and releases it; unbind clears the
 * reference.
 */
package com.fenmeria.app.household.survey;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class HouseholdSurveyActivity$$ViewBinder<T extends HouseholdSurveyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, naming the field in its message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(final T target) {
    target.toolbar = null;
  }
}
