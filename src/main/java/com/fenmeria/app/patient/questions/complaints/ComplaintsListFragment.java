/*
 * Shows and edits one patient's complaints on top of the shared search fragment. newInstance
 * stores the patient id in the arguments; onCreate reads it, builds the presenter with the
 * inherited api, and gives the adapter a delete listener that forwards the row and the item's id
 * to the presenter. The add button opens a text dialog whose result goes to presenter.add, and the
 * presenter reports back through the view methods of the base fragment.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.fenmeria.app.R;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.ui.AddDialogFragment;
import com.fenmeria.app.common.ui.RecyclerViewClickListener;
import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;

public class ComplaintsListFragment extends AbsSearchFragment<ComplaintResponse> {

  public static final String ARG_PATIENT_ID = "ARG_PATIENT_ID";
  ComplaintsListAdapter adapter;
  ComplaintsListPresenter presenter;
  private long patientId;

  public static
  ComplaintsListFragment newInstance(long patientId) {
    ComplaintsListFragment fragment = new ComplaintsListFragment();
    Bundle args = new Bundle();

    args.putLong(ARG_PATIENT_ID, patientId);
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments patientId keeps its default of 0.
    if (getArguments() != null) {
      patientId = getArguments().getLong(ARG_PATIENT_ID);
    }

    presenter = new ComplaintsListPresenter(this, api, patientId);

    // The listener is made once here so every row shares it, and the lambda reads presenter only
    // when a click happens.
    DeleteListener deleteListener = (viewHolder, item) -> presenter.delete(viewHolder, item.getId());
    adapter = new ComplaintsListAdapter(deleteListener);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setTitle(R.string.current_complaints);
    list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
  }

  @Override public int getMenuId() {
    return R.menu.empty;
  }

  @Override public AbsSearchContract.Presenter getPresenter() {
    return presenter;
  }

  /**
   * Returning null leaves rows without a click handler, so the delete icon is the only row action.
   */
  @Override protected RecyclerViewClickListener getItemClickListener() {
    return null;
  }

  @Override public boolean isAddEnabled() {
    return true;
  }

  @Override protected void onAddClick() {
    AddDialogFragment addDialogFragment = AddDialogFragment.newInstance(R.string.complaints_add_new);
    // Each confirmed text becomes a new ComplaintResponse that the presenter sends to the server
    // before the list shows anything.
    addDialogFragment.setCallback(text -> presenter.add(new ComplaintResponse(text)));
    addDialogFragment.show(getChildFragmentManager(), AddDialogFragment.class.getSimpleName());
  }

  @Override public RVBaseAdapter<ComplaintResponse> getAdapter() {
    return adapter;
  }

  @Override public void showLoading() {
    progressDialog.show();
  }

  @Override public void onItemClick(View view, int position) {

  }

  interface DeleteListener {
    void onDelete(ComplaintsListAdapter.ViewHolder viewHolder, ComplaintResponse item);
  }
}
