package com.fenmeria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.login.models.LoginRequest;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server of stubs/, started afresh for
 * each test on the port of the app's base URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @Before
    public void startServer() throws Exception {
        StubServer.start(8765);
        // Prefs is static in AppComponent and outlives each test's application.
        TriageApp.getAppComponent().prefs().removeAll();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Requests run on io threads and answer on the main looper: run it, its clock going on by the
     * time waited, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the session of a seeded user, as the login screen does. */
    public static void signIn(String email, String password) {
        Response<LoginResponse> response = TriageApp.getAppComponent().api()
                .login(new LoginRequest(email, password, null)).toBlocking().first();
        UserStorage storage = TriageApp.getAppComponent().userStorage();
        storage.save(storage.map(response.body(), response.headers().get("access-token"),
                response.headers().get("client")));
    }

    /** Starts the launcher activity, as the home screen does. */
    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Builds the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }
}
