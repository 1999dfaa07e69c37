/*
 * Binds SettingsFragment's languageView to the R.id.language switch, failing when the view is
 * missing. unbind nulls the field; SettingsFragment calls it from onDestroyView.
 */
package com.fenmeria.app.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language, "field 'languageView'");
    target.languageView = finder.castView(view, R.id.language, "field 'languageView'");
  }

  @Override public void unbind(T target) {
    target.languageView = null;
  }
}
