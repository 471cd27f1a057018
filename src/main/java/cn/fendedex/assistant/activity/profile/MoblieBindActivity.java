/*
 * Binds a phone number to the signed-in account, or replaces one already bound after the old
 * number is also verified. initView reads the stored mobile to choose the mode: with a stored
 * mobile it shows the old-number fields, and without one it loads a banner while initLocalData
 * registers an SMS receiver that fills in the code. Clicks send code requests and the final update
 * request through AccountService, whose results return in onProcessData. A successful code send
 * goes to waitForCode, which runs a background countdown that posts ticks to the shared handler
 * for the UI thread. After a successful bind the stored mobile is replaced and the STATE extra
 * picks the next screen before the activity finishes.
 */
package cn.fendedex.assistant.activity.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.security.SetSafeQuestionActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.other.UpdateMobileBannerModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.model.user.UpdateMobileModel;
import cn.fendedex.assistant.service.ISmsReceiveCallback;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.FendedexUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

/**
 * Serves as the click listener for its views and as the result listener for accountService, so
 * every request outcome returns through onProcessData, onException or onCancel, keyed by action.
 */
public class MoblieBindActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {

	/**
	 * Intent extra key read in initView; its value is compared with the three *_STATE constants to
	 * choose the tip text and the screen opened after a successful bind.
	 */
	public static final String STATE = "state";
	/**
	 * The tab values are sent with the request and returned in the *_WITH_TAB results to pick which
	 * countdown to run.
	 */
	private static final int OLD_MOBILE_AUTH_CODE_TAB = 10; // 旧手机号发送短信验证码
	private static final int MOBILE_AUTH_CODE_TAB = 11; // 新手机号发送短信验证码
	/**
	 * Message codes for handler: AUTH_CODE_TIME and OLD_AUTH_CODE_TIME are countdown ticks
	 * carrying the seconds left in arg1, and the other three report a send outcome.
	 */
	private static final int SEND_AUTH_CODE_SUCCESS = 1;
	private static final int SEND_AUTH_CODE_FAILURE = 2;
	private static final int AUTH_CODE_TIME = 0;
	private static final int OLD_AUTH_CODE_TIME = 3;
	private static final int SEND_OLD_AUTH_CODE_FALURE = 4;
	private EditText oldPhoneEdit; // 原手机号
	private EditText oldAuthCodeEdit; // 原验证码
	private Button oldGetAuthCodeBtn; // 获取原手机号验证码按钮
	private EditText phoneEdit; // 输入新手机号
	private EditText authCodeEdit; // 输入新手机号验证码
	private Button getAuthCodeBtn; // 获取新手机号验证码按钮
	private TextView txt_cancel_bind;   // 取消绑定
	/**
	 * Expected values of the STATE extra; any other value, including the default -1, shows no tip
	 * and opens no follow-up screen after binding.
	 */
	public static final int SECURITY_QUESTION_STATE = 100; // 安全设置状态
	public static final int MODIFY_PASSWORD_STATE = 101; // 修改密码状态
	public static final int MODIFY_PAY_PASSWORD_STATE = 102; // 修改支付密码状态
	private TextView auth_switch_textview;  // 验证码方式
	private ImageView auth_switch_button;  // 切换验证码方式

	private LinearLayout auth_switch_layout;
	private LinearLayout old_auth_switch_layout;
	private TextView old_auth_switch_textview;  // 原账号验证码方式
	private ImageView old_auth_switch_button;   // 切换原账号验证码方式

	/**
	 * 验证码方式
	 */
	private int authMethod=0;
	/**
	 * Uses the same encoding as authMethod, 0 for SMS and 1 for voice, but for the old number; in
	 * change mode both values go to updateMobile.
	 */
	private int old_authMethod=0;
	private Button submitBtn;
	private TextView voice_tips_view;
	private ImageButton backBtn;
	/**
	 * Built with this activity as its listener, so the results of its requests arrive in the
	 * callbacks below.
	 */
	private AccountService accountService = new AccountService(this);
	private SmsReceiver smsReceiver;
	/**
	 * Stays -1 until initView reads the STATE extra.
	 */
	private int state = -1;
	/**
	 * Set in initView when a mobile is already stored, and read by initLocalData, onClick and
	 * onDestroy, which must agree on whether smsReceiver exists.
	 */
	private Boolean isChangeMobileBind = false;
	private SimpleDraweeView sdvBanner;
	/**
	 * Taken from the is_get_redpackage extra, with a default of true; when it is false the guide
	 * page is skipped after binding.
	 */
	private boolean isGetRedpackage = true;
	/**
	 * Written on the UI thread in onDestroy and read by the countdown threads; volatile makes the
	 * change visible to them so they stop posting ticks.
	 */
	private volatile boolean isDestroyed = false;

	/**
	 * Created while the activity is being constructed on the main thread, so messages sent from
	 * the countdown threads are handled there, where views may be changed.
	 */
	Handler handler = new Handler() {

		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message but the countdown ticks clears the loading indicator first.
			if (msg.what != AUTH_CODE_TIME && msg.what != OLD_AUTH_CODE_TIME) {
				destroyLoading();
			}
			switch (msg.what) {
			// Tick for the new-number button. For example, arg1 = 42 shows the label with (42) and
			// keeps the button disabled, while arg1 = 0 restores the plain label and enables it.
			case AUTH_CODE_TIME:
				int time = msg.arg1;
				if (time > 0) {
					getAuthCodeBtn.setEnabled(false);
					getAuthCodeBtn.setText(getString(R.string.get_auth_code) + "(" + time + ")");
				} else {
					getAuthCodeBtn.setEnabled(true);
					getAuthCodeBtn.setText(R.string.get_auth_code);
				}
				break;
			// Locks the new-number field once a code has been sent to it, so the number cannot
			// change while that code is pending.
			case SEND_AUTH_CODE_SUCCESS:
				phoneEdit.setEnabled(false);
				break;
			// Re-enables the button that onClick disabled and greyed before sending the request.
			case SEND_AUTH_CODE_FAILURE:
				getAuthCodeBtn.setEnabled(true);
				getAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
				FendedexApp.toast("获取短信验证码失败");
				break;
			// Same countdown display as AUTH_CODE_TIME, but applied to the old-number button.
			case OLD_AUTH_CODE_TIME:
				int oldTime = msg.arg1;
				if (oldTime > 0) {
					oldGetAuthCodeBtn.setEnabled(false);
					oldGetAuthCodeBtn.setText(getString(R.string.get_auth_code) + "(" + oldTime + ")");
				} else {
					oldGetAuthCodeBtn.setEnabled(true);
					oldGetAuthCodeBtn.setText(R.string.get_auth_code);
				}
				break;
			case SEND_OLD_AUTH_CODE_FALURE:
				oldGetAuthCodeBtn.setEnabled(true);
				oldGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
				FendedexApp.toast("获取短信验证码失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		state = getIntent().getIntExtra(STATE, -1);
		isGetRedpackage = getIntent().getBooleanExtra("is_get_redpackage", true);
		// All three states show the tip; the two password states also replace its text, while the
		// security-question state keeps the text from the layout.
		if (state == SECURITY_QUESTION_STATE) {
			findViewById(R.id.tv_security_tip).setVisibility(View.VISIBLE);
		} else if (state == MODIFY_PASSWORD_STATE) {
			findViewById(R.id.tv_security_tip).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_security_tip)).setText(FendedexApp.getContext().getString(R.string.nihaimeiyoubangdingshoujihao_xiugaidenglumima));
		} else if (state == MODIFY_PAY_PASSWORD_STATE) {
			findViewById(R.id.tv_security_tip).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_security_tip)).setText(FendedexApp.getContext().getString(R.string.nihaimeiyoubangdingshoujihao_xiugaidenglumima));
		}

		// A stored mobile switches the screen into change mode, which needs codes for both the old
		// and the new number.
		if (StringUtil.isNotEmpty(FendedexAppPrefs.getUserMobile())) {
			isChangeMobileBind = true;
		}

		if (isChangeMobileBind) {
			findViewById(R.id.old_mobile_text_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.old_auth_code_text_layout).setVisibility(View.VISIBLE);
			oldPhoneEdit = (EditText) findViewById(R.id.old_phone_edit);
			String phone = FendedexAppPrefs.getUserMobile();
			if (!StringUtil.isEmpty(phone)) {
				// Masks the middle digits. An 11-digit number keeps its first three and last three
				// digits around five asterisks, so 12345678901 becomes 123*****901.
				phone = phone.substring(0, 3) + "*****" + phone.substring(8,phone.length());
				oldPhoneEdit.setText(phone);
				oldPhoneEdit.setEnabled(false);
			}
			oldAuthCodeEdit = (EditText) findViewById(R.id.old_auth_code_edit);
			oldGetAuthCodeBtn = (Button) findViewById(R.id.old_get_auth_code_button);
			oldGetAuthCodeBtn.setOnClickListener(this);
			old_auth_switch_layout = (LinearLayout) findViewById(R.id.old_auth_switch_layout);
			old_auth_switch_textview = (TextView) findViewById(R.id.old_auth_switch_textview);
			old_auth_switch_textview.setOnClickListener(this);
			old_auth_switch_button = (ImageView) findViewById(R.id.old_auth_switch_button);
			old_auth_switch_button.setOnClickListener(this);
			Utils.limitInputLength(oldPhoneEdit, 11);
			Utils.limitInputLength(oldAuthCodeEdit, 6);
		} else {
			// First-time binding shows a banner fetched from the server in place of the old-number
			// section.
			sdvBanner = (SimpleDraweeView) findViewById(R.id.sdv_banner);
			getBanner();
		}

		backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		backBtn.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
		getAuthCodeBtn = (Button) findViewById(R.id.get_auth_code_button);
		getAuthCodeBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submit_button);
		submitBtn.setOnClickListener(this);
		txt_cancel_bind = (TextView) findViewById(R.id.txt_cancel_bind);
		txt_cancel_bind.setOnClickListener(this);

		voice_tips_view = (TextView) findViewById(R.id.voice_tips_view);
		auth_switch_layout = (LinearLayout) findViewById(R.id.auth_switch_layout);
		auth_switch_textview = (TextView) findViewById(R.id.auth_switch_textview);
		auth_switch_textview.setOnClickListener(this);

		auth_switch_button = (ImageView) findViewById(R.id.auth_switch_button);
		auth_switch_button.setOnClickListener(this);

		// Caps input at 11 characters for the number and 6 for the code.
		Utils.limitInputLength(phoneEdit, 11);
		Utils.limitInputLength(authCodeEdit, 6);

		String text = getResources().getString(R.string.voice_code_tip_start)+FendedexAppPrefs.getVoiceVcodePhone()+getResources().getString(R.string.voice_code_tip_end);
		voice_tips_view.setText(text); // 动态替换语音验证码号码
		// Stays hidden until either switch selects voice mode.
		voice_tips_view.setVisibility(View.GONE);
		setTitle("绑定手机号");
	}

	@Override
	protected void initLocalData() {
		// The receiver is registered only in first-time mode, and onDestroy unregisters it under
		// the same condition, so the two checks must stay in step.
		if (!isChangeMobileBind) {
			// 注册短信监听
			smsReceiver = new SmsReceiver(new ISmsReceiveCallback() {
				@Override
				public void call(String phone, String content) {
					// Takes the code from any incoming SMS text and fills in the new-number code
					// field; the sender number is ignored.
					String code = FendedexUtil.getVcodeFromSms(content);
					if (authCodeEdit != null) {
						authCodeEdit.setText(code);
					}
				}
			});
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			registerReceiver(smsReceiver, intentFilter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			if (isChangeMobileBind) {
				String phone = phoneEdit.getText().toString();
				String authCode = authCodeEdit.getText().toString();
				String oldAuthCodeEdit1 = oldAuthCodeEdit.getText().toString();
				// The second call repeats the new-number checks and adds that the old code is not
				// empty. The && stops at the first failing call, so at most one toast appears.
				if (handlePhoneInput(phone, authCode) && handlePhoneInput(phone, oldAuthCodeEdit1)) {
					showLoading();
					// Sends both codes and both methods. The loading indicator shown just before
					// this is cleared in the result callbacks.
					accountService.updateMobile(FendedexAppPrefs.getUid(), phone, authCode, oldAuthCodeEdit1, old_authMethod, authMethod);
				}
			} else {
				String phone = phoneEdit.getText().toString();
				String authCode = authCodeEdit.getText().toString();
				if (handlePhoneInput(phone, authCode)) {
					showLoading();
					accountService.updateMobile(FendedexAppPrefs.getUid(), phone, authCode, authMethod);
				}
			}
			break;
		case R.id.activity_back_btn:
			back();
			break;
		// The new number must be non-empty, well formed and different from the stored one before a
		// code is requested.
		case R.id.get_auth_code_button:
			SoftKeyboardUtil.hideSoftKeyboard(this);
			String phone1 = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone1)) {
				FendedexApp.toast(R.string.hint_input_mobile);
			} else {
				if (!ValidateUtil.valiPhoneNumber(phone1)) {
					FendedexApp.toast(R.string.tip_error_account_format);
				} else {
					if (phone1.equals(FendedexAppPrefs.getUserMobile())) {
						FendedexApp.toast(R.string.tip_input_different_mobile);
					} else {
						// Kept disabled and grey until the result arrives: a failure message
						// re-enables the button, and a success starts the countdown.
						getAuthCodeBtn.setEnabled(false);
						getAuthCodeBtn.setTextColor(Color.LTGRAY);
						accountService.sendSmsVcode(phone1, "bindmobile");
					}
				}
			}
			break;
		case R.id.old_get_auth_code_button: // 获取原账号的短信验证码
			SoftKeyboardUtil.hideSoftKeyboard(this);
			String oldPhone = FendedexAppPrefs.getUserMobile();
			if (TextUtils.isEmpty(oldPhone)) {
				FendedexApp.toast("旧手机号码不能为空");
			} else {
				if (!ValidateUtil.valiPhoneNumber(oldPhone)) {
					FendedexApp.toast("旧手机号码格式错误");
				} else {
					oldGetAuthCodeBtn.setEnabled(false);
					oldGetAuthCodeBtn.setTextColor(Color.LTGRAY);
					// Uses the full stored number, not the masked text in oldPhoneEdit, and tags
					// the request with OLD_MOBILE_AUTH_CODE_TAB so the reply drives the old-number
					// countdown.
					accountService.sendSmsVcodeWithTab(oldPhone, "bindmobile", OLD_MOBILE_AUTH_CODE_TAB);
				}
			}
			break;
			
		// Both switches share voice_tips_view, so the tip reflects whichever switch was toggled
		// last.
		case R.id.old_auth_switch_button: // 原账号验证码方式切换
			if (old_authMethod == 1) {
				old_authMethod = 0;
				old_auth_switch_textview.setText("短信验证码");
				voice_tips_view.setVisibility(View.GONE);
			} else {
				old_authMethod = 1;
				old_auth_switch_textview.setText("语音验证码");
				voice_tips_view.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.auth_switch_button:
			if (authMethod == 1) {
				authMethod = 0;
				auth_switch_textview.setText("短信验证码");
				voice_tips_view.setVisibility(View.GONE);
			} else {
				authMethod = 1;
				auth_switch_textview.setText("语音验证码");
				voice_tips_view.setVisibility(View.VISIBLE);
			}
			break;
		// When a countdown ends, waitForCode hides the old button and shows this switch layout.
		// Tapping the text resends by the chosen method and swaps the layout back to the disabled
		// button.
		case R.id.old_auth_switch_textview: // 按所选方式重新获取原账号验证码
			SoftKeyboardUtil.hideSoftKeyboard(this);
			String old_phone = FendedexAppPrefs.getUserMobile();
			if (TextUtils.isEmpty(old_phone)) {
			} else {
				if (!ValidateUtil.valiPhoneNumber(old_phone)) {
					FendedexApp.toast(R.string.tip_error_account_format);
				} else {
					old_auth_switch_layout.setVisibility(View.GONE);
					oldGetAuthCodeBtn.setVisibility(View.VISIBLE);
					oldGetAuthCodeBtn.setEnabled(false);
					oldGetAuthCodeBtn.setTextColor(Color.LTGRAY);
					if (old_authMethod == 1) {
						FendedexApp.toast("语音验证");
						accountService.sendVoiceVcodeWithTab(old_phone, OLD_MOBILE_AUTH_CODE_TAB);
					} else {
						FendedexApp.toast("短信验证");
						accountService.sendSmsVcodeWithTab(old_phone, "bindmobile", OLD_MOBILE_AUTH_CODE_TAB);
					}
				}
			}
			break;
		// Same resend flow for the new number; unlike get_auth_code_button, it does not compare
		// the number with the stored mobile.
		case R.id.auth_switch_textview:
			SoftKeyboardUtil.hideSoftKeyboard(this);
			String authTabPhone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(authTabPhone)) {
				FendedexApp.toast(R.string.hint_input_mobile);
			} else {
				if (!ValidateUtil.valiPhoneNumber(authTabPhone)) {
					FendedexApp.toast(R.string.tip_error_account_format);
				} else {
					auth_switch_layout.setVisibility(View.GONE);
					getAuthCodeBtn.setVisibility(View.VISIBLE);
					getAuthCodeBtn.setEnabled(false);
					getAuthCodeBtn.setTextColor(Color.LTGRAY);
					if (authMethod == 1) {
						FendedexApp.toast("语音验证");
						accountService.sendVoiceVcode(authTabPhone);
					} else {
						FendedexApp.toast("短信验证");
						accountService.sendSmsVcode(authTabPhone, "bindmobile");
					}
				}
			}
			break;
		// Closes the screen without binding; the back button calls back() instead.
		case R.id.txt_cancel_bind:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when every check passes, tested in this order: phone not empty, valid
	 * format, different from the stored mobile, code not empty. The first failure shows its toast
	 * and returns false.
	 */
	public boolean handlePhoneInput(String phone, String authCode) {
		if (TextUtils.isEmpty(phone)) {
			FendedexApp.toast(R.string.hint_input_mobile);
			return false;
		} else if (!ValidateUtil.valiPhoneNumber(phone)) {
			FendedexApp.toast(R.string.tip_error_account_format);
			return false;
		} else if (phone.equals(FendedexAppPrefs.getUserMobile())) {
			FendedexApp.toast(R.string.tip_input_different_mobile);
			return false;
		} else if (TextUtils.isEmpty(authCode)) {
			FendedexApp.toast(R.string.tip_input_auth_code);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag stops each countdown loop at its next check, and removing pending messages
		// keeps queued ticks from updating views after destruction.
		isDestroyed = true;
		handler.removeCallbacksAndMessages(null);
		if (!isChangeMobileBind) {
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public void onCancel(int action, Object... params) {
		destroyLoading();
		// Only the bind request tells the user about a cancel; cancelled code requests just clear
		// the loading indicator.
		if (action == AccountService.ACCOUNT_ACTION_UPDATE_MOBILE) {
			FendedexApp.toast("手机绑定失败");
		}
	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		destroyLoading();
		SendSmsCodeModel res = null;
		JSONObject jobj = null;
		switch (action) {
		// The plain SMS and voice code results carry no tab, so they always drive the new-phone countdown.
		case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE: // 新手机号验证码发送结果
			if (result != null) {
				res = (SendSmsCodeModel) result;
				waitForCode(res, MOBILE_AUTH_CODE_TAB);
			}
			break;
		case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE: // 新手机号验证码发送结果
			if (result != null) {
				res = (SendSmsCodeModel) result;
				waitForCode(res, MOBILE_AUTH_CODE_TAB);
			}
			break;
		case AccountService.ACCOUNT_ACTION_UPDATE_MOBILE: // 绑定手机完成
			if (result != null) {
				UpdateMobileModel jObj = (UpdateMobileModel) result;
				if (jObj.isOk()) {
					// Saves the number typed in phoneEdit, so the stored-mobile read below already
					// returns the new number.
					FendedexAppPrefs.setUserMobile(phoneEdit.getText().toString());
					FendedexApp.toast("手机绑定成功");
					// The guide page takes priority over the state-based follow-up screen. It
					// needs the server flag, isGetRedpackage and a non-empty URL.
					if (jObj.isSend_redenvelope() && isGetRedpackage && StringUtil.isNotEmpty(jObj.getNewcomer_guide_url())) {
						UILoader.loadWebPage(this, jObj.getNewcomer_guide_url(), "");
					} else {
						if (state == SECURITY_QUESTION_STATE) {
							startActivity(new Intent(this, SetSafeQuestionActivity.class));
						} else if (state == MODIFY_PASSWORD_STATE) {
							Intent intent = new Intent(this, FindPasswordActivity.class);
							intent.putExtra("account_mobile", FendedexAppPrefs.getUserMobile());
							startActivity(intent);
						} else if (state == MODIFY_PAY_PASSWORD_STATE) {
							// Opens the modify screen or the set screen depending on whether the
							// stored user info already has a pay password.
							if (FendedexAppPrefs.getUserInfo().isSetPayPassword()) {
								startActivity(new Intent(this, ModifyPayPwdActivity.class));
							} else {
								startActivity(new Intent(this, SetPayPwdActivity.class));
							}
						}
					}
					// Runs in every success branch, including when state matched none of the three
					// values.
					finish();
				} else {
					FendedexApp.toast("手机绑定失败");
				}
			} else {
				FendedexApp.toast("手机绑定失败");
			}
			break;

		case AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB: // 带tab的验证码发送结果
			if (result != null) {
				// The raw JSON is rebuilt into a SendSmsCodeModel so that waitForCode handles both
				// result shapes. getBoolean, getString and getInt throw JSONException if a key is
				// missing, which this method's throws clause lets escape.
				jobj = (JSONObject) result;
				SendSmsCodeModel jObj = new SendSmsCodeModel();
				jObj.setIs_send(jobj.getBoolean("is_send"));
				jObj.setMsg(jobj.getString("msg"));
				waitForCode(jObj, jobj.getInt("tab"));
			}
			break;
		case AccountService.ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB: // 带tab的验证码发送结果
			if (result != null) {
				jobj = (JSONObject) result;
				SendSmsCodeModel jObj = new SendSmsCodeModel();
				jObj.setIs_send(jobj.getBoolean("is_send"));
				jObj.setMsg(jobj.getString("msg"));
				waitForCode(jObj, jobj.getInt("tab"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on a new thread so the one-second sleeps never block the UI thread, and routes every
	 * view change through handler or runOnUiThread. On a failed send it shows the server message
	 * and re-enables the matching button; any tab other than MOBILE_AUTH_CODE_TAB counts as the
	 * old number.
	 */
	private void waitForCode(final SendSmsCodeModel res, final int tab) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (res.isIs_send()) {
					if(tab==MOBILE_AUTH_CODE_TAB){
						// Sent before the first tick, so the number field is locked as the
						// countdown starts.
						handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
						try {
							// Counts 60 down to 0 inclusive: 61 tick messages about one second
							// apart. Tick 0 re-enables the button.
							int time = 60;
							while (time >= 0 && !isDestroyed) {
								Message msg = Message.obtain();
								msg.arg1 = time;
								msg.what = AUTH_CODE_TIME;
								handler.sendMessage(msg);
								time--;
								Thread.sleep(1000);
							}
							// If the activity has been destroyed, the thread ends here instead of
							// touching views.
							if (isDestroyed) {
								return;
							}
							// Replaces the button with the switch layout, so the next request can
							// choose SMS or voice.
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
					}else if(tab==OLD_MOBILE_AUTH_CODE_TAB){
						try {
							// Old-number countdown with the same 61 ticks as above; no success
							// message is sent before it.
							int time = 60;
							while (time >= 0 && !isDestroyed) {
								Message msg = Message.obtain();
								msg.arg1 = time;
								msg.what = OLD_AUTH_CODE_TIME;
								handler.sendMessage(msg);
								time--;
								Thread.sleep(1000);
							}
							if (isDestroyed) {
								return;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									old_auth_switch_layout.setVisibility(View.VISIBLE);
									oldGetAuthCodeBtn.setVisibility(View.GONE);
									oldGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.blue_text));
									oldGetAuthCodeBtn.setEnabled(true);
								}
							});
						} catch (InterruptedException e) {
						
						}
					}
				} else {
					FendedexApp.toast(res.getMsg());
					if(tab!=MOBILE_AUTH_CODE_TAB){
						handler.sendEmptyMessage(SEND_OLD_AUTH_CODE_FALURE);
					}else{
						handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
					}	
				}
			};
		}).start();
	}

	@Override
	public void onException(int action, Exception ex, Object... params) {
		// Shows the exception message only for the five listed actions; any other action just
		// clears the loading indicator.
		destroyLoading();
		if (action == AccountService.ACCOUNT_ACTION_UPDATE_MOBILE) {
			FendedexApp.toast(ex.getMessage());
		} else if (AccountService.ACCOUNT_ACTION_SEND_SMS_CODE == action) {
			FendedexApp.toast(ex.getMessage());
		} else if (AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE == action) {
			FendedexApp.toast(ex.getMessage());
		} else if(action==AccountService.ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB){
			FendedexApp.toast(ex.getMessage());
		}else if (action==AccountService.ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB) {
			FendedexApp.toast(ex.getMessage());
		}
	}

	@Override
	protected int createContentView() {
		// Layout that every findViewById lookup in initView resolves against.
		return R.layout.activity_bind_mobile;
	}

	@Override
	protected void initRemoteData() {

	}

	/**
	 * Fetches the banner with its own anonymous listener, so its result never reaches this
	 * activity's onProcessData. Errors and cancels are ignored, and the banner view keeps the
	 * visibility the layout gave it.
	 */
	private void getBanner() {
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int action, Object result, Object... params) throws Exception {
				UpdateMobileBannerModel jObj = (UpdateMobileBannerModel) result;
				// The view is filled and made visible only when a non-null result with a non-empty
				// URL arrives.
				if (jObj != null && StringUtil.isNotEmpty(jObj.banner_url)) {
					sdvBanner.setImageURI(Uri.parse(jObj.banner_url));
					sdvBanner.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onException(int action, Exception ex, Object... params) {

			}

			@Override
			public void onCancel(int action, Object... params) {

			}
		}).start("account.get_update_mobile_banner", new BaseParam(), UpdateMobileBannerModel.class);
	}
}
