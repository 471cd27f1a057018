/*
 * Logs a new user in with a phone number and a verification code. If a token is already stored,
 * the screen shows a notice and finishes. The get-code button checks the number, disables itself
 * and asks AccountService for a code. Results come back through the OnTaskResultListener
 * callbacks, which start a background countdown that posts to a main-thread Handler to relabel the
 * button each second. A successful code login stores the user and token, binds push and finishes,
 * and onDestroy stops the countdown and drops queued messages.
 */
package cn.fendedex.assistant.activity.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.util.CookieUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

public class NewUserLoginActivity extends BaseLoginActivity implements
        View.OnClickListener, OnTaskResultListener {
    private EditText edt_phone, edt_code;
    Button get_auth_code_button, login_btn;
    TextView tvGuangGuang;
    private static final String CLASS_NAME = "NewUserLoginActivity";
    private AccountService accountService = new AccountService(this);
    /**
     * These are message codes for the handler, along with AUTH_CODE_TIME below.
     */
    private static final int RESPONSE_ERROR = 2000;
    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    // 0, 正常验证码     1; 语音验证码
    private int vCodeType = 0;
    private static final int AUTH_CODE_TIME = 0;
    /**
     * The thread is kept so that onDestroy can interrupt its countdown.
     */
    private Thread countdownThread;
    @Override
    protected int createContentView() {
        // A stored token means a user is already logged in. The method still returns a layout id
        // because it must return one.
        if (!TextUtils.isEmpty(FendedexAppPrefs.getToken())) {
            FendedexApp.toast(R.string.notice_old_user);
            this.finish();
        }
        return R.layout.activity_login_new_user;
    }

    @Override
    protected void initView() {
        // 设置显示title
        setTitle("新用户礼包领取");
        edt_phone = ((EditText) findViewById(R.id.edt_phone));
        edt_code = ((EditText) findViewById(R.id.edt_code));
        get_auth_code_button = (Button) this
                .findViewById(R.id.get_auth_code_button);
        get_auth_code_button.setOnClickListener(this);

        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        tvGuangGuang = ((TextView) findViewById(R.id.guangguang));
        tvGuangGuang.setOnClickListener(this);

        // The phone field is capped at 11 characters and the code field at 6.
        Utils.limitInputLength(edt_phone, 11);
        Utils.limitInputLength(edt_code, 6);
    }

    @Override
    protected void initLocalData() {

    }

    @Override
    protected void initRemoteData() {

    }

    /**
     * Created while the activity is constructed, so this handler runs on the main thread. That
     * lets the countdown thread change the button safely through messages.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 carries the seconds left. For example, 42 shows the get-code label followed
                // by "(42)", on a gray, disabled button.
                case AUTH_CODE_TIME:
                    int time = msg.arg1;
                    get_auth_code_button.setEnabled(false);
                    get_auth_code_button
                            .setText(getString(R.string.get_auth_code) + "("
                                    + time + ")");
                    get_auth_code_button.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    // Re-enables the button that onClick disabled, so the user can ask for a code
                    // again.
                    get_auth_code_button.setEnabled(true);
                    get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast(R.string.get_sms_vcode_failure);
                    break;
                case RESPONSE_ERROR:
                    destroyLoading();
                    FendedexApp.toast(R.string.request_failure);
                    break;
                case SEND_AUTH_CODE_SUCCESS:
                    FendedexApp.toast("已发送");
                    break;
            }
        }
    };

    @Override
    public void onProcessData(int taskType, Object data, Object... params) throws Exception {
        // The SMS code task delivers a SendSmsCodeModel and the code login a MemberInfo. Null data is
        // ignored, but the loading view is still closed below.
        switch (taskType){
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
                SendSmsCodeModel res = (SendSmsCodeModel)data;
                if(res != null) {
                    waitForCode(res);
                }
                break;
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_VCODE:
                MemberInfo userInfo = (MemberInfo) data;
                if (userInfo != null) {
                    loginSuccess(userInfo);
                }
                break;

        }
        // The loading view is closed for every task type, including those with null data.
        destroyLoading();
    }

    private void waitForCode(final SendSmsCodeModel res) {
        // The countdown runs on its own thread because it sleeps between ticks.
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if( res.isIs_send()){
                    handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                    try {
                        // Counts from 60 down to 0 inclusive, which posts 61 ticks one second
                        // apart. The last label shown is "(0)", and then the button is restored on
                        // the UI thread.
                        int second = 60;
                        while (second >= 0) {
                            Message msg = Message.obtain();
                            msg.arg1 = second;
                            msg.what = AUTH_CODE_TIME;
                            handler.sendMessage(msg);
                            second--;
                            Thread.sleep(1000);
                        }
                        NewUserLoginActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                get_auth_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                                get_auth_code_button.setEnabled(true);
                                get_auth_code_button.setText(getString(R.string.get_auth_code));
                            }
                        });
                    } catch (InterruptedException e) {}
                }else {
                    FendedexApp.toast(res.getMsg());
                    handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                }
            }
        }
        );
        countdownThread.start();
    }

    @Override
    public void onException(int taskType, Exception ex, Object... params) {
        // The send-code task and the login task report their exceptions here.
        switch (taskType){
            case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
                destroyLoading();
                // A failed send re-enables the button through the handler.
                handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                break;
            case AccountService.ACCOUNT_ACTION_LOGIN_BY_VCODE:
                destroyLoading();
                // A login failure shows the exception's message.
                FendedexApp.toast(ex.getMessage());
        }
    }

    @Override
    public void onCancel(int taskType, Object... params) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownThread != null) {
            // Interrupting stops the sleeping countdown. Removing every callback and message drops
            // any queued ticks, so no view is touched after destroy.
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Order of steps: save the user info, set the cookie token, bind push, and set the static
     * is_change_login flag on NewMyGameFragment. If the red-envelope flag is set and the guide URL
     * is non-empty, the guide page opens. Otherwise a toast is chosen by is_exist: false shows
     * notice_old_user and true shows login_success. The activity finishes in every case.
     */
    private void loginSuccess(MemberInfo userInfo) {
        // 保存用户信息
        FendedexAppPrefs.setUserInfo(userInfo);
        CookieUtil.setCookieToken(userInfo.getToken());
        new ClientService(this).bindJpush(true);
        NewMyGameFragment.is_change_login = true;
        if(userInfo.isSend_redenvelope() && StringUtil.isNotEmpty(userInfo.getNewcomer_guide_url())){
            UILoader.loadWebPage(this, userInfo.getNewcomer_guide_url(),"");
        }else{
            if(!userInfo.is_exist()){
                FendedexApp.toast(R.string.notice_old_user);
            }else{
                FendedexApp.toast(R.string.login_success);
            }
        }
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_auth_code_button:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                // The number is trimmed before it is checked, so surrounding spaces do not fail
                // the format check.
                String mobile = edt_phone.getText().toString().trim();
                // 判断手机号是否填写
                if (TextUtils.isEmpty(mobile)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                // 判断手机号格式是否正确
                if (!ValidateUtil.valiPhoneNumber(mobile)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                }
                // Disabled before the request so that repeated taps do not send twice. It is
                // enabled again by SEND_AUTH_CODE_FAILURE or when the countdown ends.
                get_auth_code_button.setEnabled(false);
                get_auth_code_button.setTextColor(Color.LTGRAY);
                if(vCodeType == 1){
                    accountService.sendVoiceVcode(mobile);
                }else{
                    accountService.sendSmsVcode(mobile, "login");
                }

                break;
            case R.id.login_btn:
                loginByVcode();
                break;
            case R.id.guangguang:
                this.finish();
                break;
        }
    }

    private void loginByVcode(){
        // Only checks that both fields are non-empty. The result arrives in onProcessData or
        // onException, and both close the loading view.
        String mobile = edt_phone.getText().toString();
        String vcode = edt_code.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            FendedexApp.toast(R.string.qingshurushoujihaoma);
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            FendedexApp.toast(R.string.tip_input_auth_code);
            return;
        }

        this.showLoading(getString(R.string.logining));
        // vCodeType is passed along, the same value that chose between SMS and voice when the code
        // was sent.
        accountService.loginByVcode(mobile, vcode, vCodeType);
    }
}
