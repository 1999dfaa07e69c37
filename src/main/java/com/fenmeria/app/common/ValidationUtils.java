/*
 * Form field validators. Each one clears the field's previous error, tests one rule on the current
 * text, puts the given message on the field when the rule fails, and returns whether it passed.
 * Callers can run several in a row and combine the booleans. The TextInputLayout overloads show
 * the error on the layout rather than on the inner EditText. The remaining helpers read field
 * text, mark a spinner or checkbox, fill a layout and compare dates.
 */
package com.fenmeria.app.common;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class ValidationUtils {

  /**
   * Clearing first means a field that was fixed since the last check loses its old error.
   */
  public static boolean validateEmpty(@NonNull EditText editText, @NonNull String message) {
    boolean valid = false;
    editText.setError(null);
    if (isEmpty(editText)) {
      editText.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateEmpty(@NonNull TextInputLayout textInputLayout,
      @NonNull String message) {
    boolean valid = false;
    textInputLayout.setError(null);
    if (isEmpty(textInputLayout.getEditText())) {
      textInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateNumber(@NonNull TextInputLayout textInputLayout,
      @NonNull String message) {
    boolean valid = false;
    textInputLayout.setError(null);
    // isDigitsOnly rejects any non-digit, so "12a" or "-5" fail, while an empty field has nothing
    // to reject and passes.
    if (!TextUtils.isDigitsOnly(getString(textInputLayout))) {
      textInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateEmail(@NonNull EditText editText, @NonNull String message) {
    boolean valid = false;
    editText.setError(null);
    // Uses the platform email pattern against the whole text. The text is not trimmed, so
    // surrounding spaces make it fail.
    if (!Patterns.EMAIL_ADDRESS.matcher(getString(editText)).matches()) {
      editText.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateEmail(@NonNull TextInputLayout textInputLayout,
      @NonNull String message) {
    boolean valid = false;
    textInputLayout.setError(null);
    if (!Patterns.EMAIL_ADDRESS.matcher(getString(textInputLayout.getEditText())).matches()) {
      textInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  /**
   * Uses a fixed minimum of six characters: "abcde" (5) fails and "abcdef" (6) passes. The
   * TextInputLayout overload that takes a length accepts other limits.
   */
  public static boolean validateMinLength(@NonNull EditText editText, @NonNull String message) {
    boolean valid = false;
    editText.setError(null);
    if (getString(editText).length() < 6) {
      editText.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateMinLength(@NonNull TextInputLayout textInputLayout,
      @NonNull String message) {
    boolean valid = false;
    textInputLayout.setError(null);
    if (getString(textInputLayout.getEditText()).length() < 6) {
      textInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateMinLength(@NonNull TextInputLayout textInputLayout, int length,
      @NonNull String message) {
    boolean valid = false;
    textInputLayout.setError(null);
    if (getString(textInputLayout.getEditText()).length() < length) {
      textInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  /**
   * Only the confirmation field gets the error. equals compares exactly, so a difference in case
   * or trailing spaces fails.
   */
  public static boolean validateConfirm(@NonNull EditText editText,
      @NonNull EditText confirmEditText, @NonNull String message) {
    boolean valid = false;
    confirmEditText.setError(null);
    if (!getString(confirmEditText).equals(getString(editText))) {
      confirmEditText.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean validateConfirm(@NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout confirmTextInputLayout, @NonNull String message) {
    boolean valid = false;
    confirmTextInputLayout.setError(null);
    if (!getString(confirmTextInputLayout.getEditText()).equals(
        getString(textInputLayout.getEditText()))) {
      confirmTextInputLayout.setError(message);
      valid = false;
    } else {
      valid = true;
    }
    return valid;
  }

  public static boolean isEmpty(EditText editText) {
    return TextUtils.isEmpty(getString(editText));
  }

  public static String getString(EditText editText) {
    return editText.getText().toString();
  }

  /**
   * Precondition: the layout must contain an EditText.
   */
  public static String getString(TextInputLayout textInputLayout) {
    return textInputLayout.getEditText().getText().toString();
  }

  public static boolean validateSpinner(Spinner spinner, String message) {
    boolean valid = true;
    // Position 0 is treated as the placeholder, so the adapter's first item must be a prompt
    // rather than a real choice.
    if (spinner.getSelectedItemPosition() == 0) {
      setSpinnerError(spinner, message);
      valid = false;
    }
    return valid;
  }

  public static void setSpinnerError(Spinner spinner, String string) {
    View selectedView = spinner.getSelectedView();
    // A TextView row can carry the error icon directly. Any other selected view, or none at all,
    // falls back to a short snackbar anchored to the spinner.
    if (selectedView != null && selectedView instanceof TextView) {
      TextView selectedTextView = (TextView) selectedView;
      selectedTextView.setError(string);
    } else {
      Snackbar snackbar =
          Snackbar.make(spinner, string, Snackbar.LENGTH_SHORT);
      snackbar.show();
    }
  }

  /**
   * CheckBox inherits setError from TextView, so the message shows as the standard error icon.
   */
  public static boolean validateChecked(final CheckBox checkBox, final String message) {
    boolean value = false;
    checkBox.setError(null);
    if (!checkBox.isChecked()) {
      checkBox.setError(message);
    } else {
      value = true;
    }
    return value;
  }

  public static void setText(TextInputLayout layout, String text) {
    EditText editText = layout.getEditText();
    // A null text or a missing EditText leaves the field unchanged rather than clearing it.
    if (editText != null && text != null) {
      editText.setText(text);
    }
  }

  /**
   * The month is zero-based as in Calendar, so 0 means January and 11 means December. The hour,
   * minute and second fields keep the current time, so the comparison is made against this moment.
   */
  public static boolean isDateInPast(int year, int month, int day) {
    Calendar date = Calendar.getInstance();
    date.set(year, month, day);
    return date.before(Calendar.getInstance());
  }
}
