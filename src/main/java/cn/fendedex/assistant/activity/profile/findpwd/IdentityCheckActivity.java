/*
 * Reads a flow code from the "state" extra and builds one of two forms on one layout. The three
 * find-password flows get an account field with a sliding login-history list. The
 * security-question flow gets a password field. Next either posts an account lookup through
 * FendedexHttpService or asks AccountService to check the stored uid against the typed password.
 * Both replies reach onProcessData by task id, which opens the SMS or pay-password screen, the
 * mobile-bind screen or the security-question setup screen, then finishes this one. Views of the
 * unused form keep null fields, and each click route is wired only in the mode whose fields it
 * touches.
 */
package cn.fendedex.assistant.activity.profile.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.login.LoginHistoryFragment;
import cn.fendedex.assistant.activity.profile.FindPasswordActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.SetPayPwdActivity;
import cn.fendedex.assistant.activity.profile.security.SetSafeQuestionActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.user.BooleanModel;
import cn.fendedex.assistant.http.vo.model.user.CheckAccountModel;
import cn.fendedex.assistant.http.vo.param.user.AccountCheckParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

public class IdentityCheckActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    // intent extras param
    public static final String IDENTITY_CHECK_ACTIVITY_STATE = "state";
    /**
     * Flow code for checking the current password before setting security questions; it fills the
     * gap between the FindPasswordState codes 0, 2 and 3, so one "state" extra can carry any of
     * the four flows.
     */
    public static final int SET_PASSWORD_SAFE_QUESTION_STATE = 1;

    /**
     * Task id for the account lookup; onProcessData separates it from
     * AccountService.ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD by value, so the two ids must differ.
     */
    private final int ACCOUNT_CHECK = 1231;
    private EditText et_account;
    private EditText et_pwd;
    private ImageView showPwdView;
    private Button bt_next;
    private FragmentManager fragmentManager;
    private LoginHistoryFragment loginHistoryFragment;
    private LinearLayout loginHistoryLayout;
    private ImageView dropDownButton;
    private TranslateAnimation inAnimation, outAnimation;
    /**
     * Starts true because the password field begins masked; switchPwdTextVisible flips it on each
     * tap of the eye icon.
     */
    private boolean isHidden = true;

    /**
     * Stays -1 when the intent has no "state" extra; -1 matches no case in initView, so neither
     * form is set up and only the back button and change-mobile link respond.
     */
    private int state = -1;

    /**
     * Both services are given this activity, whose OnTaskResultListener callbacks below handle the
     * task ids they start.
     */
    private FendedexHttpService service = new FendedexHttpService(this);
    private AccountService accountService = new AccountService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView runs, since initView and every later branch switch on it.
        state = getIntent().getIntExtra(FindPasswordState.FIND_STATE, -1);
        // set layout
        setContentView(R.layout.activity_identity_check);
        initView();

    }

    /**
     * Picks the form for the current flow: codes 0, 2 and 3 share the account form, code 1 gets
     * the password form, anything else builds neither.
     */
    protected void initView() {
        switch (state) {
            case FindPasswordState.FIND_LOGIN_PASSWORD_FROM_LOGIN_PAGE_STATE:
            case FindPasswordState.FIND_LOGIN_PASSWORD_FROM_SETTING_PAGE_STATE:
            case FindPasswordState.FIND_PAY_PASSWORD_STATE:
                initFindPwdPage();
                break;
            case SET_PASSWORD_SAFE_QUESTION_STATE:
                initPwdSafeQuestionPage();
                break;
            default:
                break;
        }

        // back button and change-mobile link
        findViewById(R.id.activity_back_btn).setOnClickListener(this);
        // Wired in every mode, unlike the dropdown, clear and eye-icon buttons, which exist only
        // in one form.
        findViewById(R.id.tv_change_mobile).setOnClickListener(this);
    }

    /**
     * Sets up the password form for the security-question flow; et_account, the history list and
     * the animations stay null in this mode.
     */
    private void initPwdSafeQuestionPage() {
        ((TextView) findViewById(R.id.activity_title)).setText("设置密保问题");
        final TextView item_label = ((TextView) findViewById(R.id.item_label));
        item_label.setVisibility(View.VISIBLE);
        item_label.setText(R.string.pwd_safe_check_tip);

        bt_next = (Button) findViewById(R.id.next_button);
        bt_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // et_pwd is assigned further down this method, but the listener reads it only at
                // click time, after setup has finished.
                String pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    FendedexApp.toast(R.string.tip_input_password);
                    return;
                }
                // Rejects a badly formatted password locally, so no request is sent and no loading
                // dialog is shown.
                if (!ValidateUtil.valiPassword(pwd)) {
                    FendedexApp.toast(R.string.tip_error_password_format);
                    return;
                }
                asyncPwdCheck(pwd);
            }
        });

        showPwdView = (ImageView) findViewById(R.id.show_pwd);
        showPwdView.setOnClickListener(this);
        findViewById(R.id.pwd_text_layout).setVisibility(View.VISIBLE);

        et_pwd = (EditText) findViewById(R.id.password_edit);
        // Caps the password at 16 characters, the same limit the new-password fields in
        // PwdQuestionCheckActivity use.
        Utils.limitInputLength(et_pwd, 16);

    }

    private void initFindPwdPage() {
        ((TextView) findViewById(R.id.activity_title)).setText("找回密码");

        // initial page
        et_account = (EditText) findViewById(R.id.account_edit);
        // Prefills the field with the saved mobile, so a returning user can usually press Next
        // straight away.
        String account = FendedexAppPrefs.getUserMobile();
        et_account.setText(account);

        fragmentManager = getSupportFragmentManager();
        loginHistoryLayout = (LinearLayout) findViewById(R.id.login_history_layout);
        // The history fragment is declared in the layout and looked up by id; this mode depends on
        // it being there, because its accountList decides whether the list may open.
        loginHistoryFragment = (LoginHistoryFragment) fragmentManager.findFragmentById(R.id.login_history_fragment);
        loginHistoryFragment.setOnLoginHistoryItemListener(new LoginHistoryFragment.OnLoginHistoryItemListener() {

            @Override
            public void onLoginHistoryItemClick(String userName) {
                et_account.setText(userName);
                // Picking an entry fills the field and slides the list away; the outAnimation
                // listener hides the layout once the slide ends.
                loginHistoryLayout.startAnimation(outAnimation);
            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on an empty field toggles the list: an open list slides out, and a closed
                // one slides in only when more than one account is saved. For example, a single
                // saved account never opens it.
                if (hasFocus && TextUtils.isEmpty(et_account.getText().toString())) {
                    if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                        loginHistoryLayout.startAnimation(outAnimation);
                    } else {
                        if (loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {
                            loginHistoryLayout.setVisibility(View.VISIBLE);
                            loginHistoryLayout.startAnimation(inAnimation);
                        }
                    }
                }
            }
        });
        // Attached after the prefill above, so the saved mobile set earlier does not fire this
        // watcher.
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // An emptied field opens the list if it is closed and more than one account is
                // saved; typing the first character of a non-empty field slides an open list away.
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    if (loginHistoryLayout.getVisibility() == View.GONE) {
                        if (loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {
                            loginHistoryLayout.setVisibility(View.VISIBLE);
                            loginHistoryLayout.startAnimation(inAnimation);
                        }
                    }
                } else if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                    loginHistoryLayout.startAnimation(outAnimation);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        dropDownButton = (ImageView) findViewById(R.id.dropdown_button);
        dropDownButton.setOnClickListener(this);

        // Slides the list down from one full height above its place (-1) to its resting position
        // (0) in 200 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(200);
        // The reverse slide, 0 to -1. The layout stays VISIBLE while this plays, so visibility
        // checks elsewhere still treat an outgoing list as open.
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        outAnimation.setDuration(200);
        // Hiding only when the slide ends keeps the list drawn for the whole animation; hiding at
        // the start would cut it off at once.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                loginHistoryLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

        bt_next = (Button) findViewById(R.id.next_button);
        bt_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The text is a mobile number, not a uid; it goes to asyncIDCheck as the mobile of
                // the lookup.
                String uid = et_account.getText().toString();
                if (TextUtils.isEmpty(uid)) {
                    FendedexApp.toast(R.string.tip_input_account);
                    return;
                }
                asyncIDCheck(uid);
            }
        });

        findViewById(R.id.account_text_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.clear_button).setOnClickListener(this);

        // Puts the cursor after the prefilled mobile, and caps input at 11 characters, the length
        // of a mainland mobile number.
        Utils.moveCursorToLast(et_account);
        Utils.limitInputLength(et_account, 11);
    }

    /**
     * switch password visible or not
     */
    private void switchPwdTextVisible() {
        // While masked, switches to plain text and the open-eye icon; otherwise back to dots and
        // the closed-eye icon. The flag then flips to match.
        if (isHidden) {
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdView.setImageResource(R.drawable.password_visible);
        } else {
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdView.setImageResource(R.drawable.password_invisible);

        }
        isHidden = !(isHidden);
        et_pwd.postInvalidate();
        Utils.moveCursorToLast(et_pwd);
    }

    /**
     * check account is existed
     */
    private void asyncIDCheck(String mobile) {
        // Every reply path, onProcessData, onException and onCancel, calls destroyLoading, which
        // closes this dialog.
        this.showLoading();
        AccountCheckParam param = new AccountCheckParam();
        param.setMobile(mobile);
        // Calls the server method "security.login_name" with the typed mobile; the reply is parsed
        // as CheckAccountModel and comes back under ACCOUNT_CHECK.
        service.start(ACCOUNT_CHECK, "security.login_name", param, CheckAccountModel.class);
    }

    private void asyncPwdCheck(String pwd) {
        this.showLoading();
        // Checks the password against the uid already saved in prefs, not an entered account; the
        // result returns under AccountService.ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD.
        accountService.checkAccountByUidAndPwd(FendedexAppPrefs.getUid(), pwd);
    }

    /**
     * is account validity then go sms page
     */
    private void gotoSmsPage(String mobile) {
        // The pay-password flow continues in SetPayPwdActivity, and both login flows in
        // FindPasswordActivity; each gets the mobile under ACCOUNT_MOBILE, and finish drops this
        // screen from the back stack.
        if (state == FindPasswordState.FIND_PAY_PASSWORD_STATE) {
            Intent intent = new Intent(this, SetPayPwdActivity.class);
            intent.putExtra(FindPasswordState.ACCOUNT_MOBILE, mobile);
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(this, FindPasswordActivity.class);
            intent.putExtra(FindPasswordState.ACCOUNT_MOBILE, mobile);
            this.startActivity(intent);
        }
        this.finish();
    }


    /**
     * Used when a logged-in flow has no saved mobile; the SMS step cannot run, so the user is sent
     * to bind one first.
     */
    private void gotoMobileBindPage() {
        FendedexApp.toast("请先绑定手机号");
        startActivity(new Intent(this, MoblieBindActivity.class));
        this.finish();
    }

    /**
     * is account validity then go select find password page
     */
    private void gotoSelectPage(CheckAccountModel checkModel) {
        Intent intent = new Intent(this, SelectFindPwdActivity.class);
        intent.putExtra(IDENTITY_CHECK_ACTIVITY_STATE, state);
        intent.putExtra(FindPasswordState.ACCOUNT_UID, checkModel.getUid());
        intent.putExtra(FindPasswordState.ACCOUNT_MOBILE, checkModel.getMobile());
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves several views. Dropdown and clear fire only in the account form, and
        // show_pwd only in the password form, so the fields each case touches are set by then.
        int id = v.getId();
        switch (id) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.dropdown_button:
                // Same toggle rule as the focus listener: close if open, otherwise open only with
                // more than one saved account.
                if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                    loginHistoryLayout.startAnimation(outAnimation);
                } else {
                    if (loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {
                        loginHistoryLayout.setVisibility(View.VISIBLE);
                        loginHistoryLayout.startAnimation(inAnimation);
                    }
                }
                break;
            case R.id.show_pwd:
                switchPwdTextVisible();
                break;
            case R.id.clear_button:
                // Clearing the text fires the TextWatcher, which can slide the history list in.
                et_account.setText("");
                break;
            case R.id.tv_change_mobile:
                // Opens the support request page in the app's web view for users who need to
                // change their mobile.
                UILoader.loadWebPage(this, "http://support.example/request/trade");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int taskId, Object... extParams) {
        this.destroyLoading();
    }

    @Override
    public void onProcessData(int taskId, Object resultData, Object... extParams) throws Exception {
        // Closes the loading dialog before any navigation or toast, for both task ids.
        this.destroyLoading();
        switch (taskId) {
            case ACCOUNT_CHECK:
                CheckAccountModel checkModel = (CheckAccountModel) resultData;
                if (checkModel.isOk()) {
                    switch (state) {
                        case FindPasswordState.FIND_LOGIN_PASSWORD_FROM_LOGIN_PAGE_STATE:
                            // From the login page the user is not logged in, so the mobile
                            // returned by the server is used.
                            gotoSmsPage(checkModel.getMobile());
                            break;
                        case FindPasswordState.FIND_LOGIN_PASSWORD_FROM_SETTING_PAGE_STATE:
                        case FindPasswordState.FIND_PAY_PASSWORD_STATE:
                            // From settings or the pay-password flow, the saved mobile is used
                            // instead of the server's; an empty one sends the user to bind a
                            // mobile.
                            String mobile = FendedexAppPrefs.getUserMobile();
                            if (StringUtil.isNotEmpty(mobile)) {
                                gotoSmsPage(mobile);
                            } else {
                                gotoMobileBindPage();
                            }

                            break;
                        default:
                            break;
                    }
                } else {
                    // An account the server does not know keeps the user on this screen to retype
                    // it.
                    FendedexApp.toast("不存在该账号");
                }
                break;
            case AccountService.ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD:
                BooleanModel booleanModel = (BooleanModel) resultData;
                // A correct password opens security-question setup and finishes this screen; a
                // wrong one keeps it and shows a toast.
                if (booleanModel.getOk()) {
                    startActivity(new Intent(this, SetSafeQuestionActivity.class));
                    finish();
                } else {
                    FendedexApp.toast("密码错误");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... extParams) {
        this.destroyLoading();
        // Shows the exception's message as the toast text.
        FendedexApp.toast(e.getMessage());
    }

}
