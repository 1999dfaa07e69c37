/*
 * Contract for the categories list, identical to the shared search contract.
 */
package com.fenmeria.app.patient.questions.categories;

import com.fenmeria.app.search.AbsSearchContract;

interface CategoriesListContract extends AbsSearchContract {}
