/*
 * Contract for the add-patient screen, adding nothing to the shared patient form contract.
 */
package com.fenmeria.app.patient.add;

import com.fenmeria.app.patient.PatientFormContract;

interface AddPatientContract extends PatientFormContract {
}
