package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.FendedexWebHuodongActivity;
import cn.fendedex.assistant.activity.FendedexWebKefuActivity;
import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.activity.XianguoAdvWebActivity;
import cn.fendedex.assistant.activity.buy.DrawRedpackActivity;
import cn.fendedex.assistant.activity.publish.WeixinNoticeWebActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.activity.message.MessageCenterDetailActivity;
import cn.fendedex.assistant.activity.order.Option360AccountActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.profile.FloatViewSettingActivity;
import cn.fendedex.assistant.activity.profile.SettingsActivity;
import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.ServiceConst;
import cn.fendedex.assistant.entity.client.UserPushMsgBean;
import cn.fendedex.assistant.service.AssistantService;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.service.SystemNoticeReceiver;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.zeus.validatorsdk.IInitCallback;
import cn.fendedex.zeus.validatorsdk.ZAgent;
import cn.fendedex.zeus.validatorsdk.codec.HashUtil;
import cn.fendedex.zeus.validatorsdk.util.DeviceIdManager;
import cn.fendedex.zeus.validatorsdk.util.SdkConfig;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 54-59: float window, push messages, share, web pages, links into the app, the zeus device validator. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		java.lang.reflect.Field prefs = FendedexAppPrefs.class.getDeclaredField("prefs"); // the new app's own prefs, not the last test's
		prefs.setAccessible(true);
		prefs.set(null, null);
		Util.login();
		GlobalVars.mainActivity = null;
	}

	private List<Intent> broadcasts(String action) {
		List<Intent> list = new java.util.ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) list.add(i);
		}
		return list;
	}

	/** Starts the app from Splash (policy accepted before) and returns Main. */
	private MainActivity launch() throws Exception {
		SharePreferenceUtil.getInstance(app, "firstStart").setInt("policy", 1);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = null;
		for (int i = 0; i < 10 && main == null; i++) {
			Util.settle();
			main = shadowOf(splash).getNextStartedActivity();
		}
		MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Util.settle();
		return a;
	}

	/** The windows the float window added over the game (its icon, message, option area, rocket and panel). */
	private List<View> windows() {
		List<View> windows = new java.util.ArrayList<>();
		for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.getClass().getPackage() == cn.fendedex.assistant.floatview.FloatViewImg.class.getPackage()) windows.add(v);
		}
		return windows;
	}

	/** The texts the float window's windows show. */
	private String windowTexts() {
		StringBuilder sb = new StringBuilder();
		for (View v : windows()) {
			if (v.getVisibility() == View.VISIBLE) sb.append(HomeJobsTest.texts(v));
		}
		return sb.toString();
	}

	private void tapWindowText(String text) {
		for (View v : windows()) {
			java.util.ArrayList<View> found = new java.util.ArrayList<>();
			v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty() && v.getVisibility() == View.VISIBLE) {
				(found.get(0).isClickable() ? found.get(0) : v).performClick();
				return;
			}
		}
		throw new AssertionError(text + " not in " + windowTexts());
	}

	private void playing(String packageName) throws Exception {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName(packageName, packageName + ".Main");
		shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Util.settle(); // the service sees the game in front and adds its icon, which asks for the game's quick message
		Util.settle();
	}

	/**
	 * Job 54: the app's start matches the installed games with the white list (shipped, then the server's) and the
	 * fuzzy rules; the float settings list them; switched on, a game in front gets its icon and quick message; a
	 * pushed message shows once; another game's windows replace the first game's, whose panel never comes back.
	 */
	@Test
	public void floatWindowOverWhitelistedGame() throws Exception {
		Util.install("com.example.game");
		Util.install("com.example.xiyou");
		Util.install("com.tencent.hpjy.demo");
		MainActivity main = launch();
		assertEquals("10001", StubServer.start().collection("jpush_binds").get(0).getAsJsonObject().get("alias").getAsString());
		main.findViewById(R.id.main_tab_rd_user).performClick();
		Util.settle();
		ListView center = main.findViewById(R.id.listView);
		center.getAdapter().getView(0, null, center).findViewById(R.id.setting).performClick();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.rl_float_view).performClick();
		FloatViewSettingActivity a = Robolectric.buildActivity(FloatViewSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = a.findViewById(R.id.my_game_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(HomeJobsTest.texts(list.getAdapter().getView(i, null, list)));
		assertTrue(rows.toString(), rows.toString().contains("[王者荣耀]") && rows.toString().contains("[梦幻西游]") && rows.toString().contains("[和平精英]"));
		// Matched games start switched on: off, then on again, starts the service that watches for them.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_switcher).performClick();
		row.findViewById(R.id.item_switcher).performClick();
		Intent started = shadowOf(a).getNextStartedService();
		assertEquals(AssistantService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(AssistantService.class, started).create();

		playing("com.example.game");
		assertEquals(View.VISIBLE, AppContext.floatView.getVisibility());
		assertTrue(windowTexts(), windowTexts().contains("王者荣耀账号特惠"));
		// A push brings the game's next quick message; read, it does not come again with the next push.
		JPushInterface.receiveMessage(app, "{\"msg_recv_uid\":10001,\"type\":0,\"data\":{\"order_id\":\"O1001\",\"order_status\":6,\"msg\":\"订单已发货\"}}");
		Util.settle();
		assertTrue(windowTexts(), windowTexts().contains("王者荣耀金币限时折扣"));
		tapWindowText("王者荣耀金币限时折扣");
		tapWindowText("收起");
		JPushInterface.receiveMessage(app, "{\"msg_recv_uid\":10001,\"type\":0,\"data\":{\"order_id\":\"O1001\",\"order_status\":6,\"msg\":\"订单已发货\"}}");
		Util.settle();
		assertTrue(windowTexts(), !windowTexts().contains("限时折扣") && !windowTexts().contains("特惠"));

		playing("com.example.xiyou");
		assertTrue(windowTexts(), windowTexts().contains("梦幻西游金币周末返利"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
		assertTrue(windowTexts(), windowTexts().contains("梦幻西游") && !windowTexts().contains("王者荣耀"));
	}

	@Test
	public void pushMessageNotifiesOrSavesForAnotherUser() throws Exception {
		JPushInterface.receiveMessage(app, "{\"msg_recv_uid\":10001,\"type\":0,\"data\":{\"order_id\":\"O1001\",\"order_status\":6,\"msg\":\"订单已发货\"}}");
		Util.settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("订单消息", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("O1001", open.getStringExtra("order_id"));
		assertEquals("O1001", broadcasts(PushDataHandler.PUSH_MSG_ACTION).get(0).getStringExtra("order_id"));

		// A message for everyone: the discover tab's data changed.
		JPushInterface.receiveMessage(app, "{\"type\":9,\"data\":{\"postion\":\"discover\"}}");
		Util.settle();
		assertEquals("discover", broadcasts("cn.fendedex.assistant.broadcast.datachangenotify").get(0).getStringExtra("postion"));

		JPushInterface.receiveMessage(app, "{\"msg_recv_uid\":10002,\"msg_exp_time\":\"2099-01-01 00:00:00\",\"type\":0,\"data\":{}}");
		Util.settle();
		List<UserPushMsgBean> saved = DataSupport.findAll(UserPushMsgBean.class);
		assertTrue(saved.get(saved.size() - 1).getMsg().contains("\"msg_recv_uid\":10002"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void systemNoticeOpensThroughRedirect() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Intent notice = new Intent().putExtra("id", 7).putExtra("type", "txt").putExtra("title", "系统公告")
				.putExtra("content", "公告正文").putExtra("brief", "公告摘要")
				.putExtra("effect_time", f.format(new Date(System.currentTimeMillis() - 60000)))
				.putExtra("end_time", f.format(new Date(System.currentTimeMillis() + 3600000)));
		new SystemNoticeReceiver().onReceive(app, notice);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
		// The app is not running: the redirect starts it with the notice.
		Activity r = Robolectric.buildActivity(RedirectActivity.class, open).setup().get();
		assertEquals(SplashActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// The app is running: the notice opens at once.
		GlobalVars.mainActivity = r;
		r = Robolectric.buildActivity(RedirectActivity.class, open).setup().get();
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(MessageCenterDetailActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Job 55: a system notice in the user's no-disturb hours (set to the whole day) shows without sound or vibration. */
	@Test
	public void systemNoticeInNoDisturbHoursIsSilent() throws Exception {
		FendedexAppPrefs.setNoDisturbStatus(true);
		FendedexAppPrefs.setNoDisturbStartTime(0);
		FendedexAppPrefs.setNoDisturbEndTime(23);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Intent notice = new Intent().putExtra("id", 8).putExtra("type", "txt").putExtra("title", "系统公告")
				.putExtra("content", "公告正文").putExtra("brief", "公告摘要")
				.putExtra("effect_time", f.format(new Date(System.currentTimeMillis() - 60000)))
				.putExtra("end_time", f.format(new Date(System.currentTimeMillis() + 3600000)));
		new SystemNoticeReceiver().onReceive(app, notice);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(100);
		assertEquals("系统公告", shadowOf(n).getContentTitle().toString());
		assertEquals(0, n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
		android.app.NotificationChannel channel = nm.getNotificationChannel(n.getChannelId());
		assertTrue(channel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT && !channel.shouldVibrate());
	}

	/**
	 * Job 56: the share board shows its labelled targets; QQ hands the share over; 口令 gets a code for the product,
	 * and with the copied code on the clipboard a new start of the app opens that product.
	 */
	@Test
	public void shareBoardAndShareCode() throws Exception {
		Activity product = Robolectric.buildActivity(DcDetailActivity.class, new Intent().putExtra("product_id", "301")).setup().get();
		Util.settle();
		Util.tap(product.findViewById(R.id.btn_share));
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		assertEquals("[微信][朋友圈][QQ][QQ空间][口令][复制链接][取消]", HomeJobsTest.texts(board.getContentView()));
		Util.install("com.tencent.mobileqq");
		Util.tap(board.getContentView().findViewById(R.id.qq));
		Util.settle();
		// The share is handed over and answered as shared, and the board closes.
		assertTrue(ShareAction.getShared().get(ShareAction.getShared().size() - 1).startsWith("QQ"));
		assertTrue(!board.isShowing());

		Util.tap(product.findViewById(R.id.btn_share));
		Util.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.baidutieba));
		Util.settle();
		// The server makes code 1 for the product; the dialog shows it in full-width characters and copies it.
		assertEquals("301", StubServer.start().collection("share_codes").get(0).getAsJsonObject().get("product_id").getAsString());
		Dialog codeDialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) codeDialog.findViewById(R.id.txt_content)).getText().toString().endsWith("＄＃１＃＄"));
		Util.tap(codeDialog.findViewById(R.id.btn_right));

		launch();
		Dialog shared = ShadowDialog.getLatestDialog();
		assertTrue(shared.isShowing());
		assertEquals("[8868口令][王者荣耀代充 100元][98.0元][留在首页][立刻查看]", HomeJobsTest.texts(shared.getWindow().getDecorView()));
		Util.tap(shared.findViewById(R.id.btn_right));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(DcDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("301", open.getStringExtra("product_id"));
	}

	@Test
	public void webPagesWithBannerStat() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		cn.fendedex.assistant.util.UILoader.loadHuodongUrl(home, "5", "https://assistant.site-one.example/hd/spring.html", "春季活动");
		Util.settle();
		assertEquals(1, StubServer.start().collection("banner_stats").size());
		Intent web = shadowOf(home).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(FendedexWebHuodongActivity.class, web).setup().get();
		assertEquals("春季活动", ((TextView) page.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(loaded(page).startsWith("https://assistant.site-one.example/hd/spring.html?__v=mobile&isApp=1&fr="));
		Util.tap(page.findViewById(R.id.activity_back_btn)); // the title bar's back leaves the page
		assertTrue(page.isFinishing());

		// The app's own pages, at app_web_url from the config, are served by the stub.
		ClientService.urlApply();
		new ClientService(null).initAppConfigData();
		cn.fendedex.assistant.util.UILoader.loadKefuUrl(home);
		Activity kefu = Robolectric.buildActivity(FendedexWebKefuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("在线客服", ((TextView) kefu.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(page(loaded(kefu)).contains("在线客服"));
		Activity notice = Robolectric.buildActivity(WeixinNoticeWebActivity.class).setup().get();
		assertTrue(page(loaded(notice)).contains("关注公众号"));
		Activity redpack = Robolectric.buildActivity(DrawRedpackActivity.class, new Intent().putExtra("productId", "9002")
				.putExtra("price", 10.0).putExtra("sellPrice", 9.99)).setup().get();
		assertTrue(loaded(redpack).startsWith("https://assistant.site-one.example/web/apphongbao/index.html?app_uid=10001&product_id=9002&price=0.01&"));
		assertTrue(page(loaded(redpack)).contains("领取红包"));

		// An ad page opens its address as given.
		cn.fendedex.assistant.util.UILoader.loadXianguoAdvWebPage(home, "https://assistant.site-one.example/web/help.html", "闲果", false);
		Activity adv = Robolectric.buildActivity(XianguoAdvWebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("https://assistant.site-one.example/web/help.html", loaded(adv));

		// A 360 order's "change account" opens the 360 page from the config; the account signed in there goes back, and the order takes it.
		Activity option = Robolectric.buildActivity(Option360AccountActivity.class, new Intent().putExtra("orderId", "50007")).setup().get();
		Util.settle();
		option.findViewById(R.id.btn_over_account).performClick();
		Intent authPage = shadowOf(option).getNextStartedActivity();
		FendedexWebAuth360Activity auth = Robolectric.buildActivity(FendedexWebAuth360Activity.class, authPage).setup().get();
		assertEquals("授权360账号", ((TextView) auth.findViewById(R.id.activity_title)).getText().toString());
		Util.fill360(auth, "q360_player", null);
		assertTrue(auth.isFinishing());
		shadowOf(option).receiveResult(authPage, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		Util.settle();
		assertEquals("q360_player", OrderJobsTest.order("50007").get("new_account").getAsString());
		assertEquals("3600001", OrderJobsTest.order("50007").get("new_qid").getAsString());

		// "register a new account" opens 360's sign-up page; the new account goes onto the order.
		option = Robolectric.buildActivity(Option360AccountActivity.class, new Intent().putExtra("orderId", "50007")).setup().get();
		Util.settle();
		option.findViewById(R.id.btn_reg_new_account).performClick();
		Intent regPage = shadowOf(option).getNextStartedActivity();
		FendedexWebAuth360Activity reg = Robolectric.buildActivity(FendedexWebAuth360Activity.class, regPage).setup().get();
		assertTrue(page(loaded(reg)).contains("注册360账号"));
		Util.fill360(reg, "new360_user", "13900005678");
		shadowOf(option).receiveResult(regPage, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		Util.settle();
		assertEquals("new360_user", OrderJobsTest.order("50007").get("new_account").getAsString());
		assertEquals("3600003", OrderJobsTest.order("50007").get("new_qid").getAsString());
	}

	private static String loaded(Activity web) {
		WebView view = ((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView) web.findViewById(R.id.activity_browser_webview)).getRefreshableView();
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The page at that address, as the web view would fetch it. */
	private static String page(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	@Test
	public void linksAndGameSdkOpenScreens() throws Exception {
		// The app is not running: a web link starts it, and the link comes through Splash to Main.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fendedex://app/dc?t=91001"));
		Activity r = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
		Intent splash = shadowOf(r).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		SharePreferenceUtil.getInstance(app, "firstStart").setInt("policy", 1);
		Activity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent main = null;
		for (int i = 0; i < 10 && main == null; i++) {
			Util.settle();
			main = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(link.getData(), main.getData());

		// The app is running: the link and the game SDK's extras open their screens at once.
		GlobalVars.mainActivity = Robolectric.buildActivity(Activity.class).get();
		r = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(DcDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("91001", next.getStringExtra("product_id"));
		Intent sdk = new Intent().putExtra("FromFendedexSdk", true).putExtra("uid", "10002").putExtra("token", "sdk-token")
				.putExtra("gameId", 2).putExtra("gameName", "梦幻西游").putExtra("type", 3);
		r = Robolectric.buildActivity(RedirectActivity.class, sdk).setup().get();
		next = shadowOf(r).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("type", 0));
		assertEquals(10002, FendedexAppPrefs.getUid());
		GlobalVars.mainActivity = null;
	}

	/** The push SDK (a library): its example, the caller's part, reaches the stub's endpoint, binds the user and gets the message held for it. */
	@Test
	public void pushSdkExampleReceivesHeldMessage() throws Exception {
		new com.pelnelor.sdk.push.PushExample().run();
		assertTrue(StubServer.start().collection("push_msgs").get(0).getAsJsonObject().has("delivered"));
		try (android.database.Cursor c = app.getContentResolver().query(Uri.parse("content://cn.fendedex.assistant.push.provider/"
				+ com.pelnelor.sdk.push.data.table.PushMessageTable.NAME), null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("欢迎使用分得推送", c.getString(c.getColumnIndex("content")));
		}
	}

	/** The push SDK: work stopped while the client still connects (a server slow to answer) ends that connect. */
	@Test
	public void pushSdkStopWhileConnectingCloses() throws Exception {
		java.net.InetAddress lo = java.net.InetAddress.getLoopbackAddress();
		List<java.net.Socket> queued = new java.util.ArrayList<>();
		try (java.net.ServerSocket slow = new java.net.ServerSocket(0, 1, lo)) { // accepts nothing: once its queue is full, a connect waits
			try {
				while (queued.size() < 10) {
					queued.add(new java.net.Socket());
					queued.get(queued.size() - 1).connect(new java.net.InetSocketAddress(lo, slow.getLocalPort()), 300);
				}
			} catch (java.net.SocketTimeoutException full) {
				// the queue is full
			}
			com.pelnelor.sdk.push.core.PushClient client = new com.pelnelor.sdk.push.core.PushClient("ws://" + lo.getHostAddress() + ":"
					+ slow.getLocalPort(), null, Robolectric.buildService(com.pelnelor.sdk.push.MasterService.class).create().get());
			client.connect();
			for (int i = 0; i < 100 && !client.isConnecting(); i++) Thread.sleep(20);
			client.stopWork();
			for (int i = 0; i < 100 && client.isRunning(); i++) Thread.sleep(20);
			assertEquals(base.tina.external.io.state.ConnectionState.CLOSED, client.getState());
		} finally {
			for (java.net.Socket s : queued) s.close();
		}
	}

	@Test
	public void zeusInitReportsDevice() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final String[] id = new String[1];
		ZAgent.init(app, ServiceConst.ZAGENT_URL, new IInitCallback() {
			@Override
			public void succ(String deviceId) {
				id[0] = deviceId;
				done.countDown();
			}

			@Override
			public void fail() {
				done.countDown();
			}
		});
		for (int i = 0; i < 100 && done.getCount() > 0; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			done.await(100, TimeUnit.MILLISECONDS);
		}
		assertNotNull(id[0]);
		assertEquals(id[0], StubServer.start().collection("zeus_devices").get(0).getAsJsonObject().get("device_id").getAsString());
		assertTrue(ZAgent.isNewDevice());
	}

	/** Job 59: a new device's id is kept in the SDK's shared file too, beside the other apps' entries already there. */
	@Test
	public void zeusNewDeviceIdKeptInSharedFile() throws Exception {
		java.io.File za = new java.io.File(app.getFilesDir(), "ZA.dat");
		StringBuilder others = new StringBuilder();
		for (int i = 0; i < 30; i++) others.append("ZA_ID").append(HashUtil.hash("app" + i)).append("=id-").append(i).append("\n");
		java.nio.file.Files.write(za.toPath(), others.toString().getBytes("UTF-8"));
		SdkConfig.init(app, null);
		SdkConfig.storagePaths = Collections.singletonList(app.getFilesDir().getPath());
		String id = DeviceIdManager.getDeviceId();
		String saved = new String(java.nio.file.Files.readAllBytes(za.toPath()), "UTF-8");
		assertTrue(saved, saved.contains("=" + id + "\n") && saved.contains("ZA_ID" + HashUtil.hash("app29") + "=id-29\n"));
	}
}
