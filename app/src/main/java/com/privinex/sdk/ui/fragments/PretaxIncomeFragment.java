/*
 * Survey step for pre-tax income. It shows the question and its answer choices, lets the user pick
 * one in AnswersListActivity, and keeps the pick in the shared profile's preTaxIndex. onCreate
 * reads the position and the question text from the arguments and loads the choices from a string
 * array. onCreateView then labels and wires the buttons, and onActivityResult records the returned
 * choice. Continue starts disabled when preTaxIndex is -1 and is enabled once a result arrives.
 */
package com.privinex.sdk.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import lib.sdk.core.Colors;
import lib.sdk.core.Ids;
import lib.sdk.core.Layouts;
import lib.sdk.core.StringArrays;
import lib.sdk.core.api.ApiManager;

public class PretaxIncomeFragment extends SurveyQuestionFragment {
    private Button continueButton;
    private Button answerButton;

    public PretaxIncomeFragment() {
        // Index 2 selects this fragment's question from the questions_list argument in onCreate.
        this.questionIndex = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.adscend_fragment_pretax_income, container, false);
        TextView questionnoView = (TextView) v.findViewById(Ids.adscend_fragment_pretax_income_questionno);
        questionnoView.setText(
                String.format(questionNumberFormat, position - 1));

        TextView questionView = (TextView) v.findViewById(Ids.adscend_fragment_pretax_income_question);
        questionView.setText(questionText);

        continueButton = (Button) v.findViewById(Ids.adscend_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation buttons hand the listener this fragment's own position.
                navigationListener.onNextQuestion(position);
            }
        });

        Button previousButton = (Button) v.findViewById(Ids.adscend_fragment_pretax_income_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                navigationListener.onPreviousQuestion(position);
            }
        });

        answerButton = (Button) v.findViewById(Ids.adscend_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the full answer list, the question and the current
                // preTaxIndex, which is -1 when nothing has been chosen yet. Request code 50
                // matches the check in onActivityResult.
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<String>(answers));
                intent.putExtra("question", questionText);
                intent.putExtra("selected_answer", ApiManager.getProfile().preTaxIndex);
                startActivityForResult(intent, 50);
            }
        });
        // reset the selected answer from memory
        if (ApiManager.getProfile().preTaxIndex != -1) {
            answerButton.setText(answers.get(ApiManager.getProfile().preTaxIndex));
        } else {
            // With no stored choice, continue stays disabled and the answer button is greyed until
            // onActivityResult receives a pick.
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), Colors.light_text_color));
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index argument becomes position, which is used both for navigation and for the
            // displayed question number.
            position = getArguments().getInt("index");
            String[] answers = getResources().getStringArray(StringArrays.survey_profile_pretax_income);
            this.answers = new ArrayList<String>(Arrays.asList(answers));
            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // questions_list must hold at least three entries, because index 2 is read.
            this.questionText = questions.get(this.questionIndex);
        }
    }

    /**
     * Called when user picks an answer for this question.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // That's a YES
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The returned index picks the answer text and is saved to the profile, so a later
            // onCreateView of this fragment restores it.
            int selected = data.getExtras().getInt("selected_answer");
            answerButton.setText(answers.get(selected));
            ApiManager.getProfile().preTaxIndex = selected;
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(TAG, "user made a choice: " + selected);
        }
        // That's a NO
        else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling keeps the earlier choice, the button text and the continue state
            // unchanged.
            Log.d(TAG, "User did not choose anything");
        }
    }
}
