/*
 * Runs the sign-up screen, where a phone number, a one-time code (by SMS or voice call), a
 * password and an optional invite code are collected and sent through AccountService.
 * AccountService reports back to this activity's onProcessData, onException and onCancel, which
 * branch on the task id. After a code is sent, a background thread counts down and posts each tick
 * to the handler, which redraws the code button. An SMS receiver copies codes it finds into the
 * code field, and QQ login goes through the Tencent SDK and then AccountService.loginByQq. The
 * fields vCodeType and changeToVoiceFlag are shared by the click, switch, handler and countdown
 * code.
 */
package cn.fendedex.assistant.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.vo.model.other.UpdateMobileBannerModel;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.user.LoginByQqParam;
import cn.fendedex.assistant.service.ISmsReceiveCallback;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.CookieUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.FendedexUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;
import cn.fendedex.assistant.util.log.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the result listener for every AccountService task, so all
 * request outcomes land in the three OnTaskResultListener methods below.
 */
public class RegisterActivity extends BaseLoginActivity implements View.OnClickListener, OnTaskResultListener {
	private final static String CLASS_NAME = "RegisterActivity";
	/**
	 * Taken from the "running_package" extra and null when that is absent; when it names another
	 * package, that app is started again as this screen closes.
	 */
	private String runningPackage;// 跳转到注册页面前的游戏

	private SimpleDraweeView sdvBanner;
	private EditText phoneEdit;// 输入手机号
	private EditText authCodeEdit;// 输入验证码
	private EditText pwdEdit;// 输入密码
	private EditText inviteEdit;// 输入邀请码
	private Button getAuthCodeBtn;// 获取验证码按钮
	private Button regButton;// 普通注册按钮
	private CheckBox protocalBox;// 用户协议复选框
	private TextView protocalBtn;// 协议
	private TextView titleView;
	private ImageButton leftBtn;// 左上角返回键
	private ImageButton btn_title_bar_kefu;// 右上角客服键
	private ImageView helpInviteCode;
	private ImageView qq_login_view;
	private ImageView showPwd;
	private ImageView webchat_login_view;
	private TextView txt_change_voice,txt_change_sms ;
	private TextView voiceTipsView ;
	/**
	 * Starts false and becomes true after the first successful code send; setCodeTypeView reads it
	 * to decide whether the voice link appears in SMS mode.
	 */
	private boolean changeToVoiceFlag ;//验证码已发送过，可切换到语音
	private SmsReceiver smsReceiver;
	/**
	 * Holds the most recent countdown thread so onDestroy can interrupt it, which ends its sleep
	 * loop through InterruptedException.
	 */
	private Thread authCodeThread;

	/**
	 * Static and replaced on each QQ button click; the login listener and the QQ branches of
	 * onCancel and onException all use it.
	 */
	public static Tencent mTencent;

	private IWXAPI wechatApi;

	private static final int AUTH_CODE_TIME = 0;// 时间

	private static final int SEND_AUTH_CODE_SUCCESS = 1;// 发送成功

	private static final int SEND_AUTH_CODE_FAILURE = 2;// 发送失败

	private static final int REGISTER_SUCCESS = 3;// 注册成功

	private static final int REGISTER_FAILURE = 4;// 注册失败

	private static final int RESPONSE_ERROR = 2000;

	/**
	 * Built with this activity as its listener, so send-code, register and QQ-login results come
	 * back to the callbacks in this class.
	 */
	private AccountService accountService = new AccountService(this);

	private boolean isHidden = true;//设置密码可见与不可见

	/**
	 * 0 picks sendSmsVcode and the SMS button label, 1 picks sendVoiceVcode and the voice label,
	 * and the value is also passed to register.
	 */
	private int vCodeType = 0 ;//验证码类型，默认为0（短信） 1 语音

	/**
	 * 异步加入线程更新验证码按钮的显示时间
	 */
	Handler handler = new Handler() {
		// Runs on the thread that created the handler; msg.what picks the case, and the countdown,
		// failure and result cases change the code button or the loading state.
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case AUTH_CODE_TIME:// 验证码发送时间
					int codeTime = msg.arg1;

					// arg1 is the seconds left, from 60 down to 0; for example arg1 = 5 disables
					// the button and shows the code label followed by "(5)", while 0 re-enables it
					// with the label for the current vCodeType.
					if (codeTime>0) {
						getAuthCodeBtn.setEnabled(false);
						getAuthCodeBtn.setText(getString(R.string.get_auth_code) + "(" + codeTime + ")");
					} else {
						getAuthCodeBtn.setEnabled(true);
						if (vCodeType == 1 ) {
							getAuthCodeBtn.setText(getString(R.string.jieyuyindianhua) );
						} else {
							getAuthCodeBtn.setText(getString(R.string.get_auth_code) );
						}
					}
					break;

				case SEND_AUTH_CODE_SUCCESS:
					break;

				case SEND_AUTH_CODE_FAILURE:
					// Undoes the LTGRAY colour and disabled state set when the send was tapped, so
					// the user can ask again.
					getAuthCodeBtn.setEnabled(true);
					getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
					FendedexApp.toast(R.string.get_sms_vcode_failure);
					break;

				case REGISTER_SUCCESS:
					// Expects a MessageBean whose data is a MemberInfo; when that data is null the
					// screen stays open, but loading is still dismissed.
					MessageBean msgbean = (MessageBean) msg.obj;
					MemberInfo datas = (MemberInfo) msgbean.getData();
					if (datas != null) {
						FendedexAppPrefs.setUserInfo(datas);

						FendedexApp.toast(getString(R.string.register_success));

						Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
						startActivity(intent);

						RegisterActivity.this.finish();
					}

					destroyLoading();
					break;

				case REGISTER_FAILURE:
					// Expects a MessageBean and shows its message text as the toast.
					MessageBean messageBean = (MessageBean) msg.obj;
					String message = messageBean.getMessage();
					destroyLoading();
					FendedexApp.toast(message);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//此处用作qq登录
		Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void initView() {
		runningPackage = getIntent().getStringExtra("running_package");

		btn_title_bar_kefu = findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		sdvBanner = findViewById(R.id.sdv_banner);

		titleView = findViewById(R.id.activity_title);
		titleView.setText(R.string.register);

		leftBtn = findViewById(R.id.activity_back_btn);
		leftBtn.setOnClickListener(this);

		phoneEdit = findViewById(R.id.phone_edit);
		authCodeEdit = findViewById(R.id.auth_code_edit);
		pwdEdit = findViewById(R.id.pwd_edit);
		inviteEdit = findViewById(R.id.invisit_edit);
		// The invite hint is replaced only when the stored invite text is non-empty; otherwise the
		// layout's own hint stays.
		if (FendedexAppPrefs.getInviteRegisterText()==null || FendedexAppPrefs.getInviteRegisterText().equals("")) {

		} else {
			String hint = FendedexAppPrefs.getInviteRegisterText() + getString(R.string.xuantian);
			SpannableString ss1 = new SpannableString(hint);

			// The true flag makes 12 a dip size, and the span covers the whole hint, including the
			// appended suffix.
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);
			ss1.setSpan(ass, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString spannableStringHint = new SpannableString(ss1);
			inviteEdit.setHint(spannableStringHint);
		}
		helpInviteCode = findViewById(R.id.help_invite_code);
		helpInviteCode.setOnClickListener(this);
		protocalBox = findViewById(R.id.protocal_checkbox);
		protocalBox.setOnClickListener(this);
		protocalBtn = findViewById(R.id.protocal_button);
		protocalBtn.setOnClickListener(this);
		getAuthCodeBtn = findViewById(R.id.get_auth_code_button);
		getAuthCodeBtn.setOnClickListener(this);

		regButton = findViewById(R.id.register_button);
		regButton.setOnClickListener(this);

		qq_login_view = findViewById(R.id.qq_login_view);
		webchat_login_view = findViewById(R.id.webchat_login_view);
		qq_login_view.setOnClickListener(this);
		webchat_login_view.setOnClickListener(this);

		txt_change_voice = findViewById(R.id.txt_change_voice);
		txt_change_sms = findViewById(R.id.txt_change_sms) ;
		txt_change_voice.setOnClickListener(this);
		txt_change_sms.setOnClickListener(this);

		LinearLayout thirdpart_login = findViewById(R.id.thirdpart_login);
		// Third-party login shows only in the main app when the screen was not opened with
		// fromLogin = true; INVISIBLE keeps the row's space in the layout.
		boolean isRechargeHelper = FendedexApp.isMainApp() && !getIntent().getBooleanExtra("fromLogin", false);//主应用且不是从登录页进来，才显示第三方登陆
		if (!isRechargeHelper) {
			thirdpart_login.setVisibility(View.INVISIBLE);//否则隐藏第三方登陆
		}

		showPwd = findViewById(R.id.show_pwd);
		showPwd.setOnClickListener(this);

		voiceTipsView = findViewById(R.id.voice_tips_view) ;
		// The voice tip wraps the phone number stored in prefs between the start and end strings.
		String voice_tip = getResources().getString(R.string.voice_code_tip_start) + FendedexAppPrefs.getVoiceVcodePhone() + getResources().getString(R.string.voice_code_tip_end);
		voiceTipsView.setText(voice_tip);

		//限制输入
		Utils.limitInputLength(phoneEdit,11);
		// Together with the line above, input is capped at 11 characters for the phone, 6 for the
		// code and 16 for the password.
		Utils.limitInputLength(authCodeEdit, 6);
		Utils.limitInputLength(pwdEdit, 16);

		// In voice mode, setCodeTypeView shows the SMS link, and the next line hides it again; the
		// voice link is also hidden, so neither switch is left on screen.
		if (Utils.isVoice()) {
			setCodeTypeView(R.id.txt_change_voice);//设置短信/语音状态
			txt_change_sms.setVisibility(View.GONE);
		} else {
			setCodeTypeView(R.id.txt_change_sms);//设置短信/语音状态
		}

	}

	@Override
	protected void initLocalData() {
		//设置短信拦截
		smsReceiver = new SmsReceiver(new ISmsReceiveCallback() {

			@Override
			public void call(String sender, String content) {
				// Each incoming SMS is parsed, and whatever getVcodeFromSms returns overwrites the
				// code field.
				String code = FendedexUtil.getVcodeFromSms(content);// 提取验证码

				if (authCodeEdit != null) {
					authCodeEdit.setText(code);
				}
			}
		});
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Listens for the SMS_RECEIVED broadcast for the activity's lifetime; onDestroy
		// unregisters it.
		RegisterActivity.this.registerReceiver(smsReceiver, filter);

	}

	@Override
	protected void initRemoteData() {
		// 获取banner
		getBanner();
	}
	/**
	 *设置短信/语音状态
	 *
	 */
	private void setCodeTypeView(int id) {
		// Called at start-up and from the two switch links. In SMS mode the voice link appears
		// only after a code has been sent. If a countdown is running, its next tick overwrites the
		// button label set here.
		switch (id) {

		case R.id.txt_change_sms:
			vCodeType = 0 ;
			getAuthCodeBtn.setText(getString(R.string.get_auth_code) );
			voiceTipsView.setVisibility(View.GONE);
			txt_change_sms.setVisibility(View.GONE);
			txt_change_voice.setVisibility(changeToVoiceFlag ? View.VISIBLE : View.GONE);
			break ;

		case R.id.txt_change_voice:
			vCodeType = 1 ;
			getAuthCodeBtn.setText(getString(R.string.jieyuyindianhua));
			voiceTipsView.setVisibility(View.VISIBLE);
			txt_change_sms.setVisibility(View.VISIBLE);
			txt_change_voice.setVisibility(View.GONE);
			break ;
		default:
			break ;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_back_btn:
				back();
				break;

			case R.id.get_auth_code_button:// 发送验证码
				// Validates the phone number the same way handleRegisterInput does before any
				// request is made.
				SoftKeyboardUtil.hideSoftKeyboard(this);
				String phone = phoneEdit.getText().toString();

				if (TextUtils.isEmpty(phone)) {
					FendedexApp.toast(R.string.hint_input_mobile);
					return;
				}

				if (!ValidateUtil.valiPhoneNumber(phone)) {
					FendedexApp.toast(R.string.tip_error_account_format);
					return;
				}

				// The button is disabled and greyed before the request to block repeat taps; it is
				// re-enabled by SEND_AUTH_CODE_FAILURE or when the countdown ends.
				getAuthCodeBtn.setEnabled(false);
				getAuthCodeBtn.setTextColor(Color.LTGRAY);
				if (vCodeType == 1) {
					//语音
					accountService.sendVoiceVcode(phone);
				} else {
					accountService.sendSmsVcode(phone,"register");
				}

				break;

			case R.id.help_invite_code:
				// Both help pages are paths on the web base URL stored in prefs.
				String url = FendedexAppPrefs.getAppWebUrl() + "user/invite_code_help.html";
				UILoader.loadWebPage(RegisterActivity.this, url, getString(R.string.yaoqingma));
				break;

			case R.id.protocal_button:
				url = FendedexAppPrefs.getAppWebUrl() + "user/user_register_treaty.html";
				UILoader.loadWebPage(RegisterActivity.this, url, getString(R.string.zhucexieyi));
				break;

			case R.id.protocal_checkbox:
				// Clicking the box turns the register button on or off, with a matching
				// background; handleRegisterInput still checks the agreement on its own.
				if (protocalBox.isChecked()) {
					regButton.setEnabled(true);
					regButton.setBackgroundResource(R.drawable.btn_default_red_selector);
				} else {
					regButton.setEnabled(false);
					regButton.setBackgroundResource(R.drawable.btn_dark_gray_pressed_shape);
				}
				break;

			case R.id.qq_login_view:
				// A fresh SDK instance is made on each click; when its session is already valid,
				// only the "logged in" toast is shown.
				mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
				if (!mTencent.isSessionValid()) {
					mTencent.login(this, "all", loginListener);
				} else {
					FendedexApp.toast(R.string.logined);
				}
				break;

			case R.id.register_button:
				String account = phoneEdit.getText().toString();
				String authCode = authCodeEdit.getText().toString();
				String password = pwdEdit.getText().toString();
				// The invite code is not validated and is sent as typed, even when empty.
				String inviteCode = inviteEdit.getText().toString();

				boolean agreed = protocalBox.isChecked();
				boolean success = handleRegisterInput(account, authCode, password, agreed);

				if (success) {
					// The loading shown here is dismissed by the register branch of onProcessData
					// or onException.
					showLoading();
					accountService.register(account, password, authCode, inviteCode,vCodeType);
				}

				break;

			case R.id.show_pwd:
				switchPwdTextVisible();
				break;

			case R.id.txt_change_voice:
			case R.id.txt_change_sms:
				setCodeTypeView(v.getId());//设置短信/语音状态
				break ;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the countdown here keeps its thread from posting more ticks to this activity
		// after it is destroyed.
		RegisterActivity.this.unregisterReceiver(smsReceiver);
		if (authCodeThread != null) {
			authCodeThread.interrupt();
		}

		// Starts the app that opened this screen, unless it is this app itself.
		if(runningPackage!=null && !getPackageName().equals(runningPackage)) {// 返回游戏,同时指定包名
			Logger.debug(CLASS_NAME, "onDestroy", "即将跳转回游戏: " + runningPackage);
			GameInfoUtil.startApp(runningPackage);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// runningPackage is cleared after the relaunch, so the onDestroy that follows the back
		// press does not start the app a second time.
		if(runningPackage!=null && !getPackageName().equals(runningPackage)) {
			Logger.debug(CLASS_NAME, "onBackPressed", "跳转回游戏: " + runningPackage);
			GameInfoUtil.startApp(runningPackage);
			runningPackage = null;
		}
	}

	/**
	 * qq 登陆
	 */
	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object ends the attempt with only a log entry.
			if (null == response) {
				Logger.error(CLASS_NAME, "QQLogin onComplete", "response返回为空, 登录失败");
				return;
			}

			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Logger.error(CLASS_NAME, "QQLogin onComplete", "jsonResponse为空, 登录失败");
				return;
			}

			initOpenidAndToken(jsonResponse);
		}

		// getString throws JSONException when a key is missing, and the catch then ends the
		// attempt with no message or loading shown.
		public void initOpenidAndToken(JSONObject jsonObject) {
			try {
				String token = jsonObject.getString("access_token");
				String expires = jsonObject.getString("expires_in");
				String openId = jsonObject.getString("openid");
				// The value is discarded; the call only makes a missing consumer key end the
				// attempt through the exception.
				jsonObject.getString("oauth_consumer_key");

				Logger.info(CLASS_NAME, "QQ LOGIN", "expires:" + expires);
				Logger.info(CLASS_NAME, "QQ LOGIN", "openId:" + openId);

				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
					// The token and openid are stored on the SDK before the server call, so that
					// onCancel and onException can log the session out if the server login fails.
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);

					showLoading();

					// 使用access token和openid登录到自己的系统
					LoginByQqParam loginByQqParam = new LoginByQqParam();
					// The server request carries the type "qq" plus the token and openid received
					// from the SDK.
					loginByQqParam.setType("qq");

					LoginByQqParam.Qqparam qqparam = new LoginByQqParam.Qqparam();
					qqparam.setAccess_token(token);
					qqparam.setOpenid(openId);

					loginByQqParam.setQq(qqparam);

					accountService.loginByQq(loginByQqParam);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(UiError uiError) {
			Logger.error(CLASS_NAME, "onError", "QQ登录出现错误:" + uiError.errorCode + "/" + uiError.errorDetail + "/" + uiError.errorMessage);
		}

		@Override
		public void onCancel() {
			FendedexApp.toast(R.string.user_cancel_qq_login);
		}
	};



	/**
	 * Checks, in this order, that the phone is non-empty, the phone format, that the code is
	 * non-empty, that the password is non-empty, the password format, and the agreement; the first
	 * failure shows its toast and returns false.
	 */
	public boolean handleRegisterInput(String phone, String authCode, String password, boolean agreed) {
		if (TextUtils.isEmpty(phone)) {
			FendedexApp.toast(R.string.hint_input_mobile);
			return false;
		}

		if (!ValidateUtil.valiPhoneNumber(phone)) {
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

		if(!agreed) {
			FendedexApp.toast(R.string.tip_check_agree_protocal);
			return false;
		}

		return true;
	}

	/**
	 * 密码是否可见切换
	 */
	private void switchPwdTextVisible() {
		// isHidden is flipped after the change, so each tap swaps between plain and masked text
		// and the matching eye icon.
		if (isHidden) {
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			showPwd.setImageResource(R.drawable.password_visible);
		} else {
			pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

			showPwd.setImageResource(R.drawable.password_invisible);
		}

		isHidden = !isHidden;

		pwdEdit.postInvalidate();

		// 切换后将 EditText 光标置于 text 末尾
		Utils.moveCursorToLast(pwdEdit);
	}

	@Override
	public void onCancel(int taskId, Object... params) {
		switch (taskId) {
			case 1008:
				destroyLoading();
				break;

			case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:// QQ登录
				destroyLoading();
				if (mTencent != null && mTencent.isSessionValid()) {
					mTencent.logout(this);
				}

				FendedexApp.toast(R.string.login_failure);
				break;
		}
	}

	@Override
	public void onProcessData(int taskId, Object data, Object... params) throws Exception {
		switch (taskId) {
			case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
			// The SMS and voice code tasks both mean a code-sent result. Setting changeToVoiceFlag lets
			// setCodeTypeView show the voice link again if the user later switches back to SMS.
			case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:// 获取验证码成功
				// Null data is treated as a failed send; the failure message resets the code
				// button.
				if (data != null) {
					SendSmsCodeModel sendSmsCodeModel = (SendSmsCodeModel) data;
					changeToVoiceFlag = true ;
					if (vCodeType == 0 ) {//语音状态不需要切换
						txt_change_voice.setVisibility(View.VISIBLE);
					}
					// The SendSmsCodeModel decides, inside waitForCode, whether the countdown
					// starts or the send counts as failed.
					waitForCode(sendSmsCodeModel);
				} else {
					handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				}
				break;

			case AccountService.ACCOUNT_ACTION_REGISTER:// 注册成功
				// Loading is dismissed first; with null data the user stays on the form and sees
				// no message.
				destroyLoading();
				RegisterModel registerModel = (RegisterModel) data;
				if (registerModel != null)
					handleRegister(registerModel);

				break;

			case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:// QQ登录
				// A successful QQ login skips the register flow and goes straight to loginSuccess.
				if (data != null)
					loginSuccess((MemberInfo) data);

				break;
		}
	}
	/**
	 * 等待获取验证码
	 * @param sendSmsCodeModel
	 */
	private void waitForCode(final SendSmsCodeModel sendSmsCodeModel) {
		// Runs off the UI thread. When is_send is false, it toasts the server message and posts a
		// failure. Otherwise it posts ticks 60 down to 0, one per second, which is 61 messages
		// over about 60 seconds, and then restores the button colour, label and enabled state on
		// the UI thread.
		authCodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (sendSmsCodeModel.isIs_send()) {
					handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
					int time = 60;
					Message message = null;

					try {
						// 发送成功后，每秒向主UI线程发送一次消息以修改留给用户输入的时间
						for (int i = time; i >= 0; i--) {
							message = Message.obtain();
							message.arg1 = i;
							message.what = AUTH_CODE_TIME;
							handler.sendMessage(message);
							Thread.sleep(1000);
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
								if (vCodeType == 1) {
									getAuthCodeBtn.setText(getString(R.string.jieyuyindianhua));
								} else {
									getAuthCodeBtn.setText(getString(R.string.get_auth_code));
								}
								getAuthCodeBtn.setEnabled(true);
							}
						});
					} catch (InterruptedException e) {
					}
				} else {
					FendedexApp.toast(sendSmsCodeModel.getMsg());
					handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				}
			}
		});
		authCodeThread.start();
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
		// Failed code requests reset the button through the handler; failed register and QQ-login
		// requests dismiss loading and toast the exception message.
		switch (taskId) {
			case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE:
			case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE:// 获取验证码
				handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
				break;

			case AccountService.ACCOUNT_ACTION_REGISTER:// 注册
				destroyLoading();
				FendedexApp.toast(e.getMessage());
				break;

			case AccountService.ACCOUNT_ACTION_LOGIN_BY_QQ:// QQ登录
				destroyLoading();
				if (mTencent != null && mTencent.isSessionValid())
					mTencent.logout(this);

				FendedexApp.toast(e.getMessage());
				break;
		}
	}

	/**
	 * 处理注册请求结果
	 *
	 */
	private void handleRegister(RegisterModel data) {
		// Stores the user info and the cookie token, toasts success and then any red-envelope
		// text, and binds push through ClientService. It then opens the newcomer guide page when
		// send_redenvelope is set and the guide URL is non-empty, or else opens MainActivity, and
		// finishes in both cases.
		FendedexAppPrefs.setUserInfo(data);

		CookieUtil.setCookieToken(data.getToken());

		String tip = data.getRed_envelope_msg();

		FendedexApp.toast(getString(R.string.register_success));

		if (!TextUtils.isEmpty(tip)) {
			FendedexApp.toast(tip);
		}

		// 绑定极光推送
		ClientService clientService = new ClientService(this);
		clientService.bindJpush(true);

		if (data.isSend_redenvelope() && StringUtil.isNotEmpty(data.getNewcomer_guide_url())) {
			UILoader.loadWebPage(this, data.getNewcomer_guide_url(), "");
		} else {
			// The is_change_login flag is set only on the MainActivity branch, not when the guide
			// page opens.
			NewMyGameFragment.is_change_login = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}

		finish();
	}

	/**
	 * 登录成功后执行的方法
	 */
	private void loginSuccess(MemberInfo data) {
		// Unlike handleRegister, this saves no cookie token and starts no new screen; it stores
		// the user, binds push, sets is_change_login and finishes.
		FendedexAppPrefs.setUserInfo(data);

		ClientService clientService = new ClientService(this);
		clientService.bindJpush(true);
		NewMyGameFragment.is_change_login = true;
		FendedexApp.toast(getString(R.string.login_success));
		finish();
	}


	/**
	 * 获取banner
	 */
	private void getBanner() {
		// Uses its own listener, so the banner result never reaches this activity's task-id
		// switch. Errors and cancels leave the banner view as it was, and the banner is shown only
		// when the returned URL is non-empty.
		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int taskId, Object data, Object... params) throws Exception {
				UpdateMobileBannerModel model = (UpdateMobileBannerModel) data;

				if (model!=null && StringUtil.isNotEmpty(model.banner_url)) {
					sdvBanner.setImageURI(Uri.parse(model.banner_url));
					sdvBanner.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onException(int taskId, Exception e, Object... params) {

			}

			@Override
			public void onCancel(int taskId, Object... params) {

			}
		});

		service.start("account.get_update_mobile_banner",
				new BaseParam(), UpdateMobileBannerModel.class);
	}

	@Override
	protected int createContentView() {
		return R.layout.activity_invisit_register;
	}
}
