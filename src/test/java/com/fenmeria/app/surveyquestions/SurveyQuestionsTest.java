/*
 * Signs in, opens the survey questions screen from the navigation drawer, and checks that the list
 * shows each category's name followed by its questions, in the order the API returns them. The
 * list is first scrolled to its end so it asks for a further page. The expected rows are then
 * fetched straight from the app's API component and compared, title by title and type by type,
 * with the adapter's items. content() idles the main looper on every look-up, so the polling in
 * waitUntil sees fragment changes.
 */
package com.fenmeria.app.surveyquestions;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.patient.questions.models.PatientQuestion;
import com.fenmeria.app.patient.questions.models.PatientSurveyQuestions;
import com.fenmeria.app.search.household.HouseholdFragment;
import com.fenmeria.app.surveyquestions.models.SurveyQuestionsVm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's survey questions screen against the replacement server.
 */
public class SurveyQuestionsTest extends ServerTestCase {

    @Test
    public void eachCategorysNameIsFollowedByItsQuestionsPageByPage() {
        signIn("full@example.com", "password4");
        MainActivity main = launch();
        // Waits for the household screen before the drawer item is triggered.
        waitUntil(() -> content(main) instanceof HouseholdFragment);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_survey_questions, 0);
        // The && order matters: list(main) runs only after getView() is known to be non-null,
        // because it dereferences the view.
        waitUntil(() -> content(main) instanceof SurveyQuestionsFragment && content(main).getView() != null
                && list(main).getAdapter().getItemCount() > 0);

        // Scrolled to its end, the list asks for the next page, which the server has empty.
        RecyclerView list = list(main);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // No event marks the end of the next-page request, so the test waits a fixed second before
        // reading the adapter.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);

        List<String> expected = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // Each category adds one type 1 row and each of its questions one type 2 row, in the order
        // the screen should show them.
        for (PatientSurveyQuestions category : TriageApp.getAppComponent().api().patientSurveyQuestions(1, 100)
                .toBlocking().first().body()) {
            expected.add(category.getText());
            types.add(1);
            for (PatientQuestion question : category.getQuestions()) {
                expected.add(question.getQuestion());
                types.add(2);
            }
        }
        @SuppressWarnings("unchecked")
        RVBaseAdapter<SurveyQuestionsVm> adapter = (RVBaseAdapter<SurveyQuestionsVm>) list.getAdapter();
        List<String> shown = new ArrayList<>();
        List<Integer> shownTypes = new ArrayList<>();
        for (SurveyQuestionsVm vm : adapter.getItems()) {
            shown.add(vm.getTitle());
            shownTypes.add(vm.getType());
        }
        // The fixed count of 19 rows makes the test fail if the fetch comes back empty or cut
        // short, instead of comparing two equally short lists.
        assertEquals(19, expected.size());
        assertEquals("الصحة العامة", expected.get(0));
        // Titles and types are compared in order, so a row that is duplicated or lost during the
        // extra page request fails here.
        assertEquals(expected, shown);
        assertEquals(types, shownTypes);
    }

    private static Fragment content(MainActivity main) {
        // Runs pending fragment transactions and posted work before the look-up, so each poll sees
        // the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static RecyclerView list(MainActivity main) {
        return content(main).getView().findViewById(R.id.list);
    }
}
