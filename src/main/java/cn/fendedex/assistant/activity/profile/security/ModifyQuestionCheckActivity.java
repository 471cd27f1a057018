/*
 * Checks the user with a code sent to the mobile stored in preferences before letting them change
 * security questions. The get-code button asks AccountService for a voice code. Its result arrives
 * in onProcessData, where waitForCode starts a background thread that counts down and posts each
 * second to the main-thread handler, which relabels and re-enables the button. An SMS receiver
 * registered in onCreate and unregistered in onDestroy copies any code found in an incoming SMS
 * into the input field. The next button submits the code, and a positive result opens
 * SetSafeQuestionActivity and closes this screen.
 */
package cn.fendedex.assistant.activity.profile.security;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.login.RegisterActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.user.BooleanModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.service.ISmsReceiveCallback;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.FendedexUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

public class ModifyQuestionCheckActivity extends BaseActivity implements OnTaskResultListener, View.OnClickListener {

    private static final String CLASS_NAME = RegisterActivity.class.getSimpleName();

    private String account;
    private Button regButton;
    private Button getAuthCodeBtn;
    private EditText authCodeEdit;
    private TextView tv_phone;

    /**
     * Receives this activity, which implements OnTaskResultListener. The task codes handled in
     * onProcessData are AccountService constants.
     */
    private AccountService accountService = new AccountService(this);

    /**
     * Message codes for the handler below; AUTH_CODE_TIME messages carry the remaining seconds in
     * arg1.
     */
    private static final int RESPONSE_ERROR = 2000;
    private static final int SEND_AUTH_CODE_SUCCESS = 0x1;
    private static final int SEND_AUTH_CODE_FAILURE = 0x02;
    private static final int AUTH_CODE_TIME = 0x0;
    private static final int CHECK_SUCCESS = 0x03;
    private static final int CHECK_FAILURE = 0x04;

    private int authMethod = 1;
    private SmsReceiver smsReceiver;
    private Thread countDownThread;
    private TextView voiceTipsView;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper. The countdown thread sends to it so that views are only
     * changed on that thread.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case RESPONSE_ERROR:
                    destroyLoading();
                    FendedexApp.toast("请求响应失败");
                    break;
                case AUTH_CODE_TIME:
            		int second = msg.arg1;
            		// A positive count keeps the button disabled with the count appended, so 45
            		// shows the label followed by (45). The final tick, with 0, restores the plain
            		// label and enables the button.
            		if (second > 0) {
                		getAuthCodeBtn.setEnabled(false);
                		getAuthCodeBtn.setText(getString(R.string.get_auth_code) + "(" +
                				second + ")");
            		} else {
                		getAuthCodeBtn.setEnabled(true);
            			getAuthCodeBtn.setText(R.string.get_auth_code);
            		}
                	break;
                case SEND_AUTH_CODE_FAILURE:
                	// Reverses the disabled, light-gray state set by the get-code click, so the
                	// user can try again.
                	getAuthCodeBtn.setEnabled(true);
                	getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast("获取短信验证码失败");
                    break;
                case SEND_AUTH_CODE_SUCCESS:
                	break;
                case CHECK_SUCCESS:
                    destroyLoading();
                    Intent intent = new Intent(ModifyQuestionCheckActivity.this, SetSafeQuestionActivity.class);
                    startActivity(intent);
                    break;
                case CHECK_FAILURE:
                    destroyLoading();
                    FendedexApp.toast("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_change_check);

        initView();
        initLocalData();
    }

    protected void initView() {
        setTitle("修改密保问题");

        findViewById(R.id.activity_back_btn).setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        String phone = FendedexAppPrefs.getUserMobile();
        // Masking keeps the first three characters and everything from index 8 on, so an 11-digit
        // number shows 3 digits, five asterisks and its last 3. A stored value shorter than 8
        // characters makes substring throw.
        if (!StringUtil.isEmpty(phone)) {
            // Mask the middle digits of the phone number
            phone = phone.substring(0, 3) + "*****" + phone.substring(8, phone.length());
            tv_phone.setText(phone);
        }
        authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);

        getAuthCodeBtn = (Button) findViewById(R.id.get_auth_code_button);
        getAuthCodeBtn.setOnClickListener(this);

        regButton = (Button) findViewById(R.id.bt_next);
        regButton.setOnClickListener(this);

        voiceTipsView = ((TextView) findViewById(R.id.voice_tips_view));
        // The tip is the start string, the voice-code phone from preferences and the end string,
        // joined in that order.
        String tips = getResources().getString(R.string.voice_code_tip_start)
                + FendedexAppPrefs.getVoiceVcodePhone()
                + getResources().getString(R.string.voice_code_tip_end);
        voiceTipsView.setText(tips);

        Utils.limitInputLength(authCodeEdit, 6);
    }

    protected void initLocalData() {
        this.smsReceiver = new SmsReceiver(new ISmsReceiveCallback() {

            @Override
            public void call(String phoneNumber, String msg) {
                String vcode = FendedexUtil.getVcodeFromSms(msg);
                // initView runs before initLocalData in onCreate, so the field is already assigned
                // when an SMS can arrive.
                if (authCodeEdit != null) {
                    authCodeEdit.setText(vcode);
                }
            }
        });

        // Listens for the system SMS-received broadcast for the whole life of the activity;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.bt_next:
                String authCode = authCodeEdit.getText().toString();
                // Only emptiness is checked here; the server decides whether the code is correct.
                if (TextUtils.isEmpty(authCode)) {
                    FendedexApp.toast(R.string.tip_input_auth_code);
                    return;
                }
                String userMobile = FendedexAppPrefs.getUserMobile();
                if (TextUtils.isEmpty(userMobile)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                showLoading();
                asyncCheck(userMobile, authCode);
                break;
            case R.id.get_auth_code_button:
                SoftKeyboardUtil.hideSoftKeyboard(this);

                String Phone = FendedexAppPrefs.getUserMobile();
                if (TextUtils.isEmpty(Phone)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                if (!ValidateUtil.valiPhoneNumber(Phone)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                }
                // The button is disabled and grayed only after both checks pass, so a rejected
                // number leaves it usable.
                getAuthCodeBtn.setEnabled(false);
                getAuthCodeBtn.setTextColor(Color.LTGRAY);
                // Requests a voice code. The countdown does not start here but in onProcessData,
                // once the send result comes back.
                accountService.sendVoiceVcode(Phone);

                break;
        }
    }

    private void asyncCheck(String account, String authCode) {
        showLoading();
        accountService.checkVoiceVcode(account, authCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the countdown thread from sleep, and its catch block then ends the
        // run. Removing every pending message afterwards stops queued ticks from reaching the
        // button of a destroyed activity.
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onCancel(int taskCode, Object... params) {
        destroyLoading();

    }

    @Override
    public void onProcessData(int taskCode, Object resultData, Object... params)
            throws Exception {
        switch (taskCode) {
            // The SMS and voice code results are handled identically. A null result starts no countdown.
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
                if (resultData != null) {
                    waitForCode((SendSmsCodeModel) resultData);
                }
                break;
            case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
                if (resultData != null) {
                    waitForCode((SendSmsCodeModel) resultData);
                }
                break;
            case AccountService.ACCOUNT_ACTION_CHECK_VOICE_CODE:
                // Loading is cleared before the null check, so the spinner goes away even when no
                // model comes back.
                destroyLoading();
                if (resultData != null) {
                    if (((BooleanModel) resultData).getOk()) {
                        // gotoSetQuestionPage finishes this screen, so Back from question setup
                        // does not return to code entry.
                        gotoSetQuestionPage();
                    } else {
                        FendedexApp.toast("验证码错误");
                    }
                }
                break;
        }
    }

    private void gotoSetQuestionPage() {
        startActivity(new Intent(this, SetSafeQuestionActivity.class));
        finish();
    }

    private void waitForCode(final SendSmsCodeModel res) {
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // When isIs_send() is false, no countdown runs: the model's message is toasted and
                // the handler re-enables the button.
                if (res.isIs_send()) {
                    handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                    // The loop posts 61 ticks, from 60 down to 0, and sleeps one second after
                    // each. The button therefore stays disabled for about a minute, and the tick
                    // with 0 re-enables it.
                    int countDownSec = 60;
                    try {
                        while (countDownSec >= 0) {
                            Message msg = Message.obtain();
                            msg.arg1 = countDownSec;
                            msg.what = AUTH_CODE_TIME;
                            handler.sendMessage(msg);
                            countDownSec--;
                            Thread.sleep(1000L);
                        }
                        // The color is restored here because AUTH_CODE_TIME handling changes only
                        // the text and the enabled state; runOnUiThread moves the change onto the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
                                getAuthCodeBtn.setEnabled(true);
                            }
                        });
                    } catch (InterruptedException e) {
                    }
                } else {
                    FendedexApp.toast(res.getMsg());
                    handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                }
            }
        });
        countDownThread.start();
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        // Any request failure only clears the loading indicator and shows the exception's message.
        destroyLoading();
        FendedexApp.toast(e.getMessage());
    }
}
