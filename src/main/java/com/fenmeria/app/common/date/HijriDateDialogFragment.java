/*
 * A dialog lets the user pick a Hijri day, month and year from three spinners, then hands the
 * matching Gregorian Date to a registered callback. The starting date travels through the fragment
 * arguments and is read back in onCreate. onCreateDialog fills and preselects the spinners through
 * HijriDateUtils. The add button builds the result, closes the keyboard and dismisses the dialog.
 */
package com.fenmeria.app.common.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.common.Utils;

import java.util.Date;

public class HijriDateDialogFragment extends DialogFragment {

  @Bind(R.id.bod_day) protected Spinner dateDayView;
  @Bind(R.id.bod_month) protected Spinner dateMonthView;
  @Bind(R.id.bod_year) protected Spinner dateYearView;

  private Callback callback;
  private static final String ARG_DATE = "ARG_DATE";
  private Date date;

  /**
   * The date may be null, in which case every spinner is left on its hint entry.
   */
  public static HijriDateDialogFragment newInstance(Date date) {
    Bundle args = new Bundle();
    HijriDateDialogFragment fragment = new HijriDateDialogFragment();
    args.putSerializable(ARG_DATE, date);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Arguments are read here rather than in onCreateDialog, so date is set before the dialog needs
   * it.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.date = (Date) getArguments().getSerializable(ARG_DATE);
    }
  }

  @Override public void onDestroyView() {
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final View view =
        LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hijir_date, null);
    ButterKnife.bind(this, view);

    builder.setView(view);

    // bindViews must run before initViews, because the preselection indexes into the adapters that
    // bindViews installs.
    HijriDateUtils.bindViews(getContext(), dateDayView, dateMonthView, dateYearView);
    HijriDateUtils.initViews(date, dateDayView, dateMonthView, dateYearView);
    return builder.create();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * The callback receives null when any spinner is still on its hint entry. The dialog is
   * dismissed even when no callback is set.
   */
  @OnClick(R.id.add) void addClicked() {
    if (callback != null) {
      callback.onSubmit(HijriDateUtils.buildDateFromViews(dateDayView, dateMonthView,
          dateYearView));
    }
    Utils.hideKeyboard(getActivity());
    dismiss();
  }

  public interface Callback {
    void onSubmit(Date parsedDate);
  }
}
