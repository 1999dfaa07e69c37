/*
 * Marker interface that adds nothing to AbsSearchContract for households.
 */
package com.fenmeria.app.search.household;

import com.fenmeria.app.search.AbsSearchContract;

interface HouseholdContract extends AbsSearchContract {
}
