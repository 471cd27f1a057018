package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioGroup;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.homepage.SellHelper;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.publish.SelectPublishGameActivity;
import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.activity.publish.account.Account360PublishActivity;
import cn.fendedex.assistant.activity.publish.account.AccountPublishActivity;
import cn.fendedex.assistant.activity.publish.account.AccountPublishGuideActivity;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldEditActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldEditActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.publish.equip.EquipPublishActivity;
import cn.fendedex.assistant.activity.myfavourite.MyAskActivity;
import cn.fendedex.assistant.activity.profile.AuthActivity;
import cn.fendedex.assistant.activity.product.MyScActivity;
import cn.fendedex.assistant.activity.shoes.ShoesHomeActivity;
import cn.fendedex.assistant.activity.shoes.ShoesProductListActivity;
import cn.fendedex.assistant.activity.shoes.ShoesPublishActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.activity.publish.account.AccountPublishResultActivity;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.activity.publish.question.ProductQuestionActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

/** Jobs 30-36: choose what to sell, publish accounts, coins, equipment, sneakers, manage listings, answer questions. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		server.reset();
		ClientService.urlApply(); // as Splash does: the service addresses, then the config (which sets up OSS)
		new ClientService(null).initAppConfigData();
		Util.login();
		// ButterKnife re-enables clicks by a post to the main looper; a test that ended before it ran leaves them off.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		BitmapUtil.pathList.clear(); // the album's selection is static; a publish screen clears it only when destroyed
	}

	/**
	 * Job 30: the game page's sell dialog. Account opens the subtype choice for the game; an unsupported type only
	 * says so; a blacklisted seller is refused and the dialog stays; an API game's coins open the API coin screen.
	 */
	@Test
	public void chooseWhatToSell() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SupportPublishGame gi = new Gson().fromJson("{\"game_id\": \"3\", \"game_name\": \"和平精英\", \"support_account_publish\": true, \"support_coin_publish\": true, \"is_api_game\": true}", SupportPublishGame.class);
		SellHelper.showPublishTypeDialog(game, gi);
		Dialog d = ShadowDialog.getLatestDialog();
		Util.tap(d.findViewById(R.id.equipment_option_view));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.getString(R.string.no_support_publish) + game.getString(R.string.zhuangbeidaoju), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());

		SellHelper.showPublishTypeDialog(game, gi);
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.account_option_view));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(SelectProductSubTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("game_id"));
		Activity sub = Robolectric.buildActivity(SelectProductSubTypeActivity.class, next).setup().get();
		quiet();
		ListView types = sub.findViewById(R.id.listView);
		assertEquals(4, types.getAdapter().getCount());
		shadowOf(types).performItemClick(0);
		Intent guide = shadowOf(sub).getNextStartedActivity();
		assertEquals("35", guide.getStringExtra("subtype_id"));
		assertEquals("3", guide.getStringExtra("game_id"));
		assertFalse(guide.getBooleanExtra("support_360_api", true));
		shadowOf(types).performItemClick(3); // an 8868 subtype: the account screen looks up the seller's sub-accounts
		assertTrue(shadowOf(sub).getNextStartedActivity().getBooleanExtra("is_8868_type", false));

		SellHelper.showPublishTypeDialog(game, gi);
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.coin_option_view));
		assertEquals(GameCoinApiSoldActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		MemberInfo black = FendedexAppPrefs.getUserInfo();
		black.setIs_black_list_user(true);
		FendedexAppPrefs.setUserInfo(black);
		SellHelper.showPublishTypeDialog(game, gi);
		d = ShadowDialog.getLatestDialog();
		Util.tap(d.findViewById(R.id.account_option_view));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.getString(R.string.disable_publish), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	/** Job 35: the tabs list the seller's products by status; unshelving one moves it to the taken-down tab, shelving it back puts it on sale. */
	@Test
	public void manageListings() throws Exception {
		GoodsManagerActivity a = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
		quiet();
		ListView onSale = list(a, 0);
		assertEquals("王者荣耀 V6 六十英雄 安卓QQ区", text(row(onSale, 0), R.id.title));
		assertEquals("王者荣耀/安卓QQ/安卓QQ1区", text(row(onSale, 0), R.id.sub_text));
		assertEquals(1, count(onSale));
		Util.tap(a.findViewById(R.id.image_ask)); // the help tells what the tabs hold; a tap on the dim area closes it
		assertTrue(ProductJobsTest.texts(a.findViewById(R.id.ll_fargment_notice)).contains(a.getString(R.string.goods_manager_notice)));
		Util.tap(a.findViewById(R.id.view));
		assertEquals(View.GONE, a.findViewById(R.id.ll_fargment_notice).getVisibility());

		row(onSale, 0).findViewById(R.id.down_shelf).performClick();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		quiet();
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
		assertEquals(8, product("92001").get("product_status").getAsInt());

		a.refreshView(2); // the taken-down tab: the product is there, with its own label; shelving puts it back on sale
		quiet();
		ListView down = list(a, 2);
		assertEquals(2, count(down));
		assertEquals("92001", text(row(down, 0), R.id.good_id));
		assertEquals(a.getString(R.string.yonghuxiajia), text(row(down, 0), R.id.text_goods_status));
		row(down, 0).findViewById(R.id.up_shelf).performClick();
		quiet();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
		quiet();
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel)); // no insurance this time
		quiet();
		assertEquals(7, product("92001").get("product_status").getAsInt());
		assertEquals(1, count(list(a, 0)));
		a.refreshView(2); // a product whose record asks for a review and a fee says so before it goes on sale
		quiet();
		row(list(a, 2), 0).findViewById(R.id.up_shelf).performClick();
		quiet();
		assertEquals("是否上架商品？上架前需客服审核。本次交易成功将收取4元平台服务费。", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text));
	}

	/** Job 35: a pull-up at the end of the on-sale list that fails (the network is down) and is pulled again brings the next page, none skipped. */
	@Test
	public void manageListingsPullUpAfterAFailure() throws Exception {
		for (int i = 1; i <= 20; i++) { // 21 on sale: two full pages of 10 and one more
			JsonObject copy = product("92001").deepCopy();
			copy.addProperty("product_id", String.valueOf(93000 + i));
			server.collection("products").add(copy);
		}
		GoodsManagerActivity a = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
		quiet();
		ListView onSale = list(a, 0);
		assertEquals(10, count(onSale));
		String url = FendedexAppPrefs.getServerUrl();
		for (String at : new String[] {"https://unreachable.example/api", url}) {
			FendedexAppPrefs.setServerUrl(at);
			onSale.setSelection(onSale.getAdapter().getCount() - 1); // scrolled to the end
			quiet();
			View pull = ((android.support.v4.app.Fragment) a.viewPager.getAdapter().instantiateItem(a.viewPager, 0)).getView().findViewById(R.id.pull_refresh_list);
			long t = android.os.SystemClock.uptimeMillis();
			for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 1500}, {android.view.MotionEvent.ACTION_MOVE, 1440}, {android.view.MotionEvent.ACTION_MOVE, 1420}, {android.view.MotionEvent.ACTION_MOVE, 1300}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
				pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
			}
			quiet();
		}
		assertEquals(20, count(onSale));
		assertEquals("93010", text(row(onSale, 10), R.id.good_id));
	}

	/** Job 35: shelving a product whose record asks for a review (and its fee) puts it under review, not on sale: the review tab lists it as 审核中. */
	@Test
	public void shelvingUnderReview() throws Exception {
		GoodsManagerActivity a = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
		quiet();
		a.refreshView(2);
		quiet();
		View down = row(list(a, 2), 0);
		assertEquals("92002", text(down, R.id.good_id));
		down.findViewById(R.id.up_shelf).performClick();
		quiet();
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
		quiet();
		assertEquals("已提交客服审核", ShadowToast.getTextOfLatestToast());
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel)); // no insurance
		quiet();
		assertEquals(4, product("92002").get("product_status").getAsInt());
		assertEquals(3, a.viewPager.getCurrentItem());
		ListView review = list(a, 3);
		boolean shown = false;
		for (int i = 0; i < count(review); i++) {
			shown |= text(row(review, i), R.id.good_id).equals("92002") && text(row(review, i), R.id.text_goods_status).equals("审核中");
		}
		assertTrue(shown);
		assertEquals(1, count(list(a, 0))); // on sale: only 92001, as before
	}

	/**
	 * Job 31: the seller picks three screenshots (uploaded to OSS), fills both steps and submits; the account is on
	 * sale under the seller, and on the result page the seller buys the insurance offered. From the goods manager the
	 * seller edits it: the form shows what was stored, the fee of the new price is to the cent, the change is stored.
	 */
	@Test
	public void publishAccount() throws Exception {
		new ProductService(null).getProductFilter(); // Splash stores the account filters (online time, bind)
		Activity sub = Robolectric.buildActivity(SelectProductSubTypeActivity.class, sell("1", R.id.account_option_view)).setup().get();
		quiet();
		ProductJobsTest.tap(sub.getWindow().getDecorView(), "安卓QQ");
		AccountPublishGuideActivity guide = Robolectric.buildActivity(AccountPublishGuideActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, guide.findViewById(R.id.layout_sll_service).getVisibility());
		Util.tap(guide.findViewById(R.id.cb_protocol));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7)); // the guide's countdown
		assertTrue(guide.findViewById(R.id.btn).isEnabled());
		Util.tap(guide.findViewById(R.id.btn));
		ActivityController<AccountPublishActivity> c = Robolectric.buildActivity(AccountPublishActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		AccountPublishActivity a = c.get();
		quiet();
		assertEquals("发布账号", text(a.getWindow().getDecorView(), R.id.activity_title));
		pickImages(3);
		c.pause().resume(); // back from the album
		quiet();
		assertEquals(3, server.objects.size());
		((TextView) a.findViewById(R.id.et_product_name)).setText("王者荣耀 全英雄 V8");
		((TextView) a.findViewById(R.id.et_product_desc)).setText("皮肤一百款");
		((TextView) a.findViewById(R.id.et_product_price)).setText("500");
		assertEquals("￥475", text(a.getWindow().getDecorView(), R.id.tv_shijidaozhang));
		Util.tap(a.findViewById(R.id.btn_submit));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择游戏区服", ShadowToast.getTextOfLatestToast());
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, "安卓QQ区", "安卓QQ1区");
		Util.tap(a.findViewById(R.id.btn_submit));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_step_two).getVisibility());
		((TextView) a.findViewById(R.id.et_game_account)).setText("seller001");
		((TextView) a.findViewById(R.id.et_game_password)).setText("pw123456");
		((TextView) a.findViewById(R.id.et_user_qq)).setText("123456789");
		Util.tap(a.findViewById(R.id.rl_user_online_time));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveText));
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();

		JsonObject p = latest();
		assertEquals(10001, p.get("seller_uid").getAsInt());
		assertEquals("王者荣耀 全英雄 V8", p.get("product_title").getAsString());
		assertEquals(3, p.getAsJsonArray("image_list").size());
		assertEquals(7, p.get("product_status").getAsInt());
		Intent next = shadowOf(a).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("product_id", p.get("product_id").getAsString())).setup().get(); // as a buyer opens it
		quiet();
		assertTrue(ProductJobsTest.texts(detail.getWindow().getDecorView()), ProductJobsTest.texts(detail.getWindow().getDecorView()).contains("[安卓QQ/安卓QQ1区]"));
		assertEquals(AccountPublishResultActivity.class.getName(), next.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(AccountPublishResultActivity.class, next).setup().get();
		quiet();
		Dialog insurance = ShadowDialog.getLatestDialog();
		((RadioGroup) insurance.findViewById(R.id.radio_group)).check(2);
		Util.tap(insurance.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("交易保障险设置成功！", text(result.getWindow().getDecorView(), R.id.title));
		assertTrue(latest().get("buy_insurance").getAsBoolean());

		View row = managerRow(p.get("product_id").getAsString());
		assertEquals("王者荣耀/安卓QQ/安卓QQ1区", text(row, R.id.sub_text));
		row.findViewById(R.id.edit_goods_btn).performClick();
		BitmapUtil.pathList.clear();
		AccountPublishActivity e = Robolectric.buildActivity(AccountPublishActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		quiet();
		View form = e.getWindow().getDecorView();
		assertEquals("王者荣耀 全英雄 V8", text(form, R.id.et_product_name));
		assertEquals("安卓QQ1区", text(form, R.id.text_area));
		assertEquals("seller001", text(form, R.id.et_game_account));
		((TextView) e.findViewById(R.id.et_product_price)).setText("1288");
		assertEquals("￥64.4", text(form, R.id.tv_shouxufei)); // 5% of 1288, to the cent
		assertEquals("￥1223.6", text(form, R.id.tv_shijidaozhang));
		((TextView) e.findViewById(R.id.et_product_name)).setText("王者荣耀 全英雄 V8 改价");
		Util.tap(e.findViewById(R.id.btn_submit));
		Util.tap(e.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		p = product(p.get("product_id").getAsString());
		assertEquals("王者荣耀 全英雄 V8 改价", p.get("product_title").getAsString());
		assertEquals("1288", p.get("product_price").getAsString());
		assertEquals(3, p.getAsJsonArray("img").size());
	}

	/** Job 31's publish through ProductService.publishProduct with a publish param: product.publish_product goes out, the account is stored and its result comes back. */
	@Test
	public void publishAccountThroughProductService() throws Exception {
		cn.fendedex.assistant.http.vo.param.product.ProductPublishParam param = new cn.fendedex.assistant.http.vo.param.product.ProductPublishParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setGame_id("1");
		param.setProduct_type_id("3");
		param.setProduct_subtype_id("31");
		param.setServer_id("11");
		param.setProduct_title("王者荣耀 全英雄 V9");
		param.setProduct_price("600");
		ProductService service = new ProductService(null);
		service.publishProduct(param);
		quiet();
		cn.fendedex.assistant.http.vo.model.product.ProductPublishModel result = (cn.fendedex.assistant.http.vo.model.product.ProductPublishModel) service.tasks.get(ProductService.ACTION_PUBLISH_PRODUCT).getTask().getResult();
		assertEquals("王者荣耀 全英雄 V9", latest().get("product_title").getAsString());
		assertEquals(latest().get("product_id").getAsString(), result.getProduct_id());
	}

	/** Job 31's edit through ProductService.publishProduct with a modify param: product.modify_product goes out and the change is stored. */
	@Test
	public void modifyAccountThroughProductService() throws Exception {
		cn.fendedex.assistant.http.vo.param.product.ProductModifyParam param = new cn.fendedex.assistant.http.vo.param.product.ProductModifyParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setProduct_id("92001");
		param.setProduct_title("王者荣耀 V6 六十英雄 改价");
		ProductService service = new ProductService(null);
		service.publishProduct(param);
		quiet();
		assertTrue(((cn.fendedex.assistant.http.vo.model.product.ProductPublishModel) service.tasks.get(ProductService.ACTION_MODIFY_PRODUCT).getTask().getResult()).isOk());
		assertEquals("王者荣耀 V6 六十英雄 改价", product("92001").get("product_title").getAsString());
	}

	/**
	 * From the subtype the seller picked, through the guide (agreement ticked, countdown run) to the account form, filled
	 * as a seller fills it (three pictures, title, description, price, area, account, password, QQ, online time) and sent.
	 */
	private AccountPublishActivity fillAccountForm(Activity sub, String title, String desc, String price, String channel, String area, String account) throws Exception {
		AccountPublishGuideActivity guide = Robolectric.buildActivity(AccountPublishGuideActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
		Util.tap(guide.findViewById(R.id.cb_protocol));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
		Util.tap(guide.findViewById(R.id.btn));
		ActivityController<AccountPublishActivity> c = Robolectric.buildActivity(AccountPublishActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		AccountPublishActivity a = c.get();
		quiet();
		pickImages(3);
		c.pause().resume();
		quiet();
		((TextView) a.findViewById(R.id.et_product_name)).setText(title);
		((TextView) a.findViewById(R.id.et_product_desc)).setText(desc);
		((TextView) a.findViewById(R.id.et_product_price)).setText(price);
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, channel, area);
		Util.tap(a.findViewById(R.id.btn_submit));
		((TextView) a.findViewById(R.id.et_game_account)).setText(account);
		((TextView) a.findViewById(R.id.et_game_password)).setText("pw123456");
		((TextView) a.findViewById(R.id.et_user_qq)).setText("123456789");
		Util.tap(a.findViewById(R.id.rl_user_online_time));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveText));
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		return a;
	}

	/** Job 31, an 8868 account: the seller's sub-accounts of that game account are looked up, and the one picked is published with it. */
	@Test
	public void publish8868Account() throws Exception {
		new ProductService(null).getProductFilter();
		Activity sub = Robolectric.buildActivity(SelectProductSubTypeActivity.class, sell("3", R.id.account_option_view)).setup().get();
		quiet();
		ProductJobsTest.tap(sub.getWindow().getDecorView(), "8868手游");
		fillAccountForm(sub, "和平精英 8868 战神", "皮肤齐全", "300", "微信", "微信区", "fdx_seller");
		ListView subAccounts = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(2, subAccounts.getAdapter().getCount());
		shadowOf(subAccounts).performItemClick(1);
		quiet();
		JsonObject p = latest();
		assertEquals("和平精英 8868 战神", p.get("product_title").getAsString());
		assertEquals("8868002", p.get("sdk_suid").getAsString());
	}

	/**
	 * Jobs 31 and 35, a game whose record asks more of a publish (梦幻西游): the check before publishing shows its notices and
	 * asks for the code sent to the seller's mobile; another code is refused, the code sent publishes the account. The
	 * game asks for the seller's real name, which this seller lacks: the account is kept off sale and the app asks for
	 * the authentication; 实名认证 opens it, and once authenticated the app shelves it.
	 */
	@Test
	public void publishAccountWithTheGamesChecks() throws Exception {
		new ProductService(null).getProductFilter();
		Activity games = Robolectric.buildActivity(SelectPublishGameActivity.class).setup().get(); // as 我要卖 on a channel's page opens it
		quiet();
		ProductJobsTest.tap(games.getWindow().getDecorView(), "梦幻西游");
		Activity sub = Robolectric.buildActivity(SelectProductSubTypeActivity.class, shadowOf(games).getNextStartedActivity()).setup().get();
		quiet();
		ProductJobsTest.tap(sub.getWindow().getDecorView(), "网易");
		AccountPublishActivity a = fillAccountForm(sub, "梦幻西游 175 大唐", "神兽两只", "900", "电信区", "紫禁城", "mhseller");
		Dialog check = ShadowDialog.getLatestDialog();
		String shown = ProductJobsTest.texts(check.getWindow().getDecorView());
		for (String notice : new String[] {"梦幻西游商品成交后，货款延迟３天到账", "梦幻西游账号请先解除藏宝阁子账号的绑定", "梦幻西游账号发布后需客服审核"}) assertTrue(shown, shown.contains(notice));
		int before = server.collection("products").size();
		String code = lastCode("sms");
		((TextView) check.findViewById(R.id.et_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
		Util.tap(check.findViewById(R.id.btn_yes));
		quiet();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.collection("products").size());
		((TextView) check.findViewById(R.id.et_verify_code)).setText(code);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the button's pause after a tap
		Util.tap(check.findViewById(R.id.btn_yes));
		quiet();
		assertEquals("梦幻西游 175 大唐", latest().get("product_title").getAsString());
		String id = latest().get("product_id").getAsString();
		assertEquals(1, product(id).get("product_status").getAsInt());
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("为保证买卖双方利益，该商品需要实名认证才能上架。", text(ask, R.id.content_text));
		Util.tap(ask.findViewById(R.id.negativeButton)); // 实名认证
		Intent authIntent = shadowOf(a).getNextStartedActivity();
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();
		quiet();
		((TextView) auth.findViewById(R.id.et_real_name)).setText("张三");
		((TextView) auth.findViewById(R.id.et_sfz_no)).setText("440301199001011234");
		((TextView) auth.findViewById(R.id.et_bank_cardno)).setText("6222020200000000001");
		((TextView) auth.findViewById(R.id.et_mobile)).setText("13800000000");
		Util.tap(auth.findViewById(R.id.tv_sel_bank));
		quiet();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Util.tap(auth.findViewById(R.id.tv_send_code));
		quiet();
		((TextView) auth.findViewById(R.id.et_sms_code)).setText(lastCode("sms"));
		Util.tap(auth.findViewById(R.id.protocal_checkbox));
		Util.tap(auth.findViewById(R.id.submit));
		quiet();
		shadowOf(a).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		quiet();
		assertEquals(7, product(id).get("product_status").getAsInt());
		assertFalse(product(id).has("need_auth"));
		assertEquals(AccountPublishResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Job 31, a 360 account: the 360 subtype opens the guide on its 360 path; the account the seller authorizes on
	 * 360's page is checked, the code sent to its mobile is asked for (another code is refused), and the account is
	 * published from the 360 screen with the fee to the cent.
	 */
	@Test
	public void publish360Account() throws Exception {
		new ProductService(null).getProductFilter(); // Splash stores the account filters (online time, bind)
		Activity sub = Robolectric.buildActivity(SelectProductSubTypeActivity.class, sell("3", R.id.account_option_view)).setup().get();
		quiet();
		ProductJobsTest.tap(sub.getWindow().getDecorView(), "360手游");
		AccountPublishGuideActivity guide = Robolectric.buildActivity(AccountPublishGuideActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_sll_service).getVisibility());
		Util.tap(guide.findViewById(R.id.cb_protocol));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7)); // the guide's countdown
		assertTrue(guide.findViewById(R.id.btn).isEnabled());
		Util.tap(guide.findViewById(R.id.btn));
		Intent authIntent = shadowOf(guide).getNextStartedActivity();
		FendedexWebAuth360Activity auth = Robolectric.buildActivity(FendedexWebAuth360Activity.class, authIntent).setup().get();
		Util.fill360(auth, "q360_player", null); // the seller signs in on 360's page, which hands the account to the app
		shadowOf(guide).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		quiet();
		Dialog vcode = ShadowDialog.getLatestDialog();
		assertEquals("验证码已发送至手机139****1234", text(vcode.getWindow().getDecorView(), R.id.tv_msg));
		String code = lastCode("vcodes_360");
		((TextView) vcode.findViewById(R.id.et_vcode)).setText(code.equals("000000") ? "111111" : "000000");
		Util.tap(vcode.findViewById(R.id.btn_ok));
		quiet();
		assertEquals("验证码错误", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text));
		((TextView) vcode.findViewById(R.id.et_vcode)).setText(code);
		Util.tap(vcode.findViewById(R.id.btn_ok));
		quiet();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals("3600001", next.getStringExtra("qid"));

		ActivityController<Account360PublishActivity> c = Robolectric.buildActivity(Account360PublishActivity.class, next).setup();
		Account360PublishActivity a = c.get();
		quiet();
		pickImages(3);
		c.pause().resume();
		quiet();
		((TextView) a.findViewById(R.id.et_product_name)).setText("和平精英 360服 战神");
		((TextView) a.findViewById(R.id.et_product_desc)).setText("皮肤齐全");
		((TextView) a.findViewById(R.id.et_product_price)).setText("1288");
		assertEquals("￥64.4", text(a.getWindow().getDecorView(), R.id.tv_shouxufei)); // 5% of 1288, to the cent
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, "QQ", "QQ区");
		((TextView) a.findViewById(R.id.et_user_mobile)).setText("13800000000");
		((TextView) a.findViewById(R.id.et_user_qq)).setText("123456789");
		Util.tap(a.findViewById(R.id.rl_user_online_time));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveText));
		Util.tap(a.findViewById(R.id.rl_bind));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveText));
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		JsonObject p = latest();
		assertEquals("3600001", p.get("qid").getAsString());
		assertEquals(36, p.get("trade_mode").getAsInt());
		assertEquals("和平精英 360服 战神", p.get("product_title").getAsString());
		assertEquals(10001, p.get("seller_uid").getAsInt());
		assertEquals("360手游", p.get("product_subtype_name").getAsString());
	}

	/**
	 * Job 32: coins are published in two steps (client and server picked on their screens, the game's coin attribute on
	 * its multi-choice dialog); the seller lands in the goods manager with them on sale, names and stock as typed, and
	 * edits them: the form shows the stored values, the new price is stored.
	 */
	@Test
	public void publishCoins() throws Exception {
		GameCoinSoldActivity a = Robolectric.buildActivity(GameCoinSoldActivity.class, sell("1", R.id.coin_option_view)).setup().get();
		quiet();
		assertEquals("金币", text(a.getWindow().getDecorView(), R.id.coin_sign));
		((TextView) a.findViewById(R.id.coin_count)).setText("3000");
		((TextView) a.findViewById(R.id.coin_price)).setText("30");
		((TextView) a.findViewById(R.id.goods_count)).setText("2");
		Util.tap(a.findViewById(R.id.rl_game_area));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先选择游戏客户端", ShadowToast.getTextOfLatestToast());
		Util.tap(a.findViewById(R.id.rl_game_client));
		pick(a, "官方");
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, "安卓QQ区", "安卓QQ1区");
		assertEquals("可交易时段", text(a.findViewById(R.id.ll_add_view), R.id.title)); // the game's coin attribute, a multi-choice
		TextView attr = a.findViewById(R.id.ll_add_view).findViewById(R.id.edit);
		Util.tap(attr);
		Util.settle();
		View multi = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ProductJobsTest.tap(multi, "上午");
		ProductJobsTest.tap(multi, "晚上");
		Util.tap(multi.findViewById(R.id.positiveText));
		assertEquals("上午,晚上", attr.getText().toString());
		Util.tap(a.findViewById(R.id.btn_submit));
		((TextView) a.findViewById(R.id.game_account)).setText("coinseller");
		((TextView) a.findViewById(R.id.game_pwd)).setText("pw123456");
		((TextView) a.findViewById(R.id.game_role)).setText("剑侠客");
		((TextView) a.findViewById(R.id.game_rank)).setText("89");
		((TextView) a.findViewById(R.id.game_mobile)).setText("13800000000");
		((TextView) a.findViewById(R.id.game_qq)).setText("123456789");
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(GoodsManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		JsonObject p = latest();
		assertEquals("1", p.get("product_type_id").getAsString());
		assertEquals(10001, p.get("seller_uid").getAsInt());
		assertEquals("11", p.get("server_id").getAsString());
		assertEquals("1", p.get("channel_id").getAsString());
		assertEquals("上午,晚上", p.getAsJsonArray("product_attrs").get(0).getAsJsonObject().get("value").getAsString());

		View row = managerRow(p.get("product_id").getAsString());
		assertEquals("王者荣耀/金币/安卓QQ1区", text(row, R.id.sub_text));
		assertEquals("库存(2)", text(row, R.id.stock_text));
		row.findViewById(R.id.edit_goods_btn).performClick();
		GameCoinSoldEditActivity e = Robolectric.buildActivity(GameCoinSoldEditActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		quiet();
		View form = e.getWindow().getDecorView();
		assertEquals("3000", text(form, R.id.coin_count));
		assertEquals("2", text(form, R.id.goods_count));
		assertEquals("安卓QQ1区", text(form, R.id.text_area));
		assertEquals("coinseller", text(form, R.id.game_account));
		assertEquals("上午,晚上", text(e.findViewById(R.id.ll_add_view), R.id.edit));
		((TextView) e.findViewById(R.id.coin_price)).setText("36");
		Util.tap(e.findViewById(R.id.btn_submit));
		Util.tap(e.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(36, product(p.get("product_id").getAsString()).get("product_price").getAsInt());
		assertEquals("coinseller", product(p.get("product_id").getAsString()).get("game_account_name").getAsString());
	}

	/**
	 * Job 32, API games: the code sent to the in-game mailbox proves the role (another code is refused); the coins
	 * are published for that role, listed with their title and price, and a price change needs a new code.
	 */
	@Test
	public void publishApiCoins() throws Exception {
		GameCoinApiSoldActivity a = Robolectric.buildActivity(GameCoinApiSoldActivity.class, sell("3", R.id.coin_option_view)).setup().get();
		quiet();
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, "微信", "微信区");
		Util.tap(a.findViewById(R.id.txt_get_code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入游戏角色id", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.edt_sold_id)).setText("778899");
		Util.tap(a.findViewById(R.id.txt_get_code));
		quiet();
		assertEquals("验证码已发送至游戏邮箱", ShadowToast.getTextOfLatestToast());
		String code = lastCode("game_vcodes");
		((TextView) a.findViewById(R.id.edt_mail_vcode)).setText(code.equals("000000") ? "111111" : "000000");
		((TextView) a.findViewById(R.id.coin_count)).setText("600");
		((TextView) a.findViewById(R.id.coin_price)).setText("60");
		((TextView) a.findViewById(R.id.goods_count)).setText("1");
		int before = server.collection("products").size();
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("游戏邮箱验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.collection("products").size());
		((TextView) a.findViewById(R.id.edt_mail_vcode)).setText(code);
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject p = latest();
		assertEquals("778899", p.get("role_id").getAsString());
		assertEquals("301", p.get("server_id").getAsString());
		assertEquals(10001, p.get("seller_uid").getAsInt());

		View row = managerRow(p.get("product_id").getAsString());
		assertEquals("600点券=60元", text(row, R.id.title));
		assertEquals("￥60", text(row, R.id.price_data));
		row.findViewById(R.id.edit_goods_btn).performClick();
		Intent edit = shadowOf(manager).getNextStartedActivity();
		assertEquals(GameCoinApiSoldEditActivity.class.getName(), edit.getComponent().getClassName());
		GameCoinApiSoldEditActivity e = Robolectric.buildActivity(GameCoinApiSoldEditActivity.class, edit).setup().get();
		quiet();
		View form = e.getWindow().getDecorView();
		assertEquals("600", text(form, R.id.coin_count));
		assertEquals("778899", text(form, R.id.edt_sold_id));
		assertEquals("微信区", text(form, R.id.text_area));
		((TextView) e.findViewById(R.id.coin_price)).setText("66");
		Util.tap(e.findViewById(R.id.txt_get_code));
		quiet();
		((TextView) e.findViewById(R.id.edt_mail_vcode)).setText(lastCode("game_vcodes"));
		Util.tap(e.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("600点券=66元", product(p.get("product_id").getAsString()).get("product_title").getAsString());
	}

	/** Job 32, API games: amounts past the int range neither close the screen nor show a cut-down ratio. */
	@Test
	public void apiCoinAmountsPastTheIntRange() throws Exception {
		GameCoinApiSoldActivity a = Robolectric.buildActivity(GameCoinApiSoldActivity.class, sell("3", R.id.coin_option_view)).setup().get();
		quiet();
		View form = a.getWindow().getDecorView();
		((TextView) a.findViewById(R.id.coin_count)).setText("10000000000");
		((TextView) a.findViewById(R.id.coin_price)).setText("1");
		((TextView) a.findViewById(R.id.goods_count)).setText("3000000000");
		assertEquals("", text(form, R.id.coin_scale));
		((TextView) a.findViewById(R.id.goods_count)).setText("1");
		assertEquals("1元=100,0000,0000点券", text(form, R.id.coin_scale));
	}

	/**
	 * Job 33: equipment is published with its subtype, store place, client and server; it is on sale under the
	 * seller, and edited from the goods manager: the form shows what was stored, the change is stored.
	 */
	@Test
	public void publishEquipment() throws Exception {
		// A subtype the game does not open for publishing is left out of the grid; the one picked is the one stored.
		for (JsonElement g : server.collection("product_subtypes")) {
			if (g.getAsJsonObject().get("game_id").getAsString().equals("3")) {
				JsonArray equip = new JsonArray();
				equip.add(JsonParser.parseString("{\"id\": \"24\", \"name\": \"背包道具\", \"is_publish\": 0}"));
				equip.addAll(g.getAsJsonObject().getAsJsonArray("equip"));
				g.getAsJsonObject().add("equip", equip);
			}
		}
		EquipPublishActivity a = Robolectric.buildActivity(EquipPublishActivity.class, sell("3", R.id.equipment_option_view)).setup().get();
		quiet();
		assertEquals("发布装备 和平精英", text(a.getWindow().getDecorView(), R.id.activity_title));
		GridView subtypes = a.findViewById(R.id.gv_subtype);
		assertEquals(2, subtypes.getAdapter().getCount());
		shadowOf(subtypes).performItemClick(1);
		Util.tap(a.findViewById(R.id.rl_game_client));
		pick(a, "官方");
		Util.tap(a.findViewById(R.id.rl_game_area));
		pick(a, "QQ", "QQ区");
		((TextView) a.findViewById(R.id.et_product_name)).setText("160级无级别项链");
		((TextView) a.findViewById(R.id.et_product_desc)).setText("满属性");
		((TextView) a.findViewById(R.id.et_product_price)).setText("800");
		((TextView) a.findViewById(R.id.et_product_count)).setText("3");
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_step_two).getVisibility());
		((TextView) a.findViewById(R.id.et_game_account)).setText("equipseller");
		((TextView) a.findViewById(R.id.et_game_password)).setText("pw123456");
		((TextView) a.findViewById(R.id.et_game_role_name)).setText("龙太子");
		((TextView) a.findViewById(R.id.et_game_role_level)).setText("175");
		((TextView) a.findViewById(R.id.et_user_qq)).setText("123456789");
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject p = latest();
		assertEquals("2", p.get("product_type_id").getAsString());
		assertEquals("26", p.get("product_subtype_id").getAsString()); // 载具皮肤, the second shown
		assertEquals("160级无级别项链", p.get("product_title").getAsString());
		assertEquals(10001, p.get("seller_uid").getAsInt());
		assertEquals("3", p.get("stock").getAsString());

		View row = managerRow(p.get("product_id").getAsString());
		assertEquals("和平精英/载具皮肤/QQ区", text(row, R.id.sub_text));
		row.findViewById(R.id.edit_goods_btn).performClick();
		EquipPublishActivity e = Robolectric.buildActivity(EquipPublishActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		quiet();
		View form = e.getWindow().getDecorView();
		assertEquals("160级无级别项链", text(form, R.id.et_product_name));
		assertEquals("满属性", text(form, R.id.et_product_desc));
		assertEquals("3", text(form, R.id.et_product_count));
		assertEquals("equipseller", text(form, R.id.et_game_account));
		((TextView) e.findViewById(R.id.et_product_desc)).setText("满属性 带特技");
		Util.tap(e.findViewById(R.id.btn_submit));
		quiet();
		Util.tap(e.findViewById(R.id.btn_submit));
		quiet();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("满属性 带特技", product(p.get("product_id").getAsString()).get("product_info").getAsString());
	}

	/** Job 34: the sneaker market lists its brands; a brand opens its product list, whose sell button opens the sneaker publish: the pair is on sale under the seller. */
	@Test
	public void sneakerMarket() throws Exception {
		Activity home = Robolectric.buildActivity(ShoesHomeActivity.class).setup().get();
		quiet();
		GridView brands = home.findViewById(R.id.gridview);
		assertEquals(2, brands.getAdapter().getCount());
		assertEquals("Nike", text(brands.getAdapter().getView(0, null, brands), R.id.tv_game_name));
		shadowOf(brands).performItemClick(0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals("101", next.getStringExtra("gameId"));
		Activity list = Robolectric.buildActivity(ShoesProductListActivity.class, next).setup().get();
		quiet();
		assertEquals("Nike", text(list.getWindow().getDecorView(), R.id.tv_game_name));
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_sell).getVisibility());
		Util.tap(list.findViewById(R.id.btn_sell));
		Intent sell = shadowOf(list).getNextStartedActivity();
		assertEquals(ShoesPublishActivity.class.getName(), sell.getComponent().getClassName());

		// selling a pair: series and size from their pickers, three photos, the return address
		ActivityController<ShoesPublishActivity> c = Robolectric.buildActivity(ShoesPublishActivity.class, sell).setup();
		ShoesPublishActivity a = c.get();
		quiet();
		assertEquals("Nike", text(a.getWindow().getDecorView(), R.id.tv_game));
		Util.tap(a.findViewById(R.id.rl_subtype));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle(); // a moment between two taps (ButterKnife ignores a second tap in the same frame)
		Util.tap(a.findViewById(R.id.rl_area));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickImages(3);
		c.pause().resume();
		quiet();
		((TextView) a.findViewById(R.id.et_product_name)).setText("AF1 白色 九成新");
		((TextView) a.findViewById(R.id.et_product_desc)).setText("穿过两次");
		((TextView) a.findViewById(R.id.et_product_price)).setText("399");
		((TextView) a.findViewById(R.id.et_post_user)).setText("张三");
		((TextView) a.findViewById(R.id.et_post_address)).setText("上海市浦东新区1号");
		Util.tap(a.findViewById(R.id.btn_submit));
		quiet();
		JsonObject p = latest();
		assertEquals("10", p.get("product_type_id").getAsString());
		assertEquals("1012", p.get("product_subtype_id").getAsString());
		assertEquals("42", p.get("server_id").getAsString());
		assertEquals(3, p.getAsJsonArray("image_list").size());
		assertEquals(10001, p.get("seller_uid").getAsInt());
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the publish result
		assertEquals("Nike/Air Force 1/42码", text(managerRow(p.get("product_id").getAsString()), R.id.sub_text));
	}

	/** The seller on the game's page taps 卖 and the option (account, coin or equipment): the screen that opens. */
	private Intent sell(String gameId, int option) throws Exception {
		Intent intent = new Intent().putExtra("gameId", gameId).putExtra("type", 4);
		GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		quiet();
		Util.tap(game.findViewById(R.id.layout_sell));
		Util.tap(ShadowDialog.getLatestDialog().findViewById(option));
		return shadowOf(game).getNextStartedActivity();
	}

	/** The screen `from` opened (a picker): the user taps the texts there, and its result goes back to `from`. */
	private void pick(Activity from, String... texts) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		quiet();
		for (String t : texts) ProductJobsTest.tap(picker.getWindow().getDecorView(), t);
		shadowOf(from).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		quiet();
	}

	private GoodsManagerActivity manager;

	/** Opens the goods manager (where a publish leads) on its on-sale tab: the row of that product. */
	private View managerRow(String productId) throws Exception {
		manager = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
		quiet();
		ListView onSale = list(manager, 0);
		for (int i = 0; i < count(onSale); i++) {
			if (text(row(onSale, i), R.id.good_id).equals(productId)) return row(onSale, i);
		}
		throw new AssertionError("no row " + productId);
	}

	/** Settles until the condition holds (the stub may answer slowly while other test JVMs run). */
	private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) Util.settle();
	}

	/** Settles until no new request reached the stub during the last round. */
	private void quiet() throws InterruptedException {
		int n;
		int i = 0;
		do {
			n = server.calls.size();
			Util.settle();
		} while (server.calls.size() != n && ++i < 10);
	}

	/** The album's picks: files on external storage, in the shared selection the publish screens read on resume. */
	private static void pickImages(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			File f = new File(Environment.getExternalStorageDirectory(), "shot" + i + ".jpg");
			Files.write(f.toPath(), ("jpeg" + i).getBytes());
			BitmapUtil.pathList.add(f.getAbsolutePath());
		}
	}

	/**
	 * Job 36: in the goods manager the product shows one unanswered question; the seller opens the questions, answers
	 * the buyer's, and the answer is stored under the buyer's question: the product has none waiting. A question
	 * another buyer asks then shows with the time it was asked.
	 */
	@Test
	public void answerQuestion() throws Exception {
		View row = managerRow("92001");
		assertEquals("1", text(row, R.id.tv_question_num));
		row.findViewById(R.id.question_button).performClick();
		ProductQuestionActivity a = Robolectric.buildActivity(ProductQuestionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		quiet();
		ListView list = a.findViewById(R.id.listView);
		assertEquals("92001", text(list.getAdapter().getView(0, null, list), R.id.good_id));
		View q = list.getAdapter().getView(1, null, list);
		assertEquals("可以改绑手机吗？", text(q, R.id.tv_ask));
		((TextView) q.findViewById(R.id.et_answer)).setText("可以，绑定的手机随号交付");
		q.findViewById(R.id.btn_submit).performClick();
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject stored = server.collection("questions").get(0).getAsJsonObject();
		assertEquals("可以，绑定的手机随号交付", stored.get("answer_content").getAsString());
		assertEquals(10002, stored.get("uid").getAsInt()); // still the buyer who asked
		assertEquals(View.GONE, managerRow("92001").findViewById(R.id.tv_question_num).getVisibility());
		server.call("product.ask_question", com.google.gson.JsonParser.parseString("{\"uid\": 10003, \"product_id\": \"92001\", \"question\": \"能便宜点吗？\"}").getAsJsonObject()); // another buyer asks on its detail
		managerRow("92001").findViewById(R.id.question_button).performClick();
		a = Robolectric.buildActivity(ProductQuestionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		quiet();
		list = a.findViewById(R.id.listView);
		q = list.getAdapter().getView(1, null, list);
		assertEquals("能便宜点吗？", text(q, R.id.tv_ask));
		assertTrue(text(q, R.id.tv_time), text(q, R.id.tv_time).startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
	}

	/** The buyer's side of job 36 (home quick-nav 我的提问): the products the user asked about, those on sale first. */
	@Test
	public void askedProducts() throws Exception {
		Activity a = PeiwanJobsTest.quickNav("我的提问", MyAskActivity.class);
		quiet();
		ListView list = a.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("V8 全英雄 120皮肤 安卓QQ区", text(row, R.id.txt_title));
		assertEquals("官方/安卓QQ区", text(row, R.id.txt_server_channel));
	}

	/** The first-charge accounts the user's orders delivered (home quick-nav 我的角色); one opens its game's top-up tab for that account. */
	@Test
	public void firstChargeAccounts() throws Exception {
		Activity a = PeiwanJobsTest.quickNav("我的角色", MyScActivity.class);
		quiet();
		assertEquals(View.GONE, a.findViewById(R.id.layout_no_data).getVisibility());
		ListView list = ((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView) a.findViewById(R.id.lst_my_sc)).getRefreshableView();
		assertEquals(1, count(list));
		View row = PeiwanJobsTest.onScreen(a, "梦幻西游", View.NO_ID);
		assertTrue(text(row, R.id.txt_account).endsWith("mhxy_50004"));
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		assertEquals("mhxy_50004", shadowOf(a).getNextStartedActivity().getStringExtra("game_account"));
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

	/** The code the stub last "sent" (kept in that collection). */
	private String lastCode(String collection) {
		JsonArray all = server.collection(collection);
		return all.get(all.size() - 1).getAsJsonObject().get("vcode").getAsString();
	}

	/** The product added last (a publish adds one). */
	private JsonObject latest() {
		JsonArray all = server.collection("products");
		return all.get(all.size() - 1).getAsJsonObject();
	}

	private JsonObject product(String id) {
		for (JsonElement e : server.collection("products")) {
			if (e.getAsJsonObject().get("product_id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}
}
