/*
 * Spinner fields and the add-button click of HijriDateDialogFragment are wired to a view inflated
 * by its dialog. The bind step looks up each required view by id, casts it into the matching
 * target field, and routes clicks on the add view to addClicked. The unbind step releases the
 * three spinner references again.
 */
package com.fenmeria.app.common.date;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;

public class HijriDateDialogFragment$$ViewBinder<T extends com.fenmeria.app.common.date.HijriDateDialogFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bod_day, "field 'dateDayView'");
    target.dateDayView = finder.castView(view, R.id.bod_day, "field 'dateDayView'");
    view = finder.findRequiredView(source, R.id.bod_month, "field 'dateMonthView'");
    target.dateMonthView = finder.castView(view, R.id.bod_month, "field 'dateMonthView'");
    view = finder.findRequiredView(source, R.id.bod_year, "field 'dateYearView'");
    target.dateYearView = finder.castView(view, R.id.bod_year, "field 'dateYearView'");
    view = finder.findRequiredView(source, R.id.add, "method 'addClicked'");
    // The debouncing listener drops repeat clicks that arrive in a rapid burst, so one burst of
    // taps submits the date only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.addClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.dateDayView = null;
    target.dateMonthView = null;
    target.dateYearView = null;
  }
}
