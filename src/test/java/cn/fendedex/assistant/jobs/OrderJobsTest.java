package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.activity.FendedexWebKefuActivity;
import cn.fendedex.assistant.activity.buy.BuyAuthActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.buy.DcBuyActivity;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.order.ComplainOrderActivity;
import cn.fendedex.assistant.activity.order.NoProductActivity;
import cn.fendedex.assistant.activity.order.Option360AccountActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderApplyArbitrateActivity;
import cn.fendedex.assistant.activity.order.OrderChatActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.order.OrderSoldActivity;
import cn.fendedex.assistant.activity.order.OrderStatusDetailActivity;
import cn.fendedex.assistant.activity.order.SellingOrderListDialog;
import cn.fendedex.assistant.activity.order.SoldOrderDeatailActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.service.ClientService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 24-29: confirm a purchase, pay, my purchases, order detail and after-sales, sold orders, order chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		Util.login();
		GlobalVars.skipIdentify = false;
	}

	static JsonObject order(String id) throws Exception {
		for (JsonElement e : StubServer.start().collection("orders")) {
			if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The visible texts under v, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The row of the list under a showing title. */
	static View row(Activity a, String title) {
		for (View v : rows(a.getWindow().getDecorView())) {
			if (texts(v).contains(title)) return v;
		}
		return null;
	}

	static List<View> rows(View v) {
		List<View> out = new ArrayList<>();
		if (v instanceof ListView && v.isShown()) {
			for (int i = 0; i < ((ListView) v).getChildCount(); i++) out.add(((ListView) v).getChildAt(i));
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(rows(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	static List<View> buttons(View v) {
		List<View> out = new ArrayList<>();
		if (v instanceof android.widget.Button) out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** Main, started as Splash leaves it (client set up), with the link `uri` it was opened with, if any. */
	static org.robolectric.android.controller.ActivityController<MainActivity> main(String uri) throws Exception {
		new ClientService(null).initClient();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (uri != null) intent.setData(Uri.parse(uri));
		org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		Util.settle();
		return main;
	}

	/** Main's 我的 tab, then the cell of "my orders" (待支付 rl_dzf, 待收货 rl_dsh, 交易成功 rl_jycg): the order list it opens. */
	static Activity myOrders(int cell) throws Exception {
		MainActivity main = main(null).get();
		Util.tap(main.findViewById(R.id.main_tab_rd_user));
		Util.settle();
		Util.tap(main.findViewById(R.id.guide_kxd)); // the first visit's guide, tapped away
		Util.tap(main.findViewById(cell));
		return next(main);
	}

	/** The next screen `from` started, opened and settled. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity(); // permission requests
		assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), intent);
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		Util.settle();
		return a;
	}

	/** Taps the showing text, as a user does: the nearest view around it that takes clicks (or checks), or its list row. */
	static void tap(View root, String text) throws Exception {
		View v = find(root, text);
		assertNotNull(text + " not in " + texts(root), v);
		while (!v.hasOnClickListeners() && !(v instanceof android.widget.Checkable) && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners() || v instanceof android.widget.Checkable) v.performClick();
		else {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		Util.settle();
	}

	/** The buy form's server field: the picker it opens, a tap on the group and the server, and the picker's result handed back. */
	static void pickServer(Activity buy, String group, String server) throws Exception {
		Util.tap(buy.findViewById(R.id.server_area_view));
		Intent pick = shadowOf(buy).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(SelectServerActivity.class, pick).setup().get();
		Util.settle();
		tap(picker.getWindow().getDecorView(), group);
		tap(picker.getWindow().getDecorView(), server);
		assertTrue(picker.isFinishing());
		shadowOf(buy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(server, ((TextView) buy.findViewById(R.id.server_area_view)).getText().toString());
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (hit != null) return hit;
			}
		}
		return null;
	}

	/** An unpaid order of the user (the seed's unpaid order ran out of time): 91001 bought on its confirm screen. */
	static String unpaidOrder() throws Exception {
		Activity buy = Robolectric.buildActivity(ZhBuyActivity.class, new Intent().putExtra("product_id", "91001")).setup().get();
		Util.settle();
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		return shadowOf(buy).getNextStartedActivity().getStringExtra("order_id");
	}

	/**
	 * Job 24: the confirm screen shows the product; "buy" creates an unpaid order, opens its payment, and the unpaid
	 * list shows it with the product's subtype and server; its pay button opens its payment again.
	 */
	@Test
	public void confirmPurchaseCreatesUnpaidOrder() throws Exception {
		Intent intent = new Intent().putExtra("product_id", "91001");
		Activity buy = Robolectric.buildActivity(ZhBuyActivity.class, intent).setup().get();
		Util.settle();
		assertEquals("王者荣耀 V8 全英雄账号", ((TextView) buy.findViewById(R.id.product_name)).getText().toString());
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), pay);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		JsonObject created = order(pay.getStringExtra("order_id"));
		assertEquals(0, created.get("order_status").getAsInt());
		assertEquals(10001, created.get("uid").getAsInt());
		assertEquals("91001", created.get("product_id").getAsString());
		assertTrue(buy.isFinishing());
		Activity unpaid = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 0)).setup().get();
		Util.settle();
		View row = row(unpaid, "王者荣耀 V8 全英雄账号");
		assertTrue(texts(row).toString(), texts(row).contains("王者荣耀/安卓QQ/安卓QQ区"));
		Util.tap(row.findViewById(R.id.pay_button));
		assertEquals(pay.getStringExtra("order_id"), shadowOf(unpaid).getNextStartedActivity().getStringExtra("order_id"));
	}

	/** Job 24: equipment: + raises the quantity and the total; 立即购买 creates the order for that many. */
	@Test
	public void equipmentBuyTakesQuantity() throws Exception {
		Activity buy = Robolectric.buildActivity(EquipDetailActivity.class, new Intent().putExtra("product_id", "91022")).setup().get();
		Util.settle();
		Util.tap(find(buy.getWindow().getDecorView(), buy.getString(R.string.res_btn_plus)));
		assertEquals("￥240", ((TextView) buy.findViewById(R.id.total_price)).getText().toString());
		Util.tap(buy.findViewById(R.id.coin_pay_btn));
		Util.settle();
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, order(pay.getStringExtra("order_id")).get("product_count").getAsInt());
	}

	/** Job 24: equipment with a validity shows its countdown, which stops while the screen is paused. */
	@Test
	public void equipmentCountdownStopsOnPause() throws Exception {
		for (JsonElement e : StubServer.start().collection("products")) {
			if (e.getAsJsonObject().get("product_id").getAsString().equals("91022")) e.getAsJsonObject().addProperty("validity", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		}
		org.robolectric.android.controller.ActivityController<EquipDetailActivity> buy = Robolectric.buildActivity(EquipDetailActivity.class, new Intent().putExtra("product_id", "91022")).setup();
		Util.settle();
		TextView down = buy.get().findViewById(R.id.txt_down_time);
		assertTrue(down.getText().toString(), down.getText().toString().startsWith(buy.get().getString(R.string.offline_time)));
		buy.pause();
		down.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals("", down.getText().toString());
	}

	/** Job 25: a product that asks for real names answers 601; the auth screen opens, and skipping it lets the next buy through. */
	@Test
	public void realNameGateCanBeSkippedOn601() throws Exception {
		Activity buy = Robolectric.buildActivity(ZhBuyActivity.class, new Intent().putExtra("product_id", "91009")).setup().get();
		Util.settle();
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		assertEquals("该商品需实名认证后购买", ShadowToast.getTextOfLatestToast());
		Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BuyAuthActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals(601, gate.getIntExtra("code", 0));
		Activity auth = Robolectric.buildActivity(BuyAuthActivity.class, gate).setup().get();
		Util.tap(auth.findViewById(R.id.btn_cancel));
		assertTrue(auth.isFinishing());
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("91009", order(pay.getStringExtra("order_id")).get("product_id").getAsString());
	}

	/**
	 * Job 26: each tab lists the seed user's orders in its statuses, with their subtype and server, under the order list's notice; the unpaid order
	 * whose time to pay ran out is cancelled; a row opens its order's detail.
	 */
	@Test
	public void myPurchasesListsOrdersByTab() throws Exception {
		Activity unpaid = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 0)).setup().get();
		Util.settle();
		List<String> shown = texts(unpaid.getWindow().getDecorView());
		assertTrue(shown.toString(), !shown.contains("王者荣耀 钻石段位账号") && !shown.contains("梦幻西游 175 级账号"));
		assertTrue(shown.toString(), shown.contains("确认收货前请先登录游戏核对账号") && !shown.contains("红包请在有效期内使用，过期作废")); // the order list's notice
		Activity cancelled = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 8)).setup().get();
		Util.settle();
		assertTrue(texts(row(cancelled, "王者荣耀 钻石段位账号")).toString(), texts(row(cancelled, "王者荣耀 钻石段位账号")).contains("取消原因:超时未支付"));

		Activity receiving = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 2)).setup().get();
		Util.settle();
		shown = texts(receiving.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("梦幻西游 175 级账号") && shown.contains("和平精英 战神账号"));
		assertTrue(shown.toString(), shown.contains("梦幻西游/网易/紫禁城") && shown.contains("和平精英/安卓QQ/QQ区"));
		assertTrue(shown.toString(), !shown.contains("王者荣耀 钻石段位账号") && !shown.contains("和平精英 皇冠账号"));
		Util.tap(row(receiving, "梦幻西游 175 级账号"));
		Intent detail = shadowOf(receiving).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("50002", detail.getStringExtra("order_id"));
	}

	/** Job 26: 交易成功's 游戏 filter lists 全部游戏 once, then the games of the user's finished orders only (no finished order of 王者荣耀). */
	@Test
	public void successFilterListsGamesOfFinishedOrders() throws Exception {
		Activity done = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 6)).setup().get();
		Util.settle();
		Util.tap(done.findViewById(R.id.layout_type_game));
		Util.settle();
		assertEquals("[全部游戏, 梦幻西游]", texts(done.findViewById(R.id.lst_type_game)).toString());
	}

	/** Job 27: a 360-channel order: "bind 360 account" (its detail's and its row's) leads through 360's own sign-in page, and the account it returns goes onto the order. */
	@Test
	public void bind360AccountToOrder() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50007")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.btn_qubangding));
		assertEquals(Option360AccountActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		Activity receiving = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 2)).setup().get();
		Util.settle();
		Util.tap(row(receiving, "梦幻西游 360渠道账号").findViewById(R.id.btn_bind_360_account));
		Intent next = shadowOf(receiving).getNextStartedActivity();
		assertEquals(Option360AccountActivity.class.getName(), next.getComponent().getClassName());
		Activity option = Robolectric.buildActivity(Option360AccountActivity.class, next).setup().get();
		Util.settle();
		Util.tap(option.findViewById(R.id.btn_over_account));
		Intent web = shadowOf(option).getNextStartedActivity();
		assertEquals(FendedexWebAuth360Activity.class.getName(), web.getComponent().getClassName());
		shadowOf(option).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra("qId", "q360").putExtra("qAccount", "mh_360_user"));
		Util.settle();
		assertEquals("mh_360_user", order("50007").get("new_account").getAsString());
		assertEquals(1, order("50007").get("status_of_360_account").getAsInt());
		assertEquals(FendedexWebKefuActivity.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 26: "buy again" on a cancelled order whose goods are gone opens the no-product screen, which leads back to the orders. */
	@Test
	public void buyAgainWhenGoodsAreGone() throws Exception {
		Activity cancelled = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 8)).setup().get();
		Util.settle();
		Util.tap(row(cancelled, "王者荣耀 荣耀王者账号").findViewById(R.id.buy_again_button));
		Intent next = shadowOf(cancelled).getNextStartedActivity();
		assertEquals(NoProductActivity.class.getName(), next.getComponent().getClassName());
		Activity none = Robolectric.buildActivity(NoProductActivity.class, next).setup().get();
		assertTrue(texts(none.getWindow().getDecorView()).toString(), texts(none.getWindow().getDecorView()).contains(none.getString(R.string.orders_no_product)));
		for (View v : buttons(none.getWindow().getDecorView())) {
			if (((TextView) v).getText().toString().equals(none.getString(R.string.orders_to_order_list))) Util.tap(v);
		}
		assertEquals(OrderActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Jobs 26, 27: "buy again" opens the product while it is on sale with stock (the voucher from its order's detail, the
	 * account from its row); once the account is sold out, the no-product screen.
	 */
	@Test
	public void buyAgainOpensProductOnSaleOnly() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50008")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.product_info_layout));
		Intent voucher = shadowOf(detail).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), voucher.getComponent().getClassName());
		assertEquals("91024", voucher.getStringExtra("product_id"));
		Activity cancelled = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 8)).setup().get();
		Util.settle();
		Util.tap(row(cancelled, "王者荣耀 钻石段位账号").findViewById(R.id.buy_again_button));
		Intent next = shadowOf(cancelled).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("91001", next.getStringExtra("product_id"));
		for (JsonElement e : StubServer.start().collection("products")) { // the account sells to another buyer
			if (e.getAsJsonObject().get("product_id").getAsString().equals("91001")) {
				e.getAsJsonObject().addProperty("product_stock", 0);
				e.getAsJsonObject().addProperty("product_status", 9);
			}
		}
		cancelled = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 8)).setup().get();
		Util.settle();
		Util.tap(row(cancelled, "王者荣耀 钻石段位账号").findViewById(R.id.buy_again_button));
		assertEquals(NoProductActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 27: the complaint/arbitration list (the "仲裁中" row of the user centre) shows the seed user's complaints. */
	@Test
	public void complainOrdersListed() throws Exception {
		Activity list = Robolectric.buildActivity(ComplainOrderActivity.class).setup().get();
		Util.settle();
		assertTrue(texts(list.getWindow().getDecorView()) + " " + StubServer.start().calls, texts(list.getWindow().getDecorView()).contains("梦幻西游 无级别账号"));
	}

	/** Job 27: the detail of a paid order leads to its progress, where the buyer reminds the seller and cancels. */
	@Test
	public void orderDetailProgressRemindAndCancel() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50002")).setup().get();
		Util.settle();
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("梦幻西游 175 级账号"));
		Util.tap(detail.findViewById(R.id.layout_status));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderStatusDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity status = Robolectric.buildActivity(OrderStatusDetailActivity.class, next).setup().get();
		Util.settle();
		assertTrue(texts(status.getWindow().getDecorView()).contains("等待卖家发货"));
		Util.tap(status.findViewById(R.id.btn_cuidan));
		Util.settle();
		assertEquals(status.getString(R.string.yixiangmaijiafasongcuidan), ShadowToast.getTextOfLatestToast());
		Util.tap(status.findViewById(R.id.btn_cancel_order));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
		Util.settle();
		assertEquals(status.getString(R.string.quxiaodingdanchenggong), ShadowToast.getTextOfLatestToast());
		assertEquals(8, order("50002").get("order_status").getAsInt());
		assertTrue(status.isFinishing());
	}

	/** Job 27: with no kefu online, arbitration of a delivered order goes through the app's own form; an empty reason is refused. */
	@Test
	public void applyArbitrationFromDetail() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50003")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.arbitration_button));
		Util.settle();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderApplyArbitrateActivity.class.getName(), next.getComponent().getClassName());
		Activity apply = Robolectric.buildActivity(OrderApplyArbitrateActivity.class, next).setup().get();
		Util.tap(apply.findViewById(R.id.comfirm_button));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(apply.getString(R.string.please_input_reason), ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.reason_eidt)).setText("账号与描述不符");
		((EditText) apply.findViewById(R.id.mobile_edit)).setText("13800000000");
		((EditText) apply.findViewById(R.id.qq_edit)).setText("10001");
		Util.tap(apply.findViewById(R.id.comfirm_button));
		Util.settle();
		assertEquals(apply.getString(R.string.shenqingzhongcaichenggong), ShadowToast.getTextOfLatestToast());
		assertEquals(5, order("50003").get("order_status").getAsInt());
	}

	/** Job 25: paying by Alipay goes to the billing stand-in, which answers unpaid: the order stays unpaid, the list opens. */
	@Test
	public void payByAlipayStandInLeavesOrderUnpaid() throws Exception {
		String id = unpaidOrder();
		Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", id)).setup().get();
		Util.settle();
		assertEquals("王者荣耀 V8 全英雄账号", ((TextView) pay.findViewById(R.id.txt_pro_name)).getText().toString());
		if (!((CheckBox) pay.findViewById(R.id.cb_alipay)).isChecked()) Util.tap(pay.findViewById(R.id.layout_alipay));
		Util.tap(pay.findViewById(R.id.btn_pay));
		Util.settle();
		assertEquals(pay.getString(R.string.alipay_notice_user_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(OrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, order(id).get("order_status").getAsInt());
	}

	/** Job 25: WeChat (the ipaynow stand-in) answers unpaid as well; a zero balance is not offered. */
	@Test
	public void payByWechatStandInLeavesOrderUnpaid() throws Exception {
		String id = unpaidOrder();
		Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", id)).setup().get();
		Util.settle();
		CheckBox alipay = pay.findViewById(R.id.cb_alipay);
		assertEquals("a zero balance is not offered", View.GONE, pay.findViewById(R.id.layout_balance_frame).getVisibility());
		Util.tap(pay.findViewById(R.id.layout_alipay));
		assertTrue("the rest goes to a third-party way", alipay.isChecked());
		Util.tap(pay.findViewById(R.id.layout_wechat_pay));
		assertTrue("one third-party way at a time", !alipay.isChecked());
		Util.tap(pay.findViewById(R.id.btn_pay));
		Util.settle();
		assertEquals(pay.getString(R.string.user_cancel_pay), ShadowToast.getTextOfLatestToast());
		String sent = ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.contains("mhtSignature=")).reduce((a, b) -> b).orElse("");
		assertTrue(sent, sent.matches("(?s).*notifyUrl=https://\\S+&.*mhtSignature=[0-9a-f]{32}&mhtSignType=MD5.*"));
		assertEquals(OrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, order(id).get("order_status").getAsInt());
		assertEquals("pay.all_pay", StubServer.start().calls.get(StubServer.start().calls.size() - 1));
	}

	/** Job 28: the seller's orders by tab (another user's purchases of the seed user's goods); a row opens the sold order's detail. */
	@Test
	public void soldOrdersListAndDetail() throws Exception {
		Activity sold = Robolectric.buildActivity(OrderSoldActivity.class, new Intent().putExtra("order_status_type", 6)).setup().get();
		Util.settle();
		List<String> shown = texts(sold.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("王者荣耀 星耀账号"));
		assertTrue(shown.toString(), !shown.contains("和平精英 皇冠账号") && !shown.contains("梦幻西游 首充号 648"));
		Util.tap(row(sold, "王者荣耀 星耀账号"));
		Intent next = shadowOf(sold).getNextStartedActivity();
		assertEquals(SoldOrderDeatailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(SoldOrderDeatailActivity.class, next).setup().get();
		Util.settle();
		shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("王者荣耀 星耀账号"));
	}

	/** Jobs 27, 28: while an order detail is still loading (the server's answer held back), the title bar's back closes it. */
	@Test
	public void backClosesOrderDetailWhileLoading() throws Exception {
		synchronized (StubServer.start()) {
			Activity bought = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50004")).setup().get();
			Util.tap(bought.findViewById(R.id.activity_back_btn));
			assertTrue(bought.isFinishing());
			Activity sold = Robolectric.buildActivity(SoldOrderDeatailActivity.class, new Intent().putExtra("order_id", "50012")).setup().get();
			Util.tap(sold.findViewById(R.id.activity_back_btn));
			assertTrue(sold.isFinishing());
		}
		Util.settle();
	}

	/** Job 29: with chat on, "contact kefu" on a paid order opens the web kefu chat for it, as buyer from the purchase, as seller from the sold order. */
	@Test
	public void orderKefuChatOpensWebChat() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50002")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.handler_button));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(FendedexWebKefuActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		assertTrue(url, url.contains("chat-in.jsp?app_uid=10001&order_id=50002&") && url.contains("&role=0&chat_key="));

		Activity sold = Robolectric.buildActivity(OrderSoldActivity.class, new Intent().putExtra("order_status_type", 2)).setup().get();
		Util.settle();
		Util.tap(row(sold, "和平精英 皇冠账号").findViewById(R.id.handler_button));
		url = shadowOf(sold).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("&order_id=50011&") && url.contains("&role=1&"));
	}

	/** Job 29: a product name with a # reaches the chat page whole. */
	@Test
	public void orderKefuChatCarriesTheWholeProductName() throws Exception {
		order("50002").addProperty("product_name", "梦幻西游 #1区 175级账号");
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50002")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.handler_button));
		Uri url = Uri.parse(shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
		assertEquals("梦幻西游 #1区 175级账号", url.getQueryParameter("order_name"));
	}

	/**
	 * Jobs 24, 25: a first-charge link opens its detail; 购买 leads to the form, which needs a server and the account
	 * field; the order it makes offers the user's fitting red packet, which comes off the amount.
	 */
	@Test
	public void firstChargeDetailBuysAndOffersRedPacket() throws Exception {
		MainActivity main = main("fendedex://assistant/sc?t=91002").get();
		Activity detail = next(main);
		assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("648元")); // its face value
		tap(detail.getWindow().getDecorView(), detail.getString(R.string.products_buy));
		Activity buy = next(detail);
		assertEquals(ScBuyActivity.class, buy.getClass());
		assertEquals("区服：官方/全区全服通用", ((TextView) buy.findViewById(R.id.product_server)).getText().toString());
		assertEquals(buy.getString(R.string.please_select_area), ((TextView) buy.findViewById(R.id.server_area_view)).getHint().toString());
		Util.tap(buy.findViewById(R.id.btn_buy));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(buy.getString(R.string.please_select_area), ShadowToast.getTextOfLatestToast());
		pickServer(buy, "电信区", "紫禁城");
		Util.tap(buy.findViewById(R.id.btn_buy));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(buy.getString(R.string.please_input) + "游戏账号", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.attrs_layout).findViewById(R.id.attr_value)).setText("mh12345");
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		Activity pay = next(buy);
		JsonObject created = order(pay.getIntent().getStringExtra("order_id"));
		assertEquals("21", created.get("game_server_id").getAsString());
		assertEquals("mh12345", created.getAsJsonArray("attrs").get(0).getAsJsonObject().get("value").getAsString());
		assertEquals(pay.getString(R.string.can_use) + 1 + pay.getString(R.string.ge), ((TextView) pay.findViewById(R.id.txt_can_use_num)).getText().toString());
		Util.tap(pay.findViewById(R.id.layout_redbag));
		Intent packets = shadowOf(pay).getNextStartedActivity();
		Activity select = Robolectric.buildActivity(RedPacketSelectActivity.class, packets).setup().get();
		Util.settle();
		tap(select.getWindow().getDecorView(), "首充号红包");
		select.findViewById(R.id.handler_button).performClick();
		Util.settle();
		shadowOf(pay).receiveResult(packets, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("￥55", ((TextView) pay.findViewById(R.id.txt_bottom_pay_money)).getText().toString());
	}

	/**
	 * Jobs 24, 26, 27: a top-up link opens its detail; 购买 leads to the buy form, and with a server picked to an unpaid order
	 * of that product, whose detail (from 我的, 待支付) shows its type, subtype and server, counts down and recommends.
	 */
	@Test
	public void topUpDetailBuys() throws Exception {
		MainActivity main = main("fendedex://assistant/dc?t=91023").get();
		Activity detail = next(main);
		assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("648元")); // its face value
		tap(detail.getWindow().getDecorView(), detail.getString(R.string.products_buy));
		Activity buy = next(detail);
		assertEquals(DcBuyActivity.class, buy.getClass());
		assertEquals("区服：官方/全区全服通用", ((TextView) buy.findViewById(R.id.product_server)).getText().toString());
		pickServer(buy, "电信区", "紫禁城");
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		Activity pay = next(buy);
		assertEquals(PayActivity.class, pay.getClass());
		JsonObject created = order(pay.getIntent().getStringExtra("order_id"));
		assertEquals("91023", created.get("product_id").getAsString());
		assertEquals("21", created.get("game_server_id").getAsString());
		assertEquals(0, created.get("order_status").getAsInt());
		Activity unpaid = myOrders(R.id.rl_dzf);
		Util.tap(row(unpaid, "梦幻西游 代充 648元"));
		Activity order = next(unpaid);
		List<String> shown = texts(order.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("续充/梦幻西游") && shown.contains("官方/紫禁城"));
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith(order.getString(R.string.shengyuzhifushijan) + ":29" + order.getString(R.string.minute))));
		assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("null")));
		assertTrue(((android.view.ViewGroup) order.findViewById(R.id.recommend_layout)).getChildCount() > 0);
	}

	/** Job 24: a top-up bought again starts from the server of the user's last order of that game and subtype. */
	@Test
	public void topUpBoughtAgainKeepsTheServer() throws Exception {
		Activity buy = Robolectric.buildActivity(DcBuyActivity.class, new Intent().putExtra("product_id", "301")).setup().get();
		Util.settle();
		pickServer(buy, "苹果微信区", "苹果微信1区");
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		assertEquals(PayActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		Activity again = Robolectric.buildActivity(DcBuyActivity.class, new Intent().putExtra("product_id", "301")).setup().get();
		Util.settle();
		assertEquals("苹果微信1区", ((TextView) again.findViewById(R.id.server_area_view)).getText().toString());
	}

	/** Job 24: an account whose record carries a notice asks the buyer first (温馨提示); 继续购买 makes the order. */
	@Test
	public void accountNoticeBeforeBuying() throws Exception {
		Activity buy = Robolectric.buildActivity(ZhBuyActivity.class, new Intent().putExtra("product_id", "103")).setup().get();
		Util.settle();
		Util.tap(buy.findViewById(R.id.btn_buy));
		Util.settle();
		View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(notice).toString(), texts(notice).contains("温馨提示！") && texts(notice).contains("该账号绑定了将军令，成交后卖家协助解绑"));
		tap(notice, "继续购买");
		assertEquals("103", order(shadowOf(buy).getNextStartedActivity().getStringExtra("order_id")).get("product_id").getAsString());
	}

	/** Job 26: a delivered order (待收货) shows the account and password bought; an unpaid one offers none. */
	@Test
	public void deliveredOrderShowsAccountInfo() throws Exception {
		Activity receiving = myOrders(R.id.rl_dsh);
		assertEquals(View.GONE, row(receiving, "梦幻西游 175 级账号").findViewById(R.id.get_account_pwd_button).getVisibility());
		Util.tap(row(receiving, "和平精英 战神账号").findViewById(R.id.get_account_pwd_button));
		Util.settle();
		List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("hpjy_50003") && shown.contains("pw50003"));
	}

	/** Job 27: a finished order with insurance: its row offers a complaint; its detail shows the insurance, whose claim opens the claims page; a voucher order leads to the vouchers. */
	@Test
	public void orderDetailShowsInsuranceVoucherAndComplaint() throws Exception {
		Activity done = myOrders(R.id.rl_jycg);
		Util.tap(row(done, "梦幻西游 首充号 648").findViewById(R.id.btn_complaint));
		String url = shadowOf(done).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("order_id=50004&tousu=1"));
		Util.tap(row(done, "梦幻西游 首充号 648"));
		Activity detail = next(done);
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("交易保障险护航中") && shown.contains("保单号：BX50004") && shown.contains("首充号/梦幻西游"));
		assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("null")));
		tap(detail.getWindow().getDecorView(), "申请理赔");
		url = shadowOf(detail).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("claims/index.html?orderId=50004&type=0"));
		Util.tap(row(done, "梦幻西游 100元代金券"));
		Activity voucher = next(done);
		Util.tap(voucher.findViewById(R.id.coupon_button));
		assertEquals(MyVoucherActivity.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
	}

	/** The game of first-charge order 50004 installed, with its launcher screen; the order's password holds a quote. */
	static void installGameOf50004() throws Exception {
		order("50004").addProperty("package_code", "com.example.mhxy");
		order("50004").addProperty("game_password", "pw\"50004");
		android.content.ComponentName game = new android.content.ComponentName("com.example.mhxy", "com.example.mhxy.Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
		android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
	}

	/** What the game reads when it starts: szsdk.txt on the shared storage. */
	static org.json.JSONObject szsdk() throws Exception {
		return new org.json.JSONObject(cn.fendedex.assistant.util.FileUtil.readFile(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "szsdk.txt")));
	}

	/** Job 27: a finished first-charge order's row starts its installed game, handing it the account and password. */
	@Test
	public void finishedOrderRowStartsGameWithAccount() throws Exception {
		installGameOf50004();
		Activity done = myOrders(R.id.rl_jycg);
		Util.tap(row(done, "梦幻西游 首充号 648").findViewById(R.id.download_button));
		assertEquals("com.example.mhxy", shadowOf(done).getNextStartedActivity().getComponent().getPackageName());
		assertEquals("mhxy_50004", szsdk().getString("name"));
		assertEquals("pw\"50004", szsdk().getString("password"));
	}

	/** Job 27: the finished first-charge order's detail starts its installed game, handing it the account and password. */
	@Test
	public void orderDetailStartsGameWithAccount() throws Exception {
		installGameOf50004();
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50004")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.download_button));
		assertEquals("com.example.mhxy", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
		assertEquals("mhxy_50004", szsdk().getString("name"));
		assertEquals("pw\"50004", szsdk().getString("password"));
	}

	/** Job 27: tapping the insured order's policy number copies the number itself. */
	@Test
	public void insuranceNumberCopied() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50004")).setup().get();
		Util.settle();
		Util.tap(detail.findViewById(R.id.txt_insuracne_order_id));
		android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("BX50004", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Job 28: the /sell_order link, while Main runs, lists the seller's orders waiting for a chat; 联系买家 opens the chat as seller. */
	@Test
	public void sellOrderLinkListsSellersOrders() throws Exception {
		org.robolectric.android.controller.ActivityController<MainActivity> main = main(null);
		Activity redirect = Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("fendedex://assistant/sell_order"))).setup().get();
		main.newIntent(shadowOf(redirect).getNextStartedActivity());
		Util.settle();
		android.app.Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list instanceof SellingOrderListDialog);
		List<String> shown = texts(list.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("和平精英 皇冠账号") && shown.contains("￥200.0"));
		tap(list.getWindow().getDecorView(), main.get().getString(R.string.orders_contact_buyer));
		String url = shadowOf(main.get()).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("&order_id=50011&") && url.contains("&role=1&"));
		assertTrue(!list.isShowing());
	}

	/**
	 * Job 29: a finished order's chat record (from its detail) shows a reply kefu writes while it is open (once, with
	 * nothing read before again), takes the user's bad vote with the last reason of the list, and a complaint, all kept.
	 */
	@Test
	public void orderChatRecordTakesVoteAndComplaint() throws Exception {
		Activity done = myOrders(R.id.rl_jycg);
		Util.tap(row(done, "梦幻西游 首充号 648"));
		Activity detail = next(done);
		Util.tap(detail.findViewById(R.id.arbitration_button));
		Activity chat = next(detail);
		assertEquals(OrderChatActivity.class, chat.getClass());
		assertEquals(View.GONE, chat.findViewById(R.id.layout_input).getVisibility());
		assertTrue(texts(chat.getWindow().getDecorView()).contains("账号已发放，请查收。"));
		StubServer.start().collection("chat_msgs").add(com.google.gson.JsonParser.parseString("{\"msg_id\": 4, \"order_id\": \"50004\", \"customer_id\": 801, "
				+ "\"customer_nickname\": \"客服小分\", \"uid\": 0, \"msg_type\": 2, \"msg\": \"还有其他问题吗？\", \"msg_time\": \"2026-12-10 09:00:00\"}"));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the chat's poll
		Util.settle();
		List<String> shown = texts(chat.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("还有其他问题吗？"));
		assertEquals(shown.toString(), 1, shown.stream().filter("账号已发放，请查收。"::equals).count());
		tap(chat.getWindow().getDecorView(), chat.getString(R.string.orders_vote_negative));
		tap(chat.getWindow().getDecorView(), chat.getString(R.string.qita));
		((EditText) chat.findViewById(R.id.other_reason_edittext)).setText("回复太慢");
		tap(chat.getWindow().getDecorView(), chat.getString(R.string.res_btn_comment));
		JsonObject vote = StubServer.start().collection("chat_votes").get(0).getAsJsonObject();
		assertEquals("50004", vote.get("order_id").getAsString());
		assertEquals("3", vote.get("msg_id").getAsString());
		assertEquals(0, vote.get("vote_level").getAsInt());
		assertEquals("回复太慢", vote.get("reason").getAsString());
		assertTrue(texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.feichangganxiepingjia)));
		tap(chat.getWindow().getDecorView(), chat.getString(R.string.res_btn_complaint));
		assertEquals(chat.getString(R.string.orders_complain_sent), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, chat.findViewById(R.id.btn_complain).getVisibility());
		boolean kept = false;
		for (JsonElement e : StubServer.start().collection("complaints")) {
			kept |= e.getAsJsonObject().get("order_id").getAsString().equals("50004") && e.getAsJsonObject().get("uid").getAsInt() == 10001;
		}
		assertTrue(kept);
	}

	/** Job 29: the app's own order chat shows the order's messages and sends one, which the server keeps. */
	@Test
	public void orderChatShowsAndSendsMessages() throws Exception {
		Intent intent = new Intent().putExtra("order_id", "50002").putExtra("order_goods_name", "梦幻西游 175 级账号");
		Activity chat = Robolectric.buildActivity(OrderChatActivity.class, intent).setup().get();
		Util.settle();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("您好，卖家正在准备账号，请稍候。"));
		((EditText) chat.findViewById(R.id.et_msg)).setText("请尽快发货");
		Util.tap(chat.findViewById(R.id.btn_send));
		Util.settle();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("请尽快发货"));
		boolean kept = false;
		for (JsonElement e : StubServer.start().collection("chat_msgs")) {
			kept |= e.getAsJsonObject().get("order_id").getAsString().equals("50002") && e.getAsJsonObject().get("msg").getAsString().equals("请尽快发货");
		}
		assertTrue(kept);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		JsonArray msgs = StubServer.start().collection("chat_msgs");
		assertTrue(msgs.get(msgs.size() - 1).getAsJsonObject().get("msg_time").getAsString().startsWith(today));
	}

	/** Job 25: the result dialog when WeChat reports success through WXPayEntryActivity (only this test says so: no stand-in ever pays). */
	@Test
	public void paidResultDialogLeadsToOrders() throws Exception {
		org.robolectric.android.controller.ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", unpaidOrder())).setup();
		Util.settle();
		c.newIntent(new Intent().putExtra("code", 0));
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains(c.get().getString(R.string.orders_pay_success)));
		Util.tap(d.findViewById(R.id.btn_goto_order_list));
		assertEquals(OrderActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
	}

	/** Job 25: a paid first-charge order's success dialog leaves the account and password for its game to read. */
	@Test
	public void paidFirstChargeDialogLeavesAccountForGame() throws Exception {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", unpaidOrder())).setup().get();
		Util.settle();
		cn.fendedex.assistant.http.vo.model.order.OrderModel paid = new cn.fendedex.assistant.http.vo.model.order.OrderModel();
		paid.setProduct_type_id("4");
		paid.setGame_id("2");
		paid.setGame_name("梦幻西游");
		paid.setGame_account("mhxy_50004");
		paid.setGame_password("pw\"50004");
		pay.setOrder(paid);
		pay.paySuccessSC();
		assertEquals("mhxy_50004", szsdk().getString("name"));
		assertEquals("pw\"50004", szsdk().getString("password"));
	}
}
