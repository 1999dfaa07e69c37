package com.fenmeria.app.search.address;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

/**
 * A class calling methods in the target class that bind the Views and Actions marked with the
 * various Butter Knife annotations. Generated code; do not modify!
 */
public class SearchAddressActivity$$ViewBinder<T extends SearchAddressActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the bound layout has no R.id.toolbar, so household_activity
        // must keep that id.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field lets the toolbar be collected after unbinding.
        target.toolbar = null;
    }
}
