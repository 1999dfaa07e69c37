/*
 * Shows the survey categories of one visit as a paged list with a progress bar per category, plus
 * a floating menu for complaints, medications and ongoing health issues. newInstance stores the
 * visit and the patient id in the arguments. onCreate reads them and builds a
 * CategoriesListPresenter for the visit id, and onStart asks that presenter for page 1 each time
 * the fragment starts, so coming back from a survey reloads the progress. Tapping a row opens that
 * category's survey. The add button toggles the menu, and each menu button or its label opens the
 * matching screen for the patient.
 */
package com.fenmeria.app.patient.questions.categories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.AnimateUtils;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyActivity;
import com.fenmeria.app.patient.questions.complaints.ComplaintsListActivity;
import com.fenmeria.app.patient.questions.medications.MedicationsListActivity;
import com.fenmeria.app.patient.questions.models.PatientCategory;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;

public class CategoriesListFragment extends AbsSearchFragment<PatientCategory>
    implements AbsSearchContract.View<PatientCategory> {

  private CategoriesListAdapter adapter;
  static final String ARG_VISIT = "ARG_VISIT";
  static final String ARG_PATIENT_ID = "ARG_PATIENT_ID";
  AbsSearchContract.Presenter presenter;
  /**
   * Stays 0 unless arguments supply a patient id; it is passed to every screen this fragment
   * opens.
   */
  private long patientId;

  @Bind(R.id.fab_expandable) View fabMenu;
  @Bind(R.id.on_going_health_issues_fab) FloatingActionButton onGoingHealthIssuesFab;
  @Bind(R.id.medications_fab) FloatingActionButton medicationsFab;
  @Bind(R.id.current_complaints_fab) FloatingActionButton currentComplaintsFab;
  @Bind(R.id.current_complaints_text) TextView currentComplaintsView;
  @Bind(R.id.medications_text) TextView medicationsView;
  @Bind(R.id.on_going_health_issues_text) TextView onGoingHealthIssuesView;

  private VisitResponse visitResponse;

  public CategoriesListFragment() {
  }

  public static CategoriesListFragment newInstance(VisitResponse visitResponse, long patientId) {
    CategoriesListFragment fragment = new CategoriesListFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_VISIT, visitResponse);
    args.putLong(ARG_PATIENT_ID, patientId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is created only here from the arguments, so the fragment has to be built
    // through newInstance before onStart uses the presenter.
    if (getArguments() != null) {
      visitResponse = getArguments().getParcelable(ARG_VISIT);
      patientId = getArguments().getLong(ARG_PATIENT_ID);
      // The presenter is keyed on the visit id, and every request it makes is for that visit's
      // categories.
      presenter = new CategoriesListPresenter(this, api, visitResponse.getId());
    }
    adapter = new CategoriesListAdapter();
  }

  @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.categories_list_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(R.string.patient_questions_categories_title);
    list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  @Override public void onStart() {
    super.onStart();
    // Runs on every start, not just once, so returning from a survey reloads page 1 and replaces
    // the list with fresh progress values.
    presenter.retrieveData(1);
  }

  @Override protected boolean shallCallRetrieveData() {
    return false;
  }

  @Override public AbsSearchContract.Presenter getPresenter() {
    return presenter;
  }

  @Override public boolean isAddEnabled() {
    return true;
  }

  @Override protected void onAddClick() {
    // Toggles the menu: when hidden it is shown and the add button rotates to 45 degrees,
    // otherwise it is hidden and the button rotates back to 0, both over 100 ms.
    if (fabMenu.getVisibility() == View.GONE) {
      fabMenu.setVisibility(View.VISIBLE);
      fab.animate()
          .rotation(45)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .setDuration(100)
          .start();
    } else {
      fabMenu.setVisibility(View.GONE);
      fab.animate()
          .rotation(0)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .setDuration(100)
          .start();
    }
    // Each button and its label get identical arguments, with the second argument rising through
    // 50, 100 and 150 from the health issues pair to the complaints pair, so the pairs animate in
    // step.
    AnimateUtils.scaleInAnimation(onGoingHealthIssuesFab, 50, 150, new OvershootInterpolator(),
        true);
    AnimateUtils.scaleInAnimation(onGoingHealthIssuesView, 50, 150, new OvershootInterpolator(),
        true);
    AnimateUtils.scaleInAnimation(medicationsFab, 100, 150, new OvershootInterpolator(), true);
    AnimateUtils.scaleInAnimation(medicationsView, 100, 150, new OvershootInterpolator(), true);
    AnimateUtils.scaleInAnimation(currentComplaintsFab, 150, 150, new OvershootInterpolator(),
        true);
    AnimateUtils.scaleInAnimation(currentComplaintsView, 150, 150, new OvershootInterpolator(),
        true);
  }

  @Override public RVBaseAdapter<PatientCategory> getAdapter() {
    return adapter;
  }

  @Override public void onItemClick(View view, int position) {
    // The position maps to the adapter's item, and its id selects the survey; false marks it as a
    // category survey rather than the ongoing health issues one.
    PatientCategory item = getAdapter().getItem(position);
    PatientSurveyActivity.start(getContext(), patientId, visitResponse, item.getId(), false);
  }

  @Override public int getMenuId() {
    // This screen has no toolbar actions, so it uses the empty menu resource.
    return R.menu.empty;
  }

  @OnClick(R.id.current_complaints_fab)
  void currentComplaints() {
    ComplaintsListActivity.start(getContext(), patientId);
  }

  @OnClick(R.id.medications_fab)
  void medications() {
    MedicationsListActivity.start(getContext(), patientId);
  }

  @OnClick(R.id.on_going_health_issues_fab)
  void onGoingHealthIssues() {
    // Category id -1 together with true opens the ongoing health issues survey instead of a
    // category from the list.
    PatientSurveyActivity.start(getContext(), patientId, visitResponse, -1, true);

  }

  @OnClick(R.id.medications_text)
  void medicationsText() {
    // Label taps forward to the button handlers, so each button and its label always do the same
    // thing.
    medications();
  }

  @OnClick(R.id.current_complaints_text)
  void currentComplaintsText() {
    currentComplaints();
  }

  @OnClick(R.id.on_going_health_issues_text)
  void onGoingHealthIssuesText() {
    onGoingHealthIssues();
  }
}
