package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;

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
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherDetailActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherHistoryListActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherMoreGameActivity;
import cn.fendedex.assistant.activity.daijinquan.VoucherJihuoDialogActivity;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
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
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	/** Job 37: the account tab lists the favourites with the red packet row; select all + delete cancels them on the server. */
	@Test
	public void favouritesListAndCancel() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		Util.settle();
		View tab = a.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(shown(tab), shown(tab).contains("你有1个账号红包可用"));
		a.findViewById(R.id.activity_operation_btn).performClick();
		assertEquals("完成", ((Button) a.findViewById(R.id.activity_operation_btn)).getText().toString());
		tab.findViewById(R.id.layout_select_all).performClick();
		tab.findViewById(R.id.btn_delete).performClick();
		Util.settle();
		assertEquals(List.of("91002"), ids("favourites", "product_id"));
		assertEquals("管理", ((Button) a.findViewById(R.id.activity_operation_btn)).getText().toString());
	}

	/** Job 38: each tab lists the red packets of its status; a tapped packet's detail shows it, and "use" opens the game page for its type. */
	@Test
	public void redPacketTabsAndDetail() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(RedpacketActivity.class).setup().get();
		Util.settle();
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
		d.findViewById(R.id.buy).performClick();
		Intent use = shadowOf(d).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), use.getComponent().getClassName());
		assertEquals(4, use.getIntExtra("type", 0));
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
		a.findViewById(R.id.handler_button).performClick();
		Util.settle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<?> chosen = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("red_packet_list");
		assertEquals("701", ((RedPacketItemModel) chosen.get(0)).getId());
	}

	/** Job 39: the invite screen lists the friends the user brought in, each opening its red packet; inviting shares the user's invite link. */
	@Test
	public void invitedFriendsListedAndInviteShared() throws Exception {
		Activity a = Robolectric.buildActivity(InvitationFriendActiviy.class).setup().get();
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		assertTrue(rows(list), rows(list).contains("好友小明"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("701", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		a.findViewById(R.id.btn_invitation).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy).performClick();
		android.content.ClipboardManager clip = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString(), clip.getText().toString().contains("hongbao/invite_share.html?code="));
	}

	/** Job 40: the voucher tabs show their counts; activating a voucher moves it to the usable list. */
	@Test
	public void voucherActivate() throws Exception {
		MyVoucherActivity a = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
		Util.settle();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_weijihuo)).getText().toString().contains("1"));
		((RadioButton) a.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		row(list, 1).findViewById(R.id.btn_jihuo).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(VoucherJihuoDialogActivity.class.getName(), open.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(VoucherJihuoDialogActivity.class, open).setup().get();
		((EditText) dialog.findViewById(R.id.edt_account)).setText("player002");
		dialog.findViewById(R.id.btn_jihuo).performClick();
		Util.settle();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_success).getVisibility());
		assertTrue(shown(dialog.findViewById(R.id.txt_msg)), shown(dialog.findViewById(R.id.txt_msg)).contains("player002"));
		assertEquals("[1, 1]", ids("coupons", "activated").toString());
	}

	/** Job 40: on the game page of a game open for subscription, taking its voucher sends it to the user's vouchers at once; a second take is refused. */
	@Test
	public void takeVoucherOnGamePage() throws Exception {
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, new Intent().putExtra("gameId", "1").putExtra("type", 10)).setup().get();
		Util.settle();
		View page = game.viewPager.getChildAt(game.viewPager.getCurrentItem());
		ProductJobsTest.tap(page, "免费领取代金券");
		assertEquals("代金券已发放到您的账户", ShadowToast.getTextOfLatestToast());
		assertEquals("[801, 802, 803]", ids("coupons", "coupon_id").toString());
		assertTrue(ProductJobsTest.texts(page), ProductJobsTest.texts(page).contains("王者荣耀 10元代金券"));
		GameInfoActivity again = Robolectric.buildActivity(GameInfoActivity.class, new Intent().putExtra("gameId", "1").putExtra("type", 10)).setup().get();
		Util.settle();
		ProductJobsTest.tap(again.viewPager.getChildAt(again.viewPager.getCurrentItem()), "免费领取代金券");
		assertEquals("您已领取过该游戏的代金券", ShadowToast.getTextOfLatestToast());
		assertEquals(3, StubServer.start().collection("coupons").size());
	}

	/** Job 40: a usable voucher opens its detail and its games; the history lists the finished vouchers. */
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
		detail.findViewById(R.id.layout_more).performClick();
		Activity games = Robolectric.buildActivity(MyVoucherMoreGameActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertTrue(rows(games.getWindow().getDecorView()), rows(games.getWindow().getDecorView()).contains("王者荣耀"));

		((RadioButton) a.findViewById(R.id.rb_weijihuo)).setChecked(true);
		Util.settle();
		row(list, 0).findViewById(R.id.layout_history).performClick();
		Activity history = Robolectric.buildActivity(MyVoucherHistoryListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Util.settle();
		assertTrue(rows(history.getWindow().getDecorView()), rows(history.getWindow().getDecorView()).contains("和平精英 20元代金券"));
	}

	/** Job 40: a voucher put on sale shows as selling; taking it off sale brings back the sell button. */
	@Test
	public void voucherSellAndUnshelve() throws Exception {
		MyVoucherActivity a = Robolectric.buildActivity(MyVoucherActivity.class, new Intent().putExtra("isUseableView", false)).setup().get();
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		row(list, 1).findViewById(R.id.btn_sell).performClick();
		android.app.Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edt_price)).setText("25");
		form.findViewById(R.id.btn_sell).performClick();
		Util.settle();
		assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).contains("已上架出售"));
		assertEquals("[1, 1]", ids("coupons", "coupon_status").toString());
		a.findViewById(R.id.rb_useable).performClick();
		a.findViewById(R.id.rb_weijihuo).performClick();
		Util.settle();
		View row = row(list, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_xiajia).getVisibility());
		row.findViewById(R.id.btn_xiajia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Util.settle();
		assertEquals("[1, 0]", ids("coupons", "coupon_status").toString());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_sell).getVisibility());
	}

	/** Job 41: the message list shows the user's messages; opening one shows it and marks it read; select all + mark read and delete change the server's messages. */
	@Test
	public void messageCenterReadAndDelete() throws Exception {
		Activity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		Util.settle();
		Util.settle();
		assertTrue(rows(a.getWindow().getDecorView()), rows(a.getWindow().getDecorView()).contains("红包到账"));
		AbsListView list = list(a.getWindow().getDecorView());
		int row = 0;
		while (!((MessageCenterModel) list.getAdapter().getItem(row)).getTitle().equals("红包到账")) row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		Util.settle();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageCenterDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(MessageCenterDetailActivity.class, open).setup().get();
		assertEquals("红包到账", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("1", field("messages", "id", "601", "is_readed"));
		assertEquals("0", field("messages", "id", "602", "is_readed"));
		((CheckBox) a.findViewById(R.id.check_all)).setChecked(true);
		a.findViewById(R.id.has_read).performClick();
		Util.settle();
		assertFalse(ids("messages", "is_readed").contains("0"));
		((CheckBox) a.findViewById(R.id.check_all)).setChecked(true);
		a.findViewById(R.id.delete_select).performClick();
		Util.settle();
		assertFalse(ids("messages", "id").contains("601"));
	}

	/** Job 47: the user's number lists the data products; an order opens its payment, which Alipay's stand-in leaves unpaid. */
	@Test
	public void mobileDataOrderStaysUnpaid() throws Exception {
		Activity a = Robolectric.buildActivity(MobileDataRechargeActivity.class).setup().get();
		Util.settle();
		assertEquals("优惠价：￥9.5", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("1个可用", ((TextView) a.findViewById(R.id.tv_coupon)).getText().toString());
		a.findViewById(R.id.btn_submit).performClick();
		Util.settle();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MobileDataPayActivity.class.getName(), open.getComponent().getClassName());
		Activity pay = Robolectric.buildActivity(MobileDataPayActivity.class, open).setup().get();
		Util.settle();
		assertEquals("全国流量 1G", ((TextView) pay.findViewById(R.id.txt_title)).getText().toString());
		pay.findViewById(R.id.layout_alipay).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Util.settle();
		assertEquals(DataOrdersActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[1, 0]", ids("data_orders", "status").toString());
	}

	/** Job 47: the user's data orders are listed; a coupon picked from the coupon list is applied to the order form. */
	@Test
	public void mobileDataOrdersAndCoupon() throws Exception {
		Activity a = Robolectric.buildActivity(MobileDataRechargeActivity.class).setup().get();
		Util.settle();
		a.findViewById(R.id.tv_to_orders).performClick();
		Activity orders = Robolectric.buildActivity(DataOrdersActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Util.settle();
		assertTrue(rows(orders.getWindow().getDecorView()), rows(orders.getWindow().getDecorView()).contains("省内流量 2G"));
		a.findViewById(R.id.rl_coupon).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		Activity coupons = Robolectric.buildActivity(DataCouponActivity.class, pick).setup().get();
		Util.settle();
		AbsListView list = list(coupons.getWindow().getDecorView());
		row(list, 0).performClick();
		shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("流量立减1元", ((TextView) a.findViewById(R.id.tv_coupon)).getText().toString());
	}

	/** Job 48: "use" on a voucher of an uninstalled game downloads its apk from the server, reports the download, lists it, and a tap hands the file to the installer. */
	@Test
	public void voucherGameDownloadAndInstall() throws Exception {
		StubServer.start().objects.put("/files/game1.apk", "PK-stub-apk".getBytes());
		FendedexAppPrefs.setDownloadSwitch(true);
		MyVoucherActivity a = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
		shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Util.settle();
		AbsListView list = list(a.getWindow().getDecorView());
		row(list, 1).findViewById(R.id.btn_shiyong).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		Util.settle();
		Util.settle();
		assertTrue(StubServer.start().calls.contains("game.download"));
		java.io.File apk = new java.io.File(DownLoadFileUtils.getStorageDownLoadPath(), "王者荣耀.apk");
		assertEquals("PK-stub-apk", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
		Activity d = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
		Util.settle();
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

	static void all(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), sb);
		}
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
