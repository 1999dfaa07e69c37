/*
 * Static helpers that build dialogs, toasts and snackbars from string resources or text. The
 * dialog, progressDialog and snackBar builders return objects that the caller must show.
 * showProgressDialog and both toast methods display at once. Toasts use the application context
 * from the app component, so they need no activity.
 */
package com.fenmeria.app.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.ui.SafeToast;

public class AlertFactory {

  /**
   * Builds a single-button dialog whose listener runs when the positive button is tapped. The
   * dialog is created but not shown.
   */
  public static AlertDialog dialog(Context activity, @StringRes int message,
      @StringRes int positiveText, @NonNull DialogInterface.OnClickListener clickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(positiveText, clickListener);
    return builder.create();
  }

  public static ProgressDialog progressDialog(@NonNull BaseActivity activity, @StringRes int resId) {
    ProgressDialog progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(activity.getString(resId));
    return progressDialog;
  }

  /**
   * Uses the shared loading message and shows the dialog before returning, so the caller only has
   * to dismiss it.
   */
  public static ProgressDialog showProgressDialog(@NonNull BaseActivity activity) {
    ProgressDialog progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(activity.getString(R.string.loading));
    progressDialog.show();
    return progressDialog;
  }

  public static void toast(@NonNull String text) {
    SafeToast.makeText(TriageApp.getAppComponent().context(), text, Toast.LENGTH_SHORT).show();
  }

  public static void toast(@StringRes int text) {
    SafeToast.makeText(TriageApp.getAppComponent().context(), text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Uses the LENGTH_LONG duration; Snackbar.make walks up from anchorView to find a parent layout
   * to attach to.
   */
  public static Snackbar snackBar(View anchorView, @StringRes int resId) {
    return Snackbar.make(anchorView, resId, Snackbar.LENGTH_LONG);
  }

  public static Snackbar snackBar(View anchorView, @NonNull String text) {
    return Snackbar.make(anchorView, text, Snackbar.LENGTH_LONG);
  }
}
