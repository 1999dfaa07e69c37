/*
 * Loads the user's profile off the main thread and picks the drawer menu from the stored access
 * level. A 401 profile answer starts a logout and then sends the view to login, whichever way the
 * logout ends. Network failures show an error message, while other failures are ignored.
 */
package com.fenmeria.app.main;

import android.support.annotation.MenuRes;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.common.CommonUtils;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    private final BaseActivity activity;
    private final TriageApi api;
    private final UserStorage userStorage;

    MainPresenter(MainContract.View view, TriageApi api, UserStorage userStorage) {
        super(view);
        // The view must also be a BaseActivity, because logout needs it; any other view makes this
        // cast throw ClassCastException.
        this.activity = (BaseActivity) view;
        this.api = api;
        this.userStorage = userStorage;
    }

    // region Profile
    @Override
    public void getProfile() {
        // The request runs on the io scheduler and delivers on the main thread; the subscription
        // is handed to addSubscription on the base presenter.
        addSubscription(
                api.profile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleSuccess, this::handleFailure)
        );
    }

    private void handleSuccess(Response<LoginResponse> loginResponseResponse) {
        final int unauthorizedCode = 401;

        // Only a 401 status acts; any other code, including a successful profile, is ignored and
        // nothing is stored.
        if (loginResponseResponse != null && loginResponseResponse.code() == unauthorizedCode) {
            CommonUtils.logout(activity, new CommonUtils.LogoutCallback() {
                @Override
                public void onSuccess() {
                    getView().startLogin();
                }

                @Override
                public void onFailure() {
                    getView().startLogin();
                }
            });
        }
    }

    private void handleFailure(Throwable throwable) {
        // Only IOExceptions, classed as NETWORK, reach the view; HTTP and unexpected errors stay
        // silent.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        }
    }
    // endregion

    @Override
    @MenuRes
    public int getDrawerMenu() {
        // Defaults to the no-op menu, which GUEST keeps because the switch has no case for it.
        @MenuRes int menuId = R.menu.drawer_permission_no_op;

        AppUser appUser = userStorage.get();
        // A stored user without an access level is removed and sent to login, and the caller still
        // gets the no-op menu.
        if (appUser.getAccessLevel() == null) {
            userStorage.remove();
            getView().startLogin();
            return menuId;
        }

        switch (appUser.getAccessLevel()) {
            // FULL and ADMIN share the full menu.
            case FULL:
            case ADMIN:
                menuId = R.menu.drawer_permission_full;
                break;
            case HOUSEHOLD:
                menuId = R.menu.drawer_permission_household;
                break;
            case PATIENT:
                menuId = R.menu.drawer_permission_patient;
                break;
        }

        return menuId;
    }
}
