/*
 * Settings screen with a single language switch. onCreateView inflates and binds the layout.
 * onViewCreated shows the stored choice, then saves every later change to the app's prefs under
 * PREF_LANGUAGE. onDestroyView unbinds.
 */
package com.fenmeria.app.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseFragment;
import com.fenmeria.app.common.LocaleHelper;
import com.fenmeria.app.common.TConstants;

/**
 * One switch: whether questions, choices and addresses are shown in English (on) or Arabic (off).
 */
public class SettingsFragment extends BaseFragment {

    @Bind(R.id.language) SwitchCompat languageView;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // Binding the new view here sets languageView before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears languageView, so the fragment does not keep the old view
        // once that view is destroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.settings_title);
        // Set before the listener, so showing the stored value writes nothing.
        languageView.setChecked(LocaleHelper.isEnglishLocale());
        // Stores the choice only, as a boolean; nothing here reapplies the language to screens
        // already shown.
        languageView.setOnCheckedChangeListener((buttonView, isChecked) ->
                TriageApp.getAppComponent().prefs().save(TConstants.PREF_LANGUAGE, isChecked));
    }
}
