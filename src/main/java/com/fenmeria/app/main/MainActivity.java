/*
 * Entry screen that sends the user to password reset or login when needed, and otherwise shows a
 * navigation drawer whose menu depends on the stored user's access level. onCreate builds a
 * MainPresenter first, because both the profile request and the drawer menu come from it, and the
 * presenter reports back through startLogin and showError. A drawer selection either launches a
 * web view activity or swaps a fragment into the content area after a short delay. These swaps go
 * through a Handler that onDestroy clears.
 */
package com.fenmeria.app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.about.AboutFragment;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.digibook.WebViewActivity;
import com.fenmeria.app.login.LoginActivity;
import com.fenmeria.app.resetpassword.RestPasswordActivity;
import com.fenmeria.app.search.household.HouseholdFragment;
import com.fenmeria.app.search.patient.PatientFragment;
import com.fenmeria.app.settings.SettingsFragment;
import com.fenmeria.app.surveyquestions.SurveyQuestionsFragment;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, MainContract.View {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.drawer_layout) DrawerLayout drawer;
    @Bind(R.id.nav_view) NavigationView navigationView;

    private MainContract.Presenter presenter;
    /**
     * Carries the delayed fragment swaps; onDestroy removes every pending callback so none runs
     * after destruction.
     */
    private final Handler handler = new Handler();

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies when the window is created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Created before either early return, because onDestroy calls presenter.detachView even
        // when the activity finishes straight away.
        presenter = new MainPresenter(this,
                TriageApp.getAppComponent().api(),
                TriageApp.getAppComponent().userStorage());

        Intent intent = getIntent();
        // A link carrying a non-empty reset_password_token opens the reset screen and closes this
        // one, ahead of the login check.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String restPasswordToken = uri.getQueryParameter("reset_password_token");
            if (!TextUtils.isEmpty(restPasswordToken)) {
                RestPasswordActivity.start(this, restPasswordToken);
                finish();
                return;
            }
        }

        // Without a logged-in user, login replaces this activity; returning here skips
        // setContentView, so the bound views are never set.
        if (!TriageApp.getAppComponent().userStorage().isLoggedIn()) {
            LoginActivity.start(this);
            finish();
            return;
        }

        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Fires the profile request; the presenter only acts on a 401 answer or a network failure.
        presenter.getProfile();

        @MenuRes int drawerMenu = initDrawer();

        // Runs only on first creation, since the fragment manager restores the previous fragment
        // after recreation. The no-op menu opens About, and any other menu opens households.
        if (savedInstanceState == null) {
            if (drawerMenu == R.menu.drawer_permission_no_op) {
                replaceFragment(AboutFragment.newInstance());
                navigationView.setCheckedItem(R.id.nav_about);
            } else {
                replaceFragment(HouseholdFragment.newInstance(HouseholdFragment.StarterType.MENU));
                navigationView.setCheckedItem(R.id.nav_households);
            }

        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @MenuRes
    private int initDrawer() {
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState matches the icon
        // to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // getDrawerMenu may call startLogin, which finishes this activity, when the stored access
        // level is null; it still returns the no-op menu.
        @MenuRes int drawerMenu = presenter.getDrawerMenu();
        navigationView.inflateMenu(drawerMenu);
        navigationView.setNavigationItemSelectedListener(this);
        // Patient is checked by default; onCreate overrides this on first creation.
        navigationView.setCheckedItem(R.id.nav_patient);

        return drawerMenu;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to normal back
        // handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Book and brochures open web pages and leave fragment null, so no swap happens; an
        // unknown id does the same.
        BaseFragment fragment = null;
        if (id == R.id.nav_patient) {
            fragment = PatientFragment.newInstance(-1L);
        } else if (id == R.id.nav_households) {
            fragment = HouseholdFragment.newInstance(HouseholdFragment.StarterType.MENU);
        } else if (id == R.id.nav_survey_questions) {
            fragment = SurveyQuestionsFragment.newInstance();
        } else if (id == R.id.nav_book) {
            WebViewActivity.start(this, getString(R.string.digi_book_url));
        } else if (id == R.id.nav_brochures) {
            WebViewActivity.start(this, getString(R.string.brochures_url));
        } else if (id == R.id.nav_about) {
            fragment = AboutFragment.newInstance();
        } else if (id == R.id.nav_settings) {
            fragment = SettingsFragment.newInstance();
        }

        drawer.closeDrawer(GravityCompat.START);

        if (fragment != null) {
            replaceFragment(fragment);
        }

        // Returning true shows the item as selected in the navigation view.
        return true;
    }

    private void replaceFragment(final BaseFragment fragment) {
        // Waits 300 ms so the drawer can close before the fragment is swapped. A stopped activity
        // still swaps; a destroyed one drops the swap.
        final int drawerDelay = 300;
        handler.postDelayed(() -> getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_main, fragment)
                .commitAllowingStateLoss(), drawerDelay);
    }

    @Override
    public void startLogin() {
        // Shows an authentication error toast, then replaces this screen with login.
        AlertFactory.toast(R.string.error_authentication);
        LoginActivity.start(this);
        finish();
    }

    @Override
    public void showError(@StringRes int errorResId) {
        // The snackbar is anchored on the toolbar, which is bound only once onCreate reaches
        // setContentView.
        AlertFactory.snackBar(toolbar, errorResId).show();
    }
}
