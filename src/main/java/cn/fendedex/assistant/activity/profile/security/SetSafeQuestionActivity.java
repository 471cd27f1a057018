/*
 * Lets the user pick three different security questions from a list supplied by the server and
 * answer each one. The list arrives in onProcessData and fills questionList, which the popup's
 * adapter shares, so one notifyDataSetChanged displays it. Tapping a question row records its slot
 * in currentSelectId and opens the popup under that row. Picking an entry stores it in
 * questionSelectMap under that slot and updates the row text. Confirm checks that all three
 * answers are filled and all three slots chosen, then submits the ids and answers with the stored
 * uid. On success it marks questions as set in preferences and closes the screen.
 */
package cn.fendedex.assistant.activity.profile.security;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.user.BooleanModel;
import cn.fendedex.assistant.http.vo.model.user.QuestionModel;
import cn.fendedex.assistant.http.vo.model.user.SafeQuestionListModel;
import cn.fendedex.assistant.http.vo.param.user.AnswerParam;
import cn.fendedex.assistant.http.vo.param.user.SetQuestionListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSafeQuestionActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    private EditText et_answer3;
    private EditText et_answer2;
    private EditText et_answer1;
    private TextView tv_question3;
    private TextView tv_question2;
    private TextView tv_question1;

    /**
     * Filled only by the question-list response, and shared by reference with QuestionAdapter.
     */
    private List<QuestionModel> questionList = new ArrayList<>();
    /**
     * Keys are slots 0, 1 and 2, one per question row; a slot without a key has not been chosen
     * yet.
     */
    private Map<Integer, QuestionModel> questionSelectMap = new HashMap<>();

    private FendedexHttpService fendedexHttpService;

    /**
     * These task codes tell the two request results apart in onProcessData, so they only need to
     * differ from each other.
     */
    private final int GET_SAFE_QUESTION_LIST_ACTION = 3331220;
    private final int SET_SAFE_QUESTION_ACTION = 2221221;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safe_question);
        fendedexHttpService = new FendedexHttpService(this);
        // initPopView has to run before getQuestionList, so that questionAdapter exists when the
        // list response calls notifyDataSetChanged.
        initView();
        initPopView();
        getQuestionList();
    }

    private void getQuestionList() {
        fendedexHttpService.start(GET_SAFE_QUESTION_LIST_ACTION, "security.get_security_questions", new BaseParam(), SafeQuestionListModel.class);
    }

    private void initView() {
        et_answer1 = (EditText) findViewById(R.id.et_answer1);
        tv_question1 = (TextView) findViewById(R.id.tv_question1);
        et_answer2 = (EditText) findViewById(R.id.et_answer2);
        tv_question2 = (TextView) findViewById(R.id.tv_question2);
        et_answer3 = (EditText) findViewById(R.id.et_answer3);
        tv_question3 = (TextView) findViewById(R.id.tv_question3);

        findViewById(R.id.rl_question1).setOnClickListener(this);
        findViewById(R.id.rl_question2).setOnClickListener(this);
        findViewById(R.id.rl_question3).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.activity_back_btn).setOnClickListener(this);

        setTitle("设置密保问题");
    }


    PopupWindow popupWindow;
    QuestionAdapter questionAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_question1:
                currentSelectId = 0;
                showQuestionPopList();
                break;
            case R.id.rl_question2:
                currentSelectId = 1;
                showQuestionPopList();
                break;
            case R.id.rl_question3:
                currentSelectId = 2;
                showQuestionPopList();
                break;
            case R.id.confirm_button:
                String answer1 = et_answer1.getText().toString();
                String answer2 = et_answer2.getText().toString();
                String answer3 = et_answer3.getText().toString();
                // Answers are checked before questions, so an empty answer is reported even when
                // its question is also unset.
                if (!handlerAnswers(answer1, answer2, answer3)) {
                    return;
                }

                List<AnswerParam> answerParamList = new ArrayList<>();
                try {
                    AnswerParam answerParam1 = new AnswerParam();
                    // For a slot never chosen, get returns null and getId throws. The catch below
                    // turns that into a prompt to choose questions, and nothing is sent.
                    answerParam1.setId(questionSelectMap.get(0).getId());
                    answerParam1.setAnswer(answer1);

                    AnswerParam answerParam2 = new AnswerParam();
                    answerParam2.setId(questionSelectMap.get(1).getId());
                    answerParam2.setAnswer(answer2);


                    AnswerParam answerParam3 = new AnswerParam();
                    answerParam3.setId(questionSelectMap.get(2).getId());
                    answerParam3.setAnswer(answer3);

                    // The list order follows slots 0, 1 and 2, matching the rows on screen.
                    answerParamList.add(answerParam1);
                    answerParamList.add(answerParam2);
                    answerParamList.add(answerParam3);
                } catch (Exception e) {
                    e.printStackTrace();
                    FendedexApp.toast("请选择问题");
                    return;
                }

                asyncConfirm(answerParamList);

                break;
            case R.id.activity_back_btn:
                finish();
                break;
        }
    }

    /**
     * Checks in row order and stops at the first empty answer. For example, answers "a", "" and ""
     * give a single toast and focus only the second field.
     */
    private Boolean handlerAnswers(String answer1, String answer2, String answer3) {
        if (StringUtil.isEmpty(answer1)) {
            FendedexApp.toast("请输入答案");
            et_answer1.requestFocus();
            return false;
        }
        if (StringUtil.isEmpty(answer2)) {
            FendedexApp.toast("请输入答案");
            et_answer2.requestFocus();
            return false;
        }
        if (StringUtil.isEmpty(answer3)) {
            FendedexApp.toast("请输入答案");
            et_answer3.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Slot of the row tapped last. changeQuestion and showQuestionPopList both read it, so it has
     * to be set before the popup opens.
     */
    int currentSelectId = 0;

    private void changeQuestion(QuestionModel question) {
        // put replaces any earlier choice for the same slot, which frees that question for the
        // other slots.
        questionSelectMap.put(currentSelectId, question);
        switch (currentSelectId) {
            case 0:
                tv_question1.setText(question.getContent());
                break;
            case 1:
                tv_question2.setText(question.getContent());
                break;
            case 2:
                tv_question3.setText(question.getContent());
                break;
        }
    }

    private void showQuestionPopList() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        ViewGroup enclosing = (ViewGroup) getWindow().getDecorView();
        LinearLayout ll = (LinearLayout) enclosing.getChildAt(0);

        // The popup is anchored under the text of the row whose slot is current.
        switch (currentSelectId) {
            case 0:
                popupWindow.showAsDropDown(tv_question1);
                break;
            case 1:
                popupWindow.showAsDropDown(tv_question2);
                break;
            case 2:
                popupWindow.showAsDropDown(tv_question3);
                break;
        }

    }

    private void initPopView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_security_question, null);
        // The width matches the parent and the height wraps the list; the final true makes the
        // popup focusable.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the window alpha to 1 on dismiss, the same value set just before showing.
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });
        ListView lv = (ListView) layout.findViewById(R.id.lv_question);
        // The adapter receives questionList itself, so entries added to that list later appear
        // after notifyDataSetChanged.
        lv.setAdapter(questionAdapter = new QuestionAdapter(questionList, this));
    }

    private void asyncConfirm(List<AnswerParam> answerParamList) {
        showLoading();
        SetQuestionListParam setQuestionListParam = new SetQuestionListParam();
        setQuestionListParam.setUid(FendedexAppPrefs.getUid());
        setQuestionListParam.setAnswers(answerParamList);
        fendedexHttpService.start(SET_SAFE_QUESTION_ACTION, "security.add_security_question", setQuestionListParam, BooleanModel.class);
    }

    @Override
    public void onCancel(int taskCode, Object... params) {
        destroyLoading();
    }

    @Override
    public void onProcessData(int taskCode, Object resultData, Object... params) throws Exception {
        // Loading is cleared first, for both actions.
        destroyLoading();
        switch (taskCode) {
            case GET_SAFE_QUESTION_LIST_ACTION:
                questionList.addAll(((SafeQuestionListModel) resultData).getQuestions());
                questionAdapter.notifyDataSetChanged();
                break;
            case SET_SAFE_QUESTION_ACTION:
                if (((BooleanModel) resultData).getOk()) {
                    FendedexApp.toast("设置完成");
                    // The preference is written only after the server returns ok.
                    FendedexAppPrefs.setIsPasswordQuestion(true);
                    finish();
                } else {
                    FendedexApp.toast("设置失败");
                }
                break;
        }
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        destroyLoading();
        FendedexApp.toast(e.getMessage());
    }

    /**
     * Backs the popup list and reads the outer questionSelectMap to gray out questions already
     * taken by any slot.
     */
    private class QuestionAdapter extends BaseAdapter {

        private QuestionAdapter(List<QuestionModel> mList, Context context) {
            this.mList = mList;
            inflater = LayoutInflater.from(context);
        }

        private List<QuestionModel> mList;

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * containsValue compares with equals across all three slots, so a question picked for slot
         * 0 is also blocked for slots 1 and 2 until slot 0 is changed.
         */
        private Boolean isSelect(QuestionModel question) {
            if (questionSelectMap.containsValue(question)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_question, null);
            }
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_content.setText(mList.get(position).getContent());
            if (isSelect(mList.get(position))) {
                // Both colors are set on every bind because a recycled view may still carry the
                // previous row's color; the lighter gray marks a question already taken.
                tv_content.setTextColor(0xff999999);
            } else {
                tv_content.setTextColor(0xff555555);
            }

            // The listener is replaced on every bind and captures this position, so a recycled
            // view never acts for an older row.
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup before changeQuestion, which files the pick under the
                    // currentSelectId set when the popup opened.
                    if (!isSelect(mList.get(position))) {
                        popupWindow.dismiss();
                        changeQuestion(mList.get(position));
                    } else {
                        FendedexApp.toast("已选择此问题");
                    }
                }
            });
            return convertView;
        }
    }
}
