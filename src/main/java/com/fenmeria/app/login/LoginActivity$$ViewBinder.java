/*
 * Wires LoginActivity to its layout. bind looks up each view by resource id in source and casts it
 * into the matching field of target. It also attaches click listeners that call the activity's
 * handler methods. unbind clears the same six fields, so the fields are usable only between bind
 * and unbind.
 */
package com.fenmeria.app.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
    target.emailView = finder.castView(view, R.id.email, "field 'emailView'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.password, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordETView'");
    target.passwordETView = finder.castView(view, R.id.password_et, "field 'passwordETView'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPasswordView' and method 'forgetPasswordClicked'");
    target.forgetPasswordView = finder.castView(view, R.id.forget_password, "field 'forgetPasswordView'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.google_sign_in, "field 'googleSignInView' and method 'googleSignInClicked'");
    target.googleSignInView = finder.castView(view, R.id.google_sign_in, "field 'googleSignInView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.googleSignInClicked();
      }
    });
    // The sign-in and sign-up buttons have no field, only a click listener, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.sign_in, "method 'signInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signInClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_up, "method 'signUpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signUpClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.emailView = null;
    target.passwordView = null;
    target.passwordETView = null;
    target.forgetPasswordView = null;
    target.googleSignInView = null;
  }
}
