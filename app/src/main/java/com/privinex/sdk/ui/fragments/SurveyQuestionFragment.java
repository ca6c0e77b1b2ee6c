/*
 * Base class for survey pages. It holds the state each page shares, and on attach it takes the
 * host activity as its NavigationListener and reads the question-number format string.
 */
package com.privinex.sdk.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import lib.sdk.core.Strings;
import lib.sdk.core.util.Utils;

/**
 * One page of the profile survey. The host activity moves between the pages through
 * NavigationListener.
 */
public abstract class SurveyQuestionFragment extends Fragment {

    public interface NavigationListener {
        void onNextQuestion(int position);
        void onPreviousQuestion(int position);
    }

    /**
     * getClass() gives the runtime subclass, so each page logs under its own tag.
     */
    protected final String TAG = Utils.makeLogTag(getClass().getSimpleName());

    protected int questionIndex;
    protected int position;
    protected String questionNumberFormat;
    protected String questionText;
    protected List<String> answers;
    protected NavigationListener navigationListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement NavigationListener,
        // so every host activity must implement it, as Survey does.
        navigationListener = (NavigationListener) context;
        questionNumberFormat = context.getString(Strings.survey_question_number);
    }
}
