/*
 * Gives the add screen its own name for the household form contract, adding nothing.
 */
package com.fenmeria.app.household.add;

import com.fenmeria.app.household.HouseholdFormContract;

interface AddHouseholdContract extends HouseholdFormContract {}
