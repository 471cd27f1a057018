package cn.fendedex.assistant.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.game.GameCouponActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.game.HomeSearchActivity;
import cn.fendedex.assistant.activity.game.SubscribeActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.rank.GameRankActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 and 9-14: start the app, the main shell, self-update, the home feed, discover, search, game lists, rankings, subscribe. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		freshPrefs();
	}

	/** FendedexAppPrefs keeps its SharedPreferences in a static: each test (and the next class) starts from the new app's empty ones. */
	@After
	public void freshPrefs() throws Exception {
		java.lang.reflect.Field prefs = FendedexAppPrefs.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	/** Job 1: a first start initialises the client, asks for the privacy policy, and accepting opens Main. */
	@Test
	public void firstStartInitialisesClientAndOpensMainAfterPolicy() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			Util.settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) dialog.findViewById(R.id.btn_ok).performClick();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(FendedexAppPrefs.isSiApplied());
		assertTrue(StubServer.start().calls.containsAll(java.util.Arrays.asList("app.init", "other.get_slider_list", "product.get_account_product_filter_info")));
	}

	/** Job 2: the tabs carry their labels, 发现 shows the discover tab, a touch on 领号 opens the free-account list. */
	@Test
	public void mainShellTabs() throws Exception {
		MainActivity main = startMain();
		String texts = texts(main.findViewById(R.id.main_tab));
		assertEquals("[首页][领号][发现][我的]", texts);
		main.findViewById(R.id.main_tab_rd_fx).performClick();
		Util.settle();
		assertTrue(StubServer.start().calls.contains("app.page"));
		View sell = main.findViewById(R.id.main_tab_rd_account);
		sell.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(GameCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 2: a token the server no longer knows is dropped when Main starts; a known one stays. */
	@Test
	public void mainDropsExpiredToken() throws Exception {
		Util.login();
		startMain();
		assertEquals("stub-token-10001", FendedexAppPrefs.getToken());
		FendedexAppPrefs.setToken("stale-token");
		startMain(); // the host lists the app's own task in front, as a device does (ShadowRunningTasks)
		assertTrue(FendedexAppPrefs.getToken() == null || FendedexAppPrefs.getToken().isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 3: a newer app version offers an update on Main; an optional one can be declined. */
	@Test
	public void selfUpdateOffersNewVersion() throws Exception {
		JsonObject update = StubServer.start().collection("app_updates").get(0).getAsJsonObject();
		update.addProperty("need_update", true);
		update.add("content", JsonParser.parseString("[{\"type\": \"app\", \"download_url\": \"https://127.0.0.1/dl/app-2.0.apk\", \"vesion_code\": 2,"
				+ " \"vesion_name\": \"2.0\", \"force_update\": false, \"update_desc\": \"修复问题\", \"need_alert\": true}]"));
		startMain();
		Dialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.okButton) != null) dialog = d;
		assertEquals("版本升级2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.okButton)).getText().toString()); // not forced: the user may decline
		dialog.findViewById(R.id.cancelButton).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Job 9: the home feed shows the seed data: quick-nav, rank tabs with games, hot products, recommendations. */
	@Test
	public void homeFeedShowsSeedData() throws Exception {
		MainActivity main = startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		String rows = rows(list);
		for (String s : new String[]{"[陪玩]", "[热门榜][新游榜]", "[王者荣耀][MOBA][5v5][9万人在玩]", "[热门商品]", "[王者荣耀【账号】V8 全英雄 120 皮肤][可议价][已验证][￥888]",
				"[为你推荐]", "[和平精英][账号][王牌段位 全套装][包赔][￥320][￥400]"})
			assertTrue(s + " in " + rows, rows.contains(s));
		assertFalse(rows.contains("1000万 梦幻币】")); // only hot products in the hot block; it is a recommendation
	}

	/** Job 9: rows and bars open their screens: hot product, rank tab and "more", search, messages (login first). */
	@Test
	public void homeFeedNavigation() throws Exception {
		MainActivity main = startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		int pro = position(list, "王者荣耀【账号】");
		list.getAdapter().getView(pro, null, list).performClick();
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("9001", goods.getStringExtra("product_id"));

		View tabs = list.getAdapter().getView(position(list, "新游榜"), null, list);
		tabs.findViewById(R.id.layout_second).performClick();
		Util.settle();
		String rows = rows(list);
		assertTrue(rows, rows.contains("[和平精英][射击][8万人在玩]") && !rows.contains("[王者荣耀][MOBA]"));
		list.getAdapter().getView(position(list, "查看完整榜单"), null, list).performClick();
		Intent rank = shadowOf(main).getNextStartedActivity();
		assertEquals(GameRankActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(2, rank.getIntExtra("id", 0));

		main.findViewById(R.id.txt_search_tip).performClick();
		assertEquals(HomeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.layout_message).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 10: the discover tab shows its navigation from app.page; a nav entry's fdx-link opens its screen. */
	@Test
	public void discoverTabNavigation() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_rd_fx).performClick();
		Util.settle();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.listview_pull_refresh_list)).getRefreshableView();
		View nav = list.getAdapter().getView(position(list, "我的礼包"), null, list);
		assertEquals("[排行榜][我的礼包][陪玩][渠道]", texts(nav));
		nav.findViewById(R.id.layout_first).performClick(); // fendedex://game.GameListActivity
		assertEquals(GameListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 11: a keyword finds the matching games and products; a product row opens its details. */
	@Test
	public void searchGamesAndProducts() throws Exception {
		ClientService.urlApply();
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		Util.settle();
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("王牌");
		search.findViewById(R.id.search_button).performClick();
		Util.settle();
		ListView list = search.findViewById(R.id.listView);
		assertEquals("[相关商品]\n[王牌段位 全套装][￥320]\n", rows(list));
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("梦幻");
		search.findViewById(R.id.search_button).performClick();
		Util.settle();
		String rows = rows(list);
		assertTrue(rows, rows.startsWith("[梦幻西游]\n[相关商品]\n") && rows.contains("[1000万 梦幻币][￥95.5]"));
		list.getAdapter().getView(position(list, "1000万 梦幻币"), null, list).performClick();
		assertNotNull(shadowOf(search).getNextStartedActivity());
	}

	/** Job 12: the game list shows the alphabet and the games; a game opens its game page. */
	@Test
	public void gameListOpensGamePage() throws Exception {
		ClientService.urlApply();
		GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
		Util.settle();
		ListView list = games.findViewById(R.id.lv_gamelist);
		assertEquals("[王者荣耀]\n[梦幻西游]\n[和平精英]\n", rows(list));
		assertEquals("[热]\n[H]\n[M]\n[W]\n", rows((ListView) games.findViewById(R.id.lv_alphabet)));
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(games).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("gameId"));
	}

	/** Job 12: 领号 lists the free-account games under the tag the user picks; 免费领号 opens the game page taking the coupon. */
	@Test
	public void freeAccountGames() throws Exception {
		ClientService.urlApply();
		GameCouponActivity coupon = Robolectric.buildActivity(GameCouponActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshListView) coupon.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		View tags = list.getAdapter().getView(position(list, "热"), null, list);
		assertEquals("[热][H][M][W]", texts(tags));
		((RadioButton) ((ViewGroup) tags.findViewById(R.id.rg_tag)).getChildAt(2)).setChecked(true); // M
		Util.settle();
		list.getAdapter().getView(position(list, "梦幻西游"), null, list).findViewById(R.id.btn_take_account).performClick();
		Intent page = shadowOf(coupon).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getBooleanExtra("autoTakeCoupon", false));
	}

	/** Job 13: the rankings screen makes a tab per rank name and lists the first rank's games in order. */
	@Test
	public void gameRankingsByTab() throws Exception {
		ClientService.urlApply();
		GameRankActivity rank = Robolectric.buildActivity(GameRankActivity.class).setup().get();
		Util.settle();
		Util.settle(); // the tab's list refreshes itself a moment after it shows
		assertEquals("[热门榜][新游榜]", texts(rank.findViewById(R.id.tabs)));
		String rows = rows(((PullToRefreshListView) rank.findViewById(R.id.pull_refresh_list)).getRefreshableView());
		assertTrue(rows, rows.indexOf("[王者荣耀]") < rows.indexOf("[梦幻西游]") && rows.indexOf("[梦幻西游]") < rows.indexOf("[和平精英]"));
	}

	/** Job 14: the subscribe list shows upcoming games; "my subscriptions" (logged in) shows only the subscribed one. */
	@Test
	public void subscribeListAndMine() throws Exception {
		ClientService.urlApply();
		Util.login();
		SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshListView) sub.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		String rows = rows(list);
		assertTrue(rows, rows.contains("[星海远征]") && rows.contains("[剑影江湖]") && rows.contains("[已有1200人预约]"));
		sub.findViewById(R.id.layout_option).performClick();
		Util.settle();
		rows = rows(list);
		assertTrue(rows, rows.contains("[剑影江湖]") && !rows.contains("[星海远征]"));
	}

	private static MainActivity startMain() throws Exception {
		ClientService.urlApply();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 10 && list.getAdapter().getCount() == 0; i++) Util.settle(); // until the home feed is in
		return main;
	}

	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
		throw new AssertionError(text + " not in " + rows(list));
	}

	/** The texts of every row the list's adapter makes, as the list would show them. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return sb.toString();
	}

	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
