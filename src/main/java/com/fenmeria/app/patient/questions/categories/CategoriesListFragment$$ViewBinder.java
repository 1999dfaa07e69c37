/*
 * Wires the categories fragment's views on top of the shared search fragment's bindings. It looks
 * up the expandable menu container, three floating action buttons and their three text labels by
 * id as required views, and stores each one in the matching field. It gives every button and label
 * a debouncing click listener that calls the fragment's handler for it. unbind calls the base
 * unbind and then clears the same fields.
 */
package com.fenmeria.app.patient.questions.categories;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.R;
import com.fenmeria.app.search.AbsSearchFragment$$ViewBinder;

@SuppressWarnings("unchecked") public class CategoriesListFragment$$ViewBinder<T extends CategoriesListFragment>
    extends AbsSearchFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited search-fragment fields are bound first, so they are set before the fields
    // declared in the subclass.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.fab_expandable, "field 'fabMenu'");
    // The menu container is stored as a plain View without a cast, matching the type of its field.
    target.fabMenu = view;
    view = finder.findRequiredView(source, R.id.current_complaints_fab,
        "field 'currentComplaintsFab' and method 'currentComplaints'");
    target.currentComplaintsFab = finder.castView(view, R.id.current_complaints_fab, "field 'currentComplaintsFab'");
    // The debouncing listener filters rapid repeated taps, so a double tap does not launch the
    // complaints screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentComplaints();
      }
    });
    view = finder.findRequiredView(source, R.id.current_complaints_text,
        "field 'currentComplaintsView' and method 'currentComplaintsText'");
    target.currentComplaintsView = finder.castView(view, R.id.current_complaints_text, "field 'currentComplaintsView'");
    // The label has its own listener; currentComplaintsText forwards to the same action as the
    // button, so either target opens the complaints list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentComplaintsText();
      }
    });
    view = finder.findRequiredView(source, R.id.medications_fab, "field 'medicationsFab' and method 'medications'");
    target.medicationsFab = finder.castView(view, R.id.medications_fab, "field 'medicationsFab'");
    // Same wiring for medications: the button calls medications, and the label below calls
    // medicationsText, which forwards to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.medications();
      }
    });
    view = finder.findRequiredView(source, R.id.medications_text, "field 'medicationsView' and method 'medicationsText'");
    target.medicationsView = finder.castView(view, R.id.medications_text, "field 'medicationsView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.medicationsText();
      }
    });
    view = finder.findRequiredView(source, R.id.on_going_health_issues_fab,
        "field 'onGoingHealthIssuesFab' and method 'onGoingHealthIssues'");
    target.onGoingHealthIssuesFab = finder.castView(view, R.id.on_going_health_issues_fab, "field 'onGoingHealthIssuesFab'");
    // Ongoing health issues follow the same pattern, with the label forwarding to the button's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoingHealthIssues();
      }
    });
    view = finder.findRequiredView(source, R.id.on_going_health_issues_text,
        "field 'onGoingHealthIssuesView' and method 'onGoingHealthIssuesText'");
    target.onGoingHealthIssuesView = finder.castView(view, R.id.on_going_health_issues_text, "field 'onGoingHealthIssuesView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoingHealthIssuesText();
      }
    });
  }

  /**
   * Clearing the fields after unbinding keeps the fragment from holding the views once they go
   * away; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.fabMenu = null;
    target.currentComplaintsFab = null;
    target.currentComplaintsView = null;
    target.medicationsFab = null;
    target.medicationsView = null;
    target.onGoingHealthIssuesFab = null;
    target.onGoingHealthIssuesView = null;
  }
}
