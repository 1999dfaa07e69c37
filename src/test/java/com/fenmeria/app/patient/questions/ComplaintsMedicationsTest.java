/*
 * Drives the complaints and medications screens end to end, against the server. Each test seeds a
 * patient with one entry and a visit through the API, then walks the app from the main screen to
 * the visit's categories menu. It adds and deletes entries through the UI and checks the server's
 * list after each step. open stores the new patient's id in a field that the tests' server queries
 * read, so open must run before any of them. Waiting on the adapter's count is how each step knows
 * its server round trip has finished.
 */
package com.fenmeria.app.patient.questions;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.categories.CategoriesListActivity;
import com.fenmeria.app.patient.questions.complaints.ComplaintsListActivity;
import com.fenmeria.app.patient.questions.medications.MedicationsListActivity;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.models.PatientResponse;

import org.junit.Test;

import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A patient's current complaints and medications, opened from the menu of a visit's categories
 * screen: listed, added through the dialog (an empty text is refused by the server), deleted.
 */
public class ComplaintsMedicationsTest extends ServerTestCase {

    /**
     * Set by open before its count supplier is first called; the tests' lambdas read it when they
     * run, not when they are created.
     */
    private long patientId;

    @Test
    public void complaintsAreListedAddedAndDeleted() {
        TriageApi api = TriageApp.getAppComponent().api();
        // The supplier counts what the server holds, so open returns only once the screen lists as
        // many entries as the server has, which is one here.
        Activity screen = open(R.id.current_complaints_fab, ComplaintsListActivity.class, () ->
                api.listComplaints(patientId, 1, 100).toBlocking().first().body().size());
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertTrue(shows(screen, "cough"));

        add(screen, "fever");
        // The new entry comes after the seeded one in the server's list, hence index 1.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals("fever", api.listComplaints(patientId, 1, 100).toBlocking().first().body().get(1).getText());

        // A blank text. add still waits for the dialog to close, so a refused add closes it too,
        // and the error then shows on the screen.
        add(screen, " ");
        waitUntil(() -> shows(screen, screen.getString(R.string.error_unexpected)));
        assertEquals(2, api.listComplaints(patientId, 1, 100).toBlocking().first().body().size());

        // The screen lists entries in the opposite order to the server: deleting row 0 leaves
        // "cough", so row 0 held "fever".
        tap(list(screen).getLayoutManager().findViewByPosition(0).findViewById(R.id.delete));
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("cough", api.listComplaints(patientId, 1, 100).toBlocking().first().body().get(0).getText());
    }

    @Test
    public void medicationsAreListedAddedAndDeleted() {
        TriageApi api = TriageApp.getAppComponent().api();
        Activity screen = open(R.id.medications_fab, MedicationsListActivity.class, () ->
                api.listMedications(patientId, 1, 100).toBlocking().first().body().size());
        assertTrue(shows(screen, "aspirin"));

        add(screen, "insulin");
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals("insulin", api.listMedications(patientId, 1, 100).toBlocking().first().body().get(1).getText());

        add(screen, "");
        waitUntil(() -> shows(screen, screen.getString(R.string.error_unexpected)));
        assertEquals(2, api.listMedications(patientId, 1, 100).toBlocking().first().body().size());

        // Because of that reversed order, row 1 is the seeded "aspirin" here, so "insulin" is what
        // remains.
        tap(list(screen).getLayoutManager().findViewByPosition(1).findViewById(R.id.delete));
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(1, api.listMedications(patientId, 1, 100).toBlocking().first().body().size());
        assertTrue(shows(screen, "insulin"));
    }

    /**
     * Signs in, adds a patient with one complaint and one medication and a visit through the API,
     * opens the visit's categories as the visits list does, and opens a screen from its menu.
     */
    private <T extends Activity> Activity open(int menuButton, Class<T> type, IntSupplier count) {
        signIn("full@example.com", "password4");
        TriageApi api = TriageApp.getAppComponent().api();
        patientId = api.addPatient(PatientResponse.builder().firstName("Omar").build()).toBlocking().first().body().getId();
        api.addComplaint(patientId, new com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse("cough"))
                .toBlocking().first();
        api.addMedication(patientId, new com.fenmeria.app.patient.questions.medications.models.MedicationResponse("aspirin"))
                .toBlocking().first();
        VisitResponse visit = api.addPatientVisit(patientId, new VisitResponse()).toBlocking().first().body();
        MainActivity main = launch();
        CategoriesListActivity.start(main, visit, patientId);
        CategoriesListActivity categories = next(main, CategoriesListActivity.class);
        // The first tap opens the floating menu; the menu button is tapped only after it.
        tap(categories.findViewById(R.id.fab));
        tap(categories.findViewById(menuButton));
        Activity screen = next(categories, type);
        // Rows come from a request the screen makes after it opens. Without this wait, the tests'
        // first checks could see an empty adapter.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == count.getAsInt());
        return screen;
    }

    /** Opens the add dialog with the screen's button, types the text and presses its button. */
    private static void add(Activity screen, String text) {
        tap(screen.findViewById(R.id.fab));
        // The dialog belongs to the list fragment in the container, so it is looked up in that
        // fragment's child manager, not the activity's.
        Fragment list = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
        // The dialog fragment is added after the tap rather than during it, so it is waited for
        // before use.
        waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("AddDialogFragment") != null);
        Dialog dialog = ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("AddDialogFragment")).getDialog();
        ((TextInputLayout) dialog.findViewById(R.id.text)).getEditText().setText(text);
        tap(dialog.findViewById(R.id.add));
        // Returns once the dialog has closed, whether the server took or refused the text.
        waitUntil(() -> !dialog.isShowing());
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }
}
