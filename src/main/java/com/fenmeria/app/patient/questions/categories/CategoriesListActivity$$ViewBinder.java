/*
 * Binds the categories activity's toolbar into its field by looking it up as a required view by id
 * and casting it, and sets the field back to null on unbind.
 */
package com.fenmeria.app.patient.questions.categories;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

@SuppressWarnings("unchecked") public class CategoriesListActivity$$ViewBinder<T extends CategoriesListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
