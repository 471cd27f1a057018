/*
 * Runs the login screen: password login, phone-code login by SMS or voice call, and QQ or WeChat
 * sign-in. The user slides the unlock bar to start login() or loginByVcode(). Each path hands its
 * request to AccountService, and the answer comes back through onProcessData, onException or
 * onCancel, matched by task id. Every successful login goes through loginSuccess, which caches the
 * member, records login history, binds push, replays pending push messages, stores the cookie
 * token and closes the screen. Before each request the code sets loginAccount, and loginSuccess
 * reads it; QQ and WeChat set it to null. A background countdown thread posts to handler to time
 * the resend button.
 */
package cn.fendedex.assistant.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.findpwd.IdentityCheckActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.entity.client.SdkLoginHistory;
import cn.fendedex.assistant.entity.client.UserPushMsgBean;
import cn.fendedex.assistant.http.base.net.HttpConnection;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.user.LoginByQqParam;
import cn.fendedex.assistant.http.vo.param.user.LoginByWechatParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.CookieUtil;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.SlideToUnlockBar;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, OnTaskResultListener, LoginHistoryFragment.OnLoginHistoryItemListener {

    /**
     * Tag passed to every Logger call in this activity.
     */
    private static final String CLASS_NAME = "LoginActivity";
    private static final int MSG_LOGIN_OK = 0;
    private static final int MSG_UPDATE_AVATAR = 1;
    /**
     * handler switches on SEND_AUTH_CODE_SUCCESS, SEND_AUTH_CODE_FAILURE, AUTH_CODE_TIME and
     * RESPONSE_ERROR, whose values are 1, 2, 0 and 2000, so those four must stay distinct from
     * each other.
     */
    private static final int RESPONSE_ERROR = 2000;

    private TextView titleView;
    private ImageButton leftBtn;

    private LinearLayout layoutThirdPartLogin;
    private ImageView qqLoginView;
    private ImageView webchat_login_view;
    private ImageButton btn_title_bar_kefu;
    private TextView findPwdBtn;

    private SlideToUnlockBar slideToUnlockBar;
    /**
     * True while the password is masked; switchPwdTextVisible flips it on each tap of the eye
     * icon.
     */
    private boolean isHidden = true;
    private ImageView showPwd;
    private RadioGroup rg_tab;
    private EditText edt_phone, edt_code;
    private TextView voice_tips_view;
    private LinearLayout layout_voice_or_sms;
    private LinearLayout layout_fast_login;
    private EditText accoutEdit;// 用户名
    private EditText pwdEdit;// 密码
    private LinearLayout protocalLayout;// 协议布局
    private CheckBox protocalBox;
    private TextView protocalBtn;
    private RelativeLayout pwd_layout;
    private View view_line;
    private RelativeLayout account_layout;
    private ImageButton clearButton;
    private ImageView dropDownButton;
    private LinearLayout loginHistoryLayout;
    private LoginHistoryFragment loginHistoryFragment;
    private FragmentManager fragmentManager;
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;
    private TextView policyBtn;
    private Button get_auth_code_button;
    private TextView txt_change_voice;
    private TextView txt_change_sms;
    private Button activity_operation_btn;
    /**
     * Set from the "running_package" extra; when it names another package, onBackPressed and
     * onDestroy launch that app again.
     */
    private String runningPackage;// 登录完成后需要跳转到该包名应用
    private UserInfo mInfo;
    /**
     * Written just before each login request and read by loginSuccess to save a history row; QQ
     * and WeChat logins set it to null, so they record no history.
     */
    private String loginAccount;// 本次登录所用的账号
    /**
     * Countdown thread started by waitForCode; onDestroy interrupts it so it stops posting to
     * handler.
     */
    private Thread authCodeThread;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String weixinRetCode = intent.getStringExtra("code");
        if (weixinRetCode != null) {
            getDataInBack("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + weixinRetCode + "&grant_type=authorization_code");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("---LoginActivity---", "onResume");
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard before pausing so it does not stay over whatever screen comes
        // next.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the QQ SDK read its own login result from this callback and report it to
        // loginListener; other request codes fall through to super.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 实现这个类来得到登录结果。
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(final Object response) {
            if (response == null) {
                Logger.error(CLASS_NAME, "QQLogin onComplete", "response返回为空, 登录失败");
                return;
            }
            // The SDK hands the result as an Object; it is cast to JSONObject, and an empty object
            // means no token fields came back.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                Logger.error(CLASS_NAME, "QQLogin onComplete", "jsonResponse为空, 登录失败");
                return;
            }
            initOpenidAndToken(jsonResponse);
        }

        @Override
        public void onError(UiError e) {
            // Only logs the error code, detail and message; the user sees no toast here.
            Logger.error(CLASS_NAME, "onError", "QQ登录出现错误:" + e.errorCode + "/" + e.errorDetail + "/" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            FendedexApp.toast(R.string.user_cancel_qq_login);
        }
    };

    /**
     * Created on each tap of the QQ button, so it is null until then; onCancel and onException
     * check for null before logging the QQ session out.
     */
    public static Tencent mTencent;
    /**
     * Built and registered once, on the first WeChat tap, then reused.
     */
    private IWXAPI wechatApi;

    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    private static final int AUTH_CODE_TIME = 0;
    private static final int LOGIN_SUCCESS = 2;
    private static final int LOGIN_FAILURE = 3;

    /**
     * Passes this activity in as the listener, so every request result comes back to
     * onProcessData, onException or onCancel with the matching ACCOUNT_ACTION id.
     */
    private AccountService accountService = new AccountService(this);

    @Override
    protected int createContentView() {
        // A stored token means a user is already signed in, so the screen asks to close. finish()
        // only schedules that, and the layout id is still returned.
        if (!TextUtils.isEmpty(FendedexAppPrefs.getToken())) {
            finish();
        }
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        // Filled only when another app opened this screen for login; afterwards control goes back
        // to that package.
        runningPackage = getIntent().getStringExtra("running_package"); // 其他app拉起的登录用
        fragmentManager = getSupportFragmentManager();

        // title view
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.login);
        leftBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        leftBtn.setOnClickListener(this);

        layoutThirdPartLogin = (LinearLayout) findViewById(R.id.thirdpart_login);
        // QQ and WeChat buttons are hidden unless FendedexApp.isMainApp() is true.
        if (!FendedexApp.isMainApp()) {
            layoutThirdPartLogin.setVisibility(View.GONE);
        }

        qqLoginView = (ImageView) findViewById(R.id.qq_login_view);
        qqLoginView.setOnClickListener(this);

        webchat_login_view = (ImageView) findViewById(R.id.webchat_login_view);
        webchat_login_view.setOnClickListener(this);

        findPwdBtn = (TextView) findViewById(R.id.find_pwd_button);
        findPwdBtn.setOnClickListener(this);

        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);

        activity_operation_btn = (Button) findViewById(R.id.activity_operation_btn);
        activity_operation_btn.setVisibility(View.VISIBLE);
        activity_operation_btn.setText(getString(R.string.register));
        activity_operation_btn.setOnClickListener(this);

        get_auth_code_button = (Button) findViewById(R.id.get_auth_code_button);
        get_auth_code_button.setOnClickListener(this);
        voice_tips_view = (TextView) findViewById(R.id.voice_tips_view);
        // The voice tip is built from a prefix string, the phone number kept in prefs and a suffix
        // string.
        String text_1 = getResources().getString(R.string.voice_code_tip_start);
        String text_2 = FendedexAppPrefs.getVoiceVcodePhone();
        String text_3 = getResources().getString(R.string.voice_code_tip_end);
        String showText = text_1 + text_2 + text_3;
        voice_tips_view.setText(showText);
        txt_change_voice = (TextView) findViewById(R.id.txt_change_voice);
        txt_change_sms = (TextView) findViewById(R.id.txt_change_sms);
        layout_voice_or_sms = (LinearLayout) findViewById(R.id.layout_voice_or_sms);
        txt_change_voice.setOnClickListener(this);
        txt_change_sms.setOnClickListener(this);
        // When Utils.isVoice() is true, voice mode is forced and the switch to SMS is hidden;
        // otherwise SMS is the starting mode.
        if (Utils.isVoice()) {
            setCodeTypeView(R.id.txt_change_voice);
            txt_change_sms.setVisibility(View.GONE);
        } else {
            setCodeTypeView(R.id.txt_change_sms);
        }
        account_layout = (RelativeLayout) findViewById(R.id.account_layout);
        layout_fast_login = (LinearLayout) findViewById(R.id.layout_fast_login);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_code = (EditText) findViewById(R.id.edt_code);
        pwd_layout = (RelativeLayout) findViewById(R.id.pwd_layout);
        view_line = findViewById(R.id.view_line);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        // Switching tabs swaps the visible fields. The password tab shows the account, password
        // and find-password views and hides the code and agreement views. The fast tab does the
        // reverse and first slides the history dropdown away if it is open.
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.rd_password_login:
                        account_layout.setVisibility(View.VISIBLE);
                        layout_fast_login.setVisibility(View.GONE);
                        pwd_layout.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        voice_tips_view.setVisibility(View.GONE);
                        findPwdBtn.setVisibility(View.VISIBLE);
                        layout_voice_or_sms.setVisibility(View.GONE);
                        protocalLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rd_fast_login:
                        if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                            loginHistoryLayout.startAnimation(outAnimation);
                        }
                        account_layout.setVisibility(View.GONE);
                        layout_fast_login.setVisibility(View.VISIBLE);
                        pwd_layout.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                        findPwdBtn.setVisibility(View.GONE);
                        layout_voice_or_sms.setVisibility(View.VISIBLE);
                        protocalLayout.setVisibility(View.VISIBLE);
                        // Reapplies the current code mode (0 for SMS, anything else for voice) so
                        // the button label and switch links match it again after the tab change.
                        setCodeTypeView(vCodeType == 0 ? R.id.txt_change_sms : R.id.txt_change_voice);

                        break;
                }
            }
        });

        // 登录(账号, 密码)相关控件
        accoutEdit = (EditText) findViewById(R.id.account_edit);
        // When the account field gains focus while empty, the history list toggles: an open list
        // slides out, and a closed one slides in only if it holds more than one account.
        accoutEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && TextUtils.isEmpty(accoutEdit.getText().toString())) {
                    if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                        loginHistoryLayout.startAnimation(outAnimation);
                    } else if (loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {// 历史记录多余1条才显示
                        loginHistoryLayout.setVisibility(View.VISIBLE);
                        loginHistoryLayout.startAnimation(inAnimation);
                    }
                }
            }
        });
        accoutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty account field brings the history list in (same more-than-one rule);
                // typing any character slides it out, so it never covers a half-typed account.
                if (TextUtils.isEmpty(accoutEdit.getText().toString())) {
                    if (loginHistoryLayout.getVisibility() == View.GONE && loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {// 历史记录多余1条才显示
                        loginHistoryLayout.setVisibility(View.VISIBLE);
                        loginHistoryLayout.startAnimation(inAnimation);
                    }
                } else {
                    if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                        loginHistoryLayout.startAnimation(outAnimation);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);

        clearButton = (ImageButton) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        dropDownButton = (ImageView) findViewById(R.id.dropdown_button);
        dropDownButton.setOnClickListener(this);

        loginHistoryLayout = (LinearLayout) findViewById(R.id.login_history_layout);

        // The history fragment comes from the layout; this activity listens for item taps so it
        // can fill the account field.
        loginHistoryFragment = (LoginHistoryFragment) fragmentManager.findFragmentById(R.id.login_history_fragment);
        loginHistoryFragment.setOnLoginHistoryItemListener(this);

        // The in animation moves the list from one full height above its place (-1.0 of its own
        // height) down to 0 over 200 ms; the out animation reverses this. outAnimationListener
        // sets the list GONE when the out animation ends.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inAnimation.setDuration(200);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outAnimation.setDuration(200);
        outAnimation.setAnimationListener(outAnimationListener);

        showPwd = (ImageView) findViewById(R.id.show_pwd);
        showPwd.setOnClickListener(this);
        slideToUnlockBar = (SlideToUnlockBar) findViewById(R.id.slide_to_unlock_bar);
        // A full slide starts login. The checked tab picks code login or password login, and each
        // validation failure resets the bar so the user can slide again.
        slideToUnlockBar.setOnUnlockListener(new SlideToUnlockBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                // 解锁即登录
                if (rg_tab.getCheckedRadioButtonId() == R.id.rd_fast_login) {
                    loginByVcode();
                } else {
                    login();
                }
            }
        });

        protocalLayout = (LinearLayout) findViewById(R.id.protocal_layout);
        protocalBox = (CheckBox) findViewById(R.id.protocal_checkbox);
        protocalBtn = (TextView) findViewById(R.id.protocal_button);
        protocalBtn.setOnClickListener(this);
        policyBtn = (TextView) findViewById(R.id.policy_button);
        policyBtn.setOnClickListener(this);

        // Caps the account at 11 characters and the password at 16.
        Utils.limitInputLength(accoutEdit, 11);
        Utils.limitInputLength(pwdEdit, 16);

        // 自动填充上一次登录的手机号码
        String mobile = FendedexAppPrefs.getUserMobile();
        if (StringUtil.isNotEmpty(mobile)) {
            accoutEdit.setText(mobile);
            edt_phone.setText(mobile);
        }
    }

    @Override
    protected void initLocalData() {
    }

    @Override
    protected void initRemoteData() {
    }

    /**
     * 切换验证码类型界面
     */
    private void setCodeTypeView(int resId) {
        switch (resId) {
            case R.id.txt_change_sms:
                vCodeType = 0;
                get_auth_code_button.setText(getString(R.string.get_auth_code));
                voice_tips_view.setVisibility(View.GONE);
                txt_change_sms.setVisibility(View.GONE);
                txt_change_voice.setVisibility(changeToVoiceFlag ? View.VISIBLE : View.GONE);
                break;
            case R.id.txt_change_voice:
                vCodeType = 1;
                get_auth_code_button.setText(getString(R.string.jieyuyindianhua));
                voice_tips_view.setVisibility(View.VISIBLE);
                txt_change_sms.setVisibility(View.VISIBLE);
                txt_change_voice.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Forced voice mode always hides the link back to SMS, whatever branch ran above.
        if (Utils.isVoice()) {
            txt_change_sms.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_btn:
                back();
                break;

            case R.id.activity_operation_btn:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("fromLogin", true);
                startActivity(intent);
                break;
            // Hides the keyboard, then checks that the phone field is non-empty and passes
            // ValidateUtil.valiPhoneNumber. Only then is the button disabled and greyed. It is
            // enabled again by onException, onCancel, a send failure or the end of the countdown.
            case R.id.get_auth_code_button:// 获取手机验证码

                SoftKeyboardUtil.hideSoftKeyboard(LoginActivity.this);
                String phone = edt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    FendedexApp.toast(R.string.hint_input_mobile);

                } else if (!ValidateUtil.valiPhoneNumber(phone)) {
                    FendedexApp.toast(R.string.tip_error_account_format);

                } else {
                    get_auth_code_button.setEnabled(false);
                    get_auth_code_button.setTextColor(Color.LTGRAY);
                    // vCodeType chooses the request: 1 calls for a voice code, 0 asks for an SMS
                    // code with the purpose string "login".
                    if (vCodeType == 1) {
                        accountService.sendVoiceVcode(phone);
                    } else {
                        accountService.sendSmsVcode(phone, "login");
                    }
                }

                break;
            case R.id.txt_change_voice:
            case R.id.txt_change_sms:
                setCodeTypeView(view.getId());
                break;

            case R.id.find_pwd_button:
                Intent findPwdIntent = new Intent(LoginActivity.this, IdentityCheckActivity.class);
                // Opens identity check with "state" set to 0.
                findPwdIntent.putExtra("state", 0);
                startActivity(findPwdIntent);
                break;


            case R.id.clear_button:
                accoutEdit.setText("");
                break;
            case R.id.dropdown_button:
                // Same toggle as on focus: close an open list, or open a closed one only when it
                // holds more than one account.
                if (loginHistoryLayout.getVisibility() == View.VISIBLE) {
                    loginHistoryLayout.startAnimation(outAnimation);
                } else if (loginHistoryFragment.accountList != null && loginHistoryFragment.accountList.size() > 1) {// 历史记录多余1条才显示
                    loginHistoryLayout.setVisibility(View.VISIBLE);
                    loginHistoryLayout.startAnimation(inAnimation);
                }
                break;
            case R.id.qq_login_view:
                // Makes a fresh Tencent instance with the QQ app id from resources and asks for
                // the "all" scope; the result comes back through onActivityResult to
                // loginListener.
                mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
                mTencent.login(this, "all", loginListener);
                break;

            case R.id.policy_button:// 隐私协议
                UILoader.loadWebPage(this, "https://m.assistant.example/announcement/detail-2851.html");
                break;
            case R.id.protocal_button:// 用户协议
                // The agreement page address is the web base URL from prefs plus a fixed path,
                // shown with the agreement title.
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppWebUrl() + "user/user_register_treaty.html", getString(R.string.zhucexieyi));
                break;
            case R.id.webchat_login_view:

                // WeChat login needs the WeChat app installed. It sends a SendAuth request with
                // scope snsapi_userinfo and state "webchat"; if WeChat is missing, a toast says
                // so.
                if (Utils.isWeixinAvilible(this)) {
                    if (wechatApi == null) {
                        wechatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                        wechatApi.registerApp("YOUR_WECHAT_APP_ID");
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "webchat";
                    wechatApi.sendReq(req);
                } else {
                    FendedexApp.toast("您没有安装微信");
                }
                break;
            case R.id.show_pwd:
                switchPwdTextVisible();
                break;
        }
    }

    @Override
    public void onLoginHistoryItemClick(String account) {
        accoutEdit.setText(account);
        loginHistoryLayout.startAnimation(outAnimation);
    }

    /**
     * Reads both fields and starts a password login only if handleLoginInput accepts them.
     * loginAccount is set first so a later success can save it to history.
     */
    private void login() {
        String account = accoutEdit.getText().toString();
        String password = pwdEdit.getText().toString();

        // 处理用户输入
        if (handleLoginInput(account, password)) {
            showLoading(getString(R.string.logining));
            loginAccount = account;
            accountService.login(account, password);
        } else {
            slideToUnlockBar.reset();
        }
    }

    /**
     * Checks in this order: agreement box ticked, phone non-empty, code non-empty. The first
     * failure shows a toast and resets the bar. The phone format is not checked here, and
     * vCodeType is sent so the server knows which kind of code was used.
     */
    private void loginByVcode() {
        String phone = edt_phone.getText().toString();
        String vcode = edt_code.getText().toString();

        if (!protocalBox.isChecked()) {
            FendedexApp.toast(R.string.tip_check_agree_protocal);
            slideToUnlockBar.reset();
        } else if (TextUtils.isEmpty(phone)) {
            FendedexApp.toast(R.string.qingshurushoujihaoma);
            slideToUnlockBar.reset();
        } else if (TextUtils.isEmpty(vcode)) {
            FendedexApp.toast(R.string.tip_input_auth_code);
            slideToUnlockBar.reset();

        } else {
            showLoading(getString(R.string.logining));
            loginAccount = phone;
            accountService.loginByVcode(phone, vcode, vCodeType);
        }
    }

    /**
     * Reads access_token, expires_in and openid. A missing key makes getString throw, and that is
     * caught below. Only when all three are non-empty does it store them on mTencent and send a QQ
     * login with the token and openid.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            Logger.info(CLASS_NAME, "QQ LOGIN", "expires:" + expires);
            Logger.info(CLASS_NAME, "QQ LOGIN", "openId:" + openId);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

                showLoading();
                LoginByQqParam param = new LoginByQqParam();
                param.setType("qq");
                LoginByQqParam.Qqparam qqparam = new LoginByQqParam.Qqparam();
                qqparam.setAccess_token(token);
                qqparam.setOpenid(openId);
                param.setQq(qqparam);
                loginAccount = null;
                accountService.loginByQq(param);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false after a toast when the account or the password is empty, and true otherwise.
     * Only emptiness is checked, so account "abc" with password "1" passes.
     */
    public boolean handleLoginInput(String account, String password) {
        // 空串检测
        if (TextUtils.isEmpty(account)) {
            FendedexApp.toast(R.string.tip_input_account);
            return false;
        }

        if (TextUtils.isEmpty(account)) {
            FendedexApp.toast(R.string.tip_error_account_format);
            return false;
        }

        // 空串检测
        if (TextUtils.isEmpty(password)) {
            FendedexApp.toast(R.string.tip_input_password);
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            FendedexApp.toast(R.string.tip_error_password_format);
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Interrupting the countdown thread breaks its sleep with InterruptedException, which it
        // catches, so it stops posting to handler. Then, if another package launched this screen,
        // that app is started again.
        super.onDestroy();
        if (authCodeThread != null) {
            authCodeThread.interrupt();
        }

        if (runningPackage != null && !getPackageName().equals(runningPackage)) {
            Logger.debug(CLASS_NAME, "onDestroy", "即将跳转回游戏: " + runningPackage);
            GameInfoUtil.startApp(runningPackage);
        }
    }

    @Override
    public void onBackPressed() {
        // super closes the activity first. Clearing runningPackage afterwards stops onDestroy from
        // launching the same app a second time.
        super.onBackPressed();

        if (runningPackage != null && !getPackageName().equals(runningPackage)) {
            Logger.debug(CLASS_NAME, "onBackPressed", "跳转回游戏: " + runningPackage);
            GameInfoUtil.startApp(runningPackage);
            runningPackage = null;
        }
    }

    /**
     * Made during activity construction on the main thread, so handleMessage runs on the UI thread
     * even for messages posted by the countdown thread.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ResourceAsColor")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_AUTH_CODE_SUCCESS:
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    // A failed send re-enables the code button, restores its blue text and shows a
                    // failure toast.
                    get_auth_code_button.setEnabled(true);
                    get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast(R.string.get_sms_vcode_failure);
                    break;

                case AUTH_CODE_TIME:
                    // arg1 holds the seconds left. Above 0 the button stays disabled and reads
                    // like "label(42)"; at 0 it is enabled and gets back the plain label for the
                    // current code mode.
                    int time = msg.arg1;
                    if (time > 0) {
                        get_auth_code_button.setEnabled(false);
                        get_auth_code_button.setText(getString(R.string.get_auth_code) + "(" + time + ")");
                    } else {
                        get_auth_code_button.setEnabled(true);
                        if (vCodeType == 1) {
                            get_auth_code_button.setText(getString(R.string.jieyuyindianhua));
                        } else {
                            get_auth_code_button.setText(getString(R.string.get_auth_code));
                        }
                    }
                    break;

                // Dismisses the loading dialog and shows a generic failure toast.
                case RESPONSE_ERROR:
                    destroyLoading();
                    FendedexApp.toast(R.string.request_failure);
                    return;
            }
        }
    };



    /**
     * Becomes true after the first send-code response comes back; from then on setCodeTypeView
     * shows the link to voice while in SMS mode.
     */
    private boolean changeToVoiceFlag;// 是否转为语音验证码标志
    /**
     * 0 means SMS code and 1 means voice code; it is read for the button label, the send request
     * and the code login.
     */
    private int vCodeType = 0;// 0:短信验证码, 1:语音验证码

    Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the history list when its slide-out ends; without this it would jump back into
            // view after the animation.
            loginHistoryLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void switchPwdTextVisible() {
        // When masked, shows the password as plain text with the "visible" icon; otherwise masks
        // it again. The flag flips after either branch.
        if (isHidden) {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showPwd.setImageResource(R.drawable.password_visible);
        } else {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showPwd.setImageResource(R.drawable.password_invisible);
        }
        isHidden = !isHidden;
        pwdEdit.postInvalidate();
        // Puts the cursor back at the end after the text is redrawn with the new transformation.
        Utils.moveCursorToLast(pwdEdit);
    }

    @Override
    public void onCancel(int taskId, Object... objs) {
        // Loading is dismissed for every cancelled task. Password login shows a failure toast, QQ
        // login also logs out a valid QQ session, and code sending re-enables the button.
        destroyLoading();
        switch (taskId) {
            case AccountService.ACCOUNT_ACTION_LOGIN:
                FendedexApp.toast(R.string.login_failure);
                break;
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:
                if (mTencent != null && mTencent.isSessionValid()) {
                    mTencent.logout(this);
                }
                FendedexApp.toast(R.string.login_failure);
                break;
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
            case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
                get_auth_code_button.setEnabled(true);
                get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                break;


            default:
                break;
        }
    }

    @Override
    public void onProcessData(int taskId, Object resultObj, Object... objs) throws Exception {
        // Every login kind passes a non-null MemberInfo to loginSuccess and then dismisses
        // loading; a null result only dismisses loading.
        switch (taskId) {
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:
                if (resultObj != null) {
                    loginSuccess((MemberInfo) resultObj);
                }
                destroyLoading();
                break;
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_WECHAT:
                if (resultObj != null) {
                    loginSuccess((MemberInfo) resultObj);
                }
                destroyLoading();
                break;

            case AccountService.ACCOUNT_ACTION_LOGIN:
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_VCODE:
                if (resultObj != null) {
                    loginSuccess((MemberInfo) resultObj);
                }
                destroyLoading();
                break;
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
            case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
                // A non-null send response turns on changeToVoiceFlag, reveals the link to voice
                // while in SMS mode, and hands the response to waitForCode.
                if (resultObj != null) {
                    SendSmsCodeModel sendSmsCodeRes = (SendSmsCodeModel) resultObj;
                    changeToVoiceFlag = true;
                    if (vCodeType == 0) {// 短信验证码
                        txt_change_voice.setVisibility(View.VISIBLE);
                    }
                    waitForCode(sendSmsCodeRes);
                }
                destroyLoading();
                break;
            default:
                destroyLoading();
                break;
        }
    }

    /**
     * Runs on a new thread. If the server reports the code as sent, it posts a count from 60 down
     * to 0, one second apart: 61 messages over about 61 seconds. It then restores the button on
     * the UI thread. If the code was not sent, it shows the server message and posts the failure
     * case.
     */
    private void waitForCode(final SendSmsCodeModel res) {
        authCodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (res.isIs_send()) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = SEND_AUTH_CODE_SUCCESS;
                    handler.sendEmptyMessage(msg.what);

                    try {
                        int time = 60;
                        while (time >= 0) {
                            // A sent Message can't be sent again, so each tick takes a new one
                            // from Message.obtain.
                            msg = android.os.Message.obtain();
                            msg.arg1 = time;
                            msg.what = AUTH_CODE_TIME;
                            handler.sendMessage(msg);
                            time--;
                            Thread.sleep(1000);

                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                                get_auth_code_button.setEnabled(true);
                                if (vCodeType == 1) {// 语音验证码
                                    get_auth_code_button.setText(getString(R.string.jieyuyindianhua));
                                } else {
                                    get_auth_code_button.setText(getString(R.string.get_auth_code));
                                }
                            }
                        });

                    } catch (InterruptedException e) {
                    }
                } else {
                    // The server's own message is shown, then the failure case re-enables the
                    // button.
                    FendedexApp.toast(res.getMsg());
                    handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                }
            }
        });
        authCodeThread.start();
    }

    @Override
    public void onException(int taskId, Exception e, Object... objs) {
        // Toasts the exception message for each handled task. Password and code logins also reset
        // the slide bar, QQ login logs out a valid session, and code sending re-enables the
        // button.
        switch (taskId) {
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:
                destroyLoading();
                if (mTencent != null && mTencent.isSessionValid()) {
                    mTencent.logout(this);
                }
                FendedexApp.toast(e.getMessage());
                break;
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_WECHAT:
                destroyLoading();
                FendedexApp.toast(e.getMessage());

                break;

            case AccountService.ACCOUNT_ACTION_LOGIN:
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_VCODE:
                destroyLoading();
                slideToUnlockBar.reset();
                FendedexApp.toast(e.getMessage());
                break;
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
            case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
                get_auth_code_button.setEnabled(true);
                get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                FendedexApp.toast(e.getMessage());
                break;


            default:
                break;
        }
    }

    /**
     * Called only with a non-null member after any kind of login. It ends with finish(), so the
     * screen closes after the bind page, if any, has been started.
     */
    private void loginSuccess(MemberInfo userInfo) {

        // 缓存用户信息
        FendedexAppPrefs.setUserInfo(userInfo);

        // 记录登录历史记录
        String account = loginAccount;
        // Skipped when loginAccount is null or empty (QQ and WeChat). Otherwise the first stored
        // row for this account gets a new timestamp, or a new row is saved when none exists.
        if (account != null && !account.equals("")) {
            List<SdkLoginHistory> items = DataSupport.where("account = ?", account).find(SdkLoginHistory.class);
            if (null != items && items.size() > 0) {// 更新登录时间
                SdkLoginHistory loginHistory = items.get(0);
                loginHistory.setTimestamp(System.currentTimeMillis());
                loginHistory.update(loginHistory.getId());

            } else {// 添加新项目
                SdkLoginHistory loginHistory = new SdkLoginHistory();
                loginHistory.setAccount(account);
                loginHistory.setTimestamp(System.currentTimeMillis());
                loginHistory.save();
            }
        }

        ClientService bindJPushService = new ClientService(LoginActivity.this);
        // Binds the push service for the newly signed-in user.
        bindJPushService.bindJpush(true);

        // 处理该用户未过期的推送消息
        try {
            // Picks this user's stored push messages whose expiryTime compares greater than the
            // current time as formatted by DateFormatter, and hands each one, parsed as JSON, to
            // PushDataHandler. An exception stops the rest and is logged.
            String dateStr = DateFormatter.getSimpleDateFormat(new Date());
            List<UserPushMsgBean> items = DataSupport.where("uid=? and expiryTime>?", userInfo.getUid() + "", dateStr).find(UserPushMsgBean.class);
            if (items != null && items.size() > 0) {
                for (UserPushMsgBean userPushMsgBean : items) {
                    JSONObject jsonObject = new JSONObject(userPushMsgBean.getMsg());
                    PushDataHandler.getInstance().handlePushMsg(jsonObject);
                }
            }

        } catch (Exception e) {
            Logger.error(CLASS_NAME, "LoginSuccess Exception", e.toString());
        }

        // Static flag telling NewMyGameFragment that the signed-in account has changed.
        NewMyGameFragment.is_change_login = true;

        // Stores the new token as the cookie token for later web requests.
        CookieUtil.setCookieToken(userInfo.getToken());

        // 账号未绑定手机时跳转到绑定页面
        if (userInfo.is_exist() && StringUtil.isEmpty(userInfo.getMobile())) {
            startActivity(new Intent(this, MoblieBindActivity.class));
        }

        FendedexApp.toast(getString(R.string.login_success));

        finish();
    }


    /**
     * Posts an empty body to the URL on the Bolts background executor and stores the response
     * string or the error in a TaskCompletionSource. The continuation runs on the UI thread, and
     * each of its branches dismisses the loading dialog.
     */
    public void getDataInBack(final String url) {
        final Task.TaskCompletionSource tcs = Task.create();
        showLoading("正在请求微信获取信息");
        Task.BACKGROUND_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String postdata = "";
                    HttpConnection httpConnection = new HttpConnection();
                    byte[] b = httpConnection.getBodyStrByPost(url, postdata.getBytes());
                    // The response bytes are decoded with the platform default charset.
                    tcs.setResult(new String(b));
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });

        tcs.getTask().continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isCancelled()) {
                    destroyLoading();

                } else if (task.isFaulted()) {
                    destroyLoading();
                    FendedexApp.toast(task.getError().getMessage());

                } else if (task.isCompleted()) {
                    destroyLoading();

                    String result = task.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A response holding access_token is parsed whole into WechatParam and
                        // sent as a "wechat" login; any other response is shown to the user as it
                        // stands.
                        if (!jsonObject.isNull("access_token")) {
                            LoginByWechatParam.WechatParam dataBean = JsonUtils.parseJson2Obj(result, LoginByWechatParam.WechatParam.class);
                            LoginByWechatParam loginByWechatParam = new LoginByWechatParam();
                            loginByWechatParam.setType("wechat");
                            loginByWechatParam.setWechat(dataBean);
                            showLoading("正在登录");
                            loginAccount = null;
                            accountService.loginByWechat(loginByWechatParam);
                        } else {
                            //登录失败
                            FendedexApp.toast(result);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else {
                    destroyLoading();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
