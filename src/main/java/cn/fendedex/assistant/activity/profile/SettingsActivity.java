package cn.fendedex.assistant.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.security.HasSetSafeQuestionActivity;
import cn.fendedex.assistant.activity.profile.security.SetSafeQuestionActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import com.tencent.tauth.Tencent;

/**
 * 设置：账号安全（登录密码、支付密码、密保问题、绑定手机）、消息提醒开关、悬浮窗设置、意见反馈、关于和退出登录。
 * 账号安全各项需要登录，且需要先绑定手机：未绑定时进入 MoblieBindActivity，并用 state 告诉它绑定后去哪一页。
 */
public class SettingsActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {

	private Button btnLogout;

	@Override
	protected int createContentView() {
		return R.layout.activity_settings;
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.act_settings_title));
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		findViewById(R.id.rl_login_pwd).setOnClickListener(this);
		findViewById(R.id.rl_pay_pwd).setOnClickListener(this);
		findViewById(R.id.rl_safe_question).setOnClickListener(this);
		findViewById(R.id.rl_bind_mobile).setOnClickListener(this);
		findViewById(R.id.rl_float_view).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		btnLogout = (Button) findViewById(R.id.btn_logout);
		btnLogout.setOnClickListener(this);

		initRemind((CheckBox) findViewById(R.id.cb_customer_remind), FendedexAppPrefs.getCustomerMsgRemindStatus());
		initRemind((CheckBox) findViewById(R.id.cb_gift_remind), FendedexAppPrefs.getGiftMsgRemindStatus());
		initRemind((CheckBox) findViewById(R.id.cb_system_remind), FendedexAppPrefs.getSystemMsgRemindStatus());
	}

	private void initRemind(CheckBox checkBox, boolean open) {
		checkBox.setChecked(open);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch (buttonView.getId()) {
					case R.id.cb_customer_remind:
						FendedexAppPrefs.setCustomerMsgRemindStatus(isChecked);
						break;
					case R.id.cb_gift_remind:
						FendedexAppPrefs.setGiftMsgRemindStatus(isChecked);
						break;
					case R.id.cb_system_remind:
						FendedexAppPrefs.setSystemMsgRemindStatus(isChecked);
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录状态可能在子页面中改变（找回密码、登录失效）
		btnLogout.setVisibility(StringUtil.isEmpty(FendedexAppPrefs.getToken()) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initLocalData() {
	}

	@Override
	protected void initRemoteData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_back_btn:
				back();
				break;
			case R.id.rl_login_pwd:
				if (checkMobile(MoblieBindActivity.MODIFY_PASSWORD_STATE)) {
					startActivity(new Intent(this, ModifyLoginPwdActivity.class));
				}
				break;
			case R.id.rl_pay_pwd:
				if (checkMobile(MoblieBindActivity.MODIFY_PAY_PASSWORD_STATE)) {
					MemberInfo info = FendedexAppPrefs.getUserInfo();
					startActivity(new Intent(this, info != null && info.isSetPayPassword() ? ModifyPayPwdActivity.class : SetPayPwdActivity.class));
				}
				break;
			case R.id.rl_safe_question:
				if (checkMobile(MoblieBindActivity.SECURITY_QUESTION_STATE)) {
					MemberInfo info = FendedexAppPrefs.getUserInfo();
					startActivity(new Intent(this, info != null && info.is_set_password_question() ? HasSetSafeQuestionActivity.class : SetSafeQuestionActivity.class));
				}
				break;
			case R.id.rl_bind_mobile:
				if (FendedexApp.loginCheck()) {
					String mobile = FendedexAppPrefs.getUserMobile();
					if (StringUtil.isEmpty(mobile)) {
						startActivity(new Intent(this, MoblieBindActivity.class));
					} else {
						Intent intent = new Intent(this, MoblieBoundActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					}
				}
				break;
			case R.id.rl_float_view:
				startActivity(new Intent(this, FloatViewSettingActivity.class));
				break;
			case R.id.rl_feedback:
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			case R.id.rl_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.btn_logout:
				showLoading();
				new AccountService(this).logOut();
				break;
		}
	}

	/**
	 * Returns true when the user is logged in and has a bound mobile. Without a mobile it opens
	 * MoblieBindActivity with the given state, which continues to the matching page after binding.
	 */
	private boolean checkMobile(int state) {
		if (!FendedexApp.loginCheck()) {
			return false;
		}
		if (StringUtil.isEmpty(FendedexAppPrefs.getUserMobile())) {
			Intent intent = new Intent(this, MoblieBindActivity.class);
			intent.putExtra(MoblieBindActivity.STATE, state);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 无论服务器是否注销成功，本地都清除登录信息并退出QQ登录
	 */
	private void clearLogin() {
		destroyLoading();
		FendedexAppPrefs.emptyUserInfo();
		Tencent mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
		}
		FendedexApp.toast(getString(R.string.act_settings_logged_out));
		finish();
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... args) throws Exception {
		clearLogin();
	}

	@Override
	public void onException(int taskId, Exception e, Object... args) {
		clearLogin();
	}

	@Override
	public void onCancel(int taskId, Object... args) {
		destroyLoading();
	}
}
