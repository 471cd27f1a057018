package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.AccountActivity;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageMineActivity;
import cn.fendedex.assistant.activity.publish.SelectPublishGameActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-23: the game page and its product tabs, product details, account home and official channels. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		java.lang.reflect.Field prefs = FendedexAppPrefs.class.getDeclaredField("prefs"); // each test starts from the new app's empty prefs (logged out)
		prefs.setAccessible(true);
		prefs.set(null, null);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone used by touch
		new ClientService(null).initClient(); // as Splash does: service address, config, si
		Util.settle();
	}

	/** Opens the game page of a seed game on the tab `type` picks, as the home feed and game lists do. */
	private static GameInfoActivity openGame(String gameId, int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("type", type);
		GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		Util.settle();
		return activity;
	}

	/**
	 * The game page of 王者荣耀 as a user opens it: the app's start (Splash, its privacy dialog, Main), the home feed's
	 * 热门推荐 row, then the tab labelled tab.
	 */
	private static GameInfoActivity fromHome(String tab) throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			Util.settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null) dialog.findViewById(R.id.btn_ok).performClick();
			next = shadowOf(splash).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Util.settle();
		android.widget.ListView feed = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 10 && find(feed, "账号 金币 装备") == null; i++) { // the user swipes the feed up to the game
			feed.scrollListBy(feed.getHeight() / 2);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		tap(feed, "账号 金币 装备");
		GameInfoActivity game = open(GameInfoActivity.class, started());
		tap(game.findViewById(R.id.tabs), tab);
		return game;
	}

	/** The next screen the app started (permission requests left out). */
	private static Intent started() {
		Intent next;
		do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (next != null && next.getComponent() == null);
		return next;
	}

	/** The visible texts of the game page's current tab. */
	private static String tab(GameInfoActivity game) {
		return texts(game.viewPager.getChildAt(game.viewPager.getCurrentItem()));
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		Util.settle();
		return activity;
	}

	/** The visible texts under a view. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
		}
	}

	/** Taps the visible text, as a user does: the nearest view around it that takes clicks. */
	static void tap(View root, String text) throws Exception {
		View window = root.getRootView(); // the screen drawn, as a device draws it before the user taps: a pager's page change has scrolled to its end
		if (window.getWidth() > 0) window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		View v = find(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		while (!v.hasOnClickListeners() && !(v instanceof android.widget.Checkable) && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners() || v instanceof android.widget.Checkable) Util.tap(v);
		else {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		Util.settle();
	}

	private static View find(View view, String text) {
		if (!view.isShown()) return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View hit = find(((ViewGroup) view).getChildAt(i), text);
				if (hit != null) return hit;
			}
		}
		return null;
	}

	private static JsonObject last(String collection) throws Exception {
		com.google.gson.JsonArray all = StubServer.start().collection(collection);
		return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
	}

	@Test
	public void job15_gamePageFromHomeSwitchesTabs() throws Exception {
		GameInfoActivity game = fromHome("金币");
		assertEquals("王者荣耀", ((TextView) game.findViewById(R.id.activity_title)).getText().toString());
		assertEquals("[详情][首充号][充值][消费券][账号][代练][金币][装备][礼包]", texts(game.findViewById(R.id.tabs)));
		assertTrue(tab(game), tab(game).contains("１０００　金币"));
		assertTrue(texts(game.findViewById(R.id.rl_text_link)).contains("王者荣耀新赛季交易指南"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_sell).getVisibility());
		for (String label : new String[]{"首充号", "充值", "消费券", "账号", "代练", "金币", "装备", "礼包"}) {
			tap(game.findViewById(R.id.tabs), label); // every tab lists its products, none with a null in it
			assertFalse(label + ": " + tab(game), tab(game).isEmpty() || tab(game).contains("null"));
		}
		assertTrue(tab(game), tab(game).contains("新手礼包"));
	}

	@Test
	public void job15_aTabTheGameLacksFallsBackToTheFirstAndAnUnknownGameCloses() throws Exception {
		GameInfoActivity game = openGame("2", 7); // 梦幻西游 has no gifts: its first tab, accounts
		assertEquals(0, game.viewPager.getCurrentItem());
		assertTrue(tab(game), tab(game).contains("175级 大唐官府 紫禁城"));
		assertFalse(tab(game).contains("王者荣耀"));
		assertEquals(View.GONE, game.findViewById(R.id.layout_sell).getVisibility());

		GameInfoActivity unknown = openGame("99", 4);
		assertEquals("获取分类信息异常", ShadowToast.getTextOfLatestToast());
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void job16_detailTabShowsTheGameIntroAndSimilarGames() throws Exception {
		GameInfoActivity game = fromHome("详情");
		String tab = tab(game);
		assertTrue(tab, tab.contains("5v5 英雄公平对战手游") && tab.contains("和平精英") && tab.contains("热门榜第1名"));
	}

	@Test
	public void job16_pullingUpTheDetailTabOfAGameWithNoOtherTabEndsTheRefresh() throws Exception {
		GameInfoActivity game = openGame("4", 0); // 星海远征 has only its detail tab
		assertEquals(1, game.viewPager.getAdapter().getCount());
		PullToRefreshMyListView pull = (PullToRefreshMyListView) game.viewPager.getChildAt(0).findViewById(R.id.mylistview_pull_refresh_list);
		android.widget.ListView list = pull.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1); // scrolled to the end
		Util.settle();
		long t = android.os.SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 1500}, {android.view.MotionEvent.ACTION_MOVE, 1440}, {android.view.MotionEvent.ACTION_MOVE, 1420}, {android.view.MotionEvent.ACTION_MOVE, 1300}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
			pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0)); // the user pulls up past the end
		}
		Util.settle();
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void job17_accountsNarrowByPriceAndByThePickedServer() throws Exception {
		GameInfoActivity game = fromHome("账号");
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		assertTrue(tab(game), tab(game).contains("V8 全英雄 120皮肤") && tab(game).contains("V5 荣耀王者"));
		tap(page, "价格");
		tap(page.findViewById(R.id.account_game_price_layout), "30-100元");
		assertTrue(tab(game), tab(game).contains("王者荣耀 V8 全英雄账号") && tab(game).contains("￥100")); // 100 is in 30-100
		assertFalse(tab(game), tab(game).contains("￥888") || tab(game).contains("￥350"));
		tap(page, "王者荣耀 V8 全英雄账号"); // its detail opens
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, shadowOf(game).getNextStartedActivity());
		assertTrue(texts(goods.getWindow().getDecorView()), texts(goods.getWindow().getDecorView()).contains("此账号已成功交易1次"));
		tap(page, "30-100元");
		tap(page.findViewById(R.id.account_game_price_layout), "不限");

		tap(page, "选择区服"); // the server picker: groups on the left, a group's servers on the right
		View servers = page.findViewById(R.id.account_game_server_layout);
		assertTrue(texts(servers), texts(servers).contains("[不限][安卓QQ区][苹果微信区]"));
		tap(servers, "苹果微信区");
		tap(servers, "苹果微信1区");
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
		assertFalse(tab(game), tab(game).contains("V8 全英雄") || tab(game).contains("￥100"));
		assertTrue(texts(page.findViewById(R.id.layout_top)).contains("[苹果微信1区]"));
	}

	@Test
	public void job17_filterPanelAndQuickFiltersNarrowTheAccounts() throws Exception {
		GameInfoActivity game = fromHome("账号"); // the app's start caches the filter panel's options
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		tap(page, "筛选");
		View panel = page.findViewById(R.id.account_game_filter_layout);
		assertTrue(texts(panel), texts(panel).contains("[已绑定手机][未绑定]") && texts(panel).contains("[未交易过][交易过1次]") && texts(panel).contains("[全天][晚上]"));
		tap(panel, "未绑定");
		tap(panel, "确定");
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
		assertFalse(tab(game), tab(game).contains("V8 全英雄 120皮肤"));

		tap(page, "筛选");
		tap(panel, "重置");
		tap(panel, "确定");
		tap(page, "自营"); // only the official products
		assertTrue(tab(game), tab(game).contains("V8 全英雄 120皮肤"));
		assertFalse(tab(game), tab(game).contains("V5 荣耀王者"));
	}

	@Test
	public void job17_accountsFilterByChannel() throws Exception {
		GameInfoActivity game = openGame("1", 4);
		assertTrue(tab(game), tab(game).contains("V8 全英雄") && tab(game).contains("V5 荣耀王者"));
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		tap(page, "选择渠道");
		tap(page.findViewById(R.id.account_game_channel_layout), "苹果微信");
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
		assertFalse(tab(game), tab(game).contains("V8 全英雄"));
	}

	@Test
	public void job17_clearFilterThenAServerDropsTheClearedChannelAndPrice() throws Exception {
		GameInfoActivity game = openGame("1", 4);
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		tap(page, "选择渠道");
		tap(page.findViewById(R.id.account_game_channel_layout), "苹果微信");
		tap(page, "价格");
		tap(page.findViewById(R.id.account_game_price_layout), "30-100元"); // no 苹果微信 account costs 30-100
		tap(page, "清除筛选");
		assertTrue(tab(game), tab(game).contains("V8 全英雄") && tab(game).contains("V5 荣耀王者"));
		tap(page, "选择区服");
		View servers = page.findViewById(R.id.account_game_server_layout);
		tap(servers, "苹果微信区");
		tap(servers, "苹果微信1区");
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
	}

	@Test
	public void job17_keywordSearchShowsOnlyMatchingAccounts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("gameId", "1");
		intent.putExtra("type", 4);
		intent.putExtra("searchKey", "荣耀王者"); // as the account search screen hands its keyword back
		GameInfoActivity game = open(GameInfoActivity.class, intent);
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
		assertFalse(tab(game), tab(game).contains("V8 全英雄"));
		assertEquals("product.search", StubServer.start().calls.stream().filter(c -> c.startsWith("product.")).reduce((a, b) -> b).get());
	}

	@Test
	public void job18_firstChargeNarrowsByShopAndOpensItsDetail() throws Exception {
		GameInfoActivity game = fromHome("首充号");
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		assertTrue(tab(game), tab(game).contains("首充小店店铺发货") && tab(game).contains("速充号铺店铺发货"));
		tap(page, "价格");
		tap(page.findViewById(R.id.sc_game_price_layout), "七天成交率从高到低"); // the rate the rows show, highest first
		assertTrue(tab(game), tab(game).contains("[七天成交率：96%]") && tab(game).indexOf("０．８折") < tab(game).indexOf("０．５折"));
		tap(page, "自营/店铺");
		View shops = page.findViewById(R.id.sc_shopfilter_layout);
		assertTrue(texts(shops), texts(shops).contains("[首充小店][七天成交率：85%][速充号铺][七天成交率：暂无数据]"));
		tap(shops, "速充号铺");
		assertTrue(tab(game), tab(game).contains("速充号铺店铺发货"));
		assertFalse(tab(game), tab(game).contains("首充小店店铺发货"));

		tap(game.viewPager, "王者荣耀首充号　０．８折");
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(ScDetailActivity.class.getName(), next.getComponent().getClassName());
		ScDetailActivity detail = open(ScDetailActivity.class, next);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("首充号详情") && shown.contains("王者荣耀首充号 0.5折")); // the game's other offers are recommended
	}

	@Test
	public void job18_secondChargeAccountOffersBindOrCreate() throws Exception {
		Util.login();
		GameInfoActivity game = fromHome("首充号");
		tap(game.viewPager, "王者荣耀秒充首充号");
		ScDetailActivity detail = open(ScDetailActivity.class, shadowOf(game).getNextStartedActivity());
		tap(detail.getWindow().getDecorView(), "立即购买");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog), texts(dialog).contains("[绑定到当前登录账号][当前登录手机号：13800000000][为我创建新账号]"));
		tap(dialog, "为我创建新账号");
		tap(dialog, "我知道了");
		JsonObject order = last("orders");
		assertEquals("91026", order.get("product_id").getAsString());
		assertEquals(1, order.get("account_trade_type").getAsInt()); // a new account, not bound to the user's
		assertEquals(order.get("order_id").getAsString(), shadowOf(detail).getNextStartedActivity().getStringExtra("order_id")); // its payment
	}

	@Test
	public void job18_loggedInTopUpOffersThePastAccount() throws Exception {
		Util.login();
		GameInfoActivity game = fromHome("充值");
		String tab = tab(game);
		assertTrue(tab, tab.contains("[wz_player_001][更换账号]") && tab.contains("[100元]") && tab.contains("充值100元，即时到账"));
	}

	@Test
	public void job18_topUpFindsTheGameAccountsProducts() throws Exception {
		GameInfoActivity game = openGame("1", 2);
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		tap(page, "搜索账号");
		assertEquals("请选择客户端", ShadowToast.getTextOfLatestToast());
		tap(page, "客户端");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官方");
		((EditText) page.findViewById(R.id.edt_account)).setText("wz_player_001");
		tap(page, "搜索账号");
		assertTrue(tab(game), tab(game).contains("[100元]") && tab(game).contains("充值100元，即时到账"));
	}

	@Test
	public void job18_topUpBuysTheTypedQuantity() throws Exception {
		Util.login(); // a top-up whose red packet the user has drawn: 马上购买 buys at once
		try (java.io.InputStream in = new java.net.URL(StubServer.BASE + "/web/apphongbao/draw?app_uid=10001&product_id=301").openStream()) { in.readAllBytes(); }
		GameInfoActivity game = openGame("1", 2);
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		((EditText) page.findViewById(R.id.et_number)).setText("3"); // typed, not stepped with +
		tap(page, "马上购买");
		Intent order = shadowOf(game).getNextStartedActivity();
		assertEquals("301", order.getStringExtra("product_id"));
		assertEquals(3, order.getIntExtra("count", 0));
	}

	@Test
	public void job19_coinEquipmentAndLevelingTabs() throws Exception {
		StubServer.start().collection("products").add(JsonParser.parseString("{\"product_id\": \"403\", \"product_type_id\": \"1\", \"game_id\": \"1\", \"product_title\": \"5000 金币\", \"product_price\": 40,"
				+ " \"coin_count\": 5000, \"product_stock\": 5, \"product_status\": 7, \"server_name\": \"安卓QQ区\", \"server_id\": \"11\", \"channel_name\": \"官方\", \"product_subtype_name\": \"金币\"}"));
		GameInfoActivity game = openGame("1", 9);
		assertTrue(tab(game), tab(game).contains("代练　钻石到星耀") && tab(game).contains("排位代练") && tab(game).contains("系统区服：安卓QQ区"));
		game.viewPager.setCurrentItem(game.viewPager.getCurrentItem() + 1); // swipe on to the coins
		Util.settle();
		assertTrue(tab(game), tab(game).contains("１０００　金币") && tab(game).indexOf("５０００　金币") < tab(game).indexOf("１０００　金币")); // most coins per yuan first: 125, then 100
		assertFalse(tab(game), tab(game).contains("梦幻币"));
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		tap(page, "比例"); // the other way
		assertTrue(tab(game), tab(game).contains("５０００　金币") && tab(game).indexOf("１０００　金币") < tab(game).indexOf("５０００　金币"));
		tap(page, "选择区服"); // the coins' server picker
		tap(page.findViewById(R.id.coin_game_server_layout), "苹果微信区");
		tap(page.findViewById(R.id.coin_game_server_layout), "苹果微信1区");
		assertFalse(tab(game), tab(game).contains("１０００　金币")); // its coins are on 安卓QQ区
	}

	/** Job 19: a second game page opened over the first and closed again leaves the first page's leveling type label its own. */
	@Test
	public void job19_levelingTypePickedAfterASecondGamePageClosesShowsOnTheFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("gameId", "1");
		intent.putExtra("type", 9);
		org.robolectric.android.controller.ActivityController<GameInfoActivity> first = Robolectric.buildActivity(GameInfoActivity.class, intent).setup();
		Util.settle();
		first.pause().stop();
		org.robolectric.android.controller.ActivityController<GameInfoActivity> second = Robolectric.buildActivity(GameInfoActivity.class, intent).setup(); // the same game opened again
		Util.settle();
		second.pause().stop().destroy(); // and left with back
		first.restart().resume();
		Util.settle();
		View page = first.get().viewPager.getChildAt(first.get().viewPager.getCurrentItem());
		tap(page, "类型");
		tap(page.findViewById(R.id.leveling_game_type_layout), "排位代练");
		assertEquals("排位代练", ((TextView) page.findViewById(R.id.leveling_current_type_view)).getText().toString());
	}

	/** Job 19: coins opened on a subtype (type 5 with subTypeId, as a seller's coin link does) narrow to it once the server picker opens. */
	@Test
	public void job19_presetCoinSubtypeNarrowsTheListWhenTheServerPickerOpens() throws Exception {
		StubServer.start().collection("products").add(JsonParser.parseString("{\"product_id\": \"403\", \"product_type_id\": \"1\", \"game_id\": \"1\", \"product_title\": \"5000 点券\", \"product_price\": 40,"
				+ " \"coin_count\": 5000, \"product_stock\": 5, \"product_status\": 7, \"server_name\": \"安卓QQ区\", \"server_id\": \"11\", \"channel_name\": \"官方\", \"product_subtype_id\": \"13\", \"product_subtype_name\": \"点券\"}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("gameId", "1");
		intent.putExtra("type", 5);
		intent.putExtra("subTypeId", "11");
		intent.putExtra("subTypeName", "金币");
		GameInfoActivity game = open(GameInfoActivity.class, intent);
		assertTrue(tab(game), tab(game).contains("１０００　金币") && tab(game).contains("５０００　点券"));
		tap(game.viewPager.getChildAt(game.viewPager.getCurrentItem()), "选择区服");
		assertTrue(tab(game), tab(game).contains("１０００　金币") && !tab(game).contains("点券"));
	}

	@Test
	public void job19_aServerPickedWhileTheNextCoinPageLoadsNarrowsTheList() throws Exception {
		for (int i = 0; i < 30; i++) { // two pages of coins on 安卓QQ区
			StubServer.start().collection("products").add(JsonParser.parseString("{\"product_id\": \"" + (500 + i) + "\", \"product_type_id\": \"1\", \"game_id\": \"1\", \"product_title\": \"" + (2000 + i) + " 金币\","
					+ " \"product_price\": 20, \"coin_count\": " + (2000 + i) + ", \"product_stock\": 5, \"product_status\": 7, \"server_name\": \"安卓QQ区\", \"server_id\": \"11\", \"channel_name\": \"官方\", \"product_subtype_name\": \"金币\"}"));
		}
		GameInfoActivity game = openGame("1", 5);
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		View servers = page.findViewById(R.id.coin_game_server_layout);
		tap(page, "选择区服");
		tap(servers, "苹果微信区");
		tap(page, "选择区服"); // closed again, its servers listed
		android.widget.ListView list = ((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 1000 && list.getFirstVisiblePosition() < list.getCount() - 10; i++) list.scrollListBy(10); // down to where the next page is fetched
		for (int i = 0; i < 200 && StubServer.start().calls.stream().filter("product.get_product_list"::equals).count() < 2; i++) Thread.sleep(50); // that page is asked for
		page.findViewById(R.id.coin_server_option_layout).performClick(); // before that page is back, the user picks a server
		View server = find(servers, "苹果微信1区");
		while (!(server.getParent() instanceof android.widget.AdapterView)) server = (View) server.getParent();
		android.widget.AdapterView<?> serverList = (android.widget.AdapterView<?>) server.getParent();
		serverList.performItemClick(server, serverList.getPositionForView(server), 0);
		Util.settle();
		assertTrue(texts(page.findViewById(R.id.layout_top)), texts(page.findViewById(R.id.layout_top)).contains("[苹果微信1区]"));
		assertFalse(tab(game), tab(game).contains("安卓QQ区")); // no coins there
	}

	@Test
	public void job20_couponListOpensTheCouponDetail() throws Exception {
		GameInfoActivity game = openGame("1", 11);
		assertTrue(tab(game), tab(game).contains("有效期至：2027-06-30"));
		// the price menus read their choices; a pick orders or filters the list and names itself on the bar
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		Util.tap(page.findViewById(R.id.price_option_layout));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("[默认排序][价格从高到低][价格从低到高]", texts(menu));
		tap(menu, "价格从高到低");
		assertTrue(tab(game), tab(game).indexOf("２００元消费券") < tab(game).indexOf("１００元消费券") && tab(game).contains("[价格从高到低]"));
		tap(page, "价格从高到低");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格从低到高");
		assertTrue(tab(game), tab(game).indexOf("１００元消费券") < tab(game).indexOf("２００元消费券"));
		Util.tap(page.findViewById(R.id.price_between_option_layout));
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("[不限][10元以下][10-20元][20-50元][50-100元][100-500元][500元以上]", texts(menu));
		tap(menu, "50-100元");
		assertTrue(tab(game), tab(game).contains("[50-100元]") && tab(game).contains("１００元消费券") && !tab(game).contains("２００元消费券"));
		tap(page, "50-100元");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "不限");
		tap(game.viewPager, "１００元消费券");
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
		CouponDetailActivity detail = open(CouponDetailActivity.class, next);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("90") && shown.contains("有效期至：2027-06-30"));
	}

	@Test
	public void job21_claimAGiftOnceAndFindItUnderMyGifts() throws Exception {
		Util.login();
		GameInfoActivity game = fromHome("礼包");
		assertTrue(tab(game), tab(game).contains("剩余：100/200") && tab(game).contains("周年庆礼包") && tab(game).contains("已领完"));
		tap(game.viewPager, "新手礼包");
		Intent giftIntent = shadowOf(game).getNextStartedActivity();
		GiftPackageDetailActivity detail = open(GiftPackageDetailActivity.class, giftIntent);
		GiftPackageDetailActivity second = open(GiftPackageDetailActivity.class, giftIntent); // the same gift on a second screen
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("金币x888"));

		tap(detail.getWindow().getDecorView(), "领取");
		JsonObject taken = last("user_gifts");
		assertEquals(1, taken.get("gift_id").getAsInt());
		assertEquals(10001, taken.get("uid").getAsInt());
		assertEquals(99, StubServer.start().collection("gifts").get(0).getAsJsonObject().get("gift_left_count").getAsInt());

		tap(second.getWindow().getDecorView(), "领取"); // a second claim of the same gift is refused
		assertEquals("您已经领取过该礼包", ShadowToast.getTextOfLatestToast());
		assertEquals(99, StubServer.start().collection("gifts").get(0).getAsJsonObject().get("gift_left_count").getAsInt());
		assertTrue(texts(second.getWindow().getDecorView()), texts(second.getWindow().getDecorView()).contains("[已领取]"));

		Dialog done = ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains("领取成功")).findFirst().get();
		tap(done.getWindow().getDecorView(), "立即查看");
		GiftPackageMineActivity mine = open(GiftPackageMineActivity.class, shadowOf(detail).getNextStartedActivity());
		tap(mine.getWindow().getDecorView(), "新手礼包");
		GiftPackageDetailActivity code = open(GiftPackageDetailActivity.class, shadowOf(mine).getNextStartedActivity());
		assertTrue(texts(code.getWindow().getDecorView()), texts(code.getWindow().getDecorView()).contains("[兑换号码：]") && texts(code.getWindow().getDecorView()).contains("GIFT-1-10001"));
	}

	@Test
	public void job21_roleIdTaoAndReminderGifts() throws Exception {
		Util.login();
		GiftPackageDetailActivity zoned = gift("安卓QQ区专属礼包");
		tap(zoned.getWindow().getDecorView(), "领取"); // a zoned gift asks for the role first
		Dialog role = ShadowDialog.getLatestDialog();
		((EditText) role.findViewById(R.id.et_roleid)).setText("QQ-7788");
		tap(role.getWindow().getDecorView(), "确定");
		assertEquals("QQ-7788", last("user_gifts").get("game_roule_id").getAsString());

		GiftPackageDetailActivity tao = gift("淘号礼包");
		tap(tao.getWindow().getDecorView(), "淘号"); // none left: another user's code
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("TAO-4-K8X2M9"));

		GiftPackageDetailActivity reminder = gift("新赛季预约礼包");
		tap(reminder.getWindow().getDecorView(), "预约");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(texts(reminder.getWindow().getDecorView()).contains("[取消预约]"));
		Intent mineIntent = new Intent(RuntimeEnvironment.getApplication(), GiftPackageMineActivity.class);
		mineIntent.putExtra("type", GiftPackageMineActivity.WAIT_LIST_TAB);
		GiftPackageMineActivity mine = open(GiftPackageMineActivity.class, mineIntent);
		String shown = texts(mine.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[已预约][新赛季预约礼包]"));
	}

	@Test
	public void job21_myGiftCopiesItsCode() throws Exception {
		Util.login();
		StubServer.start().collection("user_gifts").add(JsonParser.parseString("{\"user_gift_id\": 2, \"uid\": 10001, \"gift_id\": 1, \"game_roule_id\": \"\", \"key\": \"GIFT-1-10001\", \"take_time\": \"2026-12-06 12:00:00\"}"));
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), GiftPackageDetailActivity.class); // as a row of my gifts opens it
		mine.putExtra("id", 1).putExtra(GiftPackageDetailActivity.TYPE, GiftPackageDetailActivity.USER_GIFT);
		GiftPackageDetailActivity code = open(GiftPackageDetailActivity.class, mine);
		tap(code.getWindow().getDecorView(), "复制");
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-1-10001", String.valueOf(clipboard.getText()));
	}

	/** The detail of a gift of 王者荣耀's gift tab. */
	private static GiftPackageDetailActivity gift(String name) throws Exception {
		GameInfoActivity game = openGame("1", 7);
		tap(game.viewPager, name);
		return open(GiftPackageDetailActivity.class, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void job22_commentOnAnAccountAndSeeItsScreenshots() throws Exception {
		Util.login();
		GameInfoActivity game = fromHome("账号");
		tap(game.viewPager, "V8 全英雄 120皮肤 安卓QQ区");
		Intent goodsIntent = shadowOf(game).getNextStartedActivity();
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, goodsIntent);
		tap(goods.getWindow().getDecorView(), "共2张官方截图");
		Intent shots = shadowOf(goods).getNextStartedActivity();
		assertEquals(ScreenerActivity.class.getName(), shots.getComponent().getClassName());
		assertEquals(2, shots.getStringArrayListExtra("urls").size());
		assertTrue(texts(goods.getWindow().getDecorView()).contains("[查看全部2张官方截图]"));

		tap(goods.getWindow().getDecorView(), "评价(1)");
		assertTrue(texts(goods.getWindow().getDecorView()).contains("[描述相符][(1)]"));
		Util.tap(goods.findViewById(R.id.commnet_view));
		Util.settle();
		android.widget.PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(box.isShowing());
		tap(box.getContentView(), "发货快");
		tap(box.getContentView(), "提交");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[\"2\"]", last("comments").get("tags").toString());

		GoodsInfoActivity again = open(GoodsInfoActivity.class, goodsIntent);
		tap(again.getWindow().getDecorView(), "评价(2)");
		assertTrue(texts(again.getWindow().getDecorView()).contains("[发货快][(1)]"));
	}

	@Test
	public void job22_viewAnAccountFavouriteReportAndAsk() throws Exception {
		Util.login();
		GameInfoActivity game = openGame("1", 4);
		tap(game.viewPager, "V8 全英雄 120皮肤");
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, shadowOf(game).getNextStartedActivity());
		String shown = texts(goods.getWindow().getDecorView());
		assertTrue(shown, shown.contains("V8 全英雄 120皮肤 安卓QQ区") && shown.contains("￥888"));

		Util.tap(goods.findViewById(R.id.btn_favourite));
		Util.settle();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("101", last("favourites").get("product_id").getAsString());

		Util.tap(goods.findViewById(R.id.layout_report));
		Dialog report = ShadowDialog.getLatestDialog();
		Util.tap(report.findViewById(R.id.btn_submit)); // no reason picked: nothing sent
		Util.settle();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		Util.tap(report.findViewById(R.id.radio_button2));
		Util.tap(report.findViewById(R.id.btn_submit));
		Util.settle();
		assertEquals("信息与实际不符", last("reports").get("reason").getAsString());

		Util.tap(goods.findViewById(R.id.btn_ask));
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.et_ask)).setText("可以换绑");
		ask.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("字数太少了", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.et_ask)).setText("账号可以换绑手机吗？");
		ask.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("账号可以换绑手机吗？", last("questions").get("question_content").getAsString());

		Util.tap(goods.findViewById(R.id.activity_back_btn)); // the title bar's back button closes the detail
		assertTrue(goods.isFinishing());
	}

	/** Job 22: an account listed without filter values (seed 92004) opens, with the account filters kept on the device. */
	@Test
	public void job22_accountWithoutFilterValuesOpens() throws Exception {
		new cn.fendedex.assistant.http.service.ProductService(null).getProductFilter(); // as Splash does
		Util.settle();
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("product_id", "92004"));
		assertTrue(texts(goods.getWindow().getDecorView()).contains("和平精英 战神段位 海岛皮肤"));
	}

	@Test
	public void job22_firstChargeDetailTakesARedPacketAndBuysOn() throws Exception {
		Util.login();
		StubServer.start().collection("products").add(JsonParser.parseString("{\"product_id\": \"204\", \"product_type_id\": \"4\", \"product_subtype_id\": \"41\", \"game_id\": \"1\", \"channel_id\": \"1\", \"seller_uid\": 10002,"
				+ " \"product_title\": \"王者荣耀首充号 送红包\", \"product_price\": 10, \"product_original_price\": 100, \"sell_price\": 8, \"enable_redenvelope\": true, \"product_stock\": 9, \"product_status\": 7}"));
		ScDetailActivity detail = open(ScDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScDetailActivity.class).putExtra("product_id", "204"));
		Util.tap(detail.findViewById(R.id.take_redenvelope_btn)); // 领取红包
		org.robolectric.shadows.ShadowActivity.IntentForResult claim = shadowOf(detail).getNextStartedActivityForResult();
		Activity page = open(cn.fendedex.assistant.activity.buy.DrawRedpackActivity.class, claim.intent);
		((cn.fendedex.assistant.activity.buy.DrawRedpackActivity) page).jsiDrawRedpackSuccess("[{\"id\": \"r204\", \"denomination\": 2}]"); // the page's 立即领取
		shadowOf(detail).receiveResult(claim.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Intent buy = shadowOf(detail).getNextStartedActivity(); // the purchase goes on with the packet
		assertEquals(cn.fendedex.assistant.activity.buy.ScBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("204", buy.getStringExtra("product_id"));
		assertFalse(detail.findViewById(R.id.take_redenvelope_btn).isShown());
	}

	@Test
	public void job23_accountHomeListsOfficialChannelsAndOpensOne() throws Exception {
		AccountActivity home = open(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
		String shown = texts(home.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王者荣耀官方渠道") && shown.contains("梦幻西游官方渠道") && shown.contains("V8 全英雄"));
		tap(home.getWindow().getDecorView(), "王者荣耀官方渠道");
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
		PlaceDetailActivity place = open(PlaceDetailActivity.class, next);
		shown = texts(place.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王者荣耀官方渠道") && shown.contains("V8 全英雄"));
		assertFalse(texts(home.getWindow().getDecorView()).contains("null"));

		tap(place.getWindow().getDecorView(), "我要卖"); // sell for the channel: pick the game
		next = shadowOf(place).getNextStartedActivity();
		assertEquals(SelectPublishGameActivity.class.getName(), next.getComponent().getClassName());
		SelectPublishGameActivity pick = open(SelectPublishGameActivity.class, next);
		assertTrue(texts(pick.getWindow().getDecorView()), texts(pick.getWindow().getDecorView()).contains("[王者荣耀][梦幻西游][和平精英]"));
	}
}
