package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.FendedexWebHuodongActivity;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.profile.AboutActivity;
import cn.fendedex.assistant.activity.profile.AuthActivity;
import cn.fendedex.assistant.activity.profile.AuthInfoActivity;
import cn.fendedex.assistant.activity.profile.AuthSearchBankActivity;
import cn.fendedex.assistant.activity.profile.FeedbackActivity;
import cn.fendedex.assistant.activity.profile.FloatViewSettingActivity;
import cn.fendedex.assistant.activity.profile.ModifyLoginPwdActivity;
import cn.fendedex.assistant.activity.profile.ModifyPayPwdActivity;
import cn.fendedex.assistant.activity.profile.ModifyProfileActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.SetPayPwdActivity;
import cn.fendedex.assistant.activity.profile.SettingsActivity;
import cn.fendedex.assistant.activity.profile.findpwd.IdentityCheckActivity;
import cn.fendedex.assistant.activity.profile.findpwd.PwdQuestionCheckActivity;
import cn.fendedex.assistant.activity.profile.findpwd.SelectFindPwdActivity;
import cn.fendedex.assistant.activity.profile.security.HasSetSafeQuestionActivity;
import cn.fendedex.assistant.activity.profile.security.ModifyQuestionCheckActivity;
import cn.fendedex.assistant.activity.profile.security.SetSafeQuestionActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView;
import stubserver.StubServer;

import static cn.fendedex.assistant.jobs.AccountJobsTest.sentCode;
import static cn.fendedex.assistant.jobs.AccountJobsTest.text;
import static cn.fendedex.assistant.jobs.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42-46: profile and avatar, mobile, pay password and security questions, real name, about and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		Util.login();
	}

	/** Main, then the user tab ("我的"), its first visit's guide tapped away. */
	static MainActivity userTab() throws Exception {
		ClientService.urlApply();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.settle();
		Util.tap(main.findViewById(R.id.main_tab_rd_user));
		Util.settle();
		Util.tap(main.findViewById(R.id.guide_kxd));
		return main;
	}

	@Test
	public void editProfileWithNewAvatar() throws Exception {
		// As the app's start does: fetch the addresses and the config, which sets up OSS.
		ClientService.urlApply();
		new ClientService(null).initAppConfigData();
		// The user taps the head on the user tab.
		MainActivity main = userTab();
		Util.tap(main.findViewById(R.id.userhead_img));
		ModifyProfileActivity a = Robolectric.buildActivity(ModifyProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Util.settle();
		assertEquals("测试用户", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
		// The user picks a picture from the gallery.
		Util.tap(a.findViewById(R.id.img));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File jpg = File.createTempFile("head", ".jpg");
		Files.write(jpg.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		text(a, R.id.nickname, "新昵称");
		Util.settle(); // ButterKnife takes a second click only after the looper ran
		Util.tap(a.findViewById(R.id.submit));
		for (int i = 0; i < 10 && !StubServer.start().calls.contains("account.update_userinfo"); i++) Util.settle(); // the upload runs on OSS's own threads
		JsonObject u = user("uid", "10001");
		assertEquals("新昵称", u.get("nickname").getAsString());
		String head = u.get("head_img").getAsString();
		assertTrue(head, head.startsWith(StubServer.BASE + "/head/"));
		assertTrue(StubServer.start().objects.keySet().stream().anyMatch(k -> head.endsWith(k.substring(k.indexOf("head/")))));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Util.settle(); // the closing screen's last frames run here, not in the next test's start
	}

	/** Job 42: 所在地 lists the provinces, then the chosen one's cities; 保存 sends "province,city". */
	@Test
	public void editProfileRegion() throws Exception {
		ModifyProfileActivity a = Robolectric.buildActivity(ModifyProfileActivity.class).setup().get();
		Util.settle();
		Util.tap(a.findViewById(R.id.position));
		AlertDialog provinces = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(provinces).clickOnItem(java.util.Arrays.asList(shadowOf(provinces).getItems()).indexOf("浙江"));
		AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(cities).clickOnItem(java.util.Arrays.asList(shadowOf(cities).getItems()).indexOf("杭州"));
		assertEquals("浙江,杭州", ((TextView) a.findViewById(R.id.position)).getText().toString());
		Util.tap(a.findViewById(R.id.submit));
		Util.settle();
		assertEquals("浙江,杭州", user("uid", "10001").get("city").getAsString());
	}

	@Test
	public void changeBoundMobile() throws Exception {
		MoblieBindActivity a = Robolectric.buildActivity(MoblieBindActivity.class).setup().get();
		Util.tap(a.findViewById(R.id.old_get_auth_code_button));
		Util.settle();
		text(a, R.id.phone_edit, "13900000009");
		Util.tap(a.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(a, R.id.old_auth_code_edit, sentCode("13800000000"));
		text(a, R.id.auth_code_edit, sentCode("13900000009"));
		Util.tap(a.findViewById(R.id.submit_button));
		Util.settle();
		assertEquals("13900000009", user("uid", "10001").get("mobile").getAsString());
		assertEquals("13900000009", FendedexAppPrefs.getUserMobile());
		assertTrue(a.isFinishing());
	}

	@Test
	public void setThenChangePayPassword() throws Exception {
		SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
		Util.tap(set.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(set, R.id.auth_code_edit, sentCode("13800000000"));
		text(set, R.id.pay_pwd_edit, "135790");
		Util.tap(set.findViewById(R.id.submit_button));
		Util.settle();
		assertEquals("135790", user("uid", "10001").get("pay_passwd").getAsString());
		// A wrong old pay password is refused; the right one changes it.
		ModifyPayPwdActivity modify = Robolectric.buildActivity(ModifyPayPwdActivity.class).setup().get();
		text(modify, R.id.old_password_edit, "111111");
		text(modify, R.id.new_password_edit, "246800");
		Util.tap(modify.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("135790", user("uid", "10001").get("pay_passwd").getAsString());
		text(modify, R.id.old_password_edit, "135790");
		Util.tap(modify.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("246800", user("uid", "10001").get("pay_passwd").getAsString());
		assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeLoginPassword() throws Exception {
		ModifyLoginPwdActivity a = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
		text(a, R.id.old_password_edit, "000000");
		text(a, R.id.new_password_edit, "abc12345");
		Util.tap(a.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("修改密码失败: 原密码错误", ShadowToast.getTextOfLatestToast());
		text(a, R.id.old_password_edit, "123456");
		Util.tap(a.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("abc12345", user("uid", "10001").get("password").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changeSecurityQuestionsAfterVoiceCode() throws Exception {
		HasSetSafeQuestionActivity has = Robolectric.buildActivity(HasSetSafeQuestionActivity.class).setup().get();
		Util.tap(has.findViewById(R.id.tv_set));
		ModifyQuestionCheckActivity check = Robolectric.buildActivity(ModifyQuestionCheckActivity.class, shadowOf(has).getNextStartedActivity()).setup().get();
		Util.tap(check.findViewById(R.id.get_auth_code_button));
		Util.settle();
		String code = sentCode("13800000000");
		text(check, R.id.auth_code_edit, code.equals("000000") ? "111111" : "000000");
		Util.tap(check.findViewById(R.id.bt_next));
		Util.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		text(check, R.id.auth_code_edit, code);
		Util.tap(check.findViewById(R.id.bt_next));
		Util.settle();
		assertEquals(SetSafeQuestionActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	/** Answers typed but no question chosen: the page asks for the questions instead of doing nothing. */
	@Test
	public void securityAnswersWithoutQuestions() throws Exception {
		SetSafeQuestionActivity set = Robolectric.buildActivity(SetSafeQuestionActivity.class).setup().get();
		Util.settle();
		text(set, R.id.et_answer1, "答案0");
		text(set, R.id.et_answer2, "答案1");
		text(set, R.id.et_answer3, "答案2");
		Util.tap(set.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("请选择问题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setSecurityQuestionsThenRecoverPasswordWithOne() throws Exception {
		// The login password opens the security question page.
		IdentityCheckActivity identity = Robolectric.buildActivity(IdentityCheckActivity.class, new Intent().putExtra("state", 1)).setup().get();
		text(identity, R.id.password_edit, "1234567");
		Util.tap(identity.findViewById(R.id.next_button));
		Util.settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		text(identity, R.id.password_edit, "123456");
		Util.tap(identity.findViewById(R.id.next_button));
		Util.settle();
		Intent toQuestions = shadowOf(identity).getNextStartedActivity();
		assertEquals(SetSafeQuestionActivity.class.getName(), toQuestions.getComponent().getClassName());
		SetSafeQuestionActivity set = Robolectric.buildActivity(SetSafeQuestionActivity.class, toQuestions).setup().get();
		Util.settle();
		int[] slots = {R.id.rl_question1, R.id.rl_question2, R.id.rl_question3};
		int[] answers = {R.id.et_answer1, R.id.et_answer2, R.id.et_answer3};
		for (int i = 0; i < 3; i++) {
			Util.tap(set.findViewById(slots[i]));
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView list = popup.getContentView().findViewById(R.id.lv_question);
			list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content).performClick();
			text(set, answers[i], "答案" + i);
		}
		Util.tap(set.findViewById(R.id.confirm_button));
		Util.settle();
		assertEquals("设置完成", ShadowToast.getTextOfLatestToast());
		assertEquals(3, user("uid", "10001").getAsJsonArray("security_answers").size());
		// Find password: pick the security question way, answer the first question.
		FendedexAppPrefs.emptyUserInfo();
		Intent select = new Intent().putExtra("state", 0).putExtra("account_uid", 10001);
		SelectFindPwdActivity s = Robolectric.buildActivity(SelectFindPwdActivity.class, select).setup().get();
		Util.tap(s.findViewById(R.id.bt_safe_question));
		PwdQuestionCheckActivity check = Robolectric.buildActivity(PwdQuestionCheckActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		Util.settle();
		assertEquals("您母亲的姓名是？", ((TextView) check.findViewById(R.id.tv_question)).getText().toString());
		text(check, R.id.et_answer, "错的");
		text(check, R.id.new_password_edit, "newpass66");
		text(check, R.id.rp_password_edit, "newpass66");
		Util.tap(check.findViewById(R.id.bt_submit));
		Util.settle();
		assertEquals("密保答案错误", ShadowToast.getTextOfLatestToast());
		text(check, R.id.et_answer, "答案0");
		Util.tap(check.findViewById(R.id.bt_submit));
		Util.settle();
		assertEquals("newpass66", user("uid", "10001").get("password").getAsString());
		assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void realNameWithBankCardBySms() throws Exception {
		AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
		Util.settle();
		text(a, R.id.et_real_name, "张三");
		text(a, R.id.et_sfz_no, "440301199001011234");
		text(a, R.id.et_bank_cardno, "6222020200000000001");
		text(a, R.id.et_mobile, "13800000000");
		Util.tap(a.findViewById(R.id.tv_sel_bank));
		Util.settle();
		AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(banks).clickOnItem(1);
		assertEquals("招商银行", ((TextView) a.findViewById(R.id.tv_sel_bank)).getText().toString());
		Util.tap(a.findViewById(R.id.tv_send_code));
		Util.settle();
		text(a, R.id.et_sms_code, sentCode("13800000000"));
		Util.tap(a.findViewById(R.id.protocal_checkbox));
		Util.tap(a.findViewById(R.id.submit));
		Util.settle();
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		JsonObject auth = StubServer.start().collection("auth").get(0).getAsJsonObject();
		assertEquals("张三", auth.get("real_name").getAsString());
		assertEquals("招商银行", auth.get("bank_name").getAsString());
		assertTrue(a.isFinishing());
		// The auth info screen (an fdx-link) shows the card; unbinding it leads back to AuthActivity,
		// which keeps the verified name locked.
		AuthInfoActivity info = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
		Util.settle();
		assertEquals("招商银行", ((TextView) info.findViewById(R.id.tv_bank_name)).getText().toString());
		Util.tap(info.findViewById(R.id.btn_modify));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		Util.settle();
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AuthActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
		Util.settle();
		assertEquals("张三", ((TextView) again.findViewById(R.id.et_real_name)).getText().toString());
		assertEquals("4403********1234", ((TextView) again.findViewById(R.id.et_sfz_no_dis)).getText().toString());
	}

	@Test
	public void withdrawAfterSettingPayPasswordOpensPageWithToken() throws Exception {
		ClientService.urlApply();
		new ClientService(null).initAppConfigData(); // the start stores cfg's withdraw address
		// The user has verified the name and card before (as realNameWithBankCardBySms does).
		StubServer.start().collection("auth").add(com.google.gson.JsonParser.parseString("{\"uid\":10001,\"status\":1,\"real_name\":\"张三\",\"bank_name\":\"招商银行\"}"));
		AuthInfoActivity info = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
		Util.settle();
		// Without a pay password the user is sent to set one first.
		Util.tap(info.findViewById(R.id.btn_submit));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		Util.tap(set.findViewById(R.id.get_auth_code_button));
		Util.settle();
		text(set, R.id.auth_code_edit, sentCode("13800000000"));
		text(set, R.id.pay_pwd_edit, "135790");
		Util.tap(set.findViewById(R.id.submit_button));
		Util.settle();
		Util.tap(info.findViewById(R.id.btn_submit));
		Intent web = shadowOf(info).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(FendedexWebHuodongActivity.class, web).setup().get();
		WebView view = ((PullToRefreshWebView) page.findViewById(R.id.activity_browser_webview)).getRefreshableView();
		String url = shadowOf(view).getLastLoadedUrl();
		assertTrue(url, url.startsWith(StubServer.BASE + "/web/withdraw.html?from=app&token=stub-token-10001&uid=10001"));
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>提现</title>"));
		}
	}

	@Test
	public void realNameBySmallAmountToAnotherBank() throws Exception {
		AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
		Util.settle();
		text(a, R.id.et_real_name, "李四");
		text(a, R.id.et_sfz_no, "110101199202021111");
		text(a, R.id.et_bank_cardno, "6217000000000000002");
		text(a, R.id.et_mobile, "13800000000");
		// The card takes no SMS code: the user switches to the small-amount check, another bank.
		a.findViewById(R.id.activity_title).performLongClick();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Util.settle();
		Util.tap(a.findViewById(R.id.tv_sel_sheng));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Util.settle();
		Util.tap(a.findViewById(R.id.tv_sel_shi));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("深圳市", ((TextView) a.findViewById(R.id.tv_sel_shi)).getText().toString());
		Util.settle();
		Util.tap(a.findViewById(R.id.tv_sub_bank));
		Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("5840", search.getStringExtra("city_code"));
		shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("code", "308584000002").putExtra("name", "招商银行深圳科技园支行"));
		Util.settle();
		Util.tap(a.findViewById(R.id.tv_send_money));
		Util.settle();
		text(a, R.id.et_money_code, sentCode("card:6217000000000000002"));
		Util.tap(a.findViewById(R.id.protocal_checkbox));
		Util.settle();
		Util.tap(a.findViewById(R.id.submit));
		Util.settle();
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("招商银行深圳科技园支行", StubServer.start().collection("auth").get(0).getAsJsonObject().get("bank_name").getAsString());
	}

	@Test
	public void searchBankBranch() throws Exception {
		AuthSearchBankActivity a = Robolectric.buildActivity(AuthSearchBankActivity.class, new Intent().putExtra("city_code", "5840")).setup().get();
		text(a, R.id.edt_bank, "招商");
		Util.tap(a.findViewById(R.id.btn_search_bank));
		Util.settle();
		ListView list = a.findViewById(R.id.lst_bank);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("308584000002", shadowOf(a).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void aboutAndFeedback() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Util.settle();
		assertEquals("https://www.assistant.example", ((TextView) about.findViewById(R.id.about_site_url)).getText().toString());
		Util.tap(about.findViewById(R.id.check_update_layout));
		Util.settle();
		assertEquals("程序已经是最新版本", ShadowToast.getTextOfLatestToast());
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		text(f, R.id.feedback_content_text, "太短");
		Util.tap(f.findViewById(R.id.commit_btn));
		Util.settle();
		assertEquals("输入内容少于15个字符", ShadowToast.getTextOfLatestToast());
		text(f, R.id.feedback_content_text, "希望能增加按服务器筛选账号的功能，谢谢");
		text(f, R.id.feedback_qq_text, "1234567");
		Util.tap(f.findViewById(R.id.commit_btn));
		Util.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1234567", StubServer.start().collection("feedback").get(0).getAsJsonObject().get("qq").getAsString());
		assertTrue(f.isFinishing());
	}

	@Test
	public void logOutFromSettings() throws Exception {
		MainActivity main = userTab();
		Util.tap(main.findViewById(R.id.setting));
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Util.tap(a.findViewById(R.id.btn_logout));
		Util.settle();
		assertEquals("", FendedexAppPrefs.getToken());
		assertTrue(a.isFinishing());
		assertEquals(null, user("token", "stub-token-10001"));
	}

	@Test
	public void switchGameFloatOn() throws Exception {
		// A matched game (as the white-list sync stores it) that is installed.
		GameInfo game = new GameInfo();
		game.setPackageName("com.example.game");
		game.setAppName("测试游戏");
		FendedexSQLiteHelper.updateGameWhitelist(Collections.singletonList(game));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.game";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		FloatViewSettingActivity a = Robolectric.buildActivity(FloatViewSettingActivity.class).setup().get();
		ListView list = a.findViewById(R.id.my_game_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("测试游戏", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		row.findViewById(R.id.item_switcher).performClick();
		assertEquals("com.example.game", GlobalVars.whiteList.get(0).getPackageName());
		assertEquals(1, FendedexSQLiteHelper.getWhiteListEnableFloat().size());
	}
}
