/*
 * Reuses HouseholdFormPresenter for editing and changes only the request: the household goes to
 * api.updateHousehold with its own id as the target record.
 */
package com.fenmeria.app.household.update;

import com.fenmeria.app.household.HouseholdFormContract;
import com.fenmeria.app.household.HouseholdFormPresenter;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.models.HouseholdResponse;

import retrofit2.Response;

import rx.Observable;

class UpdateHouseholdPresenter extends HouseholdFormPresenter {

  public UpdateHouseholdPresenter(HouseholdFormContract.View view, TriageApi api) {
    super(view, api);
  }

  @Override protected Observable<Response<HouseholdResponse>> getHouseholdObservable(HouseholdResponse householdResponse) {
    return api.updateHousehold(householdResponse.getId(), householdResponse);
  }
}
