/*
 * Wires the sign-up screen's views into SignUpActivity. bind looks up the toolbar, email, password
 * and password-field views by id, stores them in the activity's fields and hooks the sign-up
 * button to signUpClicked. unbind clears the stored fields again.
 */
package com.fenmeria.app.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
        target.emailView = finder.castView(view, R.id.email, "field 'emailView'");
        view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
        target.passwordView = finder.castView(view, R.id.password, "field 'passwordView'");
        view = finder.findRequiredView(source, R.id.password_et, "field 'passwordETView'");
        target.passwordETView = finder.castView(view, R.id.password_et, "field 'passwordETView'");
        view = finder.findRequiredView(source, R.id.sign_up, "method 'signUpClicked'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap calls signUpClicked once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.signUpClicked();
                }
            });
    }

    /**
     * Nulls only the four fields; the click listener set in bind stays on the button.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.emailView = null;
        target.passwordView = null;
        target.passwordETView = null;
    }
}
