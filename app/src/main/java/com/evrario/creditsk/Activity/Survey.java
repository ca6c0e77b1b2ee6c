/*
 * Hosts a two-page survey in the content view. showQuestion builds the page for a position, gives
 * it the index and the full question array as arguments, and swaps it in. The pages call back
 * through NavigationListener: next from position 2 goes to 3 and next from 3 closes, while
 * previous from 2 closes and previous from 3 returns to 2.
 */
package com.evrario.creditsk.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrario.creditsk.R;
import com.privinex.sdk.ui.fragments.PretaxIncomeFragment;
import com.privinex.sdk.ui.fragments.PrimaryOccupationFragment;
import com.privinex.sdk.ui.fragments.SurveyQuestionFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The profile questions: pre-tax income (position 2), then primary occupation (position 3). The
 * fragments show a position as question number position - 1.
 */
public class Survey extends AppCompatActivity implements SurveyQuestionFragment.NavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // page on screen, and showing page 2 again would replace it.
        if (savedInstanceState == null) {
            showQuestion(2);
        }
    }

    private void showQuestion(int position) {
        // Any position other than 2 gives the occupation page.
        SurveyQuestionFragment fragment = position == 2 ? new PretaxIncomeFragment() : new PrimaryOccupationFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putStringArrayList("questions_list",
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_questions))));
        fragment.setArguments(args);
        // replace on android.R.id.content keeps one page on screen at a time, and the transaction
        // is not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onNextQuestion(int position) {
        if (position == 2) {
            showQuestion(3);
        } else {
            finish();
        }
    }

    @Override
    public void onPreviousQuestion(int position) {
        if (position == 2) {
            finish();
        } else {
            showQuestion(2);
        }
    }
}
