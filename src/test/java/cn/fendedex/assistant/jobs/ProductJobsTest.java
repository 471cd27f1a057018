package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.AccountActivity;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.http.service.ClientService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-23: the game page and its product tabs, product details, account home and official channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall phone: the lists' rows fit on the screen
public class ProductJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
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
		View v = find(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners()) v.performClick();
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
	public void job15_gamePageOpensOnTheTabTheTypePicksAndSwitchesTabs() throws Exception {
		GameInfoActivity game = openGame("1", 5);
		assertEquals("王者荣耀", ((TextView) game.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(texts(game.findViewById(R.id.tabs)).contains("[金币]"));
		assertTrue(tab(game), tab(game).contains("１０００　金币"));
		assertTrue(texts(game.findViewById(R.id.rl_text_link)).contains("王者荣耀新赛季交易指南"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_sell).getVisibility());
		tap(game.findViewById(R.id.tabs), "装备"); // switch tabs by the tab strip
		assertTrue(tab(game), tab(game).contains("传说皮肤　星元套装"));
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
		GameInfoActivity game = openGame("1", 10);
		String tab = tab(game);
		assertTrue(tab, tab.contains("5v5 英雄公平对战手游") && tab.contains("和平精英") && tab.contains("热门榜第1名"));
	}

	@Test
	public void job17_accountsFilterByChannel() throws Exception {
		GameInfoActivity game = openGame("1", 4);
		assertTrue(tab(game), tab(game).contains("V8 全英雄") && tab(game).contains("V5 荣耀王者"));
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		page.findViewById(R.id.account_channel_option_layout).performClick();
		Util.settle();
		tap(page.findViewById(R.id.account_game_channel_layout), "苹果微信");
		assertTrue(tab(game), tab(game).contains("V5 荣耀王者"));
		assertFalse(tab(game), tab(game).contains("V8 全英雄"));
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
	public void job18_firstChargeListOpensItsDetail() throws Exception {
		GameInfoActivity game = openGame("1", 1);
		assertTrue(tab(game), tab(game).contains("首充小店店铺发货"));
		tap(game.viewPager, "王者荣耀首充号");
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(ScDetailActivity.class.getName(), next.getComponent().getClassName());
		ScDetailActivity detail = open(ScDetailActivity.class, next);
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("首充号"));
	}

	@Test
	public void job18_topUpFindsTheGameAccountsProducts() throws Exception {
		GameInfoActivity game = openGame("1", 2);
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		page.findViewById(R.id.btn_find_account).performClick();
		Util.settle();
		assertEquals("请选择客户端", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.layout_select_channel).performClick();
		Util.settle();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官方");
		((EditText) page.findViewById(R.id.edt_account)).setText("wz_player_001");
		page.findViewById(R.id.btn_find_account).performClick();
		Util.settle();
		assertTrue(tab(game), tab(game).contains("[100元]") && tab(game).contains("充值100元，即时到账"));
	}

	@Test
	public void job19_coinEquipmentAndLevelingTabs() throws Exception {
		GameInfoActivity game = openGame("1", 9);
		assertTrue(tab(game), tab(game).contains("代练　钻石到星耀") && tab(game).contains("排位代练"));
		game.viewPager.setCurrentItem(game.viewPager.getCurrentItem() + 1); // swipe on to the coins
		Util.settle();
		assertTrue(tab(game), tab(game).contains("１０００　金币"));
		assertFalse(tab(game), tab(game).contains("梦幻币"));
	}

	@Test
	public void job20_couponListOpensTheCouponDetail() throws Exception {
		GameInfoActivity game = openGame("1", 11);
		tap(game.viewPager, "１００元消费券");
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
		CouponDetailActivity detail = open(CouponDetailActivity.class, next);
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("90"));
	}

	@Test
	public void job21_giftListOpensTheGiftDetail() throws Exception {
		GameInfoActivity game = openGame("1", 7);
		assertTrue(tab(game), tab(game).contains("剩余：100/200") && tab(game).contains("周年庆礼包"));
		tap(game.viewPager, "新手礼包");
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GiftPackageDetailActivity.class.getName(), next.getComponent().getClassName());
		GiftPackageDetailActivity detail = open(GiftPackageDetailActivity.class, next);
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("金币x888"));

		Util.login(); // claiming asks for a login
		detail.findViewById(R.id.fv_btn_get).performClick();
		Util.settle();
		JsonObject taken = last("user_gifts");
		assertEquals(1, taken.get("gift_id").getAsInt());
		assertEquals(10001, taken.get("uid").getAsInt());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("领取成功"));
	}

	@Test
	public void job22_viewAnAccountFavouriteReportAndAsk() throws Exception {
		Util.login();
		GameInfoActivity game = openGame("1", 4);
		tap(game.viewPager, "V8 全英雄 120皮肤");
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, shadowOf(game).getNextStartedActivity());
		String shown = texts(goods.getWindow().getDecorView());
		assertTrue(shown, shown.contains("V8 全英雄 120皮肤 安卓QQ区") && shown.contains("￥888"));

		goods.findViewById(R.id.btn_favourite).performClick();
		Util.settle();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("101", last("favourites").get("product_id").getAsString());

		goods.findViewById(R.id.layout_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.btn_submit).performClick(); // no reason picked: nothing sent
		Util.settle();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.radio_button2).performClick();
		report.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("信息与实际不符", last("reports").get("reason").getAsString());

		goods.findViewById(R.id.btn_ask).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.et_ask)).setText("可以换绑");
		ask.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("字数太少了", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.et_ask)).setText("账号可以换绑手机吗？");
		ask.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		assertEquals("账号可以换绑手机吗？", last("questions").get("question").getAsString());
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
	}
}
