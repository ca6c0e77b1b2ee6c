/*
 * Robolectric tests of the two-question profile survey. An answer is picked by launching the
 * answer-list activity for a result, clicking one of its rows and handing that activity's result
 * back to the survey screen by hand. The continue and previous buttons move between the two
 * questions, and the chosen answers stay in the profile, so a newly started survey shows them
 * again. Before each test both profile indices are reset to unanswered.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.privinex.sdk.ui.AnswersListActivity;

import lib.sdk.core.api.ApiManager;

import org.junit.Before;
import org.junit.Test;

public class SurveyTest extends AppTestBase {

    /**
     * An index of -1 means no answer is chosen yet, which is why the continue buttons start out
     * disabled in the test.
     */
    @Before
    public void unanswered() {
        ApiManager.getProfile().preTaxIndex = -1;
        ApiManager.getProfile().occupationIndex = -1;
    }

    // Taps the answer button and opens the answer list it asks for; returns that list's intent.
    private Intent openAnswers(Survey screen, int answerButton) {
        screen.findViewById(answerButton).performClick();
        idle();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Picks the row at this position for the given question and returns once the survey has taken
     * the answer in.
     */
    private void choose(Survey screen, int answerButton, int position) {
        Intent pick = openAnswers(screen, answerButton);
        AnswersListActivity answers = start(AnswersListActivity.class, pick);
        ListView list = answers.findViewById(R.id.answers_list);
        // The position is passed as both the item position and its id. The list is expected to
        // finish itself as soon as a row is picked.
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(answers.isFinishing());
        // Robolectric does not deliver a finished activity's result to the activity that started
        // it, so the result code and data are passed back with the original request intent.
        shadowOf(screen).receiveResult(pick, shadowOf(answers).getResultCode(), shadowOf(answers).getResultIntent());
        idle();
    }

    @Test
    public void bothProfileQuestionsAreAnsweredThroughTheAnswerList() {
        Survey screen = start(Survey.class);
        assertEquals("Question 1", text(screen, R.id.adscend_fragment_pretax_income_questionno));
        assertEquals("What is your pre-tax household income?", text(screen, R.id.adscend_fragment_pretax_income_question));
        assertFalse(screen.findViewById(R.id.adscend_fragment_pretax_income_continuebtn).isEnabled());

        Intent pick = openAnswers(screen, R.id.adscend_fragment_pretax_income_answerbtn);
        AnswersListActivity answers = start(AnswersListActivity.class, pick);
        assertEquals("What is your pre-tax household income?", ((TextView) answers.findViewById(R.id.answers_list_question)).getText().toString());
        // Backing out of the list returns a result without an answer, and continue stays disabled.
        answers.onBackPressed();
        shadowOf(screen).receiveResult(pick, shadowOf(answers).getResultCode(), shadowOf(answers).getResultIntent());
        assertFalse(screen.findViewById(R.id.adscend_fragment_pretax_income_continuebtn).isEnabled());

        // Row 1 is the second income bracket, whose label then appears on the answer button.
        choose(screen, R.id.adscend_fragment_pretax_income_answerbtn, 1);
        assertEquals("$25,000 to $49,999", text(screen, R.id.adscend_fragment_pretax_income_answerbtn));
        screen.findViewById(R.id.adscend_fragment_pretax_income_continuebtn).performClick();
        idle();
        assertEquals("Question 2", text(screen, R.id.adscend_fragment_primary_occupation_questionno));
        assertEquals("What is your primary occupation?", text(screen, R.id.adscend_fragment_primary_occupation_question));
        assertFalse(screen.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn).isEnabled());

        // Going back to question 1 keeps its answer, and continue then returns to question 2.
        screen.findViewById(R.id.adscend_fragment_primary_occupation_previousbtn).performClick();
        idle();
        assertEquals("$25,000 to $49,999", text(screen, R.id.adscend_fragment_pretax_income_answerbtn));
        screen.findViewById(R.id.adscend_fragment_pretax_income_continuebtn).performClick();
        idle();
        // Row 4 is the fifth occupation, "Retired".
        choose(screen, R.id.adscend_fragment_primary_occupation_answerbtn, 4);
        assertEquals("Retired", text(screen, R.id.adscend_fragment_primary_occupation_answerbtn));
        screen.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn).performClick();
        // Continue on the last question closes the survey.
        assertTrue(screen.isFinishing());

        // A new survey reads the saved answer, so continue is already enabled. Previous on the
        // first question closes the screen.
        screen = start(Survey.class);
        assertEquals("$25,000 to $49,999", text(screen, R.id.adscend_fragment_pretax_income_answerbtn));
        assertTrue(screen.findViewById(R.id.adscend_fragment_pretax_income_continuebtn).isEnabled());
        screen.findViewById(R.id.adscend_fragment_pretax_income_previousbtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
