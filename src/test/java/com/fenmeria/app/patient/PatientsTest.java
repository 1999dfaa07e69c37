/*
 * Robolectric tests of the patient screens against the stub server: drawer search, paging of a
 * household's patients, and the add and update forms with their Hijri birth-date spinners and
 * required-field checks. Tests seed data through the api with addHouse and addPatient, drive the
 * UI, then read the server's stored record with serverJson to confirm what was sent. This includes
 * the Gregorian date that the spinners' Hijri choice turned into. A form's start intent is
 * captured before next opens it, so returnResult can hand the form's result back to the activity
 * that asked. The public helpers are shared with other test classes.
 */
package com.fenmeria.app.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.household.update.PatientsHouseholdActivity;
import com.fenmeria.app.household.update.UpdateHouseholdActivity;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.patient.add.AddPatientActivity;
import com.fenmeria.app.patient.update.UpdatePatientActivity;
import com.fenmeria.app.search.household.HouseholdActivity;
import com.fenmeria.app.search.models.Education;
import com.fenmeria.app.search.models.Gender;
import com.fenmeria.app.search.models.PatientResponse;
import com.fenmeria.app.search.models.Work;
import com.fenmeria.app.search.patient.PatientFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatientsTest extends ServerTestCase {

    @Test
    public void drawerSearchFindsPatientsByNameNationalIdOrPhone() {
        signIn("full@example.com", "password4");
        long house = addHouse("QR-1").getId();
        addPatient("Ahmad", "1000000001", "0500000001", house);
        addPatient("Sara", "2000000002", "0500000002", house);
        MainActivity main = launch();
        RecyclerView list = openPatients(main);
        // Before any query the patients list is empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // Each query matches only Sara: by lower-case first name, by national id and by phone.
        for (String query : new String[]{"sara", "2000000002", "0500000002"}) {
            search(main, query);
            waitUntil(() -> list.getAdapter().getItemCount() == 1
                    && rowText(list, 0).startsWith("Sara "));
        }
        // 05000 is a prefix of both phones, so both rows come back.
        search(main, "05000");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSearchThatFailsLeavesLaterSearchesWorking() throws Exception {
        signIn("full@example.com", "password4");
        MainActivity main = launch();
        RecyclerView list = openPatients(main);
        // The search runs with the server down, so it fails and shows the network error.
        StubServer.stop();
        search(main, "sara");
        waitUntil(() -> shows(main, main.getString(R.string.error_network)));

        // Restarts on 8765, the port serverGet uses. Sign-in and data are redone, then the same
        // activity searches again and must fill the same list.
        StubServer.start(8765);
        signIn("full@example.com", "password4");
        addPatient("Sara", null, null, addHouse("QR-1").getId());
        search(main, "Sara");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void householdPatientsArePagedByScrolling() {
        signIn("full@example.com", "password4");
        // The stranger lives in another house and must not appear among the 25 members checked at
        // the end.
        long other = addHouse("QR-OTHER").getId();
        long house = addHouse("QR-HOME").getId();
        addPatient("Stranger", null, null, other);
        for (int i = 1; i <= 25; i++) {
            addPatient("Member" + i, null, null, house);
        }
        MainActivity main = launch();
        waitUntil(() -> main.findViewById(R.id.list) != null);
        RecyclerView households = main.findViewById(R.id.list);
        search(main, "QR-HOME");
        waitUntil(() -> households.getAdapter().getItemCount() == 1);
        // Household row, then UpdateHouseholdActivity's patients button, then
        // PatientsHouseholdActivity.
        tapRow(households, 0);
        UpdateHouseholdActivity update = next(main, UpdateHouseholdActivity.class);
        tap(update, R.id.patients);
        PatientsHouseholdActivity patients = next(update, PatientsHouseholdActivity.class);
        RecyclerView list = patients.findViewById(R.id.list);
        // Pages of 10: the second comes while the first is near its end, the third only on scrolling.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // A 300 ms wall-clock pause gives an unrequested third page time to arrive; the count must
        // stay 20.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to index 19, the last loaded row, requests the third page, which holds the
        // remaining 5.
        list.scrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        // Unchecked cast, so rows can be read as PatientResponse models.
        RVBaseAdapter<PatientResponse> adapter = (RVBaseAdapter<PatientResponse>) list.getAdapter();
        for (int i = 0; i < 25; i++) {
            assertTrue(adapter.getItem(i).getFirstName().startsWith("Member"));
        }
    }

    /** Also the Hijri rule: east of UTC the chosen birth date reaches the server and comes back unchanged. */
    @Test
    public void addedPatientAppearsOnTopWithItsHijriBirthDate() throws Exception {
        // The java.util and Joda default zones are JVM-wide, so both are switched and both are
        // restored in finally, even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Riyadh"));
        try {
            signIn("full@example.com", "password4");
            long house = addHouse("QR-1").getId();
            // A second house makes the picker search return two rows, so the pick has to choose.
            addHouse("QR-2");
            addPatient("Ahmad", "1000000001", "0500000001", house);
            MainActivity main = launch();
            RecyclerView list = openPatients(main);
            // 0500 matches only Ahmad's phone, giving one row before the new patient.
            search(main, "0500");
            waitUntil(() -> list.getAdapter().getItemCount() == 1);

            tap(main, R.id.fab);
            // Kept before next opens the form, so returnResult can later deliver the form's result
            // to MainActivity for this request.
            Intent addIntent = shadowOf(main).peekNextStartedActivity();
            AddPatientActivity add = next(main, AddPatientActivity.class);
            fill(add, R.id.firstName, "Fatimah");
            fill(add, R.id.middleName, "Ali");
            fill(add, R.id.lastName, "Hassan");
            fill(add, R.id.nationalId, "3000000003");
            fill(add, R.id.phone, "0500000003");
            fill(add, R.id.dependents, "2");
            // Day 15, month 9, year 1410 go in as spinner positions via setHijri. The education
            // and employment spinners below are set by enum ordinal, so their item order must
            // match Education and Work.
            setHijri(add, 15, 9, 1410);
            ((RadioButton) add.findViewById(R.id.female)).setChecked(true);
            ((Spinner) add.findViewById(R.id.education)).setSelection(Education.UNIVERSITY.ordinal());
            ((Spinner) add.findViewById(R.id.employment)).setSelection(Work.EMPLOYED.ordinal());

            // The household is picked from the households list.
            ((TextInputLayout) add.findViewById(R.id.house_id)).getEditText().performClick();
            // Clicking the house field starts HouseholdActivity for a result; its intent is kept
            // for returnResult, as with the form.
            Intent pickIntent = shadowOf(add).peekNextStartedActivity();
            HouseholdActivity picker = next(add, HouseholdActivity.class);
            waitUntil(() -> picker.findViewById(R.id.list) != null);
            RecyclerView households = picker.findViewById(R.id.list);
            search(picker, "QR-");
            waitUntil(() -> households.getAdapter().getItemCount() == 2);
            // Row 1 is QR-1, the house added first, as the house_id check after returnResult
            // confirms.
            tapRow(households, 1);
            returnResult(add, pickIntent, picker);
            assertEquals(String.valueOf(house), text(add, R.id.house_id));

            // The form finishes only after the server answers, hence the wait before its result is
            // passed back.
            shadowOf(add).clickMenuItem(R.id.action_add);
            waitUntil(add::isFinishing);
            returnResult(main, addIntent, add);
            // The new patient sits at row 0 above Ahmad; its row text is first, middle and last
            // name joined by spaces.
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Fatimah Ali Hassan", rowText(list, 0));

            // Ahmad took id 1, so the new patient is patients/2. Enums arrive in lower case, and
            // born_at is 1990-04-11 for 15/9/1410 under the Riyadh zone.
            JsonObject stored = serverJson("patients/2");
            assertEquals("1990-04-11", stored.get("born_at").getAsString());
            assertEquals("female", stored.get("gender").getAsString());
            assertEquals("university", stored.get("education").getAsString());
            assertEquals("employed", stored.get("work").getAsString());
            assertEquals(2, stored.get("dependents").getAsInt());
            assertEquals(house, stored.get("house_id").getAsLong());

            // The row opens with the same Hijri date on the spinners.
            tapRow(list, 0);
            // Opening the row must turn the stored date back into the same three spinner values.
            UpdatePatientActivity update = next(main, UpdatePatientActivity.class);
            assertHijri(update, 15, 9, 1410);
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    @Test
    public void updatedPatientReplacesItsRowAndKeepsItsHijriBirthDate() throws Exception {
        signIn("full@example.com", "password4");
        long house = addHouse("QR-1").getId();
        addPatient("Omar", "1000000001", "0500000001", house);
        addPatient("Sara", "2000000002", "0500000002", house);
        MainActivity main = launch();
        RecyclerView list = openPatients(main);
        search(main, "0500");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Omar, added first, is row 1, below the newer Sara.
        assertTrue(rowText(list, 1).startsWith("Omar "));

        tapRow(list, 1);
        Intent updateIntent = shadowOf(main).peekNextStartedActivity();
        UpdatePatientActivity update = next(main, UpdatePatientActivity.class);
        // The form is prefilled with addPatient's fixed values: 3 dependents, male, high school,
        // unemployed, born 29/2/1417.
        assertEquals("Omar", text(update, R.id.firstName));
        assertEquals("1000000001", text(update, R.id.nationalId));
        assertEquals("0500000001", text(update, R.id.phone));
        assertEquals("3", text(update, R.id.dependents));
        assertEquals(String.valueOf(house), text(update, R.id.house_id));
        assertTrue(((RadioButton) update.findViewById(R.id.male)).isChecked());
        assertEquals(Education.HIGH_SCHOOL.ordinal(),
                ((Spinner) update.findViewById(R.id.education)).getSelectedItemPosition());
        assertEquals(Work.UNEMPLOYED.ordinal(),
                ((Spinner) update.findViewById(R.id.employment)).getSelectedItemPosition());
        assertHijri(update, 29, 2, 1417);

        fill(update, R.id.firstName, "Omar2");
        fill(update, R.id.phone, "0555555555");
        shadowOf(update).clickMenuItem(R.id.action_update);
        waitUntil(update::isFinishing);
        // Still two rows, and row 1 has the new name, so the update replaces the row rather than
        // adding one.
        returnResult(main, updateIntent, update);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rowText(list, 1).startsWith("Omar2 "));
        JsonObject stored = serverJson("patients/1");
        assertEquals("Omar2", stored.get("first_name").getAsString());
        assertEquals("0555555555", stored.get("phone").getAsString());
        // born_at is unchanged, so loading and saving the Hijri spinners did not shift the date.
        assertEquals("1996-07-16", stored.get("born_at").getAsString());
    }

    @Test
    public void requiredFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        signIn("full@example.com", "password4");
        MainActivity main = launch();
        openPatients(main);
        tap(main, R.id.fab);
        AddPatientActivity add = next(main, AddPatientActivity.class);
        fill(add, R.id.nationalId, "3000000003");
        // Only the national id is filled, so saving must stop at validation.
        shadowOf(add).clickMenuItem(R.id.action_add);
        String required = add.getString(R.string.error_field_required);
        // Each of these five empty fields shows the required error; nationalId, which holds text,
        // shows none.
        for (int id : new int[]{R.id.firstName, R.id.middleName, R.id.lastName, R.id.dependents, R.id.house_id}) {
            assertEquals(required, String.valueOf(((TextInputLayout) add.findViewById(id)).getError()));
        }
        assertNull(((TextInputLayout) add.findViewById(R.id.nationalId)).getError());
        assertTrue(!add.isFinishing());
        // 404 means no patient was created, since the first one added in this test would be
        // patients/1.
        assertEquals(404, serverStatus("patients/1"));
    }

    /** The day spinner offers 30 in every month: 30 Safar 1437 (a 29-day month) is the day after the 29th. */
    @Test
    public void dayThirtyOfA29DayHijriMonthIsSaved() throws Exception {
        signIn("full@example.com", "password4");
        long house = addHouse("QR-1").getId();
        MainActivity main = launch();
        openPatients(main);
        tap(main, R.id.fab);
        AddPatientActivity add = next(main, AddPatientActivity.class);
        fill(add, R.id.firstName, "Fatimah");
        fill(add, R.id.middleName, "Ali");
        fill(add, R.id.lastName, "Hassan");
        fill(add, R.id.dependents, "0");
        // Typed straight into the field instead of going through the picker.
        fill(add, R.id.house_id, String.valueOf(house));
        setHijri(add, 30, 2, 1437);
        shadowOf(add).clickMenuItem(R.id.action_add);
        waitUntil(add::isFinishing);
        assertEquals("2015-12-13", serverJson("patients/1").get("born_at").getAsString());
    }

    // Helpers, also used by the visits tests.

    /** A male, high school, unemployed patient with 3 dependents, born 29 Safar 1417 (1996-07-16): java.util.Date has no 29 February 1417. */
    public static PatientResponse addPatient(String firstName, String nationalId, String phone, long houseId) {
        // Posts through the shared api, blocks on the first emission and returns the server's
        // body, whose id callers use. LocalDate.toDate gives midnight in the default zone. The
        // fixed middle and last names make list rows start with the first name and a space.
        return api().addPatient(PatientResponse.builder().firstName(firstName).middleName("bin").lastName("Saleh")
                .nationalId(nationalId).phone(phone).houseId(houseId).dependents(3)
                .bornAt(new org.joda.time.LocalDate(1996, 7, 16).toDate())
                .gender(Gender.MALE).education(Education.HIGH_SCHOOL).work(Work.UNEMPLOYED).build())
                .toBlocking().first().body();
    }

    /** Opens the drawer's patients screen and returns its list. */
    public static RecyclerView openPatients(MainActivity main) {
        // Calls the listener directly with the patients item, then waits for PatientFragment,
        // since the list exists only after the swap.
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_patient);
        main.onNavigationItemSelected(item);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof PatientFragment);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        return fragment.getView().findViewById(R.id.list);
    }

    /** Opens the patient found by the query from the drawer's patients screen. */
    public static UpdatePatientActivity openPatient(MainActivity main, String query) {
        RecyclerView list = openPatients(main);
        search(main, query);
        // The query must match exactly one patient for this wait to succeed.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        return next(main, UpdatePatientActivity.class);
    }

    /**
     * Day and month positions equal their numbers. Years run downward from 1438 at position 1, so
     * 1410 is position 29 and 1437 is position 2.
     */
    private static void setHijri(Activity activity, int day, int month, int year) {
        ((Spinner) activity.findViewById(R.id.bod_day)).setSelection(day);
        ((Spinner) activity.findViewById(R.id.bod_month)).setSelection(month);
        ((Spinner) activity.findViewById(R.id.bod_year)).setSelection(1438 - year + 1);
    }

    /**
     * Day and year are checked by item text, confirming each label matches setHijri's position;
     * month is checked by position.
     */
    private static void assertHijri(Activity activity, int day, int month, int year) {
        assertEquals(String.valueOf(day), ((Spinner) activity.findViewById(R.id.bod_day)).getSelectedItem());
        assertEquals(month, ((Spinner) activity.findViewById(R.id.bod_month)).getSelectedItemPosition());
        assertEquals(String.valueOf(year), ((Spinner) activity.findViewById(R.id.bod_year)).getSelectedItem());
    }

    /**
     * Sends the stored user's uid, access-token and client headers, so checks read server state
     * without the app. A user must be stored, since it is dereferenced.
     */
    private static HttpURLConnection serverGet(String path) throws Exception {
        AppUser user = TriageApp.getAppComponent().userStorage().get();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestProperty("uid", user.getEmail());
        c.setRequestProperty("access-token", user.getAccessToken());
        c.setRequestProperty("client", user.getClient());
        return c;
    }

    /** The server's stored JSON, as it answers the app. */
    public static JsonObject serverJson(String path) throws Exception {
        // getInputStream throws on an error status such as 404, so paths that may be missing go
        // through serverStatus.
        try (InputStreamReader in = new InputStreamReader(serverGet(path).getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private static int serverStatus(String path) throws Exception {
        // Reads only the status code, which works where serverJson would throw.
        return serverGet(path).getResponseCode();
    }
}
