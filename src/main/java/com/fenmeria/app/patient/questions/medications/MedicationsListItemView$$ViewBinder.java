/*
 * Binds the row's title text view and delete image to R.id.title and R.id.delete, failing if
 * either is missing, and nulls both on unbind.
 */
package com.fenmeria.app.patient.questions.medications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class MedicationsListItemView$$ViewBinder<T extends MedicationsListItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups search the source passed in, which is the row view itself when bound from
   * onFinishInflate.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.delete = null;
  }
}
