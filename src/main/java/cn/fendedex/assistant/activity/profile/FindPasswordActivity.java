/*
 * Runs the reset-password screen, in which a phone number receives a verification code and a new
 * password is sent with that code. The number comes from the "account_mobile" intent extra, shown
 * masked and locked, or else is typed or prefilled from the stored user info. A send request goes
 * through AccountService, and the result comes back through the OnTaskResultListener callbacks. On
 * success a background countdown thread posts one message per second to the handler, which updates
 * the button. An SMS receiver fills the code field, and onDestroy unregisters it, interrupts the
 * countdown and clears pending handler messages.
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
import cn.fendedex.assistant.activity.login.BaseLoginActivity;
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
 * Implements OnTaskResultListener so that the AccountService created below reports every send and
 * set-password result back to this activity.
 */
public class FindPasswordActivity  extends BaseLoginActivity implements View.OnClickListener, OnTaskResultListener{
    private static final int AUTH_CODE_TIME = 0;
	private static final int SEND_AUTH_CODE_SUCCESS=1;
	private static final int SEND_AUTH_CODE_FAILURE=2;
    private static final int SET_NEW_PASSWORD_SUCCESS=3;
    private static final int SET_NEW_PASSWORD_FAILURE=4;
    private TextView voice_tips_view;
    private TextView titleView;
    private ImageButton leftBtn;

    private ImageView auth_switch_button;
    private TextView auth_switch_textview;
    private LinearLayout auth_switch_layout;

    /**
     * Holds 0 for an SMS code and 1 for a voice call. It is read when labels are switched, when a
     * code is sent and when the new password is submitted.
     */
    private int authMethod;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private EditText newPwdEdit;
	private Button getAuthCodeBtn;
	private Button submitBtn;
	private String phone;

	private boolean isHidden = true;
	private ImageView showPwdView;

    private SmsReceiver smsReceiver;

    private AccountService accountService = new AccountService(this);
    private String account_mobile;
    /**
     * Holds the most recent countdown so that onDestroy can interrupt it.
     */
    private Thread countdownThread;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		MemberInfo memberInfo = FendedexAppPrefs.getUserInfo();
	    if(memberInfo != null && StringUtil.isNotEmpty(memberInfo.getMobile())){
	    	// Only fills an empty field, so a number the user has already typed is kept. This
	    	// relies on phoneEdit having been bound in initView before this runs.
	    	if(StringUtil.isEmpty(phoneEdit.getText().toString())){
	    		String mobile = memberInfo.getMobile();
	        	phoneEdit.setText(mobile);
	        	Utils.moveCursorToLast(phoneEdit);
	    	}
	    }
	    
		super.onResume();
	}

	@Override
	protected void initView() {
        account_mobile=getIntent().getExtras().getString("account_mobile","");
		titleView = (TextView)findViewById(R.id.activity_title);
	    titleView.setText(R.string.modify_password);
	    leftBtn = (ImageButton)findViewById(R.id.activity_back_btn);
	    leftBtn.setOnClickListener(this);
		phoneEdit = (EditText)findViewById(R.id.phone_edit);
        if(StringUtil.isNotEmpty(account_mobile)){
            // Keeps the first three and last three characters with five stars between them, e.g.
            // "13800001234" becomes "138*****234". Because the field then holds masked text, the
            // click handlers read account_mobile instead of the field.
            String maskedMobile=account_mobile.substring(0, 3)+"*****"+account_mobile.substring(8, account_mobile.length());
            phoneEdit.setText(maskedMobile);
            phoneEdit.setEnabled(false);
        }
		authCodeEdit = (EditText)findViewById(R.id.auth_code_edit);
		newPwdEdit = (EditText)findViewById(R.id.new_password_edit);
		getAuthCodeBtn = (Button)findViewById(R.id.get_auth_code_button);
		getAuthCodeBtn.setOnClickListener(this);
		submitBtn = (Button)findViewById(R.id.submit_button);
		submitBtn.setOnClickListener(this);
		showPwdView = (ImageView)findViewById(R.id.show_pwd);
		showPwdView.setOnClickListener(this);

        voice_tips_view=(TextView)this.findViewById(R.id.voice_tips_view);
        auth_switch_layout = (LinearLayout) findViewById(R.id.auth_switch_layout);
        auth_switch_textview = (TextView) findViewById(R.id.auth_switch_textview);
        auth_switch_textview.setOnClickListener(this);
        auth_switch_button = (ImageView)findViewById(R.id.auth_switch_button);
        auth_switch_button.setOnClickListener(this);

        String voice_tip_text = getResources().getString(R.string.voice_code_tip_start) + FendedexAppPrefs.getVoiceVcodePhone() + getResources().getString(R.string.voice_code_tip_end);
        voice_tips_view.setText(voice_tip_text);

        // 1表示短信优先（0为短信，1为语音）
        if (FendedexAppPrefs.getAppConfigData().sms_vali_way == 1) {
            this.authMethod = 0;
        } else {
            this.authMethod = 1;
        }
        switchSmsVoiceTypeLayout();


		Utils.limitInputLength(phoneEdit, 11);
		Utils.limitInputLength(authCodeEdit, 6);
		Utils.limitInputLength(newPwdEdit, 16);
	}

	@Override
	protected void initLocalData() {
        // The callback pulls the code out of the message body with FendedexUtil.getVcodeFromSms
        // and writes it into the code field if the view exists.
        smsReceiver = new SmsReceiver(new ISmsReceiveCallback() {
            @Override
            public void call(String from, String content) {
                String authCode = FendedexUtil.getVcodeFromSms(content);
                if (authCodeEdit != null) {
                    authCodeEdit.setText(authCode);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        this.registerReceiver(smsReceiver, intentFilter);
	}

    @Override
	protected void initRemoteData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.activity_back_btn:
				this.back();
				break;
			//发送验证码
			case R.id.get_auth_code_button: {
                SoftKeyboardUtil.hideSoftKeyboard(this);

                String mobileText = phoneEdit.getText().toString();
                // A non-empty account_mobile overrides the field text, because the field shows
                // only the masked form.
                if(StringUtil.isNotEmpty(account_mobile)){
                    mobileText=account_mobile;
                }
                if (TextUtils.isEmpty(mobileText)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                if (!ValidateUtil.valiPhoneNumber(mobileText)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                }
                sendAuthCodeByType(mobileText);
			}
			break;


			//按当前验证方式重新发送验证码
			case R.id.auth_switch_textview: {
				SoftKeyboardUtil.hideSoftKeyboard(this);

				String mobileVoiceText = phoneEdit.getText().toString();
				if(StringUtil.isNotEmpty(account_mobile)){
					mobileVoiceText=account_mobile;
				}
				if (TextUtils.isEmpty(mobileVoiceText)) {
					FendedexApp.toast(R.string.hint_input_mobile);
					return;
				}
				if (!ValidateUtil.valiPhoneNumber(mobileVoiceText)) {
					FendedexApp.toast(R.string.tip_error_account_format);
					return;
				}
				sendAuthCodeByType(mobileVoiceText);
			}
			break;

            case R.id.auth_switch_button:
                // Only flips the mode and relabels the views. Nothing is sent until the user taps
                // send.
                if (this.authMethod == 1) {
                    this.authMethod = 0;
                } else {
                    this.authMethod = 1;
                }
                switchSmsVoiceTypeLayout();
                break;

			//显示或隐藏密码
			case R.id.show_pwd:
				switchPwdTextVisible();
				break;
			//提交
			case R.id.submit_button: {
                if(StringUtil.isNotEmpty(account_mobile)){
                    phone=account_mobile;
                }else{
                    phone = phoneEdit.getText().toString();
                }

                String authCode = authCodeEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                if (handlePhoneInput(phone, authCode, newPwd)) {
                    // Called only when every check passes. The current authMethod is passed along
                    // with the code.
                    accountService.setPassword(phone, authCode, newPwd,this.authMethod);
                }
			}
			break;
		}
	}
    private void switchSmsVoiceTypeLayout(){
        if (this.authMethod == 0) {
            auth_switch_textview.setText("短信验证码");
            voice_tips_view.setVisibility(View.GONE);
            getAuthCodeBtn.setText(R.string.duanxinyanzenma);
        } else {
            auth_switch_textview.setText(("语音验证码"));
            voice_tips_view.setVisibility(View.VISIBLE);
            getAuthCodeBtn.setText(R.string.jieyuyindianhua);
        }
    }

    private void sendAuthCodeByType(String phone){
        // Hides the mode switch and greys out the button until a failure message or the end of the
        // countdown re-enables it.
        auth_switch_layout.setVisibility(View.GONE);
        getAuthCodeBtn.setVisibility(View.VISIBLE);
        getAuthCodeBtn.setEnabled(false);
        getAuthCodeBtn.setTextColor(Color.LTGRAY);
        if (this.authMethod == 1) {
            FendedexApp.toast("语音验证");
            accountService.sendVoiceVcode(phone);
        } else {
            FendedexApp.toast("短信验证");
            accountService.sendSmsVcode(phone, "paypwd");
        }

    }

    
    /**
     * 验证用户输入的字段是否有效
     * @param mobile
     * @param authCode
     * @param password
     * @return
     */
    public boolean handlePhoneInput(String mobile, String authCode, String password){
		// Checks run in order and stop at the first failure with its own toast. For example, a
		// valid phone with an empty code toasts tip_input_auth_code and returns false without
		// checking the password.
		if (TextUtils.isEmpty(mobile)) {
			FendedexApp.toast(R.string.hint_input_mobile);
			return false;
		}
		
		if (!ValidateUtil.valiPhoneNumber(mobile)) {
			FendedexApp.toast(R.string.tip_error_account_format);
			return false;
		}

		if (TextUtils.isEmpty(authCode)) {
			FendedexApp.toast(R.string.tip_input_auth_code);
			return false;
		}

		if (TextUtils.isEmpty(password)) {
			FendedexApp.toast(R.string.tip_input_password);
			return false;
		}
		
		if (!ValidateUtil.valiPassword(password)) {
			FendedexApp.toast(R.string.tip_error_password_format);
			return false;
		}
		return true;
	}
	
	/**
	 * 切换密码显示模式
	 **/
	private void switchPwdTextVisible(){
		// isHidden starts as true, so the first tap reveals the password.
		if (isHidden) {
			// 显示
			newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPwdView.setImageResource(R.drawable.password_visible);
		} else {
			// 隐藏
			newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showPwdView.setImageResource(R.drawable.password_invisible);
		}
		isHidden = !isHidden;
		newPwdEdit.postInvalidate();
		// 切换后将EditText光标置于末尾
		Utils.moveCursorToLast(newPwdEdit);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister received msg
        unregisterReceiver(this.smsReceiver);
        // Interrupting the thread ends its sleep loop early, and removing all callbacks drops
        // countdown messages already queued for the destroyed views.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Created on the thread that builds the activity, so the countdown thread's messages are
     * applied to the views there.
     */
    Handler handler =new Handler(){
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTH_CODE_TIME:
				int time=msg.arg1;
				// For example, arg1 = 5 shows "已发送(5)" with the button disabled, while arg1 = 0
				// re-enables it.
				if(time>0){
					getAuthCodeBtn.setEnabled(false);
					getAuthCodeBtn.setText("已发送("+time+")");
				}else{
					getAuthCodeBtn.setEnabled(true);
					getAuthCodeBtn.setText("已发送");
				}
				break;
			case SEND_AUTH_CODE_SUCCESS:
				break;
			case SEND_AUTH_CODE_FAILURE:
				// Restores the colour and enabled state that sendAuthCodeByType changed, so the
				// user can retry.
				getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
				getAuthCodeBtn.setEnabled(true);
				FendedexApp.toast("获取短信验证码失败");
				break;
			case SET_NEW_PASSWORD_SUCCESS:
				FendedexApp.toast("设置新密码成功");
				finish();
				break;
			case SET_NEW_PASSWORD_FAILURE:
				FendedexApp.toast("设置新密码失败: "+msg.obj);
				break;
			default:
				break;
			}
		}
    	
    };

	@Override
	public void onProcessData(int taskId, Object data, Object... params) throws Exception {
		switch (taskId) {
			case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
				// A null model counts as a failed send and re-enables the button through the
				// handler.
				if(data != null){
					final SendSmsCodeModel model = (SendSmsCodeModel) data;
					waitForCode(model);
				}else{
					handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				}
				break;
			case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
				if(data != null){
					final SendSmsCodeModel model = (SendSmsCodeModel) data;
					waitForCode(model);
				}else{
					handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				}
				break;
			case AccountService.ACCOUNT_ACTION_SET_PASSWORD:
				// Only a true result closes the screen. For false, nothing happens here.
				if((Boolean)data) {
					FendedexApp.toast("设置新密码成功");
					finish();
				}
				break;
		}
	}

	private void waitForCode(final SendSmsCodeModel model) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// When the server reports the code was sent, the loop posts the values 60 down to
				// 0, which is 61 messages about one second apart. The layout is then restored on
				// the UI thread.
				if(model.isIs_send()){
					handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
					int time = 60;
					try {
						while (time >= 0) {
							Message msg = Message.obtain();
							msg.arg1 = time;
							msg.what = AUTH_CODE_TIME;
							handler.sendMessage(msg);
							time--;
							Thread.sleep(1000);
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								auth_switch_layout.setVisibility(View.VISIBLE);
								getAuthCodeBtn.setVisibility(View.GONE);
								getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
								getAuthCodeBtn.setEnabled(true);

							}
						});
					} catch (InterruptedException e) {

					}
				}else{
					// A send that the server did not accept shows the server's message and resets
					// the button like a failure.
					FendedexApp.toast(model.getMsg());
					handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				}
			}
		});
		countdownThread = thread;
		thread.start();
	}

	@Override
	public void onCancel(int taskId, Object... params) {
		
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
		switch (taskId) {
			case AccountService.ACCOUNT_ACTION_SET_PASSWORD:
				// A set-password exception only shows its message, while a send exception resets
				// the button.
				FendedexApp.toast("设置新密码失败: " + e.getMessage());
				break;
			case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:
			case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
				handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				break;
		}
	}

	@Override
	protected int createContentView() { return R.layout.activity_find_password; }
}
