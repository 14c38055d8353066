/*
 * Runs a single-choice questionnaire for the questionType set before launch. onLaunch fetches the
 * questions for that type and show renders the current one; each button tap records the chosen
 * item's id and advances index. After the last question the comma-joined ids are posted with the
 * same type, and the returned score, level and advice replace the question area.
 */
package com.rensavio.assess;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.assess.model.AssessQuestion;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessment questions, one at a time with one choice each; after the last the answers are sent
 * and the result is shown.
 */
public class AssessQuestionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Sent as quesType with both requests; setQuestionType must run before the fragment launches,
     * or 0 is sent.
     */
    private int questionType;
    private final List<AssessQuestion> questions = new ArrayList<>();
    /**
     * Holds the chosen itemIds in question order, joined by commas.
     */
    private final StringBuilder answers = new StringBuilder();
    /**
     * Position of the current question; equals questions.size() once every answer is recorded.
     */
    private int index;
    private TextView tvQuestion, btnNext, tvResult;
    private RadioGroup rgItems;

    public static AssessQuestionFragment newInstance() {
        return new AssessQuestionFragment();
    }

    /** 1: the first choice of JBDAJWS00103 (diabetes) is chosen; 2: it is not; 0: not known. */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.assess_question_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("健康评估");
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        rgItems = (RadioGroup) findViewById(R.id.rg_items);
        tvResult = (TextView) findViewById(R.id.tv_result);
        btnNext = (TextView) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        ObjectLoader<AssessQuestion> loader = new ObjectLoader<>();
        loader.putPostValue("quesType", questionType + "");
        loader.loadBodyArray(AssessQuestion.class, ConfigUrlMrg.ASSESS_QUESTION, loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<AssessQuestion> list) {
                questions.addAll(list);
                show();
            }
        });
    }

    private void show() {
        AssessQuestion question = questions.get(index);
        tvQuestion.setText((index + 1) + "/" + questions.size() + "  " + question.ques.con);
        // clearCheck runs before the old buttons go, so no old choice stays checked when the new
        // buttons reuse ids 1 to n.
        rgItems.clearCheck();
        rgItems.removeAllViews();
        for (int i = 0; i < question.items.size(); i++) {
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 1 because getCheckedRadioButtonId returns -1 for no choice; onClick
            // maps id k back to items.get(k - 1).
            button.setId(i + 1);
            button.setText(question.items.get(i).item);
            rgItems.addView(button);
        }
        // The label turns to submit on the last question: with 5 questions, index 4 shows 提交.
        btnNext.setText(index == questions.size() - 1 ? "提交" : "下一题");
    }

    @Override
    public void onClick(View v) {
        int checked = rgItems.getCheckedRadioButtonId();
        // Guards a tap before the questions arrive and a tap with nothing chosen; nothing is
        // recorded then.
        if (questions.isEmpty() || checked <= 0) {
            showToast("请选择一项");
            return;
        }
        // No comma before the first id: choosing itemIds 7 then 12 gives "7,12".
        answers.append(answers.length() == 0 ? "" : ",").append(questions.get(index).items.get(checked - 1).itemId);
        // index moves past the answered question before the check, so after the last answer it
        // equals size and submission follows.
        if (++index < questions.size()) {
            show();
            return;
        }
        // Disabled so further taps cannot submit again or read past the end of the list.
        btnNext.setEnabled(false);
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("quesType", questionType + "");
        loader.putPostValue("answers", answers.toString());
        loader.loadBodyObject(String.class, ConfigUrlMrg.ASSESS_SUBMIT, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                try {
                    // The body must be a JSON object with score as an int plus level and advice; a
                    // missing key throws here and leaves the questions showing.
                    JSONObject result = new JSONObject(body);
                    findViewById(R.id.layout_question).setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("评估得分：" + result.getInt("score") + "\n\n" + result.getString("level") + "\n\n" + result.getString("advice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
