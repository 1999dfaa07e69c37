/*
 * Binds the title text and the progress bar of a category row into their fields by id. Each is
 * looked up as a required view and cast to the field's type, and both fields are set back to null
 * on unbind.
 */
package com.fenmeria.app.patient.questions.categories;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

@SuppressWarnings("unchecked") public class CategoriesListItemView$$ViewBinder<T extends CategoriesListItemView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBarView'");
    target.progressBarView = finder.castView(view, R.id.progressBar, "field 'progressBarView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.progressBarView = null;
  }
}
