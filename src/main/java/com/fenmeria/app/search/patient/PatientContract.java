/*
 * Binds the patient search screen to the shared search contract unchanged.
 */
package com.fenmeria.app.search.patient;

import com.fenmeria.app.search.AbsSearchContract;

interface PatientContract extends AbsSearchContract {}
