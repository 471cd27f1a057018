package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import org.robolectric.annotation.Config;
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
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.profile.FloatViewSettingActivity;
import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.ServiceConst;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.entity.client.UserPushMsgBean;
import cn.fendedex.assistant.service.AssistantService;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.service.SystemNoticeReceiver;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.zeus.validatorsdk.IInitCallback;
import cn.fendedex.zeus.validatorsdk.ZAgent;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 54-59: float window, push messages, share, web pages, links into the app, the zeus device validator. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class PlatformJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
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

	@Test
	public void floatWindowOverWhitelistedGame() throws Exception {
		GameInfo game = new GameInfo();
		game.setPackageName("com.example.game");
		game.setGameId("1");
		game.setAppName("测试游戏");
		FendedexSQLiteHelper.updateGameWhitelist(Collections.singletonList(game));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(installed);
		FloatViewSettingActivity a = Robolectric.buildActivity(FloatViewSettingActivity.class).setup().get();
		ListView list = a.findViewById(R.id.my_game_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_switcher).performClick();
		// Switching a game's float window on starts the service that watches for the game.
		Intent started = shadowOf(a).getNextStartedService();
		assertEquals(AssistantService.class.getName(), started.getComponent().getClassName());

		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName("com.example.game", "com.example.game.Main");
		shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Robolectric.buildService(AssistantService.class).create();
		Util.settle();
		assertNotNull(AppContext.floatView);
		assertEquals(View.VISIBLE, AppContext.floatView.getVisibility());
		// The game's quick message came and was shown: its id is kept, so the next request asks for newer ones.
		assertEquals(1, FendedexAppPrefs.getFvLastMsgId());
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

	@Test
	public void shareToQqAndShareCode() throws Exception {
		Activity product = Robolectric.buildActivity(DcDetailActivity.class, new Intent().putExtra("product_id", "91001")).setup().get();
		Util.settle();
		product.findViewById(R.id.btn_share).performClick();
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.qq).performClick();
		Util.settle();
		// The share is handed over and answered as shared, and the board closes.
		assertTrue(ShareAction.getShared().get(ShareAction.getShared().size() - 1).startsWith("QQ"));
		assertTrue(!board.isShowing());

		product.findViewById(R.id.btn_share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.baidutieba).performClick();
		Util.settle();
		// The server makes code 1 for the product; the dialog shows it in full-width characters.
		assertEquals("91001", StubServer.start().collection("share_codes").get(0).getAsJsonObject().get("product_id").getAsString());
		TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.txt_content);
		assertTrue(code.getText().toString().endsWith("＄＃１＃＄"));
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

		// An ad page opens its address as given; the 360 page hands the account its script picks back to the caller.
		cn.fendedex.assistant.util.UILoader.loadXianguoAdvWebPage(home, "https://assistant.site-one.example/web/help.html", "闲果", false);
		Activity adv = Robolectric.buildActivity(XianguoAdvWebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("https://assistant.site-one.example/web/help.html", loaded(adv));
		FendedexWebAuth360Activity auth = Robolectric.buildActivity(FendedexWebAuth360Activity.class, new Intent()
				.putExtra("geneUrlWithUid", false).putExtra("url", "https://assistant.site-one.example/web/help.html")).setup().get();
		assertEquals("授权360账号", ((TextView) auth.findViewById(R.id.activity_title)).getText().toString());
		auth.jsiAuth360("q1001", "player360");
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		assertEquals("player360", shadowOf(auth).getResultIntent().getStringExtra("qAccount"));
		assertTrue(auth.isFinishing());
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
}
