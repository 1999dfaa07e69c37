/*
 * Connects RestPasswordActivity to its inflated layout: bind looks up the toolbar, password field
 * and reset button by id, stores the first two in the activity's fields and routes debounced
 * button clicks to restPassword, while unbind clears the two fields.
 */
package com.fenmeria.app.resetpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class RestPasswordActivity$$ViewBinder<T extends RestPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.password, "field 'passwordView'");
    // The button is not kept in a field and only receives the listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.reset_password, "method 'restPassword'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.restPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.passwordView = null;
  }
}
