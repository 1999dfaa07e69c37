/*
 * Finds the row's title text view and delete image view by id, each required and cast to its field
 * type, and nulls both fields on unbind.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class ComplaintsListItemView$$ViewBinder<T extends ComplaintsListItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title, "field 'titleView'");
    // Both lookups fail if the row layout lacks either id, so the item layout must keep its title
    // and delete views.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.<ImageView>castView(view, R.id.delete, "field 'delete'");
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.delete = null;
  }
}
