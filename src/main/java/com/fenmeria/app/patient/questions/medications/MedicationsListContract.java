/*
 * Declares the presenter operations beyond the shared search contract: adding a medication, and
 * deleting one by id while keeping its row holder to locate it afterwards.
 */
package com.fenmeria.app.patient.questions.medications;

import android.support.annotation.NonNull;

import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;
import com.fenmeria.app.search.AbsSearchContract;

interface MedicationsListContract extends AbsSearchContract {
    interface MedicationsPresenter {

        void add(@NonNull MedicationResponse medicationResponse);

        void delete(MedicationsListAdapter.ViewHolder viewHolder, long medicationId);
    }
}
