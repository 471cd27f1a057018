package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderApplyArbitrateActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.order.OrderStatusDetailActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-29: confirm a purchase, pay, my purchases, order detail and after-sales, sold orders, order chat. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		Util.login();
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

	/** Job 24: the confirm screen shows the product; "buy" creates an unpaid order and opens its payment. */
	@Test
	public void confirmPurchaseCreatesUnpaidOrder() throws Exception {
		Intent intent = new Intent().putExtra("product_id", "91001");
		Activity buy = Robolectric.buildActivity(ZhBuyActivity.class, intent).setup().get();
		Util.settle();
		assertEquals("王者荣耀 V8 全英雄账号", ((TextView) buy.findViewById(R.id.product_name)).getText().toString());
		buy.findViewById(R.id.btn_buy).performClick();
		Util.settle();
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), pay);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		JsonObject created = order(pay.getStringExtra("order_id"));
		assertEquals(0, created.get("order_status").getAsInt());
		assertEquals(10001, created.get("uid").getAsInt());
		assertEquals("91001", created.get("product_id").getAsString());
		assertTrue(buy.isFinishing());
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

	/** Job 26: each tab lists the seed user's orders in its statuses; a row's pay button and the row itself open their screens. */
	@Test
	public void myPurchasesListsOrdersByTab() throws Exception {
		Activity unpaid = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 0)).setup().get();
		Util.settle();
		List<String> shown = texts(unpaid.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("王者荣耀 钻石段位账号"));
		assertTrue(shown.toString(), !shown.contains("梦幻西游 175 级账号"));
		row(unpaid, "王者荣耀 钻石段位账号").findViewById(R.id.pay_button).performClick();
		Intent pay = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50001", pay.getStringExtra("order_id"));

		Activity receiving = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 2)).setup().get();
		Util.settle();
		shown = texts(receiving.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("梦幻西游 175 级账号") && shown.contains("和平精英 战神账号"));
		assertTrue(shown.toString(), !shown.contains("王者荣耀 钻石段位账号") && !shown.contains("和平精英 皇冠账号"));
		row(receiving, "梦幻西游 175 级账号").performClick();
		Intent detail = shadowOf(receiving).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("50002", detail.getStringExtra("order_id"));
	}

	/** Job 27: the detail of a paid order leads to its progress, where the buyer reminds the seller and cancels. */
	@Test
	public void orderDetailProgressRemindAndCancel() throws Exception {
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "50002")).setup().get();
		Util.settle();
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("梦幻西游 175 级账号"));
		detail.findViewById(R.id.layout_status).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderStatusDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity status = Robolectric.buildActivity(OrderStatusDetailActivity.class, next).setup().get();
		Util.settle();
		assertTrue(texts(status.getWindow().getDecorView()).contains("等待卖家发货"));
		status.findViewById(R.id.btn_cuidan).performClick();
		Util.settle();
		assertEquals(status.getString(R.string.yixiangmaijiafasongcuidan), ShadowToast.getTextOfLatestToast());
		status.findViewById(R.id.btn_cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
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
		detail.findViewById(R.id.arbitration_button).performClick();
		Util.settle();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderApplyArbitrateActivity.class.getName(), next.getComponent().getClassName());
		Activity apply = Robolectric.buildActivity(OrderApplyArbitrateActivity.class, next).setup().get();
		apply.findViewById(R.id.comfirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(apply.getString(R.string.please_input_reason), ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.reason_eidt)).setText("账号与描述不符");
		((EditText) apply.findViewById(R.id.mobile_edit)).setText("13800000000");
		((EditText) apply.findViewById(R.id.qq_edit)).setText("10001");
		apply.findViewById(R.id.comfirm_button).performClick();
		Util.settle();
		assertEquals(apply.getString(R.string.shenqingzhongcaichenggong), ShadowToast.getTextOfLatestToast());
		assertEquals(5, order("50003").get("order_status").getAsInt());
	}

	/** Job 25: paying by Alipay goes to the billing stand-in, which answers unpaid: the order stays unpaid, the list opens. */
	@Test
	public void payByAlipayStandInLeavesOrderUnpaid() throws Exception {
		Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", "50001")).setup().get();
		Util.settle();
		assertEquals("王者荣耀 钻石段位账号", ((TextView) pay.findViewById(R.id.txt_pro_name)).getText().toString());
		if (!((CheckBox) pay.findViewById(R.id.cb_alipay)).isChecked()) pay.findViewById(R.id.layout_alipay).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Util.settle();
		assertEquals(pay.getString(R.string.alipay_notice_user_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(OrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, order("50001").get("order_status").getAsInt());
	}

	/** Job 25: WeChat (the ipaynow stand-in) answers unpaid as well; the balance, zero, can't take Alipay's place. */
	@Test
	public void payByWechatStandInLeavesOrderUnpaid() throws Exception {
		Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("order_id", "50001")).setup().get();
		Util.settle();
		CheckBox alipay = pay.findViewById(R.id.cb_alipay);
		pay.findViewById(R.id.layout_balance_frame).performClick();
		pay.findViewById(R.id.layout_alipay).performClick();
		assertTrue("a zero balance leaves the rest to a third-party way", alipay.isChecked());
		pay.findViewById(R.id.layout_wechat_pay).performClick();
		assertTrue("one third-party way at a time", !alipay.isChecked());
		pay.findViewById(R.id.btn_pay).performClick();
		Util.settle();
		assertEquals(pay.getString(R.string.user_cancel_pay), ShadowToast.getTextOfLatestToast());
		assertEquals(OrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, order("50001").get("order_status").getAsInt());
		assertEquals("pay.all_pay", StubServer.start().calls.get(StubServer.start().calls.size() - 1));
	}
}
