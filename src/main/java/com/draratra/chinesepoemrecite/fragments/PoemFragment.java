/*
 * Shows one poem as a recitation quiz. onCreateView inflates the layout, recovers the poem from
 * Data by its saved id when setPoem was not called, and has showPoem add one row per poem line to
 * the content container, with an editable field in place of each question line. Tapping the answer
 * button makes onClick compare the typed text with the poem's answer line and reveal the verdict.
 * onSaveInstanceState stores the id that onCreateView reads back.
 */
package com.draratra.chinesepoemrecite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.chinesepoemrecite.R;
import com.draratra.chinesepoemrecite.datas.Data;
import com.draratra.chinesepoemrecite.domains.Poem;
import com.draratra.chinesepoemrecite.domains.PoemLine;

/**
 * Fragment for showing a poem with a question part.
 * 
 */
public class PoemFragment extends Fragment implements View.OnClickListener {

    /**
     * Saves the poem's id, so that a fragment that the system restores finds its poem again.
     */
    private static final String KEY_POEM_ID = "poemid";

    /**
     * Must be set through setPoem before onCreateView, because showPoem reads it. A fragment that
     * the system restores gets it back from its saved id.
     */
    private Poem poem;
    private TextView textPoemAuthor;
    private TextView textPoemTitle;
    private LinearLayout containerPoemContent;
    private Button btnPoemRightAnswer;

    /**
     * Set by showPoem to the editor of a question line; if several lines are questions it ends up
     * holding the last one, and onClick reads only that one.
     */
    private EditText answerEditTextView;
    /**
     * onClick writes the verdict here and makes it visible.
     */
    private TextView textPoemRightAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_recite, container, false);
        textPoemAuthor = rootView.findViewById(R.id.text_poem_author);
        textPoemTitle = rootView.findViewById(R.id.text_poem_title);
        containerPoemContent = rootView
                .findViewById(R.id.container_poem_content);
        btnPoemRightAnswer = rootView.findViewById(R.id.btn_poem_right_answer);
        textPoemRightAnswer = rootView.findViewById(R.id.text_poem_right_answer);
        btnPoemRightAnswer.setOnClickListener(this);
        // Null when setPoem was not called on this instance, as after the system recreates the
        // fragment; the poem is then looked up in Data by the id that onSaveInstanceState stored.
        if (poem == null) {
            poem = Data.getInstance().get(savedInstanceState.getInt(KEY_POEM_ID));
        }
        // Once per view, so that a restart keeps the lines and what was typed.
        showPoem();
        return rootView;
    }

    private void showPoem() {
        textPoemTitle.setText(poem.getTitle());
        textPoemAuthor.setText(poem.getAuthor());
        for (PoemLine line : poem.getPoemLines()) {
            if (line.isQuestion()) {
                answerEditTextView = new EditText(getActivity());
                // The answer field spans the full container width so there is room to type, while
                // text lines below only wrap their content.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                answerEditTextView.setLayoutParams(params);
                answerEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                answerEditTextView.setLines(1);
                containerPoemContent.addView(answerEditTextView);
            }
            else {
                TextView lineTextView = new TextView(getActivity());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lineTextView.setLayoutParams(params);
                lineTextView.setText(line.getLine());
                lineTextView.setLines(1);
                lineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                containerPoemContent.addView(lineTextView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String answer = answerEditTextView.getText().toString();
        String showText;
        String rightAnswer = poem.getAnswerLine().getLine();
        // Exact String comparison, so an answer that differs only by a trailing space or a
        // punctuation mark counts as wrong and the correct line is shown.
        if (!answer.equals(rightAnswer)) {
            // Html.fromHtml below renders this as a red "correct answer" heading with the right
            // line under it; the other branch shows a plain "answered correctly" message.
            showText = "<font color='red'>正确答案</font><br>" + rightAnswer;
        }
        else {
            showText = "回答正确";
        }

        textPoemRightAnswer.setText(Html.fromHtml(showText));
        textPoemRightAnswer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This id is what onCreateView passes to Data.getInstance().get when a restored fragment
        // has no poem.
        outState.putInt(KEY_POEM_ID, poem.getId());
    }

    /**
     * A call after the view exists changes the poem used by onClick and onSaveInstanceState, but
     * not the lines already shown.
     */
    public void setPoem(Poem poem) {
        this.poem = poem;
    }

}
