/*
 * Connects AbsSearchFragment to its layout: bind finds the list, the add button and the
 * empty-state text by id and stores them in the fragment's fields, and routes debounced add-button
 * clicks to onAddClick; unbind clears all three fields.
 */
package com.fenmeria.app.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class AbsSearchFragment$$ViewBinder<T extends AbsSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // The add button is both stored in fab and wired to onAddClick, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onAddClick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.no_data_found, "field 'noDataFoundView'");
    target.noDataFoundView = finder.castView(view, R.id.no_data_found, "field 'noDataFoundView'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.fab = null;
    target.noDataFoundView = null;
  }
}
