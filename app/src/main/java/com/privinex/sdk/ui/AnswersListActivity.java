/*
 * Shows a question and a single-choice list of answers taken from the intent extras question and
 * data_source. It checks the answer whose index arrives as selected_answer, and a tap returns that
 * position.
 */
package com.privinex.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.sdk.core.Ids;
import lib.sdk.core.Layouts;

/**
 * Lists the answers of one survey question. A tap returns its index in "selected_answer" with
 * RESULT_OK; back returns RESULT_CANCELED.
 */
public class AnswersListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.adscend_activity_answers_list);
        ((TextView) findViewById(Ids.answers_list_question)).setText(getIntent().getStringExtra("question"));
        ListView list = (ListView) findViewById(Ids.answers_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getIntent().getStringArrayListExtra("data_source")));
        // -1 means no answer has been chosen yet; any other value is the position to check, so 0
        // checks the first answer.
        int selected = getIntent().getIntExtra("selected_answer", -1);
        if (selected != -1) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts from 0 in data_source, so the caller maps it back by index
                // into the same list.
                setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
    }
}
