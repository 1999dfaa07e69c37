/*
 * Connects PatientFormActivity's view fields to the widgets in its inflated layout and clears them
 * again. bind looks up each of the 17 required ids in the source and casts the view to the field's
 * declared type. unbind sets the same 17 fields back to null. ButterKnife.bind and
 * ButterKnife.unbind in the activity drive the two calls. Adding or renaming a bound field means
 * updating both methods and the layout ids together.
 */
package com.fenmeria.app.patient;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

public class PatientFormActivity$$ViewBinder<T extends com.fenmeria.app.patient.PatientFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes bind throw at
   * once rather than leave a null field. The quoted field name appears in that exception message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One shared local is reused for every lookup. Each id is found first and then cast to the
    // target field's widget type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.reports, "field 'reportsView'");
    target.reportsView = finder.castView(view, R.id.reports, "field 'reportsView'");
    view = finder.findRequiredView(source, R.id.firstName, "field 'firstNameView'");
    target.firstNameView = finder.castView(view, R.id.firstName, "field 'firstNameView'");
    view = finder.findRequiredView(source, R.id.middleName, "field 'middleNameView'");
    target.middleNameView = finder.castView(view, R.id.middleName, "field 'middleNameView'");
    view = finder.findRequiredView(source, R.id.lastName, "field 'lastNameView'");
    target.lastNameView = finder.castView(view, R.id.lastName, "field 'lastNameView'");
    view = finder.findRequiredView(source, R.id.nationalId, "field 'nationalIdView'");
    target.nationalIdView = finder.castView(view, R.id.nationalId, "field 'nationalIdView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.bod_day, "field 'dateDayView'");
    target.dateDayView = finder.castView(view, R.id.bod_day, "field 'dateDayView'");
    view = finder.findRequiredView(source, R.id.bod_month, "field 'dateMonthView'");
    target.dateMonthView = finder.castView(view, R.id.bod_month, "field 'dateMonthView'");
    view = finder.findRequiredView(source, R.id.bod_year, "field 'dateYearView'");
    target.dateYearView = finder.castView(view, R.id.bod_year, "field 'dateYearView'");
    view = finder.findRequiredView(source, R.id.dependents, "field 'dependentsView'");
    target.dependentsView = finder.castView(view, R.id.dependents, "field 'dependentsView'");
    view = finder.findRequiredView(source, R.id.gender, "field 'genderView'");
    // The RadioGroup and its two RadioButtons are bound separately. The activity reads the checked
    // id from the group and keeps the buttons for direct access.
    target.genderView = finder.castView(view, R.id.gender, "field 'genderView'");
    view = finder.findRequiredView(source, R.id.male, "field 'maleView'");
    target.maleView = finder.castView(view, R.id.male, "field 'maleView'");
    view = finder.findRequiredView(source, R.id.female, "field 'femaleView'");
    target.femaleView = finder.castView(view, R.id.female, "field 'femaleView'");
    view = finder.findRequiredView(source, R.id.education, "field 'eductionView'");
    target.eductionView = finder.castView(view, R.id.education, "field 'eductionView'");
    view = finder.findRequiredView(source, R.id.employment, "field 'employmentView'");
    target.employmentView = finder.castView(view, R.id.employment, "field 'employmentView'");
    view = finder.findRequiredView(source, R.id.house_id, "field 'houseIdView'");
    target.houseIdView = finder.castView(view, R.id.house_id, "field 'houseIdView'");
  }

  /**
   * Nulling every field drops the references to the view hierarchy once the activity is destroyed.
   * Any use of a form field after this point finds null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.reportsView = null;
    target.firstNameView = null;
    target.middleNameView = null;
    target.lastNameView = null;
    target.nationalIdView = null;
    target.phoneView = null;
    target.dateDayView = null;
    target.dateMonthView = null;
    target.dateYearView = null;
    target.dependentsView = null;
    target.genderView = null;
    target.maleView = null;
    target.femaleView = null;
    target.eductionView = null;
    target.employmentView = null;
    target.houseIdView = null;
  }
}
