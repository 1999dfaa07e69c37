/*
 * Binds AddDialogFragment's views. bind finds the required R.id.text and R.id.title views and
 * casts them into the fragment's fields. It also attaches a debounced click listener on R.id.add
 * that calls addClicked. unbind clears only the two fields, so the click listener stays on the
 * view.
 */
package com.fenmeria.app.common.ui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class AddDialogFragment$$ViewBinder<T extends AddDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is absent or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.text, "field 'textInputLayout'");
    target.textInputLayout = finder.castView(view, R.id.text, "field 'textInputLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.add, "method 'addClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls addClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textInputLayout = null;
    target.titleView = null;
  }
}
