/*
 * Binds the eleven views of HouseholdFormActivity. For each id, bind finds the required view in
 * the source and casts it into the matching field. The fields are one Toolbar, two Buttons and
 * eight TextInputLayouts. Unlike the dialog binder, no click listeners are attached here, because
 * the activity sets its own in bindViews. unbind sets every one of those fields back to null.
 */
package com.fenmeria.app.household;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fenmeria.app.R;

/**
 * The type parameter lets this one binder serve every subclass of the abstract activity.
 */
public class HouseholdFormActivity$$ViewBinder<T extends HouseholdFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required. findRequiredView fails when the id is absent from the layout, and
    // castView fails when the view is not of the field's type. The quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.survey, "field 'surveyView'");
    target.surveyView = finder.castView(view, R.id.survey, "field 'surveyView'");
    view = finder.findRequiredView(source, R.id.qrCode, "field 'qrCodeView'");
    target.qrCodeView = finder.castView(view, R.id.qrCode, "field 'qrCodeView'");
    view = finder.findRequiredView(source, R.id.street, "field 'streetView'");
    target.streetView = finder.castView(view, R.id.street, "field 'streetView'");
    view = finder.findRequiredView(source, R.id.building_number, "field 'buildingNumberView'");
    target.buildingNumberView = finder.castView(view, R.id.building_number, "field 'buildingNumberView'");
    view = finder.findRequiredView(source, R.id.floor, "field 'floorView'");
    target.floorView = finder.castView(view, R.id.floor, "field 'floorView'");
    view = finder.findRequiredView(source, R.id.region, "field 'regionView'");
    target.regionView = finder.castView(view, R.id.region, "field 'regionView'");
    view = finder.findRequiredView(source, R.id.city, "field 'cityView'");
    target.cityView = finder.castView(view, R.id.city, "field 'cityView'");
    view = finder.findRequiredView(source, R.id.area, "field 'areaView'");
    target.areaView = finder.castView(view, R.id.area, "field 'areaView'");
    view = finder.findRequiredView(source, R.id.location, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.location, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.patients, "field 'patientsView'");
    target.patientsView = finder.castView(view, R.id.patients, "field 'patientsView'");
  }

  /**
   * Clears exactly the eleven fields set in bind, so no views are held after ButterKnife.unbind
   * runs in the activity's onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.surveyView = null;
    target.qrCodeView = null;
    target.streetView = null;
    target.buildingNumberView = null;
    target.floorView = null;
    target.regionView = null;
    target.cityView = null;
    target.areaView = null;
    target.locationView = null;
    target.patientsView = null;
  }
}
