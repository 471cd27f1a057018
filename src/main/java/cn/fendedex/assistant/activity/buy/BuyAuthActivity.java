/*
 * Runs a real-name verification screen where the user proves identity either by phone number plus
 * a one-time code or by name plus ID number, then sends the entries with the "auth.identify"
 * request. Two mode fields, vCodeType (SMS or voice delivery) and authType (phone or ID), are
 * switched by setCodeTypeView and setAuthType, and submit copies both into the request. Asking for
 * a code goes through accountService, whose listener starts waitForCode. That method's worker
 * thread counts down by posting messages to handler, which updates the code button on the main
 * thread. onDestroy interrupts that thread and drops its queued messages.
 */
package cn.fendedex.assistant.activity.buy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.order.OrderAuthParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

public class BuyAuthActivity extends BaseActivity {
    @BindView(R.id.layout_auth_phone)
    LinearLayout layout_auth_phone;
    @BindView(R.id.layout_auth_sfz)
    LinearLayout layout_auth_sfz;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_id_num)
    EditText et_user_id_num;

    @BindView(R.id.get_auth_code_button)
    TextView get_auth_code_button;

    @BindView(R.id.voice_tips_view)
    TextView voice_tips_view;
    @BindView(R.id.txt_change_voice)
    TextView txt_change_voice;
    @BindView(R.id.txt_change_sms)
    TextView txt_change_sms;
    @BindView(R.id.txt_change_auth_phone)
    TextView txt_change_auth_phone;
    @BindView(R.id.txt_change_auth_sfz)
    TextView txt_change_auth_sfz;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.protocal_checkbox)
    CheckBox protocal_checkbox;

    /**
     * Decides in onclick_getCode whether a voice call or an SMS is requested, and is sent as
     * vcode_type on submit; only setCodeTypeView changes it.
     */
    private int vCodeType = 0;// 0短信 1语音
    /**
     * Chooses which pair of fields submit reads and checks; only setAuthType changes it.
     */
    private int authType = 0;// 0手机号，1身份证

    /**
     * Set once in onCreate from the launching intent: true only when its "code" extra equals 600,
     * and a missing extra counts as 0. When true, ID entry is forced, and the switch back to phone
     * mode and the cancel button stay hidden.
     */
    private boolean forceAuth; // 强制认证

    /**
     * Message "what" codes for handler; AUTH_CODE_TIME carries the seconds left in arg1.
     */
    private static final int AUTH_CODE_TIME = 0;
    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    private static final int RESPONSE_ERROR = 2000;

    /**
     * Set after any non-null send result and never cleared, so from then on SMS mode keeps the
     * switch-to-voice link visible.
     */
    private boolean changeToVoiceFlag; // 标记是否已发送过验证码，发送过后短信模式下显示转语音

    /**
     * Countdown worker from waitForCode, kept so onDestroy can interrupt it.
     */
    private Thread codeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_auth);
        ButterKnife.bind(this);
        setTitle("实名认证");
        forceAuth = getIntent().getIntExtra("code", 0) == 600;

        // The voice-call tip wraps the phone number stored in FendedexAppPrefs between two string
        // resources.
        String tip = getResources().getString(R.string.voice_code_tip_start)
                + FendedexAppPrefs.getVoiceVcodePhone()
                + getResources().getString(R.string.voice_code_tip_end);
        voice_tips_view.setText(tip);
        // 仅语音验证码时不显示转短信
        if (Utils.isVoice()) {
            setCodeTypeView(R.id.txt_change_voice);
            txt_change_sms.setVisibility(View.GONE);
        } else {
            setCodeTypeView(R.id.txt_change_sms);
        }

        // Forced mode starts on ID entry and hides both the phone-mode link and cancel, so the
        // only way through by button is submitting by ID.
        if (forceAuth) {
            setAuthType(R.id.txt_change_auth_sfz);
            txt_change_auth_phone.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        } else {
            setAuthType(R.id.txt_change_auth_phone);
        }
    }

    @OnClick({R.id.txt_change_voice, R.id.txt_change_sms})
    public void onclick_changeSmsVoice(View v) {
        setCodeTypeView(v.getId());
    }

    @OnClick({R.id.txt_change_auth_phone, R.id.txt_change_auth_sfz})
    public void onclick_changeAuthType(View v) {
        setAuthType(v.getId());
    }

    @OnClick(R.id.get_auth_code_button)
    public void onclick_getCode() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        final String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            FendedexApp.toast(R.string.hint_input_mobile);
            return;
        }
        // 验证手机号码
        if (!ValidateUtil.valiPhoneNumber(mobile)) {
            FendedexApp
                    .toast(R.string.tip_error_account_format);
            return;
        }
        get_auth_code_button.setEnabled(false);
        get_auth_code_button.setTextColor(Color.LTGRAY);
        // vCodeType 1 asks for a voice call; any other value requests an SMS, passing "auth" as
        // the second argument.
        if (vCodeType == 1) {
            accountService.sendVoiceVcode(mobile);
        } else {
            accountService.sendSmsVcode(mobile, "auth");
        }
    }

    /**
     * One listener serves both SMS and voice requests. Only the SMS and voice code tasks with a non-null
     * result start the countdown; any other result leaves the button disabled.
     */
    AccountService accountService = new AccountService(new OnTaskResultListener() {

        // Any other task id, or a null result, leaves the button disabled. Whether the code was
        // really sent is checked later in waitForCode through isIs_send.
        @Override
        public void onProcessData(int taskId, Object result, Object... params)
                throws Exception {
            if (taskId == AccountService.ACCOUNT_ACTION_SEND_SMS_CODE || taskId == AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE) {
                if (null != result) {
                    final SendSmsCodeModel model = (SendSmsCodeModel) result;
                    // Set for every non-null result, before is_send is checked.
                    changeToVoiceFlag = true;
                    if (vCodeType == 0) {// 短信切换语音
                        txt_change_voice.setVisibility(View.VISIBLE);
                    }
                    waitForCode(model);
                }
            }

        }

        @Override
        public void onException(int taskId, Exception ex, Object... params) {
            // Request failure: hide any loading view, restore the button's enabled state and blue
            // color, and show the exception message.
            destroyLoading();
            get_auth_code_button.setEnabled(true);
            get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
            FendedexApp.toast(ex.getMessage());
        }

        @Override
        public void onCancel(int taskId, Object... params) {

        }
    });

    /**
     * Picks the delivery mode from the id of the clicked link. Voice mode shows the voice tip and
     * the back-to-SMS link. SMS mode hides the tip and shows the voice link only once
     * changeToVoiceFlag is set. Any other id changes nothing but the final check.
     */
    private void setCodeTypeView(int id) {
        switch (id) {
            case R.id.txt_change_voice:// 转语音
                vCodeType = 1;
                get_auth_code_button.setText(getString(R.string.jieyuyindianhua));
                voice_tips_view.setVisibility(View.VISIBLE);
                txt_change_sms.setVisibility(View.VISIBLE);
                txt_change_voice.setVisibility(View.GONE);
                break;
            case R.id.txt_change_sms:// 转短信
                vCodeType = 0;
                get_auth_code_button.setText(getString(R.string.get_auth_code));
                voice_tips_view.setVisibility(View.GONE);
                txt_change_sms.setVisibility(View.GONE);
                txt_change_voice.setVisibility(changeToVoiceFlag ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }

        // 仅语音验证码时不显示转短信
        if (Utils.isVoice()) {
            txt_change_sms.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one input layout and the link to the other mode. For example, the ID link sets
     * authType 1, shows layout_auth_sfz, hides layout_auth_phone and shows the phone link.
     */
    private void setAuthType(int id) {
        switch (id) {
            case R.id.txt_change_auth_phone:
                authType = 0;
                layout_auth_sfz.setVisibility(View.GONE);
                layout_auth_phone.setVisibility(View.VISIBLE);
                txt_change_auth_phone.setVisibility(View.GONE);
                txt_change_auth_sfz.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_change_auth_sfz:
                authType = 1;
                layout_auth_sfz.setVisibility(View.VISIBLE);
                layout_auth_phone.setVisibility(View.GONE);
                txt_change_auth_phone.setVisibility(View.VISIBLE);
                txt_change_auth_sfz.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // In forced mode this hides the phone link again right after the ID branch made it
        // visible.
        if (forceAuth) {
            txt_change_auth_phone.setVisibility(View.GONE);
        }
    }

    /**
     * 发送验证码后，验证码倒计时显示
     */
    private void waitForCode(final SendSmsCodeModel model) {
        // Runs on its own thread, so the one-second sleeps do not block the UI. If the server
        // reports no send, it shows the model's message and posts a failure, which re-enables the
        // button.
        codeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (model.isIs_send()) {
                    handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                    try {
                        // Posts 61 ticks, from 60 down to 0, one second apart. handler shows the
                        // count while it is above 0 and restores the button at 0. The runnable
                        // after the loop also restores the blue text color, which the ticks never
                        // set.
                        int secord = 60;
                        while (secord >= 0) {

                            Message msg = Message.obtain();
                            msg.arg1 = secord;
                            msg.what = AUTH_CODE_TIME;
                            handler.sendMessage(msg);
                            secord--;
                            Thread.sleep(1000);
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                get_auth_code_button
                                        .setTextColor(getResources().getColor(
                                                R.color.blue_text));
                                get_auth_code_button.setEnabled(true);
                                if (vCodeType == 1) {
                                    get_auth_code_button.setText(getString(R.string.jieyuyindianhua));
                                } else {
                                    get_auth_code_button.setText(getString(R.string.get_auth_code));
                                }
                            }
                        });
                    } catch (InterruptedException e) {

                    }
                } else {
                    FendedexApp.toast(model.getMsg());
                    handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                }
            }
        });
        codeThread.start();
    }


    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the activity. View updates from the worker are therefore funnelled to that
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTH_CODE_TIME:
                    int time = msg.arg1;
                    if (time > 0) {
                        get_auth_code_button.setEnabled(false);
                        // In both modes the label shows the get-code text plus the seconds left,
                        // for example "(45)". The mode-specific label only comes back when the
                        // count reaches 0.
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
                case SEND_AUTH_CODE_SUCCESS:
                    FendedexApp.toast("已发送");
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    get_auth_code_button.setEnabled(true);
                    get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast(R.string.get_sms_vcode_failure);
                    break;
                case RESPONSE_ERROR:
                    destroyLoading();
                    FendedexApp.toast(R.string.request_failure);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the worker first, then removes any ticks already queued, so none of them reaches
        // the views after the activity is destroyed.
        if (codeThread != null) {
            codeThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.protocal_button)
    public void onclick_protocal() {
        UILoader.loadUserPrivacyProtocal(BuyAuthActivity.this);
    }

    @OnClick(R.id.btn_cancel)
    public void onclick_cancel() {
        // Sets GlobalVars.skipIdentify to true before closing, so any code that reads it later can
        // see that this path was taken.
        GlobalVars.skipIdentify = true;
        this.finish();
    }

    @OnClick(R.id.btn_submit)
    public void onclick_submit() {
        // submit runs only when the protocol box is ticked and FendedexApp.loginCheck() returns
        // true.
        if (!protocal_checkbox.isChecked()) {
            FendedexApp.toast("请勾选协议");
        } else if (FendedexApp.loginCheck()) {
            submit();
        }
    }

    /**
     * Reads only the two fields of the current mode. Each empty field stops submission and shows
     * that field's hint as the toast. For example, in ID mode name and id_num are sent, phone and
     * vcode stay null, and vcode_type still carries the current vCodeType.
     */
    public void submit() {
        String name = null;
        String idNum = null;

        String phone = null;
        String vcode = null;

        if (authType == 1) {
            name = et_user_name.getText().toString().trim();
            if (StringUtil.isEmpty(name)) {
                FendedexApp.toast(et_user_name.getHint().toString());
                return;
            }
            idNum = et_user_id_num.getText().toString().trim();
            if (StringUtil.isEmpty(idNum)) {
                FendedexApp.toast(et_user_id_num.getHint().toString());
                return;
            }
        } else {
            phone = et_phone.getText().toString().trim();
            if (StringUtil.isEmpty(phone)) {
                FendedexApp.toast(et_phone.getHint().toString());
                return;
            }
            vcode = et_sms_code.getText().toString().trim();
            if (StringUtil.isEmpty(vcode)) {
                FendedexApp.toast(et_sms_code.getHint().toString());
                return;
            }
        }
        // The loading view appears only after validation passes, and both result callbacks remove
        // it.
        showLoading("提交中");

        OrderAuthParam param = new OrderAuthParam();
        param.uid = FendedexAppPrefs.getUid();
        param.name = name;
        param.id_num = idNum;
        param.phone = phone;
        param.vcode = vcode;
        param.vcode_type = vCodeType;
        param.auth_type = authType;

        new FendedexHttpService(new OnTaskResultListener() {

            @Override
            public void onProcessData(int what, Object result, Object... args)
                    throws Exception {
                destroyLoading();

                // The server message is shown in every case, but the screen closes only when ok is
                // true, so a rejected entry leaves the form open for another try.
                OkMsgModel model = (OkMsgModel) result;
                FendedexApp.toast(model.msg);
                if (model.ok) {
                    BuyAuthActivity.this.finish();
                }
            }

            @Override
            public void onException(int what, Exception ex, Object... args) {
                destroyLoading();
                FendedexApp.toast(ex.getMessage());
            }

            @Override
            public void onCancel(int what, Object... args) {
            }
        }).start("auth.identify", param, OkMsgModel.class);

    }

}
