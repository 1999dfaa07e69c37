/*
 * Names the update screen's contract; it adds nothing to HouseholdFormContract.
 */
package com.fenmeria.app.household.update;

import com.fenmeria.app.household.HouseholdFormContract;

interface UpdateHouseholdContract extends HouseholdFormContract {
}
