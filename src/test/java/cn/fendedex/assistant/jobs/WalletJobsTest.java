package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.buy.DcBuyActivity;
import cn.fendedex.assistant.activity.buy.DrawRedpackActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.game.GameCouponActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherDetailActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherHistoryDetailActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherHistoryListActivity;
import cn.fendedex.assistant.activity.daijinquan.VoucherJihuoDialogActivity;
import cn.fendedex.assistant.activity.download.DialogActivity;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
import cn.fendedex.assistant.activity.download.controller.AfinalDownLoadController;
import cn.fendedex.assistant.activity.message.MessageCenterActivity;
import cn.fendedex.assistant.activity.message.MessageCenterDetailActivity;
import cn.fendedex.assistant.activity.mobiledata.DataCouponActivity;
import cn.fendedex.assistant.activity.mobiledata.DataOrdersActivity;
import cn.fendedex.assistant.activity.mobiledata.MobileDataPayActivity;
import cn.fendedex.assistant.activity.mobiledata.MobileDataRechargeActivity;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.activity.redpacket.InvitationFriendActiviy;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.activity.redpacket.RedpacketDetailActivity;
import cn.fendedex.assistant.entity.download.DownLoadBean;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.download.afinal.FileEntityHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37-41, 47, 48: favourites, red packets, invites, vouchers, messages, mobile data, downloads. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		Util.login();
	}

	static List<String> ids(String coll, String field) throws Exception {
		List<String> out = new ArrayList<>();
		for (JsonElement e : StubServer.start().collection(coll)) {
			if (e.getAsJsonObject().has(field)) out.add(e.getAsJsonObject().get(field).getAsString());
		}
		return out;
	}

	static String field(String coll, String key, String value, String field) throws Exception {
		for (JsonElement e : StubServer.start().collection(coll)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject().get(field).getAsString();
		}
		return null;
	}

	static String shown(View v) {
		return String.join("|", OrderJobsTest.texts(v));
	}

	/** Job 37: 我的 → favourites: the account tab lists them with the red packet row; select all + delete cancels them on the server. */
	@Test
	public void favouritesListAndCancel() throws Exception {
		tap(userTab(startMain()), R.id.layout_favourite);
		FragmentActivity a = open(MyFavouriteActivity.class);
		View tab = a.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(shown(tab), shown(tab).contains("你有1个账号红包可用"));
		android.support.v7.widget.RecyclerView favs = tab.findViewById(R.id.recyclerView);
		favs.scrollToPosition(favs.getAdapter().getItemCount() - 1); // scrolled down to the off-sale ones
		Util.settle();
		assertTrue(shown(tab), shown(tab).contains("和平精英 皇冠段位 已下架") && !shown(tab).contains("null")); // the off-sale one with its channel and server
		Util.tap(a.findViewById(R.id.activity_operation_btn));
		assertEquals("完成", ((Button) a.findViewById(R.id.activity_operation_btn)).getText().toString());
		Util.tap(tab.findViewById(R.id.layout_select_all));
		Util.tap(tab.findViewById(R.id.btn_delete));
		Util.settle();
		assertEquals(List.of("91002"), ids("favourites", "product_id"));
		assertEquals("管理", ((Button) a.findViewById(R.id.activity_operation_btn)).getText().toString());
	}

	/** Job 38: 我的 → 红包: its notice shows; each tab lists the red packets of its status; a tapped packet's detail shows it, and "use" opens the game page for its type. */
	@Test
	public void redPacketTabsAndDetail() throws Exception {
		tap(userTab(startMain()), R.id.layout_redpacket);
		FragmentActivity a = open(RedpacketActivity.class);
		assertTrue(shown(a.getWindow().getDecorView()), shown(a.getWindow().getDecorView()).contains("红包请在有效期内使用，过期作废")); // the red packets' notice
		String available = rows(a.getSupportFragmentManager().getFragments().get(0).getView());
		assertTrue(available, available.contains("账号通用红包") && available.contains("首充号红包") && !available.contains("已用游戏币红包"));
		((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
		Util.settle();
		String used = rows(a.getSupportFragmentManager().getFragments().get(1).getView());
		assertTrue(used, used.contains("已用游戏币红包") && !used.contains("账号通用红包"));
		AbsListView availableList = list(a.getSupportFragmentManager().getFragments().get(0).getView());
		availableList.performItemClick(row(availableList, 0), 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("701", open.getStringExtra("id"));
		Activity d = Robolectric.buildActivity(RedpacketDetailActivity.class, open).setup().get();
		Util.settle();
		assertEquals("账号通用红包", ((TextView) d.findViewById(R.id.title)).getText().toString());
		Util.tap(d.findViewById(R.id.buy));
		Intent use = shadowOf(d).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), use.getComponent().getClassName());
		assertEquals(4, use.getIntExtra("type", 0));
	}

	/** Job 38: a tap on the end of the available list, below the last red packet, opens nothing. */
	@Test
	public void redPacketListEndOpensNothing() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(RedpacketActivity.class).setup().get();
		Util.settle();
		AbsListView available = list(a.getSupportFragmentManager().getFragments().get(0).getView());
		available.performItemClick(null, available.getCount() - 1, 0);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Job 38 on the top-up tab: a product with a red packet shows the red packet dialog, which closes; 领红包购买 opens the
	 * claim page, whose 立即领取 gets the packet once; the buy form tells of it and pay offers it.
	 */
	@Test
	public void topUpRedPacketClaimedThenBought() throws Exception {
		View home = startMain().findViewById(R.id.mylistview_pull_refresh_list);
		AbsListView feed = list(home);
		feed.setSelection(position(feed, "账号 金币 装备")); // scrolled down to the 热门推荐 row
		Util.settle();
		ProductJobsTest.tap(home, "账号 金币 装备");
		GameInfoActivity game = open(GameInfoActivity.class);
		ProductJobsTest.tap(game.findViewById(R.id.tabs), "充值");
		android.app.Dialog hongbao = ShadowDialog.getLatestDialog();
		assertEquals("[关闭][充值红包][这件商品送红包，点「领红包购买」领取，下单立减]", ProductJobsTest.texts(hongbao.getWindow().getDecorView()));
		hongbao.findViewById(R.id.ibt_close).performClick();
		assertFalse(hongbao.isShowing());
		ProductJobsTest.tap(game.viewPager.getChildAt(game.viewPager.getCurrentItem()), "领红包购买");
		org.robolectric.shadows.ShadowActivity.IntentForResult claim = shadowOf(game).getNextStartedActivityForResult();
		DrawRedpackActivity page = Robolectric.buildActivity(DrawRedpackActivity.class, claim.intent).setup().get();
		String url = shadowOf(((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView) page.findViewById(R.id.activity_browser_webview)).getRefreshableView()).getLastLoadedUrl();
		assertTrue(url, url.contains("product_id=301&price=5.0"));
		page.jsiDrawRedpackSuccess(draw(url).get("packets").toString()); // the page's 立即领取
		assertEquals("您已领取过该红包", draw(url).get("msg").getAsString()); // once only
		shadowOf(game).receiveResult(claim.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Intent buy = shadowOf(game).getNextStartedActivity();
		assertEquals(DcBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("301", buy.getStringExtra("product_id"));
		Activity form = Robolectric.buildActivity(DcBuyActivity.class, buy).setup().get();
		Util.settle();
		String tip = ((TextView) form.findViewById(R.id.usable_redenvelope_tips_view)).getText().toString();
		assertTrue(tip, tip.startsWith(form.getString(R.string.red_pack_can_deduction) + "5.0" + form.getString(R.string.yuan)));
		OrderJobsTest.pickServer(form, "安卓QQ区", "安卓QQ1区");
		Util.tap(form.findViewById(R.id.btn_buy));
		Util.settle();
		Activity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		Util.settle();
		assertEquals(pay.getString(R.string.can_use) + 1 + pay.getString(R.string.ge), ((TextView) pay.findViewById(R.id.txt_can_use_num)).getText().toString());
	}

	/** Job 38 after a restart: the top-up tab knows the packet the user claimed before: no red packet dialog, and 马上购买 buys at once. */
	@Test
	public void topUpRedPacketClaimedBeforeRestart() throws Exception {
		draw(StubServer.BASE + "/web/apphongbao/index.html?app_uid=10001&product_id=301"); // claimed in the app's last run
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, new Intent().putExtra("gameId", "1").putExtra("type", 2)).setup().get();
		Util.settle();
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		Util.tap(page.findViewById(R.id.buy_button));
		assertEquals("马上购买", ((Button) page.findViewById(R.id.buy_button)).getText().toString());
		assertEquals(DcBuyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/** What the claim page's script does on 立即领取: it asks the server (its draw request) for the packet, whose answer it hands to the app. */
	private static com.google.gson.JsonObject draw(String pageUrl) throws Exception {
		String script;
		try (java.io.InputStream in = new java.net.URL(pageUrl).openStream()) {
			script = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(script, script.contains("x.open('GET', 'draw?app_uid=' + arg('app_uid') + '&product_id=' + arg('product_id'))") && script.contains("jsiDrawRedpackSuccess(JSON.stringify(a.packets))"));
		java.net.URL draw = new java.net.URL(new java.net.URL(pageUrl), "draw?app_uid=10001&product_id=301");
		try (java.io.InputStream in = draw.openStream()) {
			return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** Job 38 at pay: only the packets that fit the product are offered; the chosen one passes the server's check and goes back to pay. */
	@Test
	public void redPacketSelectAtPay() throws Exception {
		Intent intent = new Intent().putExtra("product_id", "91001").putExtra("order_id", "50001").putExtra("order_pay", 100f)
				.putExtra("red_packet_list", new ArrayList<String>());
		Activity a = Robolectric.buildActivity(RedPacketSelectActivity.class, intent).setup().get();
		Util.settle();
		AbsListView list = (AbsListView) a.findViewById(R.id.red_packet_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Util.tap(a.findViewById(R.id.handler_button));
		Util.settle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<?> chosen = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("red_packet_list");
		assertEquals("701", ((RedPacketItemModel) chosen.get(0)).getId());
	}

	/** Job 39: the invite message opens the invite screen: the friends the user brought in, each opening its red packet; inviting shares the user's invite link to WeChat. */
	@Test
	public void invitedFriendsListedAndInviteShared() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.layout_message).performClick();
		Activity messages = open(MessageCenterActivity.class);
		Util.settle(); // the list asks for its first page 300 ms after it opens
		AbsListView msgs = list(messages.getWindow().getDecorView());
		msgs.performItemClick(null, position(msgs, "邀请好友得红包"), 0);
		Activity a = open(InvitationFriendActiviy.class);
		AbsListView list = list(a.getWindow().getDecorView());
		assertTrue(rows(list), rows(list).contains("好友小明"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("701", open(RedpacketDetailActivity.class).getIntent().getStringExtra("id"));
		Util.install("com.tencent.mm");
		Util.tap(a.findViewById(R.id.btn_invitation));
		Util.tap(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat));
		Util.settle();
		String shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
		assertTrue(shared, shared.startsWith("WEIXIN ") && shared.contains("hongbao/invite_share.html?code="));
	}

	/** Job 40: on the game page of a game open for subscription, taking its voucher sends it to the user's vouchers at once; the page opened again shows it taken. */
	@Test
	public void takeVoucherOnGamePage() throws Exception {
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, new Intent().putExtra("gameId", "1").putExtra("type", 10)).setup().get();
		Util.settle();
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		ProductJobsTest.tap(page, "免费领取代金券");
		assertEquals("代金券已发放到您的账户", ShadowToast.getTextOfLatestToast());
		assertEquals("[801, 802, 803]", ids("coupons", "coupon_id").toString());
		assertTrue(ProductJobsTest.texts(page), ProductJobsTest.texts(page).contains("王者荣耀 10元代金券"));
		Activity detail = Robolectric.buildActivity(MyVoucherDetailActivity.class, new Intent().putExtra("coupon_id", "803")).setup().get(); // as its row in 我的代金券 opens it
		Util.settle();
		assertEquals("详细信息:仅限王者荣耀使用", ((TextView) detail.findViewById(R.id.txt_desc)).getText().toString());
		GameInfoActivity again = Robolectric.buildActivity(GameInfoActivity.class, new Intent().putExtra("gameId", "1").putExtra("type", 10)).setup().get();
		Util.settle();
		String shown = ProductJobsTest.texts(again.viewPager.getChildAt(again.viewPager.getCurrentItem()));
		assertTrue(shown, shown.contains("王者荣耀 10元代金券") && !shown.contains("免费领取代金券"));
		assertEquals(3, StubServer.start().collection("coupons").size());
	}

	/** Job 40: a usable voucher opens its detail and its games; the history lists the finished vouchers, and a sold one's detail shows its price. */
	@Test
	public void voucherDetailAndHistory() throws Exception {
		MyVoucherActivity a = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		row(list, 1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("801", open.getStringExtra("coupon_id"));
		Activity detail = Robolectric.buildActivity(MyVoucherDetailActivity.class, open).setup().get();
		Util.settle();
		assertEquals("王者荣耀 50元代金券", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());

		((RadioButton) a.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		row(list, 0).findViewById(R.id.layout_history).performClick();
		Activity history = Robolectric.buildActivity(MyVoucherHistoryListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Util.settle();
		assertTrue(rows(history.getWindow().getDecorView()), rows(history.getWindow().getDecorView()).contains("和平精英 20元代金券"));
		row(list(history.getWindow().getDecorView()), 0).performClick();
		Activity sold = Robolectric.buildActivity(MyVoucherHistoryDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("16.5", ((TextView) sold.findViewById(R.id.txt_shoujia)).getText().toString());
		Util.tap(history.findViewById(R.id.layout_check_selled)); // the sold goods
		assertEquals("cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity", shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 40: a usable voucher for four games shows an icon for each of them. */
	@Test
	public void voucherForFourGamesShowsFourIcons() throws Exception {
		StringBuilder games = new StringBuilder();
		for (int g = 1; g <= 4; g++) games.append(g > 1 ? ", " : "").append("{\"game_id\": \"" + g + "\", \"game_pic\": \"" + StubServer.BASE + "/img/g" + g + ".png\"}");
		StubServer.start().collection("coupons").add(com.google.gson.JsonParser.parseString("{\"coupon_id\": \"804\", \"uid\": 10001, \"activated\": 1, \"name\": \"畅玩 10元代金券\", \"balance\": 10, "
				+ "\"coupon_type\": 1, \"coupon_desc\": \"四款游戏可用\", \"beg_time\": \"2024-01-01\", \"end_time\": \"2099-12-31\", \"get_type\": 1, \"suit_game\": [" + games + "]}"));
		MyVoucherActivity a = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
		Util.settle();
		View row = rowOf(list(a.getWindow().getDecorView()), "畅玩 10元代金券");
		for (int id : new int[]{R.id.img_first_icon, R.id.img_second_icon, R.id.img_third_icon, R.id.img_forth_icon}) {
			assertEquals(row.getResources().getResourceEntryName(id), View.VISIBLE, row.findViewById(id).getVisibility());
		}
	}

	/** Job 40: 我的 → 代金券: a voucher put on sale at 21.5 shows its price and the unshelve button; taking it off sale brings back the sell button without a price. */
	@Test
	public void voucherSellAndUnshelve() throws Exception {
		tap(userTab(startMain()), R.id.layout_voucher);
		MyVoucherActivity a = open(MyVoucherActivity.class);
		assertEquals("未激活(1)", ((RadioButton) a.findViewById(R.id.rb_weijihuo)).getText().toString());
		((RadioButton) a.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		rowOf(list, "梦幻西游 30元代金券").findViewById(R.id.btn_sell).performClick();
		android.app.Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edt_price)).setText("21.5");
		Util.tap(form.findViewById(R.id.btn_sell));
		Util.settle();
		android.app.Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(shown(done.findViewById(R.id.txt_msg)).contains("已上架出售"));
		Util.tap(done.findViewById(R.id.btn_close));
		Util.settle();
		View row = rowOf(list, "梦幻西游 30元代金券");
		assertTrue(text(row), text(row).contains("售价：21.5元"));
		assertEquals(View.GONE, row.findViewById(R.id.layout_org_type).getVisibility());
		row.findViewById(R.id.btn_xiajia).performClick();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		Util.settle();
		assertEquals("0", field("coupons", "coupon_id", "802", "sell_price"));
		row = rowOf(list, "梦幻西游 30元代金券");
		assertFalse(text(row), text(row).contains("售价"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_sell).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btn_xiajia).getVisibility());
	}

	/** Job 40: a sell price typed with its unit ("21.5元") is refused with a toast; the form stays open and nothing goes on sale. */
	@Test
	public void voucherSellPriceWithUnitRefused() throws Exception {
		tap(userTab(startMain()), R.id.layout_voucher);
		MyVoucherActivity a = open(MyVoucherActivity.class);
		((RadioButton) a.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		rowOf(list(a.getWindow().getDecorView()), "梦幻西游 30元代金券").findViewById(R.id.btn_sell).performClick();
		android.app.Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edt_price)).setText("21.5元");
		Util.tap(form.findViewById(R.id.btn_sell));
		Util.settle();
		assertEquals("请填写正确的价格", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		assertEquals("0", field("coupons", "coupon_id", "802", "sell_price"));
	}

	/** Job 41: 消息 lists the user's messages; opening one marks it read; a long press offers delete, clear read and more (select all, mark read). */
	@Test
	public void messageCenterReadAndDelete() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.layout_message).performClick();
		Activity a = open(MessageCenterActivity.class);
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		list.performItemClick(null, position(list, "红包到账"), 0);
		Util.settle();
		assertEquals("红包到账", ((TextView) open(MessageCenterDetailActivity.class).findViewById(R.id.title)).getText().toString());
		assertEquals("1", field("messages", "id", "601", "is_readed"));

		android.app.Dialog menu = longPress(list, "代金券提醒");
		assertEquals("[删除][清除已读][更多]", ProductJobsTest.texts(menu.getWindow().getDecorView()));
		Util.tap(menu.findViewById(R.id.delete));
		Util.settle();
		assertFalse(ids("messages", "id").contains("602"));
		Util.tap(longPress(list, "欢迎").findViewById(R.id.clear_has_read));
		Util.settle();
		assertEquals("[1]", ids("messages", "id").toString());
		Util.tap(longPress(list, "欢迎").findViewById(R.id.clear_has_read)); // nothing read is left: the server deletes nothing
		Util.settle();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());

		Util.tap(longPress(list, "欢迎").findViewById(R.id.more));
		((CheckBox) a.findViewById(R.id.check_all)).setChecked(true);
		Util.tap(a.findViewById(R.id.has_read));
		Util.settle();
		assertEquals("1", field("messages", "id", "1", "is_readed"));
	}

	/** Job 41: after a message of the first page is deleted, pulling up at the end of the list brings every other message. */
	@Test
	public void messageCenterNextPageAfterDelete() throws Exception {
		for (int i = 1; i <= 20; i++) {
			StubServer.start().collection("messages").add(com.google.gson.JsonParser.parseString("{\"id\": " + (700 + i) + ", \"uid\": 10001, \"title\": \"通知" + i + "号\", \"brief\": \"通知\", \"content\": \"通知\", \"type\": \"1\", \"is_readed\": 0, \"is_read\": 0, \"create_time\": \"2024-03-01 09:00:00\"}"));
		}
		Activity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		Util.tap(longPress(list, "欢迎").findViewById(R.id.delete));
		Util.settle();
		list.setSelection(list.getAdapter().getCount() - 1); // scrolled to the end
		Util.settle();
		View pull = a.findViewById(R.id.list);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1440}, {MotionEvent.ACTION_MOVE, 1420}, {MotionEvent.ACTION_MOVE, 1300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		Util.settle();
		String rows = rows(list);
		for (String title : ids("messages", "title")) assertTrue(title + " in " + rows, rows.contains(title));
	}

	/** Job 47: the home nav's 流量充值 shows the carrier of the user's number and of another number typed in, and lists the data products; an order opens its payment, which Alipay's stand-in leaves unpaid. */
	@Test
	public void mobileDataOrderStaysUnpaid() throws Exception {
		ProductJobsTest.tap(startMain().getWindow().getDecorView(), "流量充值");
		Activity a = open(MobileDataRechargeActivity.class);
		assertEquals("（中国移动）", ((TextView) a.findViewById(R.id.tv_mobile_zone)).getText().toString());
		((EditText) a.findViewById(R.id.et_mobile)).setText("13312345678");
		Util.settle();
		assertEquals("（中国电信）", ((TextView) a.findViewById(R.id.tv_mobile_zone)).getText().toString());
		assertEquals("优惠价：￥9.5", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("1个可用", ((TextView) a.findViewById(R.id.tv_coupon)).getText().toString());
		Util.tap(a.findViewById(R.id.btn_submit));
		Util.settle();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MobileDataPayActivity.class.getName(), open.getComponent().getClassName());
		Activity pay = Robolectric.buildActivity(MobileDataPayActivity.class, open).setup().get();
		Util.settle();
		assertEquals("全国流量 1G", ((TextView) pay.findViewById(R.id.txt_title)).getText().toString());
		Util.tap(pay.findViewById(R.id.layout_alipay));
		Util.tap(pay.findViewById(R.id.btn_pay));
		Util.settle();
		assertEquals(DataOrdersActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[1, 0]", ids("data_orders", "status").toString());
	}

	/** Job 47: a balance larger than the order pays all of it: the whole amount comes off the balance and nothing is left to pay. */
	@Test
	public void mobileDataBalanceCoversOrder() throws Exception {
		StubServer.start().collection("data_orders").get(0).getAsJsonObject().addProperty("user_balance", 50); // order 60000 costs 8
		Activity pay = Robolectric.buildActivity(MobileDataPayActivity.class, new Intent().putExtra("order_id", "60000")).setup().get();
		Util.settle();
		assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.cb_use_balance)).isChecked());
		assertEquals("-￥8", ((TextView) pay.findViewById(R.id.txt_yue)).getText().toString());
		assertEquals("￥0", ((TextView) pay.findViewById(R.id.txt_pay_price)).getText().toString());
	}

	/** Job 47: where the language writes a decimal comma, the pay screen still works out the Alipay fee (8 at ratio 95: 0.43). */
	@Test
	public void mobileDataFeeUnderDecimalComma() throws Exception {
		StubServer.start().collection("data_orders").get(0).getAsJsonObject().add("pay_strategy",
				com.google.gson.JsonParser.parseString("[{\"company\": 4, \"pay_way_name\": \"ALIPAY\", \"pay_fee_ratio\": 95}]"));
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			Activity pay = Robolectric.buildActivity(MobileDataPayActivity.class, new Intent().putExtra("order_id", "60000")).setup().get();
			Util.settle();
			assertEquals("手续费:￥0,43", ((TextView) pay.findViewById(R.id.txt_alipay_poundage)).getText().toString());
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}

	/** Job 47: the user's data orders are listed; a coupon picked from the coupon list is applied to the order form. */
	@Test
	public void mobileDataOrdersAndCoupon() throws Exception {
		Activity a = Robolectric.buildActivity(MobileDataRechargeActivity.class).setup().get();
		Util.settle();
		Util.tap(a.findViewById(R.id.tv_to_orders));
		Activity orders = Robolectric.buildActivity(DataOrdersActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Util.settle();
		assertTrue(rows(orders.getWindow().getDecorView()), rows(orders.getWindow().getDecorView()).contains("省内流量 2G"));
		Util.tap(a.findViewById(R.id.rl_coupon));
		Intent pick = shadowOf(a).getNextStartedActivity();
		Activity coupons = Robolectric.buildActivity(DataCouponActivity.class, pick).setup().get();
		Util.settle();
		AbsListView list = list(coupons.getWindow().getDecorView());
		row(list, 0).performClick();
		shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("流量立减1元", ((TextView) a.findViewById(R.id.tv_coupon)).getText().toString());
	}

	/** Job 48: 我的 → 代金券 → 使用 on a voucher of an uninstalled game downloads its apk from the server and reports it; 首页's 下载 lists it, and a tap hands the file to the installer. */
	@Test
	public void voucherGameDownloadAndInstall() throws Exception {
		MainActivity main = startMain();
		shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tap(userTab(main), R.id.layout_voucher);
		MyVoucherActivity a = open(MyVoucherActivity.class);
		AbsListView list = list(a.getWindow().getDecorView());
		rowOf(list, "王者荣耀 50元代金券").findViewById(R.id.btn_shiyong).performClick();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
		Util.settle();
		Util.settle();
		assertTrue(StubServer.start().calls.contains("game.download"));
		java.io.File apk = new java.io.File(DownLoadFileUtils.getStorageDownLoadPath(), "王者荣耀.apk");
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("placeholder apk"));
		Util.tap(main.findViewById(R.id.main_tab_rd_game));
		main.findViewById(R.id.layout_download).performClick();
		Activity d = open(DownLoadActivity.class);
		AbsListView rows = list(d.getWindow().getDecorView());
		assertTrue(rows(rows), rows(rows).contains("王者荣耀"));
		shadowOf(d.getPackageManager()).setCanRequestPackageInstalls(true);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// openFile hands the file to the installer on its own thread.
		Intent install = null;
		for (int i = 0; i < 20 && install == null; i++) {
			Util.settle();
			install = shadowOf(d.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Job 48: mobile data comes up while a download runs and Wi-Fi is down: the 等WiFi再下/土豪继续 prompt opens. */
	@Test
	public void mobileDataDuringDownloadOpensWifiPrompt() throws Exception {
		DownLoadBean running = new DownLoadBean();
		running.setState(3); // loading
		List<DownLoadBean> downloads = AfinalDownLoadController.getInStance().getAllDownloadList();
		downloads.add(running);
		try {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			shadowOf(cm).setActiveNetworkInfo(mobile);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
			Util.settle();
			DialogActivity prompt = open(DialogActivity.class);
			assertEquals("等WiFi再下", ((Button) prompt.findViewById(R.id.positiveButton)).getText().toString());
			assertEquals("土豪继续", ((Button) prompt.findViewById(R.id.negativeButton)).getText().toString());
		} finally {
			downloads.remove(running);
		}
	}

	/** Job 48: a download whose server sends no length (a chunked reply) is read to its end, not left empty. */
	@Test
	public void downloadWithoutLengthSavesWholeFile() throws Exception {
		java.net.HttpURLConnection chunked = new java.net.HttpURLConnection(new java.net.URL(StubServer.BASE + "/files/game.apk")) {
			@Override public java.io.InputStream getInputStream() { return new java.io.ByteArrayInputStream("placeholder apk".getBytes()); }
			@Override public void connect() {}
			@Override public void disconnect() {}
			@Override public boolean usingProxy() { return false; }
		};
		java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "chunked.apk");
		new FileEntityHandler().handleEntity(chunked, (total, current, done) -> {}, apk.getPath(), false);
		assertEquals("placeholder apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	/** Jobs 40, 56: 领号 opens a game whose voucher (worth what its game's voucher is) takes a share; sharing it to WeChat fails without WeChat on the device and gives it once WeChat is installed; 查看代金券 lists it, and activating it puts it on the usable tab. */
	@Test
	public void takeVoucherShareAndActivate() throws Exception {
		MainActivity main = startMain();
		View sell = main.findViewById(R.id.main_tab_rd_account);
		sell.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity coupons = open(GameCouponActivity.class);
		rowOf(list(coupons.getWindow().getDecorView()), "和平精英").findViewById(R.id.btn_take_account).performClick();
		GameInfoActivity game = open(GameInfoActivity.class);
		android.app.Dialog share = ShadowDialog.getLatestDialog(); // taken: share it to activate
		assertEquals("[领取成功][和平精英 15元代金券][分享激活]", ProductJobsTest.texts(share.getWindow().getDecorView()));
		share.findViewById(R.id.btn_share_jihuo).performClick();
		Util.tap(shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat));
		Util.settle();
		assertEquals("分享失败错误码：2008 错误信息：没有安装应用", ShadowToast.getTextOfLatestToast()); // no WeChat on the device: no voucher
		assertEquals("[801, 802]", ids("coupons", "coupon_id").toString());
		Util.install("com.tencent.mm");
		ProductJobsTest.tap(game.getWindow().getDecorView(), "分享激活");
		Util.tap(shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat));
		Util.settle();
		assertEquals("代金券已发放到您的账户", ShadowToast.getTextOfLatestToast());
		assertEquals("[801, 802, 803]", ids("coupons", "coupon_id").toString());
		String page = ProductJobsTest.texts(game.getWindow().getDecorView());
		assertTrue(page, page.contains("[和平精英 15元代金券][安装游戏][查看代金券]") && !page.contains("分享激活"));

		ProductJobsTest.tap(game.getWindow().getDecorView(), "查看代金券");
		MyVoucherActivity vouchers = open(MyVoucherActivity.class);
		((RadioButton) vouchers.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		AbsListView list = list(vouchers.getWindow().getDecorView());
		rowOf(list, "和平精英 15元代金券").findViewById(R.id.btn_jihuo).performClick();
		Activity jihuo = open(VoucherJihuoDialogActivity.class);
		((EditText) jihuo.findViewById(R.id.edt_account)).setText("player003");
		Util.tap(jihuo.findViewById(R.id.btn_jihuo));
		Util.settle();
		assertEquals("激活成功，已发放到账号 player003", shown(jihuo.findViewById(R.id.txt_msg)));
		((RadioButton) vouchers.findViewById(R.id.rb_useable)).setChecked(true);
		Util.settle();
		assertTrue(rows(list), rows(list).contains("和平精英 15元代金券|" + new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()) + "-2099.12.31|使用"));
	}

	/** Splash as the launcher starts it (the privacy policy accepted), then Main. */
	static MainActivity startMain() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			Util.settle();
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && d.findViewById(R.id.btn_ok) != null) d.findViewById(R.id.btn_ok).performClick();
			next = shadowOf(splash).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Util.settle();
		return main;
	}

	/** The screen of that class that the taps started, as the system starts it. */
	static <T extends Activity> T open(Class<T> cls) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(cls.getName() + " not started", intent);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		Util.settle();
		return a;
	}

	/** Main's 我的 tab: the user centre's list. */
	static AbsListView userTab(MainActivity main) throws Exception {
		Util.tap(main.findViewById(R.id.main_tab_rd_user));
		Util.settle();
		return (AbsListView) main.findViewById(R.id.listView);
	}

	/** Taps the view of that id in the list's rows. */
	static void tap(AbsListView list, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no such view in " + rows(list));
	}

	static int position(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(list.getAdapter().getView(i, null, list)).contains(text)) return i;
		}
		throw new AssertionError(text + " not in " + rows(list));
	}

	/** A long press on the row that shows the text; the dialog it opens. */
	static android.app.Dialog longPress(AbsListView list, String text) {
		int i = position(list, text);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of every row the list's adapter makes, shown or not. */
	static String rows(View root) {
		StringBuilder sb = new StringBuilder();
		if (root instanceof AbsListView) {
			AbsListView lv = (AbsListView) root;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) all(lv.getAdapter().getView(i, null, lv), sb);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(rows(((ViewGroup) root).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts under a view, shown or not. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		all(v, sb);
		return sb.toString();
	}

	static void all(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The row of the list's adapter that shows the text. */
	static View rowOf(AbsListView list, String text) {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	/** Row i of the list's own adapter, past the list's header rows. */
	static View row(AbsListView list, int i) {
		return list.getAdapter().getView(i + ((android.widget.ListView) list).getHeaderViewsCount(), null, list);
	}

	static AbsListView list(View v) {
		if (v instanceof AbsListView) return (AbsListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView f = list(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		}
		return null;
	}
}
