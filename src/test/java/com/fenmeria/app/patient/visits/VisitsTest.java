/*
 * Follows a patient's visits from the update screen's reports button. It covers listing visits,
 * adding one through the requirements and consent screens with a photo, opening a visit's
 * categories with their answer counts, and hiding the loading dialog when the server fails. Each
 * test signs in and seeds a house, a patient with a fixed phone number and some visits through the
 * API, then finds that patient by phone from the main screen. Started screens are checked through
 * the intents the shadows record; activities started for a result are built by hand and their
 * results handed back. restartServer makes the server forget the session, which one test uses to
 * make requests fail.
 */
package com.fenmeria.app.patient.visits;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commonsware.cwac.cam2.CameraActivity;
import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.patient.questions.categories.CategoriesListActivity;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyActivity;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyFragment;
import com.fenmeria.app.patient.questions.complaints.ComplaintsListActivity;
import com.fenmeria.app.patient.questions.medications.MedicationsListActivity;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.update.UpdatePatientActivity;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.patient.visits.requirements.VisitConsentFormActivity;
import com.fenmeria.app.patient.visits.requirements.VisitRequirementsActivity;
import com.fenmeria.app.search.models.PatientResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

import static com.fenmeria.app.patient.PatientsTest.addPatient;
import static com.fenmeria.app.patient.PatientsTest.openPatient;
import static com.fenmeria.app.patient.PatientsTest.serverJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitsTest extends ServerTestCase {

    @Test
    public void reportsListThePatientsVisitsAndAVisitOpensItsCategories() {
        // Two visits, listed oldest first as Visit 1 and Visit 2.
        PatientResponse patient = patientWithVisits(2);
        VisitsActivity visits = openVisits();
        RecyclerView list = visits.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Visit 1", rowText(list, 0));
        assertEquals("Visit 2", rowText(list, 1));

        tapRow(list, 1);
        // Only peeked, which leaves the intent in the queue.
        Intent intent = shadowOf(visits).peekNextStartedActivity();
        VisitResponse visit = intent.getParcelableExtra(CategoriesListActivity.EXTRA_VISIT);
        // The second row's visit is follow-up number 2, and the patient's id goes along as a
        // separate extra.
        assertEquals(2, visit.getFollowUpNumber());
        assertEquals(patient.getId(), intent.getLongExtra(CategoriesListActivity.EXTRA_PATIENT_ID, 0));
        next(visits, CategoriesListActivity.class);
    }

    /** Also the follow-up number: the server counts this patient's visits only. */
    @Test
    public void newVisitTakesTheConsentPhotoAndComesBackToTheList() throws Exception {
        PatientResponse patient = patientWithVisits(1);
        // A second patient in the same house, with one visit of her own.
        api().addPatientVisit(addPatient("Sara", null, "0500000002", patient.getHouseId()).getId(),
                new VisitResponse()).toBlocking().first();
        VisitsActivity visits = openVisits();
        RecyclerView list = visits.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        tap(visits, R.id.fab);
        // Both start intents are kept, because the results are later handed back against them.
        Intent requirementsIntent = shadowOf(visits).peekNextStartedActivity();
        VisitRequirementsActivity requirements = next(visits, VisitRequirementsActivity.class);
        tap(requirements, R.id.done);
        Intent consentIntent = shadowOf(requirements).peekNextStartedActivity();
        VisitConsentFormActivity consent = next(requirements, VisitConsentFormActivity.class);
        String page = consent.getString(R.string.consent_form_url);
        // The web view loads the page named by the string resource, and the page itself is fetched
        // to check its text.
        assertEquals(page, shadowOf((WebView) consent.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(new String(get(page), StandardCharsets.UTF_8).contains("Consent form"));

        // The photo's result makes the consent screen upload it and finish.
        takePhoto(consent);
        waitUntil(consent::isFinishing);
        // Results are handed back in order: consent to requirements, then requirements to the
        // visits list.
        returnResult(requirements, consentIntent, consent);
        returnResult(visits, requirementsIntent, requirements);
        // The new visit goes to the top, above the loaded one, and its categories screen is opened
        // at once.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Visit 2", rowText(list, 0));
        CategoriesListActivity categories = next(visits, CategoriesListActivity.class);
        VisitResponse visit = categories.getIntent().getParcelableExtra(CategoriesListActivity.EXTRA_VISIT);
        assertEquals(2, visit.getFollowUpNumber());

        // The uploaded consent photo is stored on the patient and can be fetched.
        String image = serverJson("patients/" + patient.getId()).get("consent_form_image_url").getAsString();
        assertTrue(get(image).length > 0);
    }

    @Test
    public void categoriesShowTheVisitsProgressAndOpenTheirScreens() {
        PatientResponse patient = patientWithVisits(2);
        // Two answers under visit id 1 and one under visit id 2. The categories of row 0 then
        // count 2 of 5 in the first category and none in the others.
        answer(patient.getId(), 1, 101);
        answer(patient.getId(), 1, 102);
        answer(patient.getId(), 2, 301);
        VisitsActivity visits = openVisits();
        RecyclerView visitList = visits.findViewById(R.id.list);
        tapRow(visitList, 0);
        CategoriesListActivity categories = next(visits, CategoriesListActivity.class);
        RecyclerView list = categories.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Each row shows the category name and a progress bar of answered over total questions.
        assertCategory(list, 0, "الصحة العامة", 2, 5);
        assertCategory(list, 1, "السكري", 0, 4);
        assertCategory(list, 2, "ضغط الدم", 0, 3);

        tap(categories, R.id.fab);
        // The fab opens the menu whose buttons the next taps use.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.fab_expandable).getVisibility());
        tap(categories, R.id.current_complaints_fab);
        next(categories, ComplaintsListActivity.class);
        tap(categories, R.id.medications_fab);
        next(categories, MedicationsListActivity.class);
        tap(categories, R.id.on_going_health_issues_fab);
        // The same survey screen, marked by this extra as the ongoing health issues survey.
        assertTrue(shadowOf(categories).peekNextStartedActivity()
                .getBooleanExtra(PatientSurveyFragment.ARG_ON_GOING_HEALTH_ISSUES, false));
        next(categories, PatientSurveyActivity.class);

        tapRow(list, 1);
        // A category row passes its category id, 2 for the row at position 1.
        assertEquals(2, shadowOf(categories).peekNextStartedActivity()
                .getLongExtra(PatientSurveyFragment.ARG_CATEGORY_ID, 0));
        next(categories, PatientSurveyActivity.class);
    }

    /** A non-2xx reply to the consent upload, then to the new visit: the loading dialog goes away. */
    @Test
    public void failedUploadOrVisitHidesTheLoadingDialog() throws Exception {
        PatientResponse patient = patientWithVisits(0);
        VisitsActivity visits = openVisits();
        tap(visits, R.id.fab);
        VisitRequirementsActivity requirements = next(visits, VisitRequirementsActivity.class);
        tap(requirements, R.id.done);
        VisitConsentFormActivity consent = next(requirements, VisitConsentFormActivity.class);

        // The server restarts and knows the session no more: the upload gets 401.
        restartServer();
        // The first upload runs without a session the server knows.
        takePhoto(consent);
        // The loading dialog is shown as the upload starts.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> !loading.isShowing());
        // The error shows on the consent screen itself, which stays open for another try.
        assertNotNull(findText(consent.getWindow().getDecorView(), consent.getString(R.string.error_unexpected)));
        assertFalse(consent.isFinishing());

        // Signed in again, the upload goes through; the server restarts before the new visit.
        signIn("full@example.com", "password4");
        // The restarted server gives the re-added patient the same id, so the patient the consent
        // screen uploads for exists again.
        assertEquals(patient.getId(), addPatient("Omar", "1000000001", "0500000001", addHouse("QR-1").getId()).getId());
        takePhoto(consent);
        assertTrue(loading.isShowing());
        // Polls the server directly, for up to 10 seconds, until the upload is stored, so the
        // restart that follows hits the new visit's request instead.
        long end = System.currentTimeMillis() + 10000;
        while (!serverJson("patients/" + patient.getId()).has("consent_form_image_url")) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        restartServer();
        // The failed new visit closes the dialog too, and the consent screen stays open.
        waitUntil(() -> !loading.isShowing());
        assertFalse(consent.isFinishing());
    }

    private static PatientResponse patientWithVisits(int count) {
        signIn("full@example.com", "password4");
        PatientResponse patient = addPatient("Omar", "1000000001", "0500000001", addHouse("QR-1").getId());
        // A count of 0 adds no visit.
        for (int i = 0; i < count; i++) {
            api().addPatientVisit(patient.getId(), new VisitResponse()).toBlocking().first();
        }
        return patient;
    }

    /** From the app's start: the patient found by phone, then the update screen's reports button. */
    private static VisitsActivity openVisits() {
        MainActivity main = launch();
        UpdatePatientActivity update = openPatient(main, "0500000001");
        tap(update, R.id.reports);
        VisitsActivity visits = next(update, VisitsActivity.class);
        // Waits for the list view before the tests read it.
        waitUntil(() -> visits.findViewById(R.id.list) != null);
        return visits;
    }

    private static void answer(long patientId, long visitId, long questionId) {
        PatientAnswer answer = new PatientAnswer();
        answer.setPatientQuestionId(questionId);
        answer.setAnswer("yes");
        // A plain "yes" text answer; the call must succeed, or the test stops here.
        assertTrue(api().addPatientAnswers(patientId, visitId, answer).toBlocking().first().isSuccessful());
    }

    private static void assertCategory(RecyclerView list, int position, String name, int answered, int total) {
        // The row may be laid out after the adapter is filled.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.title)).getText().toString());
        ProgressBar progress = row.findViewById(R.id.progressBar);
        // Max is the category's question count, and progress is the number answered.
        assertEquals(total, progress.getMax());
        assertEquals(answered, progress.getProgress());
    }

    /** The add-photo button, the camera stand-in, and its result handed back. */
    private static void takePhoto(VisitConsentFormActivity consent) {
        // Granted on every call, before the button asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(consent, R.id.add_photo);
        // Taken off the queue, so each call sees its own camera start.
        Intent cameraIntent = shadowOf(consent).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        // Built only through onCreate, and its result is read straight after.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).create().get();
        shadowOf(consent).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static void restartServer() throws Exception {
        StubServer.stop();
        // Started again on the same port, so the app's requests still reach it.
        StubServer.start(8765);
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes the whole stream one token. ISO-8859-1 maps each byte to
            // one char and back, so the bytes return unchanged; an empty body makes next throw.
            return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth first; the first match in child order wins, and null means no view
            // shows the text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
