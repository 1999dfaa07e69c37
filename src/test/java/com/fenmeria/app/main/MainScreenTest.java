/*
 * Robolectric tests of MainActivity's navigation drawer and startup, run against the stub server.
 * Each test signs in a seeded account, starts MainActivity and then polls for fragments, toasts or
 * started activities, because profile loading and screen swaps happen asynchronously on the main
 * looper. A 401 at startup, or a stored user with no access level, ends on LoginActivity with the
 * stored user cleared. A network failure only shows an error.
 */
package com.fenmeria.app.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.webkit.WebView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.about.AboutFragment;
import com.fenmeria.app.common.LocaleHelper;
import com.fenmeria.app.common.TConstants;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.digibook.WebViewActivity;
import com.fenmeria.app.login.LoginActivity;
import com.fenmeria.app.search.household.HouseholdFragment;
import com.fenmeria.app.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTestCase {

    /**
     * Drawer item ids in menu order for full access; assertEquals on lists also checks that order.
     */
    private static final List<Integer> FULL = Arrays.asList(R.id.nav_patient, R.id.nav_households,
            R.id.nav_survey_questions, R.id.nav_book, R.id.nav_brochures, R.id.nav_about, R.id.nav_settings);

    @Test
    public void drawerMenuFollowsAccessLevel() {
        // Admin matches full access. Household access drops the patients and survey questions
        // items, and patient access drops households. Each keeps the rest in FULL's order.
        assertEquals(FULL, drawerOf("full@example.com", "password4"));
        assertEquals(FULL, drawerOf("admin@example.com", "password0"));
        assertEquals(Arrays.asList(R.id.nav_households, R.id.nav_book, R.id.nav_brochures, R.id.nav_about,
                R.id.nav_settings), drawerOf("household@example.com", "password2"));
        assertEquals(Arrays.asList(R.id.nav_patient, R.id.nav_survey_questions, R.id.nav_book,
                R.id.nav_brochures, R.id.nav_about, R.id.nav_settings), drawerOf("patient@example.com", "password3"));

        // A guest sees only About, and lands on it.
        assertEquals(Arrays.asList(R.id.nav_about), drawerOf("guest@example.com", "password1"));
        // drawerOf left the guest signed in, so this new launch starts as the guest; the swap to
        // About is not immediate, hence the wait.
        MainActivity main = launch();
        waitUntil(() -> content(main) instanceof AboutFragment);
    }

    @Test
    public void storedUserWithoutAccessLevelIsSentToLogin() {
        signIn("full@example.com", "password4");
        UserStorage storage = TriageApp.getAppComponent().userStorage();
        // Clearing the level on the stored copy and saving it back makes the next launch find a
        // signed-in user with no level.
        AppUser user = storage.get();
        user.setAccessLevel(null);
        storage.save(user);

        next(launch(), LoginActivity.class);
        assertNull(storage.get());
    }

    @Test
    public void profileAnswer401LogsOutToLogin() {
        signIn("household@example.com", "password2");
        UserStorage storage = TriageApp.getAppComponent().userStorage();
        AppUser user = storage.get();
        // The stub server does not accept this token, so the profile request at launch answers
        // 401.
        user.setAccessToken("expired-token");
        storage.save(user);
        // The language preference is set before launch; after the 401 logout the test expects a
        // non-English locale along with the cleared user and the toast.
        TriageApp.getAppComponent().prefs().save(TConstants.PREF_LANGUAGE, true);

        MainActivity main = launch();
        // peekNextStartedActivity only looks and does not consume the recorded intent.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(storage.get());
        assertFalse(LocaleHelper.isEnglishLocale());
        assertEquals(main.getString(R.string.error_authentication), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileNetworkFailureShowsError() {
        signIn("full@example.com", "password4");
        // With the server stopped before launch, the profile request fails without any status; the
        // error is shown and, unlike the 401 case, MainActivity is not finishing.
        StubServer.stop();
        MainActivity main = launch();
        waitUntil(() -> shows(main, main.getString(R.string.error_network)));
        assertFalse(main.isFinishing());
    }

    /** The first screen is swapped in 300 ms after start: a screen stopped before that still gets it, a closed one drops it. */
    @Test
    public void swapDueAfterTheScreenStopsOrClosesDoesNotCrash() {
        signIn("full@example.com", "password4");
        // This one is paused, given a saved state and stopped but kept; the next one is taken all
        // the way to destroy before either delayed swap runs.
        ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
        stopped.pause().saveInstanceState(new Bundle()).stop();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Advancing the main looper clock 400 ms, past the 300 ms delay, runs both pending swaps;
        // reaching the next line means neither threw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        stopped.start().resume();
        // Households is the first screen for a full-access account, as the language test also
        // waits for.
        assertTrue(content(stopped.get()) instanceof HouseholdFragment);
    }

    @Test
    public void aboutAndSettingsSwitchLanguage() {
        signIn("full@example.com", "password4");
        MainActivity main = launch();
        waitUntil(() -> content(main) instanceof HouseholdFragment);
        select(main, R.id.nav_survey_questions);
        // While isEnglishLocale is false, the question names appear in Arabic.
        waitUntil(() -> shows(main, "الصحة العامة"));

        select(main, R.id.nav_about);
        waitUntil(() -> content(main) instanceof AboutFragment);

        select(main, R.id.nav_settings);
        waitUntil(() -> content(main) instanceof SettingsFragment);
        SwitchCompat language = main.findViewById(R.id.language);
        assertFalse(language.isChecked());
        // No wait is needed: the click changes the locale at once.
        language.performClick();
        assertTrue(LocaleHelper.isEnglishLocale());

        // The survey questions now show their English names.
        select(main, R.id.nav_survey_questions);
        waitUntil(() -> shows(main, "General health"));
    }

    @Test
    public void bookAndBrochuresOpenTheirPages() throws Exception {
        signIn("household@example.com", "password2");
        MainActivity main = launch();

        select(main, R.id.nav_book);
        assertPage(next(main, WebViewActivity.class), main.getString(R.string.digi_book_url), "Digital book");
        select(main, R.id.nav_brochures);
        assertPage(next(main, WebViewActivity.class), main.getString(R.string.brochures_url), "Brochures");
    }

    /** The activity's WebView loaded the url, and the server serves a page with the title there. */
    private static void assertPage(WebViewActivity page, String url, String title) throws Exception {
        // The shadow records the last url passed to the WebView, so this checks the request
        // without rendering anything.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The \A delimiter makes Scanner return the whole body as one token to search for the
        // title element.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()
                    .contains("<title>" + title + "</title>"));
        }
    }

    /**
     * Each call launches a fresh MainActivity and leaves that account signed in for the caller.
     */
    private static List<Integer> drawerOf(String email, String password) {
        signIn(email, password);
        Menu menu = ((NavigationView) launch().findViewById(R.id.nav_view)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /**
     * Runs the drawer item by id as if tapped, then idles the main looper so the fragment
     * transaction it starts has run.
     */
    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment now in content_main, or null when there is none.
     */
    private static Fragment content(Activity main) {
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_main);
    }
}
