package cn.fendedex.assistant.jobs;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 30-36: choose what to sell, publish accounts, coins, equipment, sneakers, manage listings, answer questions. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		server.reset();
		FendedexAppPrefs.setServerUrl(StubServer.BASE + "/api");
		Util.login();
	}

	/** Job 35: the tabs list the seller's products by status; unshelving one moves it to the taken-down tab, shelving it back puts it on sale. */
	@Test
	public void manageListings() throws Exception {
		GoodsManagerActivity a = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
		Util.settle();
		ListView onSale = list(a, 0);
		assertEquals("王者荣耀 V6 六十英雄 安卓QQ区", text(row(onSale, 0), R.id.title));
		assertEquals(1, count(onSale));

		row(onSale, 0).findViewById(R.id.down_shelf).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Util.settle();
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
		assertEquals(8, product("92001").get("product_status").getAsInt());

		a.refreshView(2); // the taken-down tab: the product is there, with its own label; shelving puts it back on sale
		Util.settle();
		ListView down = list(a, 2);
		assertEquals(2, count(down));
		assertEquals("92001", text(row(down, 0), R.id.good_id));
		assertEquals(a.getString(R.string.yonghuxiajia), text(row(down, 0), R.id.text_goods_status));
		row(down, 0).findViewById(R.id.up_shelf).performClick();
		Util.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Util.settle();
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		assertEquals(7, product("92001").get("product_status").getAsInt());
		assertEquals(1, count(list(a, 0)));
	}

	private static ListView list(GoodsManagerActivity a, int tab) {
		View v = ((android.support.v4.app.Fragment) a.viewPager.getAdapter().instantiateItem(a.viewPager, tab)).getView();
		return ((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static int count(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private JsonObject product(String id) {
		for (JsonElement e : server.collection("products")) {
			if (e.getAsJsonObject().get("product_id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}
}
