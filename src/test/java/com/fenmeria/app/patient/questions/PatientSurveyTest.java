/*
 * Exercises the visit survey screens against the server. Each test creates a patient and one or
 * two visits through the API, opens the visit's categories, then opens a survey. It answers
 * through the row views and reads the saved answers back from the server by question id. The
 * fields patient and visit are set by openCategories and read by answers, and every test calls
 * openCategories first. Activities started for a result, the camera and the info form, are built
 * by hand from the recorded intent, and their results are fed back to the survey with intents
 * passed through a parcel. Server writes happen in the background, so checks poll with waitUntil,
 * or pause for a fixed time where nothing can be watched.
 */
package com.fenmeria.app.patient.questions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.ui.TriageToggleButton;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.categories.CategoriesListActivity;
import com.fenmeria.app.patient.questions.categories.info.PatientSurveyFormActivity;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyActivity;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientFlag;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.search.models.PatientResponse;
import com.fenmeria.app.patient.visits.models.VisitResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visit's category survey, the ongoing health issues survey and the info form, from the
 * categories screen of a visit against the replacement server.
 */
@Config(qualifiers = "h2000dp")
public class PatientSurveyTest extends ServerTestCase {

    /**
     * Set by openCategories; answers needs both ids, so calling answer before openCategories would
     * fail on null.
     */
    private PatientResponse patient;
    private VisitResponse visit;

    @Test
    public void categoryAnswersAreSavedAndShownOnReopening() {
        CategoriesListActivity categories = openCategories(true);
        Activity survey = openCategory(categories, 0);
        // A yes/no row's notes stay disabled until its question has an answer.
        assertFalse(row(survey, 0).findViewById(R.id.notes).isEnabled());

        ((RadioButton) row(survey, 0).findViewById(R.id.yes)).setChecked(true);
        // Checking yes saves the first answer by itself.
        waitForAnswers(1);
        assertTrue(row(survey, 0).findViewById(R.id.notes).isEnabled());
        edit(row(survey, 0), R.id.notes, "since yesterday");
        edit(row(survey, 1), R.id.answer, "37");
        ((Spinner) row(survey, 2).findViewById(R.id.answers)).setSelection(2);
        edit(row(survey, 3), R.id.answer, "headache");
        // The count alone could reach 4 before the notes typed on row 0 are saved, hence the
        // second condition on question 101.
        waitUntil(() -> answers().size() == 4 && answer(101).getNotes().equals("since yesterday"));
        // Tapping the date text opens the Hijri date dialog that pickHijriDate fills in.
        tap(row(survey, 4).findViewById(R.id.date_text));
        pickHijriDate(survey, 10, 5, 1437);
        waitForAnswers(5);
        // The shown text is captured rather than built here, so the check on reopening does not
        // depend on how the date is formatted.
        String date = ((TextView) row(survey, 4).findViewById(R.id.date_text)).getText().toString();

        // A second survey from the same categories screen; its rows are filled from the answers
        // the server now holds.
        Activity again = openCategory(categories, 0);
        assertTrue(((RadioButton) row(again, 0).findViewById(R.id.yes)).isChecked());
        assertEquals("since yesterday", text(row(again, 0), R.id.notes));
        assertEquals("37", text(row(again, 1), R.id.answer));
        assertEquals(2, ((Spinner) row(again, 2).findViewById(R.id.answers)).getSelectedItemPosition());
        assertEquals("headache", text(row(again, 3), R.id.answer));
        assertEquals(date, ((TextView) row(again, 4).findViewById(R.id.date_text)).getText().toString());
        // The number field's text is saved as a number, and spinner position 2 as the choice id
        // checked on the next line.
        assertEquals(Long.valueOf(37), answer(102).getNumberAnswer());
        assertEquals(Long.valueOf(1032), answer(103).getPatientQuestionChoiceId());
    }

    @Test
    public void photoAndVideoAreUploadedOnceAnswered() throws Exception {
        Activity survey = openCategory(openCategories(true), 0);
        tap(row(survey, 0).findViewById(R.id.photo));
        // While the row has no answer, the photo button only shows this message.
        waitUntil(() -> shows(survey, R.string.patient_survey_answer_first));
        tap(row(survey, 0).findViewById(R.id.info));
        // The info button starts nothing for a result either while the row is unanswered.
        assertNull(startedForResult(survey));

        // The capture taps below need these granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RadioButton) row(survey, 0).findViewById(R.id.no)).setChecked(true);
        waitForAnswers(1);
        tap(row(survey, 0).findViewById(R.id.photo));
        // capture builds the activity that the photo tap started and feeds its result back, after
        // which the survey uploads the file.
        capture(survey);
        // The photo's URL is checked on the adapter's item; the video's URL is then checked on the
        // server.
        waitUntil(() -> adapter(survey).getItem(0).getImageUrl() != null);
        tap(row(survey, 0).findViewById(R.id.video));
        capture(survey);
        waitUntil(() -> answer(101).getVideoUrl() != null);

        // Both stored files are fetched over HTTP, to check their content and not only that a URL
        // was saved.
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        okhttp3.Response photo = http.newCall(new okhttp3.Request.Builder().url(answer(101).getImageUrl()).build()).execute();
        assertEquals("image/jpeg", photo.header("Content-Type"));
        okhttp3.Response video = http.newCall(new okhttp3.Request.Builder().url(answer(101).getVideoUrl()).build()).execute();
        // In an MP4 file, bytes 4 to 7 hold the box type "ftyp".
        assertEquals("ftyp", new String(video.body().bytes(), 4, 4, "US-ASCII"));
        // A "no" answer is stored as the number 0.
        assertEquals(Long.valueOf(0), answer(101).getNumberAnswer());
    }

    @Test
    public void infoFormSavesOneFlagAndTheStepsAndTheRowKeepsThem() {
        Activity survey = openCategory(openCategories(true), 0);
        ((RadioButton) row(survey, 0).findViewById(R.id.yes)).setChecked(true);
        waitForAnswers(1);
        Activity form = info(survey, 0);
        TriageToggleButton yellow = form.findViewById(R.id.flag_yellow), red = form.findViewById(R.id.flag_red);
        tap(yellow);
        assertTrue(yellow.isChecked());
        // Checking red unchecks yellow, so at most one flag is set at a time.
        tap(red);
        assertTrue(red.isChecked());
        assertFalse(yellow.isChecked());
        // The form's fields are not inside a row, so edit searches the whole window.
        edit(form.getWindow().getDecorView(), R.id.steps_taken, "rested");
        edit(form.getWindow().getDecorView(), R.id.steps_to_be_taken, "see a doctor");
        edit(form.getWindow().getDecorView(), R.id.issues_solved, "none");
        tap(form.findViewById(R.id.save));
        waitUntil(form::isFinishing);
        // The form is built by hand, so its result has to be handed to the survey explicitly.
        returnResult(survey, form);
        // Nothing visible marks the end of the save, so a fixed wait gives it time to reach the
        // server.
        pause(1500);

        PatientAnswer saved = answer(101);
        assertEquals(PatientFlag.RED, saved.getFlag());
        assertEquals("rested", saved.getStepsTaken());
        assertEquals("see a doctor", saved.getStepsToBeTaken());
        assertEquals("none", saved.getIssuesSolved());
        // A new form for the same row shows what was saved.
        Activity again = info(survey, 0);
        assertTrue(((TriageToggleButton) again.findViewById(R.id.flag_red)).isChecked());
        assertFalse(((TriageToggleButton) again.findViewById(R.id.flag_yellow)).isChecked());
        assertEquals("see a doctor", text(again.getWindow().getDecorView(), R.id.steps_to_be_taken));
    }

    @Test
    public void answerMatchingTheKeysSkipValueClosesTheSurveyAndUpdatesTheOneAnswer() {
        Activity survey = openCategory(openCategories(true), 1);
        ((RadioButton) row(survey, 0).findViewById(R.id.yes)).setChecked(true);
        // Both the saved answer and the confirmation must appear before the test goes on.
        waitUntil(() -> answer(201) != null && shows(survey, R.string.answer_updated_successfully));
        long id = answer(201).getId();
        assertFalse(survey.isFinishing());

        ((RadioButton) row(survey, 0).findViewById(R.id.no)).setChecked(true);
        // Answering no closes the survey.
        waitUntil(survey::isFinishing);
        // There is still only one answer, with the id from the first save: the no updated the yes
        // answer instead of adding another.
        assertEquals(1, answers().size());
        assertEquals(id, answer(201).getId());
        assertEquals(Long.valueOf(0), answer(201).getNumberAnswer());
    }

    @Test
    public void numberAnswerTakesDigitsOnlyAndClearingItDisablesNotes() {
        Activity survey = openCategory(openCategories(true), 0);
        // A decimal is rejected with a toast and is not saved.
        edit(row(survey, 1), R.id.answer, "37.5");
        waitUntil(() -> survey.getString(R.string.error_field_must_be_number).equals(ShadowToast.getTextOfLatestToast()));
        // Gives a save that must not happen time to show up before checking that there is none.
        pause(500);
        assertNull(answer(102));
        edit(row(survey, 1), R.id.answer, "38");
        waitUntil(() -> answer(102) != null);
        assertEquals(Long.valueOf(38), answer(102).getNumberAnswer());
        // A saved number answer enables the row's notes.
        assertTrue(row(survey, 1).findViewById(R.id.notes).isEnabled());
        edit(row(survey, 1), R.id.answer, "");
        // Clearing the field produces nothing the test can poll for, so it waits for a fixed time.
        pause(1000);
        assertFalse(row(survey, 1).findViewById(R.id.notes).isEnabled());
    }

    @Test
    public void answersComeBackFromTheInfoFormWithTheirDateAndSkipValue() {
        CategoriesListActivity categories = openCategories(true);
        Activity survey = openCategory(categories, 0);
        tap(row(survey, 4).findViewById(R.id.date_text));
        pickHijriDate(survey, 10, 5, 1437);
        waitForAnswers(1);
        String date = ((TextView) row(survey, 4).findViewById(R.id.date_text)).getText().toString();
        // saveInfo sends the row through its info form unchanged; the date must come back the
        // same.
        saveInfo(survey, 4);
        assertEquals(date, ((TextView) row(survey, 4).findViewById(R.id.date_text)).getText().toString());

        Activity diabetes = openCategory(categories, 1);
        ((RadioButton) row(diabetes, 0).findViewById(R.id.yes)).setChecked(true);
        waitUntil(() -> answer(201) != null);
        // After the form's round trip the yes/no row still holds its answer, so choosing no still
        // closes the survey.
        saveInfo(diabetes, 0);
        ((RadioButton) row(diabetes, 0).findViewById(R.id.no)).setChecked(true);
        waitUntil(diabetes::isFinishing);
    }

    @Test
    public void notesAreHiddenOnAFollowUpVisit() {
        Activity survey = openCategory(openCategories(false), 0);
        for (int i = 0; i < 5; i++) {
            // On a follow-up visit every row hides its notes, rather than only disabling them.
            assertEquals(View.GONE, row(survey, i).findViewById(R.id.notes).getVisibility());
        }
    }

    @Test
    public void ongoingHealthIssuesAreTheSameSurveyOverTheirQuestions() {
        CategoriesListActivity categories = openCategories(true);
        tap(categories.findViewById(R.id.fab));
        tap(categories.findViewById(R.id.on_going_health_issues_fab));
        Activity survey = survey(next(categories, PatientSurveyActivity.class));
        // The list holds three questions starting with question 401, not a category's questions.
        assertEquals(3, adapter(survey).getItemCount());
        assertEquals(401, adapter(survey).getItem(0).getQuestion().getId());
        ((RadioButton) row(survey, 0).findViewById(R.id.yes)).setChecked(true);
        edit(row(survey, 1), R.id.answer, "asthma");
        ((RadioButton) row(survey, 2).findViewById(R.id.no)).setChecked(true);
        // Three answers: the two yes/no rows and the text row.
        waitForAnswers(3);

        // The menu is still open from the first tap, so the fab is not tapped again.
        tap(categories.findViewById(R.id.on_going_health_issues_fab));
        // A fresh survey reads the three answers back from the server.
        Activity again = survey(next(categories, PatientSurveyActivity.class));
        assertTrue(((RadioButton) row(again, 0).findViewById(R.id.yes)).isChecked());
        assertEquals("asthma", text(row(again, 1), R.id.answer));
        assertTrue(((RadioButton) row(again, 2).findViewById(R.id.no)).isChecked());
    }

    @Test
    public void yesNoRowsKeepTheirOwnAnswersWhenRowsAreRedrawn() {
        CategoriesListActivity categories = openCategories(true);
        tap(categories.findViewById(R.id.fab));
        tap(categories.findViewById(R.id.on_going_health_issues_fab));
        Activity survey = survey(next(categories, PatientSurveyActivity.class));
        ((RadioButton) row(survey, 0).findViewById(R.id.yes)).setChecked(true);
        ((RadioButton) row(survey, 2).findViewById(R.id.no)).setChecked(true);
        waitForAnswers(2);
        // Positions 0 and 2 are the two yes/no rows; each goes through its info form in turn.
        for (int position : new int[]{0, 2}) {
            Activity form = info(survey, position);
            tap(form.findViewById(R.id.save));
            waitUntil(form::isFinishing);
            returnResult(survey, form);
            // Gives the form's save time to land before the next row's form is opened.
            pause(1000);
        }
        // After both rows were redrawn, yes is still stored as 1 and no as 0, each on its own
        // question.
        assertEquals(Long.valueOf(1), answer(401).getNumberAnswer());
        assertEquals(Long.valueOf(0), answer(403).getNumberAnswer());
    }

    // ---- helpers

    /** Signs in, adds a patient and a visit (a follow-up one when not first) and opens the visit's categories as the visits list does. */
    private CategoriesListActivity openCategories(boolean firstVisit) {
        signIn("full@example.com", "password4");
        TriageApi api = TriageApp.getAppComponent().api();
        patient = api.addPatient(PatientResponse.builder().firstName("Sara").build()).toBlocking().first().body();
        visit = api.addPatientVisit(patient.getId(), new VisitResponse()).toBlocking().first().body();
        // A second visit of the same patient makes the opened visit a follow-up.
        if (!firstVisit) {
            visit = api.addPatientVisit(patient.getId(), new VisitResponse()).toBlocking().first().body();
        }
        MainActivity main = launch();
        CategoriesListActivity.start(main, visit, patient.getId());
        CategoriesListActivity categories = next(main, CategoriesListActivity.class);
        RecyclerView list = categories.findViewById(R.id.list);
        // Three categories and three laid-out rows, so findViewByPosition has a view for each.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return categories;
    }

    /** Taps a category row and builds the survey it opens, waiting for its questions. */
    private static Activity openCategory(CategoriesListActivity categories, int position) {
        RecyclerView list = categories.findViewById(R.id.list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row, in the list's coordinates, since getX and getY are relative to
        // the row's parent.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart, sent through the list, so the list's own touch handling
        // sees a short tap well under the long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        return survey(next(categories, PatientSurveyActivity.class));
    }

    private static Activity survey(Activity survey) {
        // Every row must be laid out, not just loaded, because the tests reach rows with
        // findViewByPosition; the tall screen from the class's qualifier leaves room for them all.
        waitUntil(() -> list(survey).getAdapter().getItemCount() > 0
                && list(survey).getChildCount() == list(survey).getAdapter().getItemCount());
        return survey;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static View row(Activity survey, int position) {
        // Returns null for a row that is not laid out.
        return list(survey).getLayoutManager().findViewByPosition(position);
    }

    @SuppressWarnings("unchecked")
    private static RVBaseAdapter<PatientSurveyWrapper> adapter(Activity survey) {
        // An unchecked cast: the list's adapter is taken to hold survey wrappers.
        return (RVBaseAdapter<PatientSurveyWrapper>) list(survey).getAdapter();
    }

    /**
     * The id must name a TextInputLayout inside the given view; setText on its edit text fires its
     * text listeners as typing would.
     */
    private static void edit(View row, int id, String text) {
        ((TextInputLayout) row.findViewById(id)).getEditText().setText(text);
    }

    private static String text(View row, int id) {
        return ((TextInputLayout) row.findViewById(id)).getEditText().getText().toString();
    }

    private static void pickHijriDate(Activity activity, int day, int month, int year) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        // The date dialog fragment is added after the tap, so it is waited for.
        waitUntil(() -> fragments.findFragmentByTag("HijriDateDialogFragment") != null);
        View view = ((DialogFragment) fragments.findFragmentByTag("HijriDateDialogFragment")).getDialog()
                .getWindow().getDecorView();
        ((Spinner) view.findViewById(R.id.bod_day)).setSelection(day);
        ((Spinner) view.findViewById(R.id.bod_month)).setSelection(month);
        // Day and month are set by position. The year is found by its text, starting at position
        // 1, so position 0 is never chosen and a missing year leaves the spinner as it was.
        Spinner years = view.findViewById(R.id.bod_year);
        for (int i = 1; i < years.getCount(); i++) {
            if (years.getItemAtPosition(i).equals(String.valueOf(year))) years.setSelection(i);
        }
        tap(view.findViewById(R.id.add));
    }

    /** Builds the camera stand-in the survey started and hands its result back. */
    private static void capture(Activity survey) throws Exception {
        // The camera intent is read from the queue of starts made for a result.
        ShadowActivity.IntentForResult started = startedForResult(survey);
        // The activity is only created, and its result is read right after, so a result is there
        // only if it is set during onCreate.
        Activity camera = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).create().get();
        // The result is handed back against the request intent the survey sent.
        shadowOf(survey).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Taps a row's info button and builds the form it opens. */
    private static Activity info(Activity survey, int position) {
        tap(row(survey, position).findViewById(R.id.info));
        ShadowActivity.IntentForResult started = startedForResult(survey);
        // The tap must have started the info form and nothing else.
        assertEquals(PatientSurveyFormActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from a parcelled copy of the intent; setup runs the form through to resumed.
        return Robolectric.buildActivity(PatientSurveyFormActivity.class, parceled(started.intent)).setup().get();
    }

    /** Saves a row's info form unchanged and hands its result back to the survey. */
    private static void saveInfo(Activity survey, int position) {
        Activity form = info(survey, position);
        tap(form.findViewById(R.id.save));
        waitUntil(form::isFinishing);
        returnResult(survey, form);
        pause(1000);
    }

    /** Hands a finished activity's result back to the one that started it. */
    private static void returnResult(Activity to, Activity from) {
        // The result intent is parcelled as well, so the survey gets copies, as it would from a
        // real result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), parceled(shadowOf(from).getResultIntent()));
    }

    /** The intent as another activity gets it: its extras are copies, written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewound before reading, since writing leaves the position at the end.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled even if reading throws.
            parcel.recycle();
        }
    }

    /** The activity started last if it was started for a result (the survey's camera or form), or null. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // Takes the first queued entry; the loop then drains the rest so that the next call sees
        // only newer starts.
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        // A negative request code marks a plain start, not one made for a result.
        return last != null && last.requestCode >= 0 ? last : null;
    }

    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits through waitUntil instead of sleeping the thread, so this wait runs the same way
        // as every other wait here.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private List<PatientAnswer> answers() {
        // The first page of up to 100 answers for this visit, with null for the third filter.
        return TriageApp.getAppComponent().api().patientAnswers(patient.getId(), visit.getId(), null, 1, 100)
                .toBlocking().first().body();
    }

    private PatientAnswer answer(long question) {
        for (PatientAnswer a : answers()) {
            // The first answer to that question, or null if none is saved yet.
            if (a.getPatientQuestionId() == question) return a;
        }
        return null;
    }

    private void waitForAnswers(int count) {
        // An exact count, so an extra answer keeps it waiting.
        waitUntil(() -> answers().size() == count);
    }

    /** Whether a view under the activity's window shows this text (a snackbar, say). */
    private static boolean shows(Activity activity, int text) {
        return shows(activity, activity.getString(text));
    }
}
