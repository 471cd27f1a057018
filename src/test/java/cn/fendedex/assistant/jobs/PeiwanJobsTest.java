package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.peiwan.PwActivity;
import cn.fendedex.assistant.activity.peiwan.PwUserInfoActivity;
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
import cn.fendedex.assistant.activity.peiwan.pay.MyUseableCouponsActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PlaceOrderActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PwPayActivity;
import cn.fendedex.assistant.activity.peiwan.skill.RecommendSkillActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SellerHomePageActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SkillDetailActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SkillsActivity;
import cn.fendedex.assistant.activity.peiwan.user.PwMyCouponActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;
import cn.fendedex.assistant.activity.peiwan.user.PwSkillSettingActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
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

	/** The row of the activity's lists whose texts hold text: the one on screen, else built as the list builds it. */
	static View row(Activity a, String text) throws Exception {
		List<String> all = new ArrayList<>();
		for (int tries = 0; tries < 5; tries++, Util.settle()) {
			all.clear();
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
				for (int i = 0; i < l.getChildCount(); i++) {
					if (texts(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
				}
				for (int i = 0; i < l.getAdapter().getCount(); i++) {
					View r = l.getAdapter().getView(i, null, l);
					if (texts(r).contains(text)) return r;
					all.addAll(texts(r));
				}
			}
		}
		throw new AssertionError(text + " not in " + all);
	}

	/** The row that holds text, or a view with id, laid out whole on screen in one of the activity's lists. */
	static View onScreen(Activity a, String text, int id) throws Exception {
		for (int tries = 0; tries < 5; tries++, Util.settle()) {
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
				for (int i = 0; i < l.getChildCount(); i++) {
					View r = l.getChildAt(i);
					if (r.getHeight() > 0 && r.getBottom() <= l.getHeight() && (texts(r).contains(text) || r.findViewById(id) != null)) return r;
				}
			}
		}
		throw new AssertionError((text != null ? text : a.getResources().getResourceEntryName(id)) + " not on screen");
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

	/** The row of the activity's lists that holds a view with id. */
	static View rowWith(Activity a, int id) throws Exception {
		for (int tries = 0; tries < 5; tries++, Util.settle()) {
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
				for (int i = 0; i < l.getAdapter().getCount(); i++) {
					View r = l.getAdapter().getView(i, null, l);
					if (r != null && r.findViewById(id) != null) return r;
				}
			}
		}
		throw new AssertionError("no row with " + a.getResources().getResourceEntryName(id));
	}

	/** Opens the screen that from started, which must be c. */
	static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
		Intent in = shadowOf(from).getNextStartedActivity();
		// Main's permission request is the system's screen, not the app's
		while (in != null && in.getComponent() == null) in = shadowOf(from).getNextStartedActivity();
		assertNotNull(c.getSimpleName() + " not started; " + ShadowToast.getTextOfLatestToast(), in);
		assertEquals(c.getName(), in.getComponent().getClassName());
		return open(c, in);
	}

	/** Where the user starts: Main's home feed, whose quick-nav 陪玩 item links to the peiwan home. */
	static PwActivity peiwan() throws Exception {
		return quickNav("陪玩", PwActivity.class);
	}

	/** Main's home feed: the user taps the quick-nav item with that label, whose link opens c. */
	static <T extends Activity> T quickNav(String label, Class<T> c) throws Exception {
		ClientService.urlApply();
		MainActivity main = open(MainActivity.class, new Intent());
		View nav = row(main, label);
		for (int id : new int[] {R.id.layout_first, R.id.layout_second, R.id.layout_third, R.id.layout_forth, R.id.layout_fifth}) {
			View item = nav.findViewById(id);
			if (item != null && texts(item).contains(label)) item.performClick();
		}
		return follow(main, c);
	}

	static <T extends Activity> T open(Class<T> c, Intent in) throws Exception {
		T a = Robolectric.buildActivity(c, in).setup().get();
		Util.settle();
		return a;
	}

	/** Adds n copies of 小鹿陪玩's hot 王者荣耀 skill (skill 1), so that its lists run past a page of 10. */
	static void moreCompanions(int n) throws Exception {
		JsonArray skills = StubServer.start().collection("pw_user_skills");
		for (int i = 1; i <= n; i++) {
			JsonObject k = skills.get(0).getAsJsonObject().deepCopy();
			k.addProperty("user_skill_id", 900 + i);
			skills.add(k);
		}
	}

	/** The user puts a finger on the middle of v, drags it up by dy, holds it still and lets go. */
	static void dragUp(Activity a, View v, int dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		long t = android.os.SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, dy / 20, 20}, {MotionEvent.ACTION_MOVE, dy / 10, 40}, {MotionEvent.ACTION_MOVE, dy / 4, 60},
				{MotionEvent.ACTION_MOVE, dy / 2, 80}, {MotionEvent.ACTION_MOVE, dy, 100}, {MotionEvent.ACTION_MOVE, dy, 400}, {MotionEvent.ACTION_UP, dy, 700}};
		for (int[] m : moves) { // {action, how far up, ms after the touch}
			a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + m[2], m[0], x, y - m[1], 0));
		}
	}

	/** Job 49: from the home quick-nav 陪玩: a banner and a category open the companions; the new-users tab; another's skill offers chat and 下单. */
	@Test
	public void homeCategoryCompanionSkill() throws Exception {
		PwActivity home = peiwan();
		onScreen(home, null, R.id.vp_slider);
		onScreen(home, "你有1张陪玩优惠券可用", View.NO_ID);
		rowWith(home, R.id.img_navi2).findViewById(R.id.img_navi2).performClick();
		SkillsActivity banner = follow(home, SkillsActivity.class);
		assertEquals(2, banner.getIntent().getIntExtra(SkillsActivity.SKILL_ID_EXTRA, 0));

		row(home, "王者荣耀陪玩").performClick();
		SkillsActivity list = follow(home, SkillsActivity.class);
		row(list, "小鹿陪玩");
		Util.tap(list.findViewById(R.id.rb_skill_newuser));
		Util.settle();
		assertEquals(View.GONE, list.findViewById(R.id.mylistview_pull_refresh_list_hot).getVisibility());
		Util.tap(onScreen(list, "峡谷阿狸", View.NO_ID));

		SkillDetailActivity skill = follow(list, SkillDetailActivity.class);
		row(skill, "王者中单，新人接单");
		List<String> bar = texts(skill.findViewById(R.id.layout_can_buy));
		assertTrue(bar.toString(), bar.contains("聊天") && bar.contains("下单"));
		assertEquals(View.GONE, skill.findViewById(R.id.layout_edit).getVisibility());
	}

	/** Job 49: scrolling again to the end of a companion list that has all its rows adds none, on either tab. */
	@Test
	public void companionListEndScrolledAgain() throws Exception {
		moreCompanions(11);
		SkillsActivity list = open(SkillsActivity.class, new Intent().putExtra(SkillsActivity.SKILL_ID_EXTRA, 1).putExtra(SkillsActivity.SKILL_NAME_EXTRA, "王者荣耀陪玩"));
		for (int[] tab : new int[][] {{R.id.rb_skill_hot, R.id.mylistview_pull_refresh_list_hot, 12}, {R.id.rb_skill_newuser, R.id.mylistview_pull_refresh_list_new, 13}}) {
			Util.tap(list.findViewById(tab[0]));
			Util.settle();
			ListView rows = ((PullToRefreshMyListView) list.findViewById(tab[1])).getRefreshableView();
			for (int i = 0; i < 2; i++) { // to the end, where the last page comes, then to the end again
				do dragUp(list, rows, 800); while (rows.getLastVisiblePosition() < rows.getCount() - 1);
				Util.settle();
			}
			assertEquals(tab[2], rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		}
	}

	/** Job 49: pulling up at the end of the companions while their next page is on its way shows that page once. */
	@Test
	public void companionListPulledUpWhileLoading() throws Exception {
		moreCompanions(11);
		SkillsActivity list = open(SkillsActivity.class, new Intent().putExtra(SkillsActivity.SKILL_ID_EXTRA, 1).putExtra(SkillsActivity.SKILL_NAME_EXTRA, "王者荣耀陪玩"));
		ListView rows = ((PullToRefreshMyListView) list.findViewById(R.id.mylistview_pull_refresh_list_hot)).getRefreshableView();
		do dragUp(list, rows, 800); while (rows.getLastVisiblePosition() < rows.getCount() - 1); // at the end the next page is asked for
		dragUp(list, rows, 800); // and the user pulls up before it comes
		Util.settle();
		assertEquals(12, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	/** Job 50: order a skill, pay by NOWPAY (the stand-in cancels: the order stays unpaid), chat; the reply shows in the open chat, later ones badge the message tab. */
	@Test
	public void orderPayChat() throws Exception {
		PwActivity home = peiwan();
		row(home, "王者荣耀陪玩").performClick();
		SkillsActivity list = follow(home, SkillsActivity.class);
		row(list, "小鹿陪玩").performClick();
		SkillDetailActivity skill = follow(list, SkillDetailActivity.class);
		Util.tap(skill.findViewById(R.id.btn_buy));
		PlaceOrderActivity place = follow(skill, PlaceOrderActivity.class);
		assertEquals("1", ((TextView) place.findViewById(R.id.txt_number)).getText().toString());
		Util.tap(place.findViewById(R.id.layout_coupon));
		onScreen(follow(place, MyUseableCouponsActivity.class), "满10元使用", View.NO_ID);
		Util.tap(place.findViewById(R.id.btn_plus));
		((EditText) place.findViewById(R.id.edt_other)).setText("晚上九点");
		Util.tap(place.findViewById(R.id.btn_buy));
		Util.settle();
		PwPayActivity pay = follow(place, PwPayActivity.class);
		String orderNo = pay.getIntent().getStringExtra(PwPayActivity.EXTRA_ORDER_NO);
		JsonObject order = record("pw_orders", "order_no", orderNo);
		assertEquals(10002, order.get("seller_uid").getAsInt());
		// 2 x 10 yuan, less the 5 yuan coupon the screen picked (its floor is 10 yuan)
		assertEquals(1500, order.get("user_need_pay_money").getAsInt());
		assertEquals("晚上九点", order.get("buyer_requirement").getAsString());

		shows(pay, "￥15");
		Util.tap(pay.findViewById(R.id.layout_nowpay));
		Util.tap(pay.findViewById(R.id.btn_buy));
		Util.settle();
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		// what the app handed the ipaynow SDK: signed, with the server's notify address
		String sent = ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.contains("mhtSignature=")).reduce((a, b) -> b).orElse("");
		assertTrue(sent, sent.matches("(?s).*notifyUrl=https://\\S+&.*mhtSignature=[0-9a-f]{32}&mhtSignType=MD5.*"));
		assertTrue(pay.isFinishing());
		assertTrue(StubServer.start().calls.contains("peiwanorder.pay_frontend_notice"));
		assertEquals("WAIT_PAY", record("pw_orders", "order_no", orderNo).get("order_status_desc").getAsString());

		Util.tap(skill.findViewById(R.id.layout_chat));
		Intent talk = shadowOf(skill).getNextStartedActivity();
		ActivityController<PwChatActivity> open = Robolectric.buildActivity(PwChatActivity.class, talk).setup();
		PwChatActivity chat = open.get();
		answered("peiwanorder.has_order_for_chat");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好，在吗");
		Util.tap(chat.findViewById(R.id.btn_send));
		Util.settle();
		row(chat, "你好，在吗");
		// the companion answers over the IM channel
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在的，现在开黑吗"));
		Util.settle();
		row(chat, "在的，现在开黑吗");
		ListView msgs = chat.findViewById(R.id.list);
		msgs.performItemClick(null, msgs.getAdapter().getCount() - 1, 0);
		PwUserInfoActivity user = follow(chat, PwUserInfoActivity.class);
		Util.tap(user.findViewById(R.id.btn_homepage));
		row(follow(user, SellerHomePageActivity.class), "吃鸡带飞");

		open.pause();
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("我先上线等你"));
		Util.settle();
		TextView badge = home.findViewById(R.id.pw_main_tab_num3);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		Util.tap(home.findViewById(R.id.pw_main_tab2));
		Util.settle();
		row(home, "我先上线等你").findViewById(R.id.layout_conversation).performClick();
		assertEquals(PwChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rules of ordering: the screen refuses ordering one's own skill with the server's reason; a used coupon is spent. */
	@Test
	public void orderRules() throws Exception {
		PlaceOrderActivity own = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 204).putExtra("price", 1200));
		Util.tap(own.findViewById(R.id.btn_buy));
		answered("peiwanorder.create_order");
		assertEquals("不能给自己下单", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(own).getNextStartedActivity());

		PlaceOrderActivity place = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 201).putExtra("price", 1000));
		Util.tap(place.findViewById(R.id.btn_buy));
		Util.settle();
		JsonObject order = record("pw_orders", "order_no", shadowOf(place).getNextStartedActivity().getStringExtra(PwPayActivity.EXTRA_ORDER_NO));
		assertEquals(500, order.get("user_need_pay_money").getAsInt());
		assertEquals(false, record("pw_coupons", "coupon_id", "301").get("is_available").getAsBoolean());
		PlaceOrderActivity again = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 201).putExtra("price", 1000));
		assertTrue(texts(again.getWindow().getDecorView()).contains("￥10"));
		assertTrue(!texts(again.getWindow().getDecorView()).contains("-￥5"));
	}

	/** The coupon the user picks in the chooser stays picked when the quantity changes, and the order spends it. */
	@Test
	public void chosenCouponKeptOnQuantityChange() throws Exception {
		JsonObject any = record("pw_coupons", "coupon_id", "302").deepCopy();
		any.addProperty("coupon_id", 303);
		any.addProperty("is_available", true);
		StubServer.start().collection("pw_coupons").add(any);
		PlaceOrderActivity place = open(PlaceOrderActivity.class, new Intent().putExtra("userSkillId", 201).putExtra("price", 1000));
		Util.tap(place.findViewById(R.id.layout_coupon));
		Intent pick = shadowOf(place).getNextStartedActivity();
		MyUseableCouponsActivity chooser = open(MyUseableCouponsActivity.class, pick);
		Util.tap(onScreen(chooser, "无门槛", View.NO_ID));
		shadowOf(place).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Util.tap(place.findViewById(R.id.btn_plus));
		assertEquals("-￥3", ((TextView) place.findViewById(R.id.txt_coupon_info)).getText().toString());
		Util.tap(place.findViewById(R.id.btn_buy));
		Util.settle();
		JsonObject order = record("pw_orders", "order_no", shadowOf(place).getNextStartedActivity().getStringExtra(PwPayActivity.EXTRA_ORDER_NO));
		assertEquals(1700, order.get("user_need_pay_money").getAsInt());
	}

	/** Job 51: the buyer's orders by tab (from 我的); the detail screens, which no screen opens: confirming, commenting; the seller accepts and 接单/拒绝 go. */
	@Test
	public void ordersAffirmCommentHandle() throws Exception {
		PwActivity home = peiwan();
		Util.tap(home.findViewById(R.id.pw_main_tab4));
		Util.settle();
		Util.tap(home.findViewById(R.id.order_buy));
		PwOrderListBuyerActivity bought = follow(home, PwOrderListBuyerActivity.class);
		row(bought, "峡谷阿狸");
		Util.tap(bought.findViewById(R.id.rb_wait_pay));
		Util.settle();
		row(bought, "小鹿陪玩");
		try {
			row(bought, "峡谷阿狸");
			throw new IllegalStateException("the WAIT_PAY tab lists an order of another state");
		} catch (AssertionError expected) {
		}

		PwOrderDetailBuyerActivity detail = open(PwOrderDetailBuyerActivity.class, new Intent().putExtra(PwOrderDetailBuyerActivity.EXTRA_ORDER_NO, "PW1003"));
		answered("peiwanorder.get_buy_order_detail");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
		Util.tap(detail.findViewById(R.id.btn_affirm));
		Util.settle();
		Util.tap(shown(PwAffirmOrderDialog.class).findViewById(R.id.positiveButton));
		Util.settle();
		assertEquals("WAIT_COMMENT", record("pw_orders", "order_no", "PW1003").get("order_status_desc").getAsString());
		List<String> buttons = texts(detail.findViewById(R.id.layout_btn));
		assertTrue(buttons.toString(), buttons.contains("评价") && !buttons.contains("确认完成"));

		PwOrderCommentActivity comment = open(PwOrderCommentActivity.class, new Intent().putExtra(PwOrderCommentActivity.EXTRA_ORDER_NO, "PW1004"));
		shows(comment, "峡谷阿狸");
		Util.tap(comment.findViewById(R.id.btn_submit));
		Util.settle();
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.starBar)).setRating(4);
		((EditText) comment.findViewById(R.id.et_comment)).setText("中单很稳");
		Util.tap(comment.findViewById(R.id.btn_submit));
		Util.settle();
		assertEquals("FINISH", record("pw_orders", "order_no", "PW1004").get("order_status_desc").getAsString());
		assertEquals(4, record("pw_comments", "order_no", "PW1004").get("star").getAsInt());

		PwOrderDetailSellerActivity sold = open(PwOrderDetailSellerActivity.class, new Intent().putExtra("order_no", "PW2001"));
		answered("peiwanorder.get_sell_order_detail");
		assertEquals(View.VISIBLE, sold.findViewById(R.id.layout_btn).getVisibility());
		Util.tap(sold.findViewById(R.id.btn_handle));
		Util.settle();
		Util.tap(shown(PwHandlerOrderDialog.class).findViewById(R.id.positiveButton));
		Util.settle();
		assertEquals("WAIT_DONE", record("pw_orders", "order_no", "PW2001").get("order_status_desc").getAsString());
		List<String> shown = texts(sold.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("待TA确认") && !shown.contains("接单") && !shown.contains("拒绝"));
	}

	/** Job 52 (from 我的): the skills to apply for by audit state; a refused one resubmitted with a new cover is in review; one's own passed skill changes price; taking orders is switched off. */
	@Test
	public void companionSkills() throws Exception {
		PwActivity home = peiwan();
		Util.tap(home.findViewById(R.id.pw_main_tab4));
		Util.settle();
		Util.tap(home.findViewById(R.id.qualification_apply));
		UserSkillsActivity apply = follow(home, UserSkillsActivity.class);
		row(apply, "去申请");
		row(apply, "未通过").performClick();
		ShenheStatusActivity status = follow(apply, ShenheStatusActivity.class);
		shows(status, "战绩截图不清晰");
		Util.tap(status.findViewById(R.id.btn_recommit));
		Intent edit = shadowOf(status).getNextStartedActivity();

		// the app's start loads the cfg, which sets up the OSS client
		ClientService.urlApply();
		new ClientService(null).initAppConfigData();
		EditSkillActivity editor = open(EditSkillActivity.class, edit);
		File img = File.createTempFile("cover", ".jpg");
		Files.write(img.toPath(), new byte[] {1, 2, 3});
		Util.tap(editor.findViewById(R.id.img_skill));
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		((EditText) editor.findViewById(R.id.edt_shuoming)).setText("吃鸡老手，稳定带你吃鸡上分");
		Util.tap(editor.findViewById(R.id.btn_commit));
		for (int i = 0; i < 10 && record("pw_user_skills", "user_skill_id", "205").get("user_skill_audit_status").getAsInt() != 10; i++) Util.settle();
		JsonObject skill = record("pw_user_skills", "user_skill_id", "205");
		assertEquals(10, skill.get("user_skill_audit_status").getAsInt());
		assertEquals("吃鸡老手，稳定带你吃鸡上分", skill.get("user_skill_desc").getAsString());
		String url = skill.get("user_skill_img").getAsString();
		assertTrue(url, url.startsWith("https://") && StubServer.start().objects.keySet().stream().anyMatch(url::endsWith));

		Util.tap(home.findViewById(R.id.qualification_apply));
		UserSkillsActivity again = follow(home, UserSkillsActivity.class);
		row(again, "审核中").performClick();
		List<String> pending = texts(follow(again, ShenheStatusActivity.class).getWindow().getDecorView());
		assertTrue(pending.toString(), pending.contains("审核中") && !pending.contains("重新提交") && !pending.contains("完善资料"));

		row(again, "已通过").performClick();
		SkillDetailActivity own = follow(again, SkillDetailActivity.class);
		assertEquals(View.GONE, own.findViewById(R.id.layout_can_buy).getVisibility());
		Util.tap(own.findViewById(R.id.btn_modify_price));
		ChoosePriceActivity price = follow(own, ChoosePriceActivity.class);
		row(price, "30元").performClick();
		Util.settle();
		assertEquals(1200, record("pw_user_skills", "user_skill_id", "204").get("unit_price").getAsInt());
		row(price, "15元").performClick();
		Util.settle();
		assertEquals(1500, record("pw_user_skills", "user_skill_id", "204").get("unit_price").getAsInt());

		Util.tap(home.findViewById(R.id.order_setting));
		PwSkillSettingActivity setting = follow(home, PwSkillSettingActivity.class);
		AdapterView<?> l = (AdapterView<?>) setting.findViewById(R.id.listview);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (texts(l.getAdapter().getView(i, null, l)).contains("英雄联盟陪玩")) l.performItemClick(null, i, i);
		}
		Util.settle();
		assertEquals(0, record("pw_user_skills", "user_skill_id", "204").get("user_skill_status").getAsInt());
	}

	/** The prices a new application may choose follow the user's level in that skill: none yet, so only the unlimited ones. */
	@Test
	public void applyPriceByLevel() throws Exception {
		UserSkillsActivity apply = open(UserSkillsActivity.class, new Intent());
		row(apply, "去申请").performClick();
		EditSkillActivity editor = follow(apply, EditSkillActivity.class);
		Util.tap(editor.findViewById(R.id.layout_price));
		ChoosePriceActivity price = follow(editor, ChoosePriceActivity.class);
		assertTrue(!row(price, "15元").isEnabled());
		row(price, "10元").performClick();
		assertTrue(price.isFinishing());
		assertEquals(1000, shadowOf(price).getResultIntent().getIntExtra("price", 0));
	}

	/** Job 53: my coupons (from the home coupon row) and their history; the skills a coupon suits; official and order messages from the message tab. */
	@Test
	public void couponsAndMessages() throws Exception {
		PwActivity home = peiwan();
		row(home, "你有1张陪玩优惠券可用").performClick();
		PwMyCouponActivity coupons = follow(home, PwMyCouponActivity.class);
		assertEquals("我的优惠券", ((TextView) coupons.findViewById(R.id.activity_title)).getText().toString());
		onScreen(coupons, "陪玩新人券", View.NO_ID);
		Util.tap(coupons.findViewById(R.id.btn_history));
		PwMyCouponActivity history = follow(coupons, PwMyCouponActivity.class);
		onScreen(history, "陪玩体验券", View.NO_ID);

		RecommendSkillActivity suits = open(RecommendSkillActivity.class, new Intent().putExtra(RecommendSkillActivity.EXTRA_COUPON_ID, 301)
				.putExtra(RecommendSkillActivity.EXTRA_COUPON_NAME, "陪玩新人券"));
		onScreen(suits, "王者中单，新人接单", View.NO_ID);

		Util.tap(home.findViewById(R.id.pw_main_tab2));
		Util.settle();
		View msgs = row(home, "官方消息");
		Util.tap(msgs.findViewById(R.id.layout_official));
		onScreen(follow(home, PwOfficialMsgActivity.class), "欢迎来到陪玩", View.NO_ID);
		Util.tap(msgs.findViewById(R.id.layout_order));
		onScreen(follow(home, PwOrderMsgActivity.class), "小鹿陪玩 已接单", View.NO_ID);
		row(home, "新人专享陪玩券已发放"); // once loaded, the tab shows the latest of each
		row(home, "峡谷阿狸 下了一单英雄联盟陪玩，请尽快处理");
	}
}
