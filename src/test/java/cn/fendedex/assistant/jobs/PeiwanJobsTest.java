package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.peiwan.PwActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.ChoosePriceActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.EditSkillActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.ShenheStatusActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.UserSkillsActivity;
import cn.fendedex.assistant.activity.peiwan.msg.PwOfficialMsgActivity;
import cn.fendedex.assistant.activity.peiwan.msg.PwOrderMsgActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwAffirmOrderDialog;
import cn.fendedex.assistant.activity.peiwan.order.PwHandlerOrderDialog;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderCommentActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderDetailBuyerActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderDetailSellerActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderListBuyerActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PlaceOrderActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PwPayActivity;
import cn.fendedex.assistant.activity.peiwan.skill.RecommendSkillActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SellerHomePageActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SkillDetailActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SkillsActivity;
import cn.fendedex.assistant.activity.peiwan.user.PwMyCouponActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.activity.peiwan.user.PwSkillSettingActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 49-53: the peiwan (companion play) sub-app. */
@RunWith(RobolectricTestRunner.class)
public class PeiwanJobsTest {

	@Before
	public void setUp() throws Exception {
		if (Boolean.getBoolean("pw.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
		StubServer.start().reset();
		Util.login();
		// ButterKnife's @OnClick drops a click until a main-looper post re-enables clicks; a post left by an
		// earlier test dies with its looper, so clicks start enabled here.
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
	}

	static JsonObject record(String coll, String field, String value) throws Exception {
		for (JsonElement e : StubServer.start().collection(coll)) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The texts of the visible views under v (attached or not). */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The lists under v. */
	static List<AdapterView<?>> lists(View v, List<AdapterView<?>> out) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) out.add((AdapterView<?>) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	/** The row of the activity's lists whose texts hold text, built as the list builds it. */
	static View row(Activity a, String text) throws Exception {
		List<String> all = new ArrayList<>();
		for (int tries = 0; tries < 5; tries++, Util.settle()) {
			all.clear();
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
				for (int i = 0; i < l.getAdapter().getCount(); i++) {
					View r = l.getAdapter().getView(i, null, l);
					if (texts(r).contains(text)) return r;
					all.addAll(texts(r));
				}
			}
		}
		throw new AssertionError(text + " not in " + all);
	}

	/** Lets the screen's calls finish until the stub server has answered key. */
	static void answered(String key) throws Exception {
		for (int i = 0; i < 10 && !StubServer.start().calls.contains(key); i++) Util.settle();
		Util.settle();
	}

	/** Lets the screen load until it shows text. */
	static void shows(Activity a, String text) throws Exception {
		for (int i = 0; i < 10 && !texts(a.getWindow().getDecorView()).contains(text); i++) Util.settle();
		assertTrue(text + " not in " + texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains(text));
	}

	static Dialog shown(Class<? extends Dialog> c) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (c.isInstance(d) && d.isShowing()) return d;
		}
		throw new AssertionError(c.getSimpleName() + " not shown");
	}

	static <T extends Activity> T open(Class<T> c, Intent in) throws Exception {
		T a = Robolectric.buildActivity(c, in).setup().get();
		Util.settle();
		return a;
	}

	/** Job 49: the peiwan home lists the categories; a category lists its companions; one opens a skill's detail with its reviews. */
	@Test
	public void homeCategoryCompanionSkill() throws Exception {
		PwActivity home = open(PwActivity.class, new Intent());
		row(home, "你有1张陪玩优惠券可用");
		row(home, "王者荣耀陪玩").performClick();
		Intent skills = shadowOf(home).getNextStartedActivity();
		assertEquals(SkillsActivity.class.getName(), skills.getComponent().getClassName());

		SkillsActivity list = open(SkillsActivity.class, skills);
		row(list, "小鹿陪玩").performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(SkillDetailActivity.class.getName(), detail.getComponent().getClassName());

		SkillDetailActivity skill = open(SkillDetailActivity.class, detail);
		row(skill, "星耀打野，带你上分");
		row(skill, "技术很好，很耐心");

		SellerHomePageActivity seller = open(SellerHomePageActivity.class, new Intent().putExtra(SellerHomePageActivity.EXTRA_DASHEN_ID, 10002));
		row(seller, "吃鸡带飞");
	}

	/** Job 50: ordering a skill creates an unpaid order; paying through the billing stand-in leaves it unpaid; chat keeps the message sent. */
	@Test
	public void orderPayChat() throws Exception {
		Intent in = new Intent().putExtra("userSkillId", 202).putExtra("price", 1500).putExtra("userName", "峡谷阿狸").putExtra("skillName", "王者荣耀陪玩");
		PlaceOrderActivity place = open(PlaceOrderActivity.class, in);
		place.findViewById(R.id.btn_plus).performClick();
		((EditText) place.findViewById(R.id.edt_other)).setText("晚上九点");
		place.findViewById(R.id.btn_buy).performClick();
		Util.settle();
		Intent payIntent = shadowOf(place).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), payIntent);
		String orderNo = payIntent.getStringExtra(PwPayActivity.EXTRA_ORDER_NO);
		JsonObject order = record("pw_orders", "order_no", orderNo);
		assertEquals("WAIT_PAY", order.get("order_status_desc").getAsString());
		assertEquals(10001, order.get("buyer_uid").getAsInt());
		// 2 x 15 yuan, less the 5 yuan coupon the screen picked (its floor is 10 yuan)
		assertEquals(2500, order.get("user_need_pay_money").getAsInt());
		assertEquals("晚上九点", order.get("buyer_requirement").getAsString());

		PwPayActivity pay = open(PwPayActivity.class, payIntent);
		shows(pay, "￥25");
		pay.findViewById(R.id.btn_buy).performClick();
		Util.settle();
		assertEquals("WAIT_PAY", record("pw_orders", "order_no", orderNo).get("order_status_desc").getAsString());

		PwChatActivity chat = open(PwChatActivity.class, new Intent().putExtra("userId", 10003).putExtra("orderNo", orderNo)
				.putExtra("userName", "峡谷阿狸").putExtra("userImg", ""));
		answered("peiwanorder.has_order_for_chat");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好，在吗");
		chat.findViewById(R.id.btn_send).performClick();
		Util.settle();
		row(chat, "你好，在吗");

		PwActivity home = open(PwActivity.class, new Intent());
		((RadioButton) home.findViewById(R.id.pw_main_tab2)).setChecked(true);
		Util.settle();
		row(home, "峡谷阿狸").findViewById(R.id.layout_conversation).performClick();
		assertEquals(PwChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rules of ordering: the screen refuses ordering one's own skill with the server's reason; a used coupon is spent. */
	@Test
	public void orderRules() throws Exception {
		PlaceOrderActivity own = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 204).putExtra("price", 1200));
		own.findViewById(R.id.btn_buy).performClick();
		answered("peiwanorder.create_order");
		assertEquals("不能给自己下单", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(own).getNextStartedActivity());

		PlaceOrderActivity place = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 201).putExtra("price", 1000));
		place.findViewById(R.id.btn_buy).performClick();
		Util.settle();
		JsonObject order = record("pw_orders", "order_no", shadowOf(place).getNextStartedActivity().getStringExtra(PwPayActivity.EXTRA_ORDER_NO));
		assertEquals(500, order.get("user_need_pay_money").getAsInt());
		assertEquals(false, record("pw_coupons", "coupon_id", "301").get("is_available").getAsBoolean());
		PlaceOrderActivity again = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 201).putExtra("price", 1000));
		assertTrue(texts(again.getWindow().getDecorView()).contains("￥10"));
		assertTrue(!texts(again.getWindow().getDecorView()).contains("-￥5"));
	}

	/** Job 51: the buyer's orders by tab; confirming a finished service, commenting it; the seller accepts an order. */
	@Test
	public void ordersAffirmCommentHandle() throws Exception {
		PwOrderListBuyerActivity bought = open(PwOrderListBuyerActivity.class, new Intent());
		Util.settle();
		row(bought, "峡谷阿狸");
		((RadioButton) bought.findViewById(R.id.rb_wait_pay)).setChecked(true);
		Util.settle();
		row(bought, "小鹿陪玩");
		try {
			row(bought, "峡谷阿狸");
			throw new IllegalStateException("the WAIT_PAY tab lists an order of another state");
		} catch (AssertionError expected) {
		}

		PwOrderDetailBuyerActivity detail = open(PwOrderDetailBuyerActivity.class, new Intent().putExtra(PwOrderDetailBuyerActivity.EXTRA_ORDER_NO, "PW1003"));
		answered("peiwanorder.get_buy_order_detail");
		detail.findViewById(R.id.btn_affirm).performClick();
		Util.settle();
		shown(PwAffirmOrderDialog.class).findViewById(R.id.positiveButton).performClick();
		Util.settle();
		assertEquals("WAIT_COMMENT", record("pw_orders", "order_no", "PW1003").get("order_status_desc").getAsString());

		PwOrderCommentActivity comment = open(PwOrderCommentActivity.class, new Intent().putExtra(PwOrderCommentActivity.EXTRA_ORDER_NO, "PW1004"));
		shows(comment, "峡谷阿狸");
		comment.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.starBar)).setRating(4);
		((EditText) comment.findViewById(R.id.et_comment)).setText("中单很稳");
		comment.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("FINISH", record("pw_orders", "order_no", "PW1004").get("order_status_desc").getAsString());
		assertEquals(4, record("pw_comments", "order_no", "PW1004").get("star").getAsInt());

		PwOrderDetailSellerActivity sold = open(PwOrderDetailSellerActivity.class, new Intent().putExtra("order_no", "PW2001"));
		answered("peiwanorder.get_sell_order_detail");
		sold.findViewById(R.id.btn_handle).performClick();
		Util.settle();
		shown(PwHandlerOrderDialog.class).findViewById(R.id.positiveButton).performClick();
		Util.settle();
		assertEquals("WAIT_DONE", record("pw_orders", "order_no", "PW2001").get("order_status_desc").getAsString());
	}

	/** Job 52: the skills to apply for, by audit state; resubmitting a refused skill with a new cover uploads it; price and taking orders change. */
	@Test
	public void companionSkills() throws Exception {
		UserSkillsActivity apply = open(UserSkillsActivity.class, new Intent());
		row(apply, "去申请");
		row(apply, "已通过");
		row(apply, "未通过").performClick();
		Intent refused = shadowOf(apply).getNextStartedActivity();
		assertEquals(ShenheStatusActivity.class.getName(), refused.getComponent().getClassName());
		ShenheStatusActivity status = open(ShenheStatusActivity.class, refused);
		shows(status, "战绩截图不清晰");
		status.findViewById(R.id.btn_recommit).performClick();
		Intent edit = shadowOf(status).getNextStartedActivity();

		// the app's start loads the cfg, which sets up the OSS client
		ClientService.urlApply();
		new ClientService(null).initAppConfigData();
		EditSkillActivity editor = open(EditSkillActivity.class, edit);
		File img = File.createTempFile("cover", ".jpg");
		Files.write(img.toPath(), new byte[] {1, 2, 3});
		editor.findViewById(R.id.img_skill).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		((EditText) editor.findViewById(R.id.edt_shuoming)).setText("吃鸡老手，稳定带你吃鸡上分");
		editor.findViewById(R.id.btn_commit).performClick();
		for (int i = 0; i < 10 && record("pw_user_skills", "user_skill_id", "205").get("user_skill_audit_status").getAsInt() != 10; i++) Util.settle();
		JsonObject skill = record("pw_user_skills", "user_skill_id", "205");
		assertEquals(10, skill.get("user_skill_audit_status").getAsInt());
		assertEquals("吃鸡老手，稳定带你吃鸡上分", skill.get("user_skill_desc").getAsString());
		String url = skill.get("user_skill_img").getAsString();
		assertTrue(url, url.startsWith("https://") && StubServer.start().objects.keySet().stream().anyMatch(url::endsWith));

		ChoosePriceActivity price = open(ChoosePriceActivity.class, new Intent().putExtra(ChoosePriceActivity.EXTRA_SKILL_ID, 3)
				.putExtra(ChoosePriceActivity.EXTRA_USER_SKILL_ID, 204).putExtra(ChoosePriceActivity.EXTRA_SELECT_PRICE, 1200).putExtra(ChoosePriceActivity.EXTRA_IS_UPDATE_PRICE, true));
		row(price, "30元").performClick();
		Util.settle();
		assertEquals(1200, record("pw_user_skills", "user_skill_id", "204").get("unit_price").getAsInt());
		row(price, "15元").performClick();
		Util.settle();
		assertEquals(1500, record("pw_user_skills", "user_skill_id", "204").get("unit_price").getAsInt());

		PwSkillSettingActivity setting = open(PwSkillSettingActivity.class, new Intent());
		AdapterView<?> l = (AdapterView<?>) setting.findViewById(R.id.listview);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (texts(l.getAdapter().getView(i, null, l)).contains("英雄联盟陪玩")) l.performItemClick(null, i, i);
		}
		Util.settle();
		assertEquals(0, record("pw_user_skills", "user_skill_id", "204").get("user_skill_status").getAsInt());
	}

	/** Job 53: my coupons and their history; the skills a coupon suits; official and order messages from the message tab. */
	@Test
	public void couponsAndMessages() throws Exception {
		PwMyCouponActivity coupons = open(PwMyCouponActivity.class, new Intent());
		row(coupons, "陪玩新人券");
		coupons.findViewById(R.id.btn_history).performClick();
		PwMyCouponActivity history = open(PwMyCouponActivity.class, shadowOf(coupons).getNextStartedActivity());
		row(history, "陪玩体验券");

		RecommendSkillActivity suits = open(RecommendSkillActivity.class, new Intent().putExtra(RecommendSkillActivity.EXTRA_COUPON_ID, 301)
				.putExtra(RecommendSkillActivity.EXTRA_COUPON_NAME, "陪玩新人券"));
		row(suits, "王者中单，新人接单");

		PwActivity home = open(PwActivity.class, new Intent());
		((RadioButton) home.findViewById(R.id.pw_main_tab2)).setChecked(true);
		Util.settle();
		View msgs = row(home, "官方消息");
		msgs.findViewById(R.id.layout_official).performClick();
		PwOfficialMsgActivity off = open(PwOfficialMsgActivity.class, shadowOf(home).getNextStartedActivity());
		row(off, "欢迎来到陪玩");
		msgs.findViewById(R.id.layout_order).performClick();
		PwOrderMsgActivity orderMsgs = open(PwOrderMsgActivity.class, shadowOf(home).getNextStartedActivity());
		row(orderMsgs, "小鹿陪玩 已接单");
	}
}
