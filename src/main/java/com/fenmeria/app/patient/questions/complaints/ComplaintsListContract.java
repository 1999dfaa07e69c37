/*
 * Adds to the shared search contract the presenter operations for adding one complaint and
 * deleting one by id, given the row holder to remove afterwards.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.support.annotation.NonNull;

import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;
import com.fenmeria.app.search.AbsSearchContract;

interface ComplaintsListContract extends AbsSearchContract {

  interface ComplaintsListPresenter {
    void add(@NonNull ComplaintResponse complaintResponse);

    void delete(ComplaintsListAdapter.ViewHolder viewHolder, long id);
  }
}
