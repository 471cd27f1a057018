package cn.fendedex.assistant.jobs;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.game.Game8868SearchActivity;
import cn.fendedex.assistant.activity.game.GameCouponActivity;
import cn.fendedex.assistant.activity.game.EquipGameListActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.game.HomeSearchActivity;
import cn.fendedex.assistant.activity.game.MyAccountGameListActivity;
import cn.fendedex.assistant.activity.game.SubscribeActivity;
import cn.fendedex.assistant.activity.homepage.NoticeListActivity;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.peiwan.PwActivity;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.rank.GameRankActivity;
import cn.fendedex.assistant.activity.rank.SingleGameRankActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 and 9-14: start the app, the main shell, self-update, the home feed, discover, search, game lists, rankings, subscribe. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		freshPrefs();
		// ButterKnife re-enables clicks by a post to the main looper; a test that ended before it ran leaves them off.
		org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
	}

	/** FendedexAppPrefs keeps its SharedPreferences in a static: each test (and the next class) starts from the new app's empty ones. */
	@After
	public void freshPrefs() throws Exception {
		java.lang.reflect.Field prefs = FendedexAppPrefs.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	/** Job 1: a first start initialises the client, asks for the privacy policy, and accepting opens Main; the splash ad it fetched shows on the next start, and a tap opens its link. */
	@Test
	public void firstStartOpensMainAfterPolicyAndNextStartShowsTheAd() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			Util.settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) Util.tap(dialog.findViewById(R.id.btn_ok));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(FendedexAppPrefs.isSiApplied());
		assertTrue(StubServer.start().calls.containsAll(java.util.Arrays.asList("app.init", "other.get_slider_list", "product.get_account_product_filter_info")));

		SimpleCacheKey ad = new SimpleCacheKey(StubServer.BASE + "/web/img/splash.png");
		for (int i = 0; i < 100 && !Fresco.getImagePipelineFactory().getMainDiskStorageCache().hasKey(ad); i++) Thread.sleep(100); // Fresco's threads fetch it
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Util.settle();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.txt_close_time).getVisibility()); // the ad's skip countdown
		splash.findViewById(R.id.splash_banner).performClick(); // fendedex://game.SubscribeActivity
		boolean opened = false;
		for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) opened |= SubscribeActivity.class.getName().equals(i.getComponent().getClassName());
		assertTrue(opened);
	}

	/** Job 1: back during the splash ad's countdown leaves the app; the countdown opens no screen afterwards. */
	@Test
	public void backDuringAdCountdownOpensNothingLater() throws Exception {
		cn.fendedex.assistant.util.SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "firstStart").setInt("policy", 1); // the policy was accepted before
		org.robolectric.android.controller.ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup(); // fetches the ad
		Util.settle();
		controller.pause().stop().destroy();
		SimpleCacheKey ad = new SimpleCacheKey(StubServer.BASE + "/web/img/splash.png");
		for (int i = 0; i < 100 && !Fresco.getImagePipelineFactory().getMainDiskStorageCache().hasKey(ad); i++) Thread.sleep(100);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // what the first start opened
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600)); // the ad shows and counts down
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_close_time).getVisibility());
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		Thread.sleep(4500); // past the countdown's end
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Job 2: the tabs carry their labels, 发现 shows the discover tab, a touch on 领号 opens the free-account list. */
	@Test
	public void mainShellTabs() throws Exception {
		MainActivity main = startMain();
		assertEquals("[首页][领号][发现][我的]", texts(main.findViewById(R.id.main_tab)));
		main.findViewById(R.id.main_tab_rd_fx).performClick();
		Util.settle();
		assertTrue(StubServer.start().calls.contains("app.page"));
		View sell = main.findViewById(R.id.main_tab_rd_account);
		sell.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(GameCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 2: a first "deny" of the storage permission leaves it to be asked again; Main sends the user to the settings only for "don't ask again". */
	@Test
	public void deniedPermissionSendsToSettingsOnlyWhenNotAskedAgain() throws Exception {
		MainActivity main = startMain();
		String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
		int[] denyStorage = {android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED};
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true); // denied once
		android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		main.onRequestPermissionsResult(0, asked, denyStorage);
		assertTrue(shown == ShadowAlertDialog.getLatestAlertDialog()); // no new dialog
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false); // denied with "don't ask again"
		main.onRequestPermissionsResult(0, asked, denyStorage);
		assertEquals("请允许获取权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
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

	/** Job 3: Main offers no update to the current version; a newer one is offered, and 确定 on an optional one downloads it. */
	@Test
	public void selfUpdateOffersNewerVersionAndDownloadsIt() throws Exception {
		startMain();
		for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.okButton)); // the seed's version is the app's own
		StubServer.start().collection("app_updates").add(JsonParser.parseString("{\"type\": \"app\", \"download_url\": \"" + StubServer.BASE + "/web/app/fendedex-2.0.apk\","
				+ " \"vesion_code\": 2, \"vesion_name\": \"2.0\", \"force_update\": false, \"update_desc\": \"修复问题\", \"need_alert\": true}"));
		MainActivity main = startMain();
		Dialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.okButton) != null) dialog = d;
		assertEquals("版本升级2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancelButton)).getText().toString()); // not forced: the user may decline
		dialog.findViewById(R.id.okButton).performClick();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(StubServer.BASE + "/web/app/fendedex-2.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	/** Job 3: on wifi an optional update is fetched in the background and then offered for install, also when its address's Base64 form holds a '/'. */
	@Test
	public void selfUpdateOnWifiDownloadsAndOffersInstall() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StubServer.start().collection("app_updates").add(JsonParser.parseString("{\"type\": \"app\", \"download_url\": \"" + StubServer.BASE + "/files/game1.apk?v=2\","
				+ " \"vesion_code\": 2, \"vesion_name\": \"2.0\", \"force_update\": false, \"update_desc\": \"修复问题\", \"need_alert\": true}"));
		startMain();
		Dialog dialog = null;
		for (int i = 0; i < 10 && dialog == null; i++) {
			Util.settle();
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.message) != null
					&& ((TextView) d.findViewById(R.id.message)).getText().toString().contains("已为您下载好最新版APP")) dialog = d;
		}
		assertNotNull(dialog);
		assertEquals("版本升级2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
	}

	/** Job 9: the home feed shows the seed data: quick-nav, broadcast, 预约, rank tabs with games, hot products, recommendations. */
	@Test
	public void homeFeedShowsSeedData() throws Exception {
		MainActivity main = startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		String rows = rows(list);
		for (String s : new String[]{"[陪玩]", "[公告][交易须知：请在平台内完成交易][更多]", "[新游预约专享福利][我的预约]", "[热门榜][新游榜]", "[王者荣耀][MOBA][5v5][9万人在玩]", "[热门商品]", "[王者荣耀【账号】V8 全英雄 120 皮肤][可议价][已验证][￥888]",
				"[为你推荐]", "[和平精英][账号][王牌段位 全套装][包赔][￥320][￥400]", "[新用户专享福利]", "[超值新号•限时免费]"})
			assertTrue(s + " in " + rows, rows.contains(s));
		assertFalse(rows.contains("1000万 梦幻币】")); // only hot products in the hot block; it is a recommendation
	}

	/** Job 9: rows and bars open their screens: hot product, rank tab and "more", search, messages (login first). */
	@Test
	public void homeFeedNavigation() throws Exception {
		MainActivity main = startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		list.getAdapter().getView(position(list, "王者荣耀【账号】"), null, list).performClick();
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("9001", goods.getStringExtra("product_id"));
		GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, goods).setup().get(); // its detail, with its tags
		Util.settle();
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("[可议价]"));
		list.getAdapter().getView(position(list, "王牌段位 全套装"), null, list).performClick(); // a recommended account opens the account details
		goods = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("9003", goods.getStringExtra("product_id"));

		View tabs = list.getAdapter().getView(position(list, "新游榜"), null, list);
		tabs.findViewById(R.id.layout_second).performClick();
		Util.settle();
		String rows = rows(list);
		assertTrue(rows, rows.contains("[和平精英][射击][8万人在玩]") && !rows.contains("[王者荣耀][MOBA]"));
		list.getAdapter().getView(position(list, "查看完整榜单"), null, list).performClick();
		Intent rank = shadowOf(main).getNextStartedActivity();
		assertEquals(GameRankActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(2, rank.getIntExtra("id", 0));

		View yuyue = list.getAdapter().getView(position(list, "我的预约"), null, list);
		yuyue.findViewById(R.id.layout_wodeyuyue).performClick();
		assertEquals(SubscribeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		layout(yuyue);
		((RecyclerView) yuyue.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.img_game_info).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("4", game.getStringExtra("gameId"));

		for (int row = position(list, "陪玩"), slot = 0; slot < 10; slot++) { // every quick-nav item opens a screen of the build
			View nav = list.getAdapter().getView(row + slot / 5, null, list);
			nav.findViewById(new int[]{R.id.layout_first, R.id.layout_second, R.id.layout_third, R.id.layout_forth, R.id.layout_fifth}[slot % 5]).performClick();
			assertNotNull("quick-nav " + slot, shadowOf(main).getNextStartedActivity());
		}

		Util.tap(main.findViewById(R.id.txt_search_tip));
		assertEquals(HomeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Util.tap(main.findViewById(R.id.layout_message));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 9: a rank tab of one game, then back to one of three: the top row on the screen shows all three again. */
	@Test
	public void rankTopRowShowsEveryGameAfterSwitchingBack() throws Exception {
		MainActivity main = startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 10 && !rows(list).contains("新游榜"); i++) Util.settle(); // until the rank rows are in
		list.setSelection(position(list, "新游榜")); // scrolled to it
		Util.settle();
		Util.tap(shownRow(list, R.id.layout1).findViewById(R.id.layout_second)); // 新游榜: one game
		Util.settle();
		Util.tap(shownRow(list, R.id.layout1).findViewById(R.id.layout_first)); // 热门榜: three games
		Util.settle();
		String row = texts(shownRow(list, R.id.layout1));
		assertTrue(row, row.contains("[王者荣耀]") && row.contains("[梦幻西游]") && row.contains("[和平精英]"));
	}

	/** Job 10: the discover tab shows its navigation, rank, banner and peiwan rows from app.page; their taps open their screens. */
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

		String rows = rows(list);
		for (String s : new String[]{"[首充号][游戏币][装备道具][代练][新游预约]", "[热门陪玩][更多]", "[热门榜][大家都在玩][更多]", "[王者荣耀][MOBA][5v5][5v5 英雄公平对战][9万人在玩]"})
			assertTrue(s + " in " + rows, rows.contains(s));
		assertTrue(rows, rows.indexOf("[热门榜][大家都在玩]") > rows.indexOf("[热门陪玩]")); // the rank comes last
		list.getAdapter().getView(position(list, "新游预约"), null, list).findViewById(R.id.layout_third).performClick();
		assertEquals("cn.fendedex.assistant.activity.game.EquipGameListActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View pw = list.getAdapter().getView(position(list, "热门陪玩"), null, list);
		layout(pw);
		((RecyclerView) pw.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.img_game_info).performClick();
		assertEquals(PwActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		list.getAdapter().getView(position(list, "大家都在玩"), null, list).findViewById(R.id.layout_more).performClick();
		Intent rank = shadowOf(main).getNextStartedActivity();
		assertEquals(GameRankActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(1, rank.getIntExtra("id", 0));
		list.getAdapter().getView(position(list, "9万人在玩"), null, list).performClick();
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("gameId"));
	}

	/** Job 11: typing suggests game and product kinds; a keyword finds the matching games and products; seller search finds a seller's goods. */
	@Test
	public void searchGamesProductsAndSellers() throws Exception {
		ClientService.urlApply();
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		Util.settle();
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("和平");
		Util.settle();
		ListView tips = search.findViewById(R.id.lst_search_tip);
		assertEquals("[和平精英账号]\n[和平精英点券]\n", rows(tips));
		tips.getAdapter().getView(0, null, tips).performClick();
		Intent kind = shadowOf(search).getNextStartedActivity();
		assertEquals("3", kind.getStringExtra("gameId"));
		assertEquals(4, kind.getIntExtra("type", 0)); // the accounts tab

		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("王牌");
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		ListView list = search.findViewById(R.id.listView);
		assertEquals("[相关商品]\n[王牌段位 全套装][￥320]\n", rows(list));
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("梦幻");
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		String rows = rows(list);
		assertTrue(rows, rows.startsWith("[梦幻西游]\n[相关商品]\n") && rows.contains("[1000万 梦幻币][￥95.5]"));
		list.getAdapter().getView(position(list, "1000万 梦幻币"), null, list).performClick();
		assertNotNull(shadowOf(search).getNextStartedActivity());

		Util.tap(search.findViewById(R.id.rb_seller));
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("老卖"); // a part of the seller's nick name
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		rows = rows(list);
		assertTrue(rows, rows.contains("V8 全英雄 120皮肤 安卓QQ区") && rows.contains("老卖家") && !rows.contains("小号商"));
	}

	/** Job 11: a keyword finds only the products on sale (not the seller's one in review nor the one taken off sale). */
	@Test
	public void searchFindsOnlyProductsOnSale() throws Exception {
		ClientService.urlApply();
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		Util.settle();
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("和平精英");
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		String rows = rows((ListView) search.findViewById(R.id.listView));
		assertTrue(rows, rows.contains("[相关商品]") && rows.contains("和平精英 实名账号") && !rows.contains("战神段位") && !rows.contains("皇冠段位"));
	}

	/** Job 12: the game list shows the letters and the games with their tags; a letter filters the games, a game opens its game page; a product type lists only its games; the equipment list shows each game's item kinds. */
	@Test
	public void gameListsFilterByLetterAndType() throws Exception {
		ClientService.urlApply();
		GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
		Util.settle();
		ListView list = games.findViewById(R.id.lv_gamelist);
		assertEquals("[王者荣耀][MOBA][热门]\n[梦幻西游][回合制]\n[和平精英][射击]\n", rows(list));
		ListView letters = games.findViewById(R.id.lv_alphabet);
		assertEquals("[热]\n[H]\n[M]\n[W]\n", rows(letters));
		letters.performItemClick(null, 2, 2); // M
		Util.settle();
		assertEquals("[梦幻西游][回合制]\n", rows(list));
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(games).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("gameId"));

		Intent leveling = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("type", 9); // 代练
		games = Robolectric.buildActivity(GameListActivity.class, leveling).setup().get();
		Util.settle();
		assertEquals("[热]\n[W]\n", rows((ListView) games.findViewById(R.id.lv_alphabet)));
		assertEquals("[王者荣耀][MOBA][热门]\n", rows((ListView) games.findViewById(R.id.lv_gamelist)));

		EquipGameListActivity equip = Robolectric.buildActivity(EquipGameListActivity.class).setup().get();
		Util.settle();
		String rows = rows((ListView) equip.findViewById(R.id.lst_equip));
		assertTrue(rows, rows.contains("[王者荣耀][皮肤]\n[梦幻西游][武器][道具]\n[和平精英][枪械皮肤][载具皮肤]"));
	}

	/** Job 12: 领号 lists the free-account games under the tag the user picks; 免费领号 opens the game page taking the coupon, and the list then shows it taken. */
	@Test
	public void freeAccountGames() throws Exception {
		ClientService.urlApply();
		Util.login();
		GameCouponActivity coupon = Robolectric.buildActivity(GameCouponActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshListView) coupon.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		View tags = list.getAdapter().getView(position(list, "热"), null, list);
		assertEquals("[热][H]", texts(tags));
		((RadioButton) ((ViewGroup) tags.findViewById(R.id.rg_tag)).getChildAt(1)).setChecked(true); // H
		Util.settle();
		list.getAdapter().getView(position(list, "和平精英"), null, list).findViewById(R.id.btn_take_account).performClick();
		Intent page = shadowOf(coupon).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getBooleanExtra("autoTakeCoupon", false));
		Robolectric.buildActivity(GameInfoActivity.class, page).setup();
		Util.settle();
		coupon = Robolectric.buildActivity(GameCouponActivity.class).setup().get();
		Util.settle();
		list = ((PullToRefreshListView) coupon.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(rows(list), texts(list.getAdapter().getView(position(list, "和平精英"), null, list).findViewById(R.id.btn_take_account)).equals("[已领取]"));
	}

	/** Job 12: 免费领号's 热 tab lists only the games with a voucher to take (梦幻西游 has none to take). */
	@Test
	public void freeAccountListsTheGamesWithAVoucherToTake() throws Exception {
		ClientService.urlApply();
		GameCouponActivity coupon = Robolectric.buildActivity(GameCouponActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshListView) coupon.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		View tags = list.getAdapter().getView(position(list, "热"), null, list);
		((RadioButton) ((ViewGroup) tags.findViewById(R.id.rg_tag)).getChildAt(1)).setChecked(true); // a letter, then back to 热: all
		Util.settle();
		((RadioButton) ((ViewGroup) tags.findViewById(R.id.rg_tag)).getChildAt(0)).setChecked(true);
		Util.settle();
		String rows = rows(list);
		assertTrue(rows, rows.contains("和平精英") && !rows.contains("梦幻西游") && !rows.contains("王者荣耀"));
	}

	/** Job 12: 免费领号's search finds only the games with a voucher to take (梦幻西游 has none to take, 和平精英 has). */
	@Test
	public void freeAccountSearchFindsTheGamesWithAVoucherToTake() throws Exception {
		ClientService.urlApply();
		GameCouponActivity coupon = Robolectric.buildActivity(GameCouponActivity.class).setup().get();
		Util.settle();
		coupon.findViewById(R.id.search_keyword_edit).performClick();
		Game8868SearchActivity search = Robolectric.buildActivity(Game8868SearchActivity.class, shadowOf(coupon).getNextStartedActivity()).setup().get();
		ListView list = search.findViewById(R.id.listView);
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_keyword_edit)); // the field the screen focuses (Robolectric reports only a focus set so)
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("梦幻");
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		assertEquals("", rows(list));
		((EditText) search.findViewById(R.id.search_keyword_edit)).setText("和平");
		Util.tap(search.findViewById(R.id.search_button));
		Util.settle();
		assertEquals("[和平精英]\n", rows(list));
	}

	/** Job 13: the rankings screen makes a tab per rank name and lists the rank's games in order; a game opens its game page. */
	@Test
	public void gameRankingsByTab() throws Exception {
		ClientService.urlApply();
		GameRankActivity rank = Robolectric.buildActivity(GameRankActivity.class).setup().get();
		Util.settle();
		Util.settle(); // the tab's list refreshes itself a moment after it shows
		assertEquals("[热门榜][新游榜]", texts(rank.findViewById(R.id.tabs)));
		String rows = rows(((PullToRefreshListView) rank.findViewById(R.id.pull_refresh_list)).getRefreshableView());
		assertTrue(rows, rows.indexOf("[王者荣耀]") < rows.indexOf("[梦幻西游]") && rows.indexOf("[梦幻西游]") < rows.indexOf("[和平精英]"));

		rank = Robolectric.buildActivity(GameRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameRankActivity.class).putExtra("id", 2)).setup().get();
		Util.settle();
		Util.settle();
		ListView list = null;
		ViewGroup pages = rank.findViewById(R.id.viewpager);
		for (int i = 0; i < pages.getChildCount(); i++) { // only the shown tab (新游榜) loads its games
			ListView page = ((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
			if (rows(page).contains("和平精英")) list = page;
		}
		list.getAdapter().getView(position(list, "和平精英"), null, list).findViewById(R.id.img_game_icon1).performClick();
		Intent page = shadowOf(rank).getNextStartedActivity();
		assertEquals("3", page.getStringExtra("gameId"));
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, page).setup().get();
		Util.settle();
		assertFalse(game.isFinishing()); // the game page has its items
	}

	/** Job 13: a pull on the rankings shows the rank as it now stands, its top three too. */
	@Test
	public void gameRankingsRefresh() throws Exception {
		ClientService.urlApply();
		GameRankActivity rank = Robolectric.buildActivity(GameRankActivity.class).setup().get();
		Util.settle();
		Util.settle();
		PullToRefreshListView list = rank.findViewById(R.id.pull_refresh_list);
		assertTrue(texts(list.getRefreshableView()).contains("[王者荣耀]"));
		StubServer.start().collection("rank_games").remove(0); // 王者荣耀 leaves the rank
		list.setRefreshing();
		Util.settle();
		String shown = texts(list.getRefreshableView()); // the rows laid out on the screen
		assertTrue(shown, shown.contains("[梦幻西游]") && !shown.contains("[王者荣耀]"));
	}

	/** Job 13: a rank tag on a game's detail tab lists that rank's games. */
	@Test
	public void singleGameRankFromGamePage() throws Exception {
		ClientService.urlApply();
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class)
				.putExtra("gameId", "1").putExtra("type", 10)).setup().get();
		Util.settle();
		Util.tap(find(game.viewPager.getChildAt(game.viewPager.getCurrentItem()), "热门榜第1名"));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(SingleGameRankActivity.class.getName(), next.getComponent().getClassName());
		SingleGameRankActivity single = Robolectric.buildActivity(SingleGameRankActivity.class, next).setup().get();
		Util.settle();
		Util.settle();
		String rows = texts(((PullToRefreshListView) single.findViewById(R.id.pull_refresh_list)).getRefreshableView()); // the rows laid out on the screen
		assertTrue(rows, rows.contains("[王者荣耀]") && rows.contains("[梦幻西游]") && rows.contains("[和平精英]") && rows.indexOf("[和平精英]") == rows.lastIndexOf("[和平精英]")); // rank 1's games only
	}

	/**
	 * Job 14: the subscribe list shows upcoming games; a new one subscribed from its game page shows subscribed, with its voucher's
	 * words when it has a voucher and without one too, and appears in "my subscriptions", beside the seed's.
	 */
	@Test
	public void subscribeFromGamePageShowsInMine() throws Exception {
		StubServer stub = StubServer.start();
		for (String[] g : new String[][]{{"6", "云海牧歌"}, {"7", "雪原猎人"}}) { // two new games, the first with a 20元 voucher
			String game = "\"game_id\": \"" + g[0] + "\", \"game_name\": \"" + g[1] + "\"";
			stub.collection("subscribe_games").add(JsonParser.parseString("{" + game + ", \"subscribe_count\": 10}"));
			stub.collection("game_items").add(JsonParser.parseString("{" + game + ", \"have_detail\": true, \"item\": {\"detail\": \"详情\"}}"));
			stub.collection("game_details").add(JsonParser.parseString("{" + game + ", \"can_subscribe\": true}"));
		}
		stub.collection("game_coupons").add(JsonParser.parseString("{\"game_id\": \"6\", \"amount\": 20}"));
		ClientService.urlApply();
		Util.login();
		SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshListView) sub.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		String rows = rows(list);
		assertTrue(rows, rows.contains("[星海远征]") && rows.contains("[剑影江湖]") && rows.contains("[已有1200人预约]"));
		for (String[] g : new String[][]{{"云海牧歌", "云海牧歌 20元代金券"}, {"雪原猎人", "该游戏暂无代金券"}}) {
			list.getAdapter().getView(position(list, g[0]), null, list).performClick();
			Intent opened = shadowOf(sub).getNextStartedActivity();
			GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, opened).setup().get();
			Util.settle();
			Util.tap(find(game.viewPager.getChildAt(game.viewPager.getCurrentItem()), "预约"));
			Util.settle();
			game = Robolectric.buildActivity(GameInfoActivity.class, opened).setup().get(); // the page opened again shows it subscribed
			Util.settle();
			View detail = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
			assertTrue(texts(detail), find(detail, "已预约") != null && find(detail, "预约") == null && find(detail, g[1]) != null);
		}

		SubscribeActivity mine = Robolectric.buildActivity(SubscribeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class).putExtra("user", 1)).setup().get();
		Util.settle();
		rows = rows(((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView());
		assertTrue(rows, rows.contains("[云海牧歌]") && rows.contains("[雪原猎人]") && rows.contains("[剑影江湖]"));
	}

	/** Job 14: switching to 我的预约 before the hot list has loaded shows the user's own subscriptions under that title. */
	@Test
	public void subscribeSwitchWhileLoadingShowsMine() throws Exception {
		ClientService.urlApply();
		Util.login();
		SubscribeActivity sub;
		synchronized (StubServer.start()) { // the stub answers the hot list only after the switch
			sub = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
			Util.tap(sub.findViewById(R.id.layout_option));
		}
		Util.settle();
		String rows = rows(((PullToRefreshListView) sub.findViewById(R.id.pull_refresh_list)).getRefreshableView());
		assertEquals("我的预约", ((TextView) sub.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(rows, rows.contains("[剑影江湖]") && !rows.contains("[星海远征]"));
	}

	/** Job 9: the broadcast row's 更多 lists the home's notices, every row on the screen; a home with no notices shows the count of finished trades. */
	@Test
	public void homeNoticesAndTradeCount() throws Exception {
		StubServer.start().collection("text_links").add(JsonParser.parseString("{\"tag\": \"homepage\", \"type\": \"活动\", \"title\": \"新人注册领红包\", \"url\": \"" + StubServer.BASE + "/web/help.html\"}"));
		MainActivity main = WalletJobsTest.startMain();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		ProductJobsTest.tap(shownRow(list, R.id.viewSwitcher), "更多");
		NoticeListActivity notices = WalletJobsTest.open(NoticeListActivity.class);
		assertEquals("公告列表", ((TextView) notices.findViewById(R.id.activity_title)).getText().toString());
		String shown = texts(notices.findViewById(R.id.recyclerView));
		assertTrue(shown, shown.contains("交易须知：请在平台内完成交易") && shown.contains("新人注册领红包") && !shown.contains("王者荣耀新赛季交易指南"));

		JsonArray links = StubServer.start().collection("text_links");
		while (links.size() > 0) links.remove(0);
		main = WalletJobsTest.startMain();
		list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		assertTrue(rows(list), rows(list).contains("\n[3]\n")); // the three finished orders of the seed
	}

	/** Job 2: a signed-in user's first start offers no new-user red packet; 我的 shows their orders, goods and favourites counted; 我的收藏 opens under its title, whose back button closes it. */
	@Test
	public void userTabCountsTheUsersOrdersGoodsAndFavourites() throws Exception {
		Util.login();
		MainActivity main = WalletJobsTest.startMain();
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("new-user red packet offered", d.isShowing() && d.findViewById(R.id.tv_hb_total) != null);
		ListView user = (ListView) WalletJobsTest.userTab(main);
		View orders = shownRow(user, R.id.tv_seller);
		assertTrue(texts(orders), texts(orders).contains("[待支付][待收货][3][交易成功][2][退货][2][仲裁中]"));
		Util.tap(orders.findViewById(R.id.tv_seller));
		Util.settle();
		assertTrue(texts(orders), texts(orders).contains("[在售中][1][已出售][1][已下架][1][审核中][1]") && texts(orders).contains("[待发货][1]"));
		assertTrue(rows(user), rows(user).contains("[3][我的收藏]"));
		user.setSelection(position(user, "我的收藏")); // scrolled to it
		Util.settle();
		Util.tap(shownRow(user, R.id.layout_favourite).findViewById(R.id.layout_favourite)); // the tile on the screen, as a finger taps it
		MyFavouriteActivity favourites = WalletJobsTest.open(MyFavouriteActivity.class);
		assertEquals("我的收藏", ((TextView) favourites.findViewById(R.id.activity_title)).getText().toString());
		Util.tap(favourites.findViewById(R.id.activity_back_btn));
		assertTrue(favourites.isFinishing());
	}

	/** Job 2: 我的 keeps the user's level from its first visit; back on it after the level rose, it announces the new level. */
	@Test
	public void userTabAnnouncesARaisedLevel() throws Exception {
		Util.login();
		MainActivity main = WalletJobsTest.startMain();
		WalletJobsTest.userTab(main);
		AccountJobsTest.user("uid", "10001").addProperty("vip_level", 1);
		AccountJobsTest.user("uid", "10001").addProperty("level_name", "白银会员");
		Util.tap(main.findViewById(R.id.main_tab_rd_game));
		Util.settle();
		WalletJobsTest.userTab(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no level-up dialog", dialog != null && dialog.isShowing() && dialog.findViewById(R.id.vip_level_name) != null);
		assertEquals("白银会员", ((TextView) dialog.findViewById(R.id.vip_level_name)).getText().toString());
	}

	/** Jobs 12, 48: 我的 → 我的8868游戏 lists the games the user plays, with their actions; 出售 on a row opens the account publish for that game. */
	@Test
	public void myAccountGamesFromUserTab() throws Exception {
		Util.login();
		ListView user = (ListView) WalletJobsTest.userTab(startMain());
		assertTrue(rows(user), rows(user).contains("[2][我的8868游戏]"));
		WalletJobsTest.tap(user, R.id.layout_game);
		MyAccountGameListActivity games = WalletJobsTest.open(MyAccountGameListActivity.class);
		ListView list = ((PullToRefreshMyListView) games.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		String rows = rows(list);
		assertTrue(rows, rows.contains("[游戏：王者荣耀][最近登录：2026-12-16 21:30:00][下载游戏][充值][礼包][出售]\n[游戏：和平精英][最近登录：2026-12-15 20:10:00][下载游戏][充值][礼包][出售]\n[查看更多分得游戏]"));
		list.getAdapter().getView(position(list, "和平精英"), null, list).findViewById(R.id.bt_sell).performClick();
		Intent sell = shadowOf(games).getNextStartedActivity();
		assertEquals(SelectProductSubTypeActivity.class.getName(), sell.getComponent().getClassName());
		assertEquals("3", sell.getStringExtra("game_id"));
	}

	private static MainActivity startMain() throws Exception {
		ClientService.urlApply();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.settle();
		ListView list = ((PullToRefreshMyListView) main.findViewById(R.id.mylistview_pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 10 && list.getAdapter().getCount() == 0; i++) Util.settle(); // until the home feed is in
		return main;
	}

	/** The view under root that shows exactly text. */
	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Lays a row out at the screen's width, as the list does when it shows it (a RecyclerView makes its items then). */
	private static void layout(View row) {
		row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 1080, row.getMeasuredHeight());
	}

	/** The row on the screen that holds a view of that id. */
	private static View shownRow(ListView list, int id) {
		for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
		throw new AssertionError("no such row on the screen: " + texts(list));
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
