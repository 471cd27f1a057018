/*
 * Screen where a signed-in user sets a payment password after proving control of a phone number
 * with a code sent by SMS or voice call. The user asks for a code, a background thread runs a
 * 60-second countdown while the send button is locked, and a broadcast receiver fills the code
 * field from an incoming SMS. On submit, the phone, code and password are checked locally and sent
 * through AccountService, whose results come back through onProcessData, onCancel and onException.
 * UI changes from the countdown thread go through the handler field or runOnUiThread. The receiver
 * registered in initLocalData and the countdown thread are released in onDestroy.
 */
package cn.fendedex.assistant.activity.profile;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.service.ISmsReceiveCallback;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.FendedexUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

/**
 * Acts as its own click listener and as the result listener for the AccountService it creates, so
 * every network result for this screen arrives in the OnTaskResultListener methods below.
 */
public class SetPayPwdActivity extends BaseProfileActivity implements
        View.OnClickListener, OnTaskResultListener {
    /**
     * Message codes for the handler; AUTH_CODE_TIME carries the remaining countdown seconds in
     * arg1.
     */
    private static final int AUTH_CODE_TIME = 0;
    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    private static final int SET_PAY_PWD_SUCCESS = 3;
    private static final int SET_PAY_PWD_FAILURE = 4;

    private SmsReceiver smsReceiver;
    /**
     * Holds the latest countdown thread so onDestroy can interrupt its sleep; a new request
     * replaces the reference.
     */
    private Thread countDownThread;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText payPwdEdit;
    private Button getAuthCodeBtn;
    private Button submitBtn;
    private ImageView showPwdView;
    private TextView voice_tips_view;
    private LinearLayout auth_switch_layout;
    private TextView auth_switch_textview;
    private ImageView auth_switch_button;
    /**
     * 0 means SMS code and 1 means voice code; it picks the labels in switchSmsVoiceTypeLayout,
     * the request in sendAuthCodeByType, and is sent with the final setPayPassword call.
     */
    private int authMethod;
    /**
     * Starts true to match a password field that masks its input, and flips on every tap of the
     * eye icon.
     */
    private boolean isHidden = true;

    private ImageButton backBtn;
    private String account_mobile;
    /**
     * Built with this activity as listener, so the service's results are delivered back to this
     * screen.
     */
    private AccountService accountService = new AccountService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // When the caller passes a phone number, it takes priority over the stored profile number
        // both for display and for every request.
        account_mobile = getIntent().getStringExtra("account_mobile");

        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        MemberInfo memberInfo = FendedexAppPrefs.getUserInfo();
        if (memberInfo != null) {
            if (StringUtil.isNotEmpty(memberInfo.getMobile())) {
                phoneEdit.setText(memberInfo.getMobile());
            }
        }

        if(StringUtil.isNotEmpty(account_mobile)){
            // Masks the middle digits: "13812345678" keeps indexes 0 to 2 and 8 to 10, giving
            // "138*****678".
            String prefix = account_mobile.substring(0,3);
            String posfix = account_mobile.substring(8,account_mobile.length());
            String hide_account_mobile = prefix + "*****" + posfix;
            phoneEdit.setText(hide_account_mobile);
        }

        // The field is display-only; because it may hold the masked text, the clicks below use
        // account_mobile rather than the field when it is set.
        phoneEdit.setEnabled(false);

        authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        payPwdEdit = (EditText) findViewById(R.id.pay_pwd_edit);

        getAuthCodeBtn = (Button) findViewById(R.id.get_auth_code_button);
        getAuthCodeBtn.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit_button);
        submitBtn.setOnClickListener(this);
        showPwdView = (ImageView) findViewById(R.id.show_pwd);
        showPwdView.setOnClickListener(this);

        voice_tips_view = (TextView) findViewById(R.id.voice_tips_view);
        auth_switch_layout = (LinearLayout) findViewById(R.id.auth_switch_layout);
        auth_switch_textview = (TextView) findViewById(R.id.auth_switch_textview);
        auth_switch_textview.setOnClickListener(this);
        auth_switch_button = (ImageView) findViewById(R.id.auth_switch_button);
        auth_switch_button.setOnClickListener(this);

        String start = getResources().getString(R.string.voice_code_tip_start);
        String end = getResources().getString(R.string.voice_code_tip_end);
        String tips = start + FendedexAppPrefs.getVoiceVcodePhone() + end;
        voice_tips_view.setText(tips);

        // A config value of 1 makes SMS the default method; any other value starts in voice mode.
        if (FendedexAppPrefs.getAppConfigData().sms_vali_way == 1) {
            authMethod = 0;
        }else{
            authMethod = 1;
        }
        switchSmsVoiceTypeLayout();

        setTitle("设置支付密码");

        // Input caps: six-character code, eleven-digit phone number, and a password of at most 16
        // characters.
        Utils.limitInputLength(authCodeEdit, 6);
        Utils.limitInputLength(phoneEdit, 11);
        Utils.limitInputLength(payPwdEdit, 16);// 支付密码最长
    }

    @Override
    protected void initRemoteData() {
    }

    @Override
    protected void initLocalData() {
        // Pulls the verification code out of each received SMS body and writes it into the code
        // field, so the user need not type it.
        smsReceiver = new SmsReceiver(new ISmsReceiveCallback() {
            @Override
            public void call(String sender, String content) {
                String vcode = FendedexUtil.getVcodeFromSms(content);
                if(authCodeEdit != null){
                    authCodeEdit.setText(vcode);
                }
            }
        });
        IntentFilter filter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // Registered here and unregistered in onDestroy; the pair must stay balanced or
        // unregisterReceiver fails.
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_btn:
                back();
                break;
            case R.id.get_auth_code_button:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                String phone = phoneEdit.getText().toString();
                // The real unmasked number replaces the field text whenever it was passed in,
                // because the field may only show the masked form.
                if(StringUtil.isNotEmpty(account_mobile)){
                    phone = account_mobile;
                }
                if(StringUtil.isNotEmpty(account_mobile)){
                    phone = account_mobile;
                }
                if (TextUtils.isEmpty(phone)) {
                    FendedexApp.toast(getString(R.string.hint_input_mobile));
                    return;
                } else if (!ValidateUtil.valiPhoneNumber(phone)) {
                    FendedexApp.toast(getString(R.string.tip_error_account_format));
                    return;
                } else {
                    sendAuthCodeByType(phone);
                }
                break;
            // Toggles between SMS and voice and refreshes labels without sending anything; the
            // text link below sends a code right away in the current mode.
            case R.id.auth_switch_button:
                if (authMethod == 1) {
                    authMethod = 0;
                } else {
                    authMethod = 1;
                }
                switchSmsVoiceTypeLayout();
                break;
            case R.id.auth_switch_textview:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                String str_phone = phoneEdit.getText().toString();
                if(StringUtil.isNotEmpty(account_mobile)){
                    str_phone = account_mobile;
                }
                if (TextUtils.isEmpty(str_phone)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                } else if (!ValidateUtil.valiPhoneNumber(str_phone)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                } else {
                    sendAuthCodeByType(str_phone);
                }
                break;
            case R.id.submit_button:
                String inputPhone = phoneEdit.getText().toString();
                // Same source rule as the code request, so the number that got the code is the one
                // submitted.
                String phoneNo = StringUtil.isNotEmpty(account_mobile) ? account_mobile : inputPhone;
                String authCode = authCodeEdit.getText().toString();
                String password = payPwdEdit.getText().toString();

                // The loading dialog is shown only after local checks pass; it is cleared in the
                // pay-password branches of onProcessData, onCancel and onException.
                if (handlePhoneInput(phoneNo, authCode, password)) {
                    showLoading();
                    accountService.setPayPassword(FendedexAppPrefs.getUid(),0,"",password,phoneNo,authCode,authMethod);
                }

                break;

            case R.id.show_pwd:
                switchPwdTextVisible();
                break;

        }
    }

    /**
     * Only updates the labels and voice hint for the current authMethod; callers change authMethod
     * first.
     */
    private void switchSmsVoiceTypeLayout() {
        if (authMethod == 0) {
            auth_switch_textview.setText("短信验证码");
            voice_tips_view.setVisibility(View.GONE);
            getAuthCodeBtn.setText(R.string.duanxinyanzenma);
        } else {
            auth_switch_textview.setText("语音验证码");
            voice_tips_view.setVisibility(View.VISIBLE);
            getAuthCodeBtn.setText(R.string.jieyuyindianhua);
        }
    }

    /**
     * Locks the send button grey and hides the switch row before the request, so a second request
     * can't start until the countdown ends or a failure path restores both.
     */
    private void sendAuthCodeByType(String phoneNo) {
        auth_switch_layout.setVisibility(View.GONE);
        getAuthCodeBtn.setVisibility(View.VISIBLE);
        getAuthCodeBtn.setEnabled(false);
        getAuthCodeBtn.setTextColor(Color.LTGRAY);

        if (authMethod == 1) {
            FendedexApp.toast("语音验证");
            accountService.sendVoiceVcode(phoneNo);
        } else {
            FendedexApp.toast("短信验证");
            accountService.sendSmsVcode(phoneNo, "paypwd");
        }
    }

    /**
     * Checks fields in order and stops at the first failure with one toast, so the user sees a
     * single message, e.g. an empty code is reported only after the phone passes.
     */
    public boolean handlePhoneInput(String phoneNo, String authCode,
                                    String password) {
        if (TextUtils.isEmpty(phoneNo)) {
            FendedexApp.toast(getString(R.string.hint_input_mobile));
            return false;
        } else if (!ValidateUtil.valiPhoneNumber(phoneNo)) {
            FendedexApp.toast(getString(R.string.tip_error_account_format));
            return false;
        } else if (TextUtils.isEmpty(authCode)) {
            FendedexApp.toast(getString(R.string.tip_input_auth_code));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            FendedexApp.toast(getString(R.string.tip_input_pay_password));
            return false;
        } else if (!ValidateUtil.valiPassword(password)) {
            FendedexApp.toast(getString(R.string.tip_error_pay_password_format));
            return false;
        }
        return true;
    }
    /**
     * Swaps between plain and masked display of the password and the matching icon, then flips
     * isHidden so the next tap does the reverse.
     */
    private void switchPwdTextVisible() {
        if (isHidden) {
            payPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showPwdView.setImageResource(R.drawable.password_visible);
        } else {
            payPwdEdit
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdView.setImageResource(R.drawable.password_invisible);
        }
        isHidden = !isHidden;
        payPwdEdit.postInvalidate();
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        Utils.moveCursorToLast(payPwdEdit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting makes the countdown's sleep throw, which ends the loop early and skips the
        // final UI restore on a destroyed screen.
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        // Drops pending countdown messages so none reach views after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);
    }

    /**
     * SMS and voice requests share one handling path; a null result leaves the send button locked.
     */
    @Override
    public void onProcessData(int what, Object bizData, Object... attach)
            throws Exception {
        switch (what) {

            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
                if(bizData != null){
                    waitForCode((SendSmsCodeModel) bizData);
                }
                break;
            case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
                if(bizData != null){
                    waitForCode((SendSmsCodeModel) bizData);
                }
                break;
            // ACCOUNT_ACTION_SET_PAYPASSWORD is the only code that clears the loading shown on submit, here and in
            // onCancel/onException.
            case AccountService.ACCOUNT_ACTION_SET_PAYPASSWORD:
                destroyLoading();
                // On a false result the loading is cleared but the screen stays open with no
                // message.
                if((Boolean)bizData){
                    FendedexAppPrefs.setIsPayPassword(true);
                    FendedexApp.toast("设置支付密码成功");
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs on a new thread: on success it posts one message per second from 60 down to 0, 61 in
     * all, then restores the switch row; on refusal it shows the server message and posts the
     * failure code.
     */
    private void waitForCode(final SendSmsCodeModel res) {
        countDownThread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (res.isIs_send()) {
                    handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);

                    try {
                        int time = 60;
                        // The inclusive bound makes the last message carry 0, which the handler
                        // shows as an enabled "sent" label before the runnable below hides the
                        // button.
                        while (time >= 0) {
                            Message msg = Message.obtain();
                            msg.arg1 = time;
                            msg.what = AUTH_CODE_TIME;
                            handler.sendMessage(msg);
                            time--;
                            Thread.sleep(1000);
                        }
                        // Runs on the UI thread because the view changes can't be made from this
                        // background thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                auth_switch_layout.setVisibility(View.VISIBLE);
                                getAuthCodeBtn.setVisibility(View.GONE);

                                getAuthCodeBtn.setTextColor(getResources()
                                        .getColor(R.color.blue_text));
                                getAuthCodeBtn.setEnabled(true);
                            }
                        });
                    } catch (InterruptedException e) {
                    }
                } else {
                    // Shows the server's own reason, and the handler then adds its generic failure
                    // toast.
                    FendedexApp.toast(res.getMsg());
                    handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                }
            }
        });
        countDownThread.start();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread. Only
     * the pay-password result messages clear the loading indicator.
     */
    Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Checked before the switch so both pay-password results clear the loading whatever
            // their case does next.
            if (msg.what == SET_PAY_PWD_SUCCESS || msg.what == SET_PAY_PWD_FAILURE) {
                destroyLoading();
            }
            switch (msg.what) {
                case AUTH_CODE_TIME:
                    int time = msg.arg1;

                    // While the count is positive the button stays disabled with the seconds
                    // shown; at 0 it is enabled again.
                    if(time > 0){
                        getAuthCodeBtn.setEnabled(false);
                        getAuthCodeBtn.setText("已发送(" + time + ")");
                    }else{
                        getAuthCodeBtn.setEnabled(true);
                        getAuthCodeBtn.setText("已发送");
                    }
                    break;
                case SEND_AUTH_CODE_SUCCESS:
                    break;
                // Shared recovery path for refused, cancelled or failed code requests: shows the
                // switch row again and unlocks the send button.
                case SEND_AUTH_CODE_FAILURE:
                    auth_switch_layout.setVisibility(View.VISIBLE);
                    getAuthCodeBtn.setEnabled(true);
                    getAuthCodeBtn.setTextColor(getResources().getColor(
                            R.color.blue_text));
                    FendedexApp.toast("获取短信验证码失败");
                    break;

                case SET_PAY_PWD_SUCCESS:
                    FendedexAppPrefs.setIsPayPassword(true);
                    FendedexApp.toast("设置支付密码成功");
                    finish();
                    break;
                case SET_PAY_PWD_FAILURE:
                    FendedexApp.toast("设置支付密码失败: " + msg.obj);
                    break;
            }
        }
    };

    /**
     * A cancelled pay-password request only clears the loading, while a cancelled code request
     * unlocks the send controls through the handler.
     */
    @Override
    public void onCancel(int what, Object... attach) {
        if (what == AccountService.ACCOUNT_ACTION_SET_PAYPASSWORD) {
            destroyLoading();
        } else if (what == AccountService.ACCOUNT_ACTION_SEND_SMS_CODE || what == AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE) {
            handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
        }
    }

    /**
     * Same split as onCancel, but a pay-password error also shows the exception message.
     */
    @Override
    public void onException(int what, Exception e, Object... attach) {
        if (what == AccountService.ACCOUNT_ACTION_SET_PAYPASSWORD) {
            destroyLoading();
            FendedexApp.toast("设置支付密码失败: "+e.getMessage());
        } else if (what == AccountService.ACCOUNT_ACTION_SEND_SMS_CODE || what == AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE) {
            handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
        }
    }

    /**
     * Layout resource used by the base activity when it builds the screen.
     */
    @Override
    protected int createContentView() {
        return R.layout.activity_set_pay_pwd;
    }

}
