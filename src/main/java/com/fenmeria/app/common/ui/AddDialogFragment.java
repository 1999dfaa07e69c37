/*
 * Shows a small dialog with a title and one text field, and hands the typed text to a Callback
 * when the add button is pressed. A newInstance overload stores the title, and optionally a hint
 * and an input type, in the arguments. onCreate reads them back with defaults, onCreateView binds
 * the views, and onViewCreated applies the values to them. The callback is set separately through
 * setCallback and is not kept in the arguments.
 */
package com.fenmeria.app.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.common.Utils;
import com.fenmeria.app.common.ValidationUtils;

public class AddDialogFragment extends DialogFragment {
    /**
     * Argument keys written by the newInstance overloads and read in onCreate.
     */
    private static final String ARG_HINT = "ARG_HINT";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_INPUT_TYPE = "ARG_INPUT_TYPE";
    @Bind(R.id.text)
    TextInputLayout textInputLayout;
    @Bind(R.id.title)
    TextView titleView;
    /**
     * Filled from the arguments in onCreate. If no arguments are set, all three stay 0.
     */
    @StringRes
    private int title;
    @StringRes
    private int hint;
    private int inputType;

    private Callback callback;

    /**
     * Only the title is stored, so the hint and the input type fall back to their defaults in
     * onCreate.
     */
    public static AddDialogFragment newInstance(@StringRes int title) {
        Bundle args = new Bundle();
        AddDialogFragment fragment = new AddDialogFragment();
        args.putInt(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static AddDialogFragment newInstance(@StringRes int title, @StringRes int hint) {
        Bundle args = new Bundle();
        AddDialogFragment fragment = new AddDialogFragment();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    public static AddDialogFragment newInstance(@StringRes int title, @StringRes int hint, int inputType) {
        Bundle args = new Bundle();
        AddDialogFragment fragment = new AddDialogFragment();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_HINT, hint);
        args.putInt(ARG_INPUT_TYPE, inputType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getInt(ARG_TITLE);
            // Missing keys fall back, the hint to R.string.write_here and the input type to
            // TYPE_CLASS_TEXT. The title has no fallback and would read as 0.
            hint = getArguments().getInt(ARG_HINT, R.string.write_here);
            inputType = getArguments().getInt(ARG_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add, container, false);
        // Matched by ButterKnife.unbind in onDestroyView, which clears the bound fields when the
        // view goes away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the soft keyboard to show with the dialog, removes the title bar and sizes the
        // window to 300 by 200 pixels.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(300, 200);
        }
        titleView.setText(title);
        // The hint goes on the layout and again on its EditText. The EditText may be null, hence
        // the check.
        textInputLayout.setHint(getText(hint));
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            editText.setHint(getText(hint));
            editText.setInputType(inputType);
            // Focusing the field lets typing go straight into it while the keyboard is shown.
            editText.requestFocus();
        }
    }

    /**
     * Replaces any earlier callback. It must be set before the add button is pressed, or the text
     * is dropped.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * With no callback the text is dropped, but the keyboard is still hidden and the dialog
     * dismissed.
     */
    @OnClick(R.id.add)
    void addClicked() {
        if (callback != null) {
            callback.onSubmit(ValidationUtils.getString(textInputLayout));
        }
        Utils.hideKeyboard(getActivity());
        dismiss();
    }

    /**
     * Receives the field's text as read by ValidationUtils.getString.
     */
    public interface Callback {
        void onSubmit(String text);
    }
}
