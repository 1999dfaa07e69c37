/*
 * Checks where the app lands on launch. With no stored session it starts the login screen. With a
 * signed-in seeded user, the main screen shows the households list and a drawer that holds the
 * survey questions entry.
 */
package com.fenmeria.app;

import android.support.design.widget.NavigationView;

import com.fenmeria.app.login.LoginActivity;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.search.household.HouseholdFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ServerTestCase {

    @Test
    public void loggedOutStartLandsOnLogin() {
        // next asserts that the launch started LoginActivity and then builds that activity.
        next(launch(), LoginActivity.class);
    }

    @Test
    public void loggedInStartLandsOnHouseholdsWithTheLevelsDrawer() {
        signIn("full@example.com", "password4");

        MainActivity main = launch();
        // The fragment can appear only after queued main-thread work runs, so the test runs the
        // main looper until it is there.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main)
                instanceof HouseholdFragment);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertNotNull(drawer.getMenu().findItem(R.id.nav_survey_questions));
    }
}
