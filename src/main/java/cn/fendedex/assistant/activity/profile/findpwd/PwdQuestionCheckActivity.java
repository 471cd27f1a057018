/*
 * Loads the security questions for the uid passed in the intent and shows one at a time. The user
 * answers it and types a new password twice. On submit, the shown question's id and answer go with
 * both passwords to one of two server methods, chosen by the flow code. The question list comes
 * through AccountService and the update through FendedexHttpService, and both replies arrive in
 * onProcessData by task id. Submit stays disabled until at least one question has arrived, and a
 * successful update returns to the login or settings screen.
 */
package cn.fendedex.assistant.activity.profile.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.profile.SettingsActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.user.BooleanModel;
import cn.fendedex.assistant.http.vo.model.user.QuestionModel;
import cn.fendedex.assistant.http.vo.model.user.SafeQuestionListModel;
import cn.fendedex.assistant.http.vo.param.user.AnswerParam;
import cn.fendedex.assistant.http.vo.param.user.SecurityModifyPwdParam;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class PwdQuestionCheckActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    /**
     * Task id for the password update; it must differ from
     * AccountService.ACCOUNT_GET_SECURITY_QUESTION, which shares the same onProcessData switch.
     */
    private final int UPDATE_PASSWORD_BY_SECURITY = 123;
    TextView tv_question;
    EditText et_answer;
    /**
     * Stays -1 if the intent lacks the flow code; asyncCheck then matches no branch and sends no
     * update request.
     */
    private int state = -1;

    private EditText newPwdEdit, rpNewPwdEdit;
    private ImageView showOldPwd, showNewPwd;
    /**
     * Both start true because both password fields begin masked; each is flipped by its own eye
     * icon.
     */
    private boolean isOldPwdHidden = true, isNewPwdHidden = true;
    private TextView tv_change;
    private Button bt_submit;
    /**
     * -1 when the intent carries no uid; it is passed as-is to the question lookup and the update
     * request.
     */
    private int uid; // 账号uid
    /**
     * Starts empty and is only appended to, so it is never null here, and currentQuestion indexes
     * into it.
     */
    private List<QuestionModel> questionModelList = new ArrayList<>();
    /**
     * Index of the question on screen; 0 matches the first question that onProcessData displays.
     */
    private int currentQuestion = 0; // 当前问题
    private FendedexHttpService service;
    private AccountService accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_question_check);
        accountService = new AccountService(this);
        service = new FendedexHttpService(this);
        state = getIntent().getIntExtra(FindPasswordState.FIND_STATE, -1);
        uid = getIntent().getIntExtra(FindPasswordState.ACCOUNT_UID, -1);
        // initView runs before initData, so tv_question and bt_submit exist by the time the
        // question list reply arrives.
        initView();
        initData();
    }

    private void initData() {
        showLoading();
        accountService.getUserQuestionList(uid);
    }

    private void initView() {
        ((TextView) findViewById(R.id.activity_title)).setText("找回密码");
        findViewById(R.id.activity_back_btn).setOnClickListener(this);

        tv_question = (TextView) findViewById(R.id.tv_question);

        newPwdEdit = (EditText) findViewById(R.id.new_password_edit);
        rpNewPwdEdit = (EditText) findViewById(R.id.rp_password_edit);

        showOldPwd = (ImageView) findViewById(R.id.show_old_pwd);
        showOldPwd.setOnClickListener(this);

        showNewPwd = (ImageView) findViewById(R.id.show_new_pwd);
        showNewPwd.setOnClickListener(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        // Disabled until the question list returns at least one entry, so submit cannot run with
        // nothing to answer.
        bt_submit.setEnabled(false);
        bt_submit.setOnClickListener(this);
        et_answer = (EditText) findViewById(R.id.et_answer);
        Utils.limitInputLength(newPwdEdit, 16);
        Utils.limitInputLength(rpNewPwdEdit, 16);
    }

    /*
     * 换问题
     */
    private void setQuestion() {
        // With no questions the index stays 0 and nothing changes. Otherwise it advances and
        // wraps: with three questions it goes 0, 1, 2, 0. The old answer is cleared, since it
        // belonged to the previous question.
        if (questionModelList == null || questionModelList.size() == 0) {
            currentQuestion = 0;
        } else {
            currentQuestion++;
            if (currentQuestion >= questionModelList.size()) {
                currentQuestion = 0;
            }
            tv_question.setText(questionModelList.get(currentQuestion).getContent());
            et_answer.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finish();
                break;

            case R.id.show_old_pwd:
                // 切换是否可见
                switchOldPwdTextVisible();
                break;

            case R.id.show_new_pwd:
                switchNewPwdTextVisible();
                break;
            case R.id.tv_change:
                // 换个问题
                setQuestion();
                break;
            case R.id.bt_submit:
                // The answer is checked here and again in checkData, which also moves focus to the
                // answer field on failure.
                String answer = et_answer.getText().toString();
                if (TextUtils.isEmpty(answer)) {
                    FendedexApp.toast(R.string.tip_input_answer);
                    return;
                }
                String rpwd = rpNewPwdEdit.getText().toString();
                String npwd = newPwdEdit.getText().toString();
                // Only a full pass of checkData sends the request; each failure has already shown
                // its own toast.
                Boolean tips = checkData(answer, npwd, rpwd);
                if (tips) {
                    asyncCheck(answer, npwd, rpwd);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: answer, new password, confirmation, the format of each, then
     * equality. The first failure toasts and focuses its field. For example, "abc12345" against
     * "abc12346" passes both format checks only if ValidateUtil accepts them, then fails on the
     * mismatch with focus on the confirm field.
     */
    private Boolean checkData(String answer, String npwd, String rpwd) {
        if (TextUtils.isEmpty(answer)) {
            FendedexApp.toast(R.string.tip_input_answer);
            et_answer.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(npwd)) {
            FendedexApp.toast("请输入新密码");
            newPwdEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(rpwd)) {
            FendedexApp.toast("请确认新密码");
            rpNewPwdEdit.requestFocus();
            return false;
        }
        if (!ValidateUtil.valiPassword(npwd)) {
            FendedexApp.toast("密码格式不正确");
            newPwdEdit.requestFocus();
            return false;
        }
        if (!ValidateUtil.valiPassword(rpwd)) {
            FendedexApp.toast("密码格式不正确");
            rpNewPwdEdit.requestFocus();
            return false;
        }
        if (!npwd.equals(rpwd)) {
            FendedexApp.toast("两次密码不一致");
            rpNewPwdEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 输入的密码是否是隐藏状态
     */
    private void switchOldPwdTextVisible() {
        if (isOldPwdHidden) {
            newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showOldPwd.setImageResource(R.drawable.password_visible);
        } else {
            newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showOldPwd.setImageResource(R.drawable.password_invisible);
        }
        isOldPwdHidden = !(isOldPwdHidden);
        newPwdEdit.postInvalidate();
        Utils.moveCursorToLast(newPwdEdit);
    }

    /**
     * 输入的密码是否是隐藏状态
     */
    private void switchNewPwdTextVisible() {
        if (isNewPwdHidden) {
            rpNewPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showNewPwd.setImageResource(R.drawable.password_visible);
        } else {
            rpNewPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showNewPwd.setImageResource(R.drawable.password_invisible);
        }
        isNewPwdHidden = !(isNewPwdHidden);
        rpNewPwdEdit.postInvalidate();
        Utils.moveCursorToLast(rpNewPwdEdit);
    }

    /**
     * goto setting page
     */
    private void gotoSettingPage() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // CLEAR_TOP removes the screens stacked above an existing SettingsActivity, this one
        // included, rather than pushing another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * goto login page
     */
    private void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * 用密保修改密码
     */
    private void asyncCheck(String answer, String npwd, String rpwd) {
        showLoading();
        SecurityModifyPwdParam modifyPwdparam = new SecurityModifyPwdParam();
        modifyPwdparam.setUid(uid);
        modifyPwdparam.setNew_password(npwd);
        modifyPwdparam.setRe_password(rpwd);
        AnswerParam answerParam = new AnswerParam();
        if (questionModelList == null || questionModelList.size() == 0) return;
        // Sends the id of the question on screen, the one tv_question currently shows, so the
        // answer is matched to that question.
        answerParam.setId(questionModelList.get(currentQuestion).getId());
        answerParam.setAnswer(answer);
        List<AnswerParam> answerParams = new ArrayList<>();
        answerParams.add(answerParam);
        modifyPwdparam.setSecurity(answerParams);

        // The pay-password flow calls the pay-password method, and both login flows call the
        // login-password method; both replies come back under UPDATE_PASSWORD_BY_SECURITY.
        if (state == FindPasswordState.FIND_PAY_PASSWORD_STATE) {
            service.start(UPDATE_PASSWORD_BY_SECURITY, "account.update_paypasswd_by_user_security", modifyPwdparam, BooleanModel.class);
        } else if (state == FindPasswordState.FIND_LOGIN_PASSWORD_FROM_LOGIN_PAGE_STATE
                || state == FindPasswordState.FIND_LOGIN_PASSWORD_FROM_SETTING_PAGE_STATE) {
            service.start(UPDATE_PASSWORD_BY_SECURITY, "account.update_passwd_by_user_security", modifyPwdparam, BooleanModel.class);
        }

    }

    @Override
    public void onCancel(int taskId, Object... extParams) {
        destroyLoading();
    }

    @Override
    public void onProcessData(int taskId, Object resultData, Object... extParams) throws Exception {
        destroyLoading();
        switch (taskId) {
            case AccountService.ACCOUNT_GET_SECURITY_QUESTION:
                SafeQuestionListModel safeQuestionListModel = (SafeQuestionListModel) resultData;
                // Appends the server's questions to the list; the first one is shown and submit is
                // enabled only when the list is non-empty.
                questionModelList.addAll(safeQuestionListModel.getQuestions());
                if (questionModelList.size() > 0) {
                    tv_question.setText(questionModelList.get(0).getContent());
                    bt_submit.setEnabled(true);
                }
                break;
            case UPDATE_PASSWORD_BY_SECURITY:
                BooleanModel booleanModel = (BooleanModel) resultData;
                // After success, the login-page flow goes back to LoginActivity, while the
                // settings and pay-password flows go back to SettingsActivity.
                if (booleanModel.getOk()) {
                    FendedexApp.toast("设置完成");
                    if (state == FindPasswordState.FIND_LOGIN_PASSWORD_FROM_LOGIN_PAGE_STATE) {
                        gotoLoginPage();
                    } else if (state == FindPasswordState.FIND_LOGIN_PASSWORD_FROM_SETTING_PAGE_STATE) {
                        gotoSettingPage();
                    } else if (state == FindPasswordState.FIND_PAY_PASSWORD_STATE) {
                        gotoSettingPage();
                    }
                } else {
                    FendedexApp.toast("设置失败");
                }
            default:
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... extParams) {
        destroyLoading();
        // Shows the exception's message as the toast; entered text stays, so the user can submit
        // again.
        FendedexApp.toast(e.getMessage());
    }
}
