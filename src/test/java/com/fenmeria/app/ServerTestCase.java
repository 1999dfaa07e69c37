package com.fenmeria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.login.models.LoginRequest;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.models.HouseholdResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        // ButterKnife's click debounce is static: a click whose re-enable never ran in an earlier test would be dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // A crash on the main thread (an Rx callback's, say) fails the test, as it would end the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
    }

    @After
    public void stopServer() {
        StubServer.stop();
        // The app's client outlives each test: drop its connections to the server just stopped.
        ((OkHttpClient) TriageApp.getAppComponent().retrofit().callFactory()).connectionPool().evictAll();
    }

    /**
     * Requests run on io threads and answer on the main looper: run it, its clock going on by the
     * time waited, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** A click, then the main looper runs (ButterKnife takes the next click only after that). */
    public static void tap(Activity activity, int id) {
        click(activity, id);
        waitUntil(() -> true);
    }

    /** A click, once the main looper has run what earlier clicks posted (ButterKnife lets one click through at a time). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    public static void fill(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    /** Whether a view under the activity's window shows this text (a row, a snackbar). */
    public static boolean shows(Activity activity, String text) {
        waitUntil(() -> true);
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TriageApi api() {
        return TriageApp.getAppComponent().api();
    }

    public static HouseholdResponse addHouse(String qr) {
        return api().addHousehold(HouseholdResponse.builder().qrCode(qr).regionId(1).cityId(1).areaId(1)
                .streetName("Olaya Street").buildingNumber("12").floor(2).latitude(24.69).longitude(46.68).build())
                .toBlocking().first().body();
    }

    public static SearchView searchView(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
    }

    /** Types into the toolbar's search box. */
    public static void search(Activity activity, String query) {
        SearchView searchView = searchView(activity);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).expandActionView();
        searchView.setQuery(query, false);
    }

    public static void tapRow(RecyclerView list, int position) {
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return ((TextView) list.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    /** Hands the finished child's result to the activity that started it with the given intent. */
    public static void returnResult(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil(() -> true);
    }
}
