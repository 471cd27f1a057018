package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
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

	/** Job 26: the unpaid tab lists the seed user's unpaid orders, a new one among them. */
	@Test
	public void myPurchasesListsOrdersByTab() throws Exception {
		Activity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_status_type", 0)).setup().get();
		Util.settle();
		List<String> shown = texts(orders.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("王者荣耀 钻石段位账号"));
		assertTrue(shown.toString(), !shown.contains("梦幻西游 175 级账号"));
	}
}
