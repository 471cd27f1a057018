package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.login.NewUserLoginActivity;
import cn.fendedex.assistant.activity.login.RegisterActivity;
import cn.fendedex.assistant.activity.profile.FindPasswordActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.findpwd.IdentityCheckActivity;
import cn.fendedex.assistant.entity.client.UserPushMsgBean;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.SlideToUnlockBar;
import cn.fendedex.assistant.wxapi.WXEntryActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-8: log in, register, new-user SMS login, session expiry, recover a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		FendedexAppPrefs.emptyUserInfo(); // the app's preferences outlive a test
	}

	/** The last code the stub server "sent" to that mobile. */
	static String sentCode(String mobile) throws Exception {
		String code = null;
		for (JsonElement e : StubServer.start().collection("sms")) {
			if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) code = e.getAsJsonObject().get("vcode").getAsString();
		}
		assertNotNull("no code sent to " + mobile, code);
		return code;
	}

	static JsonObject user(String field, String value) throws Exception {
		for (JsonElement e : StubServer.start().collection("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
		}
		return null;
	}

	static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The user slides the unlock bar to its end. */
	private static void slide(Activity a) {
		SlideToUnlockBar bar = a.findViewById(R.id.slide_to_unlock_bar);
		bar.setProgress(bar.getMax());
		bar.onStopTrackingTouch(bar);
	}

	@Test
	public void logInByPasswordKeepsHistory() throws Exception {
		// A push kept for this user while logged out is shown after the login.
		UserPushMsgBean kept = new UserPushMsgBean();
		kept.setUid(10001);
		kept.setExpiryTime("2999-01-01 00:00:00");
		kept.setMsg("{\"type\":15,\"data\":{\"title\":\"VIP升级\",\"msg\":\"恭喜升级\"}}");
		kept.save();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(a, R.id.account_edit, "stubuser");
		text(a, R.id.pwd_edit, "123456");
		slide(a);
		Util.settle();
		assertEquals("stub-token-10001", FendedexAppPrefs.getToken());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertTrue(StubServer.start().calls.contains("app.bind_jpush"));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("VIP升级", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		// The next login screen lists the account in its history.
		FendedexAppPrefs.emptyUserInfo();
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView history = next.findViewById(R.id.history_listview);
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(a, R.id.account_edit, "stubuser");
		text(a, R.id.pwd_edit, "654321");
		slide(a);
		Util.settle();
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", FendedexAppPrefs.getToken());
		assertFalse(a.isFinishing());
	}

	@Test
	public void logInBySmsCode() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((RadioButton) a.findViewById(R.id.rd_fast_login)).setChecked(true);
		text(a, R.id.edt_phone, "13800000000");
		Util.tap(a.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(a, R.id.edt_code, sentCode("13800000000"));
		((CheckBox) a.findViewById(R.id.protocal_checkbox)).setChecked(true);
		slide(a);
		Util.settle();
		assertEquals("stub-token-10001", FendedexAppPrefs.getToken());
		// The next login screen offers the mobile in its history; picking it fills the account field.
		FendedexAppPrefs.emptyUserInfo();
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView history = next.findViewById(R.id.history_listview);
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals("13800000000", ((EditText) next.findViewById(R.id.account_edit)).getText().toString());
	}

	@Test
	public void qqLoginOfNewUserAsksForMobile() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Util.tap(a.findViewById(R.id.webchat_login_view)); // no WeChat app on this device
		Util.settle();
		assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
		Util.tap(a.findViewById(R.id.qq_login_view));
		Util.settle();
		JsonObject created = StubServer.start().collection("users").get(1).getAsJsonObject();
		assertTrue(created.has("qq_openid"));
		String uid = created.get("uid").getAsString(); // a user of its own: none of the seed users' goods, questions or orders
		for (String coll : new String[] {"products", "questions", "orders"}) {
			for (JsonElement e : StubServer.start().collection(coll)) assertFalse(e.toString(), e.toString().matches(".*\"(seller_)?uid\":\"?" + uid + "\\b.*"));
		}
		assertEquals(created.get("token").getAsString(), FendedexAppPrefs.getToken());
		assertEquals(MoblieBindActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** WeChat answers the app's SendAuth request as the WeChat app does: the SDK's message to <package>.wxapi.WXEntryActivity. */
	private static Intent wechatAuthResponse(String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		resp.state = "webchat";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = "cn.fendedex.assistant";
		args.content = "weixin://sendresp";
		args.bundle = bundle;
		MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The login screen is open; WeChat's answer reaches it through WXEntryActivity, which hands it the code. */
	private static void wechatLogsIn(ActivityController<LoginActivity> login, String code) throws Exception {
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, wechatAuthResponse(code)).setup().get();
		assertTrue(wx.isFinishing());
		// LoginActivity is singleTask: the code goes to the open login screen, as a new intent.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, wx.getPackageManager().getActivityInfo(new ComponentName(wx, LoginActivity.class), 0).launchMode);
		login.newIntent(shadowOf(wx).getNextStartedActivity());
		Util.settle();
	}

	@Test
	public void logInByWechatFromUserTab() throws Exception {
		MainActivity main = ProfileJobsTest.userTab();
		Util.tap(main.findViewById(R.id.login_notice));
		Util.settle();
		Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
		wechatLogsIn(login, "wx-auth-code-1");
		JsonObject created = StubServer.start().collection("users").get(1).getAsJsonObject();
		assertTrue(created.has("wx_openid"));
		assertEquals(created.get("token").getAsString(), FendedexAppPrefs.getToken());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MoblieBindActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.get().isFinishing());
		// The same WeChat account logs in again: the same user, no new one.
		FendedexAppPrefs.emptyUserInfo();
		ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
		wechatLogsIn(again, "wx-auth-code-1");
		assertEquals(created.get("token").getAsString(), FendedexAppPrefs.getToken());
		assertEquals(2, StubServer.start().collection("users").size());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		text(r, R.id.phone_edit, "13900000001");
		Util.tap(r.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(r, R.id.auth_code_edit, sentCode("13900000001"));
		text(r, R.id.pwd_edit, "abc12345");
		((CheckBox) r.findViewById(R.id.protocal_checkbox)).setChecked(true);
		Util.tap(r.findViewById(R.id.register_button));
		Util.settle();
		assertNotNull(user("mobile", "13900000001"));
		assertTrue(r.isFinishing());
		// A later password login finds the new user.
		FendedexAppPrefs.emptyUserInfo();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(a, R.id.account_edit, "13900000001");
		text(a, R.id.pwd_edit, "abc12345");
		slide(a);
		Util.settle();
		assertEquals(user("mobile", "13900000001").get("token").getAsString(), FendedexAppPrefs.getToken());
	}

	@Test
	public void registerWithWrongCodeOrTakenMobileIsRefused() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		text(r, R.id.phone_edit, "13800000000");
		Util.tap(r.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(r, R.id.auth_code_edit, sentCode("13800000000"));
		text(r, R.id.pwd_edit, "abc12345");
		((CheckBox) r.findViewById(R.id.protocal_checkbox)).setChecked(true);
		Util.tap(r.findViewById(R.id.register_button));
		Util.settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		text(r, R.id.phone_edit, "13900000002");
		Util.tap(r.findViewById(R.id.register_button));
		Util.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.start().collection("users").size());
	}

	@Test
	public void newUserSmsLoginMakesTheAccount() throws Exception {
		// The first start of Main offers the new-user red packet; 去登录 opens the new-user login.
		ClientService.urlApply();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.settle();
		android.app.Dialog offer = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_hb_total) != null) offer = d;
		assertNotNull("no red-packet offer", offer);
		assertEquals("66.5", ((TextView) offer.findViewById(R.id.tv_hb_total)).getText().toString());
		Util.tap(offer.findViewById(R.id.btn_go_login));
		assertFalse(offer.isShowing());
		Intent toNewUser = shadowOf(main).getNextStartedActivity();
		NewUserLoginActivity a = Robolectric.buildActivity(NewUserLoginActivity.class, toNewUser).setup().get();
		text(a, R.id.edt_phone, "13900000003");
		Util.tap(a.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(a, R.id.edt_code, sentCode("13900000003"));
		Util.tap(a.findViewById(R.id.login_btn));
		Util.settle();
		assertEquals(user("mobile", "13900000003").get("token").getAsString(), FendedexAppPrefs.getToken());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// A user who already has an account is logged in and told so.
		FendedexAppPrefs.emptyUserInfo();
		NewUserLoginActivity old = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
		text(old, R.id.edt_phone, "13800000000");
		Util.tap(old.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(old, R.id.edt_code, sentCode("13800000000"));
		Util.tap(old.findViewById(R.id.login_btn));
		Util.settle();
		assertEquals("stub-token-10001", FendedexAppPrefs.getToken());
		assertEquals("您已是老用户，请直接登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredSessionOpensLogin() throws Exception {
		Util.login();
		// The server no longer knows the token: its answer (code 501) expires the session.
		user("uid", "10001").addProperty("token", "renewed");
		new AccountService(new OnTaskResultListener() {
			public void onProcessData(int taskId, Object data, Object... params) {}
			public void onException(int taskId, Exception e, Object... params) {}
			public void onCancel(int taskId, Object... params) {}
		}).checkTokenAndProlongExpired();
		Util.settle();
		assertEquals("", FendedexAppPrefs.getToken());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cn.fendedex.assistant", next.getStringExtra("running_package"));
		// A login-gated action without a token does the same.
		assertFalse(FendedexApp.loginCheck());
		Util.settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recoverLoginPasswordBySms() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Util.tap(login.findViewById(R.id.find_pwd_button));
		IdentityCheckActivity check = Robolectric.buildActivity(IdentityCheckActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		text(check, R.id.account_edit, "stubuser");
		Util.tap(check.findViewById(R.id.next_button));
		Util.settle();
		Intent toSms = shadowOf(check).getNextStartedActivity();
		assertEquals("13800000000", toSms.getStringExtra("account_mobile"));
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, toSms).setup().get();
		Util.tap(find.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(find, R.id.auth_code_edit, sentCode("13800000000"));
		text(find, R.id.new_password_edit, "newpass88");
		Util.tap(find.findViewById(R.id.submit_button));
		Util.settle();
		assertEquals("newpass88", user("uid", "10001").get("password").getAsString());
		assertTrue(find.isFinishing());
	}
}
