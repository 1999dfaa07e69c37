/*
 * Drives the household survey end to end against the replacement server and checks what the server
 * stores. Each test signs in and creates a household with a QR code through the API. openSurvey
 * then finds that household by its code on the households screen and opens its five-row survey.
 * Rows are changed through their views, and answer reads the household's stored answers back over
 * HTTP, so each wait ends only once the change has been saved. The tests cover each answer kind,
 * notes enabling, photo and video capture, updating and clearing, a refused number, recycled rows
 * and a restored choice.
 */
package com.fenmeria.app.household;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.household.survey.HouseholdSurveyActivity;
import com.fenmeria.app.household.update.UpdateHouseholdActivity;
import com.fenmeria.app.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.fenmeria.app.household.HouseholdsTest.allow;
import static com.fenmeria.app.household.HouseholdsTest.households;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseholdSurveyTest extends ServerTestCase {

    // Questions of data.json: 1 text, 2 number, 3 multiple choice, 4 and 5 yes/no.

    @Test
    public void surveyIsAnsweredWithNotesPhotoAndVideo() throws Exception {
        // The answers request below takes its headers from this session.
        signIn("household@example.com", "password2");
        // answers queries by the id, while openSurvey searches by the QR code.
        long house = addHouse("QR-S").getId();
        // Granted up front for the photo and video steps further down.
        allow(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HouseholdSurveyActivity survey = openSurvey(launch(), "QR-S");
        RecyclerView list = survey.findViewById(R.id.list);

        // Text answers are saved without any button; the wait passes once the server holds the
        // string_answer.
        type(row(list, 0), R.id.answer, "Saleh");
        waitUntil(() -> "Saleh".equals(str(answer(house, 1), "string_answer")));

        // Notes stay disabled until the row has an answer, and typing the number enables them.
        assertFalse(row(list, 1).findViewById(R.id.notes).isEnabled());
        type(row(list, 1), R.id.answer, "4");
        waitUntil(() -> "4".equals(str(answer(house, 2), "number_answer")));
        assertTrue(row(list, 1).findViewById(R.id.notes).isEnabled());
        type(row(list, 1), R.id.notes, "two adults");
        waitUntil(() -> "two adults".equals(str(answer(house, 2), "notes")));

        ((Spinner) row(list, 2).findViewById(R.id.answers)).setSelection(2);
        // Spinner position 2 is expected to be stored as house_question_choice_id 2.
        waitUntil(() -> "2".equals(str(answer(house, 3), "house_question_choice_id")));

        assertFalse(row(list, 3).findViewById(R.id.notes).isEnabled());
        // Yes is stored as number_answer 1, and no, further down, as 0.
        row(list, 3).findViewById(R.id.yes).performClick();
        waitUntil(() -> "1".equals(str(answer(house, 4), "number_answer")));
        assertTrue(row(list, 3).findViewById(R.id.notes).isEnabled());
        type(row(list, 3), R.id.notes, "in the kitchen");
        waitUntil(() -> "in the kitchen".equals(str(answer(house, 4), "notes")));

        // A photo before an answer.
        row(list, 4).findViewById(R.id.photo).performClick();
        // The question has no answer yet, so the row shows patient_survey_answer_first and no
        // capture screen is started.
        assertTrue(shows(survey, survey.getString(R.string.patient_survey_answer_first)));
        assertNull(shadowOf(survey).peekNextStartedActivity());
        row(list, 4).findViewById(R.id.no).performClick();
        waitUntil(() -> "0".equals(str(answer(house, 5), "number_answer")));

        // Row 3 was answered yes above, so its photo button starts the camera screen.
        row(list, 3).findViewById(R.id.photo).performClick();
        capture(survey, CameraActivity.class);
        waitUntil(() -> str(answer(house, 4), "image_url") != null);
        row(list, 3).findViewById(R.id.video).performClick();
        capture(survey, VideoRecorderActivity.class);
        waitUntil(() -> str(answer(house, 4), "video_url") != null);
        // The media updates must keep the earlier answer and notes, which the checks below
        // confirm.
        JsonObject fridge = answer(house, 4);
        assertEquals("1", str(fridge, "number_answer"));
        assertEquals("in the kitchen", str(fridge, "notes"));
        assertTrue(str(fridge, "image_url").endsWith(".jpg"));
        assertTrue(str(fridge, "video_url").endsWith(".mp4"));
    }

    @Test
    public void aChangedAnswerUpdatesTheOneStoredAndAClearedNumberIsSavedCleared() throws Exception {
        signIn("household@example.com", "password2");
        long house = addHouse("QR-S").getId();
        MainActivity main = launch();
        HouseholdSurveyActivity survey = openSurvey(main, "QR-S");
        RecyclerView list = survey.findViewById(R.id.list);

        // Each edit waits for its own value to be stored, so the next edit starts from a saved
        // state.
        type(row(list, 1), R.id.answer, "4");
        waitUntil(() -> "4".equals(str(answer(house, 2), "number_answer")));
        type(row(list, 1), R.id.answer, "5");
        waitUntil(() -> "5".equals(str(answer(house, 2), "number_answer")));
        type(row(list, 1), R.id.answer, "");
        // Clearing the field stores a null number_answer rather than removing the answer.
        waitUntil(() -> str(answer(house, 2), "number_answer") == null);
        // Three edits leave one record for question 2, so changes update the stored answer instead
        // of adding new ones.
        assertEquals(1, answers(house).size());
        // Notes were never typed, so the record holds an empty notes string.
        assertEquals("", str(answer(house, 2), "notes"));

        row(list, 3).findViewById(R.id.no).performClick();
        waitUntil(() -> "0".equals(str(answer(house, 4), "number_answer")));
        row(list, 3).findViewById(R.id.yes).performClick();
        waitUntil(() -> "1".equals(str(answer(house, 4), "number_answer")));
        // Question 4 switched answers but still has a single record, next to question 2's.
        assertEquals(2, answers(house).size());

        // Opened again, the survey shows what was stored.
        survey.finish();
        // This is a fresh survey opened from the same main screen, so its rows come from the
        // server's stored answers.
        HouseholdSurveyActivity again = openSurvey(main, "QR-S");
        RecyclerView rows = again.findViewById(R.id.list);
        // The cleared number shows as empty text, and with no answer the notes are disabled again.
        assertEquals("", ((TextInputLayout) row(rows, 1).findViewById(R.id.answer)).getEditText().getText().toString());
        assertFalse(row(rows, 1).findViewById(R.id.notes).isEnabled());
        assertTrue(((RadioButton) row(rows, 3).findViewById(R.id.yes)).isChecked());
        // Question 5 was never answered, so neither of its radio buttons is checked.
        assertFalse(((RadioButton) row(rows, 4).findViewById(R.id.yes)).isChecked()
                || ((RadioButton) row(rows, 4).findViewById(R.id.no)).isChecked());
    }

    @Test
    public void aNumberTooLongIsRefusedAndTheRowSavesOn() throws Exception {
        signIn("household@example.com", "password2");
        long house = addHouse("QR-S").getId();
        HouseholdSurveyActivity survey = openSurvey(launch(), "QR-S");
        RecyclerView list = survey.findViewById(R.id.list);
        // An eleven-digit number is refused with the error_field_must_be_number toast.
        type(row(list, 1), R.id.answer, "99999999999");
        waitUntil(() -> survey.getString(R.string.error_field_must_be_number).equals(ShadowToast.getTextOfLatestToast()));
        // The same row then saves a valid number, so the refusal leaves the row working.
        type(row(list, 1), R.id.answer, "42");
        waitUntil(() -> "42".equals(str(answer(house, 2), "number_answer")));
    }

    @Test
    public void aRowScrolledAwayAndBackStillSaves() throws Exception {
        signIn("household@example.com", "password2");
        long house = addHouse("QR-S").getId();
        RecyclerView list = openSurvey(launch(), "QR-S").findViewById(R.id.list);
        // Scrolling to the last row pushes row 0 out of the layout, as the assert checks, so the
        // next call binds row 0 again.
        row(list, 4);
        assertNull(list.getLayoutManager().findViewByPosition(0));
        // The typing must reach the server through the freshly bound row.
        type(row(list, 0), R.id.answer, "Saleh");
        waitUntil(() -> "Saleh".equals(str(answer(house, 1), "string_answer")));
    }

    @Test
    public void aChoiceChangedBackToTheOneShownAtOpeningIsSaved() throws Exception {
        signIn("household@example.com", "password2");
        long house = addHouse("QR-S").getId();
        MainActivity main = launch();
        HouseholdSurveyActivity survey = openSurvey(main, "QR-S");
        ((Spinner) row(survey.findViewById(R.id.list), 2).findViewById(R.id.answers)).setSelection(2);
        // Choice 2 is saved, so the reopened survey opens with it selected.
        waitUntil(() -> "2".equals(str(answer(house, 3), "house_question_choice_id")));
        survey.finish();

        Spinner choices = row(openSurvey(main, "QR-S").findViewById(R.id.list), 2).findViewById(R.id.answers);
        // The survey moves away from the opening choice and back to it; the change back must be
        // saved too, not treated as the initial selection.
        choices.setSelection(1);
        waitUntil(() -> "1".equals(str(answer(house, 3), "house_question_choice_id")));
        choices.setSelection(2);
        waitUntil(() -> "2".equals(str(answer(house, 3), "house_question_choice_id")));
    }

    // Helpers

    /** From the households screen: the household's update screen, then its survey button. */
    private static HouseholdSurveyActivity openSurvey(MainActivity main, String qr) {
        // The list returned by households is polled until the search leaves exactly one row.
        RecyclerView list = households(main);
        search(main, qr);
        // A single row means the QR search matched only this household, so row 0 is this
        // household.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        // Tapping the row must start UpdateHouseholdActivity, whose survey button then starts the
        // survey.
        UpdateHouseholdActivity update = next(main, UpdateHouseholdActivity.class);
        click(update, R.id.survey);
        HouseholdSurveyActivity survey = next(update, HouseholdSurveyActivity.class);
        // The list exists only once the survey activity's content has been set.
        waitUntil(() -> survey.findViewById(R.id.list) != null);
        RecyclerView rows = survey.findViewById(R.id.list);
        // Five rows, one for each question in the server data.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        return survey;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView has views only for laid-out positions, so scrolling comes first.
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        // The row listens for changes once its bind has run through the main looper.
        waitUntil(() -> true);
        // Returns the row's view, whose children the tests then look up by id.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Unlike ServerTestCase.type, this looks up a TextInputLayout inside the row and sets its
     * EditText.
     */
    private static void type(View row, int id, String text) {
        ((TextInputLayout) row.findViewById(id)).getEditText().setText(text);
    }

    /** Runs the camera stand-in that the survey started and hands its capture back. */
    private static void capture(Activity survey, Class<? extends Activity> camera) {
        // The intent is peeked first so its class can be checked, then taken with
        // getNextStartedActivity so later peeks see only newer starts.
        Intent started = shadowOf(survey).peekNextStartedActivity();
        assertEquals(camera.getName(), started.getComponent().getClassName());
        shadowOf(survey).getNextStartedActivity();
        // The activity is only created; returnResult asserts it is finishing, so create must
        // finish it and set its result.
        Activity capture = Robolectric.buildActivity(camera, started).create().get();
        // The result is delivered with the same intent the survey started, so Robolectric matches
        // it to the survey's request code.
        returnResult(survey, started, capture);
    }

    /** The house's answers as the server keeps them. */
    private static JsonArray answers(long house) throws Exception {
        // The session saved by signIn supplies the uid, access-token and client headers.
        AppUser user = TriageApp.getAppComponent().userStorage().get();
        // Reads straight from the server, not through the app, so the test sees what was actually
        // stored.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/houses/" + house + "/answers")
                .openConnection();
        c.setRequestProperty("uid", user.getEmail());
        c.setRequestProperty("access-token", user.getAccessToken());
        c.setRequestProperty("client", user.getClient());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonArray();
        }
    }

    private static JsonObject answer(long house, long question) {
        try {
            // Answers are matched by house_question_id, using the question numbers of the server
            // data.
            for (JsonElement a : answers(house)) {
                if (a.getAsJsonObject().get("house_question_id").getAsLong() == question) {
                    return a.getAsJsonObject();
                }
            }
            // With no stored answer this returns an empty object, so str gives null and the waits
            // keep polling instead of failing.
            return new JsonObject();
        } catch (Exception e) {
            // Wrapped because the method is called inside waitUntil's BooleanSupplier lambdas,
            // which cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and a JSON null both give null, which the waits and the null checks rely
        // on.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
