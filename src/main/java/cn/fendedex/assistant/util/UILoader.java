package cn.fendedex.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.FendedexWebHuodongActivity;
import cn.fendedex.assistant.activity.FendedexWebKefuActivity;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.XianguoAdvWebActivity;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.message.MessageCenterDetailActivity;
import cn.fendedex.assistant.activity.order.OrderChatActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.service.LogService;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.model.other.ActivityPushModel;
import cn.fendedex.assistant.util.codec.MD5;
import cn.fendedex.assistant.util.log.Logger;

import org.litepal.crud.DataSupport;

/**
 * Only static members are used; every launch method takes the Activity that calls startActivity.
 */
public class UILoader
{
	public static final String WEB_URL_DEBUG = "http://m.tradetest.example/";
	/**
	 * Base for the insurance pages below; it ends in a slash, so the relative paths are appended
	 * without adding one.
	 */
	public static final  String WEB_URL = "https://m.trade.example/";
	/**
	 * 带广告统计
	 */
	public static void loadHuodongUrl(Activity context, String bannerId,
			String url, String title) {

		// Opens with no share description or logo; the overload chain ends in the seven-argument
		// version, which logs the click and then opens the page.
		loadHuodongUrl(context, bannerId, url, title, null, null);
	}

	/**
	 * 带广告统计
	 */
	public static void loadHuodongUrl(Activity context, String bannerId,
			String url, String title, String shareDesc, String shareLogo) {
		loadHuodongUrl(context, bannerId, url, title, shareDesc, shareLogo,
				false);
	}

	/**
	 * 带广告统计
	 */
	public static void loadHuodongUrl(Activity context, String bannerId,
			String url, String title, String shareDesc, String shareLogo,
			boolean backToHome) {
		// An empty URL returns before the click log is sent, so a banner that opens nothing leaves
		// no log entry.
		if (StringUtil.isEmpty(url))
			return;

		// The click is logged before loadWebPage runs its own login check, so a click is still
		// recorded when that check stops the page from opening.
		new LogService(null).uploadBannerClickLog(bannerId, title, url);
		loadWebPage(context, url, title, shareDesc, shareLogo, backToHome);
	}

	public static void loadWebPage(Activity context, String url) {
		// Passes an empty title, not null.
		UILoader.loadWebPage(context, url, "");
	}

	public static void loadWebPage(Activity context, String url, String title) {
		// Defaults are no share data and backToMain false.
		loadWebPage(context, url, title, null, null, false);
	}

	public static void loadWebPage(Activity context, String url, String title,
			String shareDesc, String shareLogo, boolean backToMain) {
		if (StringUtil.isEmpty(url))
			return;

		// A URL containing "login=8868" needs a logged-in user; if FendedexApp.loginCheck()
		// returns false, nothing opens.
		if (url.contains("login=8868")) {
			// 需要登陆
			if (!FendedexApp.loginCheck()) {
				return;
			}
		}

		if (url.startsWith("fendedex://")) {
			try {
				Uri uri = Uri.parse(url);

				// 推送定义的打开内部页面逻辑
				String activityName = uri.getHost();
				Class<?> clazz = Class
						.forName("cn.fendedex.assistant.activity."
								+ activityName);
				Intent intent = new Intent();
				intent.setClass(context, clazz);
				Set<String> sets = uri.getQueryParameterNames();
				for (String k : sets) {
					String v = uri.getQueryParameter(k);
					try {
						// A leading underscore marks an int. If the rest does not parse, as with
						// "_abc", the catch below stores the raw string "_abc" instead.
						if (v.startsWith("_")) {
							// 整形参数
							intent.putExtra(k, Integer.parseInt(v.substring(1)));
						} else {
							intent.putExtra(k, v);
						}
					} catch (Exception e) {
						intent.putExtra(k, v);
					}
				}
				// The flag is added after the query extras, so a query parameter named backToMain
				// is overwritten by the argument.
				intent.putExtra("backToMain", backToMain);
				context.startActivity(intent);
			} catch (Exception e) {
				// An unknown class name, a malformed URI or a failed startActivity is only logged;
				// the caller gets no signal and no screen opens.
				Logger.error("UILoader", "loadHuodongUrl", e.getMessage());
			}
		} else {
			// Any other URL opens in the in-app web activity; a null share description or logo is
			// still put as an extra.
			Intent intent = new Intent();
			intent.setClass(context, FendedexWebHuodongActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("backToMain", backToMain);
			intent.putExtra("shareDesc", shareDesc); // 分享描述
			intent.putExtra("shareLogo", shareLogo); // 分享图片
			context.startActivity(intent);
		}
	}

	/**
	 * Appends the app's tracking parameters before any anchor. For example, "a.html?x=1#top"
	 * becomes "a.html?x=1&__v=mobile&isApp=1&fr=…&app_uid=…&app_v=…#top". A null URL is returned
	 * as is.
	 */
	public static String geneUrlWithUid(String url) {
		if (url == null)
			return url;
		String anchor = null;
		// 兼容#带有锚点的URL
		String parts[] = url.split("#");
		// Only the text between the first and second '#' is kept as the anchor.
		if (parts.length > 1) {
			url = parts[0];
			anchor = parts[1];
		}

		// The separator is "&" when a query string already exists and "?" otherwise, so the added
		// parameters join an existing query.
		url = url + (url.indexOf("?") != -1 ? "&" : "?")
				+ "__v=mobile&isApp=1&fr="
				+ FendedexApp.getInstallChannel()
				+ "&app_uid="
				+ FendedexAppPrefs.getUid()
				+ "&app_v="
				+ FendedexApp.getAppVersionName();
		if (anchor != null) {
			url += "#" + anchor;
		}

		return url;
	}

	/**
	 *
	 * 订单分享页面
	 */
	public static void loadOrderShareWebPage(Activity context, String title,
			String baseUrl, String orderId) {
		// Always adds "?order_id=", so baseUrl is expected to carry no query string of its own.
		loadWebPage(context, baseUrl + "?order_id=" + orderId, title);
	}

	/**
	 * 加载多酷渠道转百度反馈页
	 */
	public static void loadChannelFeedbackDuoku(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "channelFeedback/duoku.html";
		UILoader.loadWebPage(context, url, "多酷渠道升级百度反馈");
	}

	/**
	 * 加载客服
	 */
	public static void loadKefuUrl(Activity context) {
		// Bypasses loadWebPage, so there is no empty-URL or login check, and the page opens in the
		// customer-service web activity instead of the general one.
		Intent intent = new Intent();
		intent.setClass(context, FendedexWebKefuActivity.class);
		String url = FendedexAppPrefs.getAppWebUrl() + "chat-in.jsp";
		intent.putExtra("url", url);
		intent.putExtra("title", "在线客服");
		context.startActivity(intent);
	}

	/**
	 * 订单客服
	 */
	public static void loadOrderKefuChatBuyer(Activity context, String orderId,
			String orderGoodsName, boolean enableChat) {
		loadOrderKefuUrl(context, orderId, orderGoodsName, enableChat, false);
	}

	/**
	 * 订单客服
	 */
	public static void loadOrderKefuChatSeller(Activity context,
			String orderId, String orderGoodsName, boolean enableChat) {
		loadOrderKefuUrl(context, orderId, orderGoodsName, enableChat, true);
	}

	/**
	 * 根据系统加载不同的订单客服方式
	 */
	private static void loadOrderKefuUrl(Activity context, String orderId,
			String orderGoodsName, boolean enableChat, boolean isSeller) {
		// The login check comes first, so neither chat path opens for a user who is not logged in.
		if (!FendedexApp.loginCheck()) {
			return;
		}
		// The web chat needs API 19 (Android 4.4) or later and chat enabled; otherwise the native
		// OrderChatActivity is used.
		if (android.os.Build.VERSION.SDK_INT >= 19 && enableChat == true) {
			// 获得Android版本，4.4以上使用新版本客服系统
			String url = FendedexAppPrefs.getAppWebUrl()
					+ "chat-in.jsp?app_uid=" + FendedexAppPrefs.getUid()
					+ "&order_id=" + orderId + "&order_name=" + Uri.encode(orderGoodsName) +
					// 会话关系：0我是买家 1我是卖家
					"&role=" + (isSeller ? "1" : "0");

			// chat_key is the MD5 of a fixed prefix, the order id and the package string. It is
			// added only when orderId is non-empty; orderGoodsName is Uri-encoded but orderId is
			// not.
			if (StringUtil.isNotEmpty(orderId)) {
				url += "&chat_key=" + MD5.encode("8868" + orderId + "cn.fendedex.assistant");
			}
			Intent intent = new Intent();
			intent.setClass(context, FendedexWebKefuActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "订单客服");
			context.startActivity(intent);
		} else {
			// 旧版客服系统，兼容4.4以下或订单聊天关闭情况
			Intent intent = new Intent(context, OrderChatActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("order_goods_name", orderGoodsName);
			intent.putExtra("enable_chat", enableChat);

			if (isSeller) {
				intent.putExtra("chat_type", 1);
			}

			context.startActivity(intent);
		}
	}

	/**
	 * 客服认证
	 *
	 * @param context
	 * @param qq
	 */
	public static void loadKefuVerifyUrl(Activity context, String qq) {
		// qq is appended without URL encoding, after a query that already starts with
		// "?__v=mobile".
		String url = FendedexAppPrefs.getKefuVerifyUrl() + "?__v=mobile&qq="
				+ qq;
		UILoader.loadWebPage(context, url, "客服验证");
	}

	/**
	 * 仲裁
	 *
	 * @param context
	 * @param orderId
	 */
	public static void loadZhongcaiKefuUrl(Activity context, String orderId) {
		// Unlike the order chat, this has no login check; it uses the same chat_key scheme, with
		// zhongcai=1 marking the request.
		String url = FendedexAppPrefs.getAppWebUrl() + "chat-in.jsp"
				+ "?app_uid=" + FendedexAppPrefs.getUid() + "&order_id="
				+ orderId + "&zhongcai=1";

		if (StringUtil.isNotEmpty(orderId)) {
			url += "&chat_key=" + MD5.encode("8868" + orderId + "cn.fendedex.assistant");
		}
		Intent intent = new Intent();
		intent.setClass(context, FendedexWebKefuActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "仲裁");
		context.startActivity(intent);
	}


	/**
	 * 投诉
	 *
	 * @param context
	 * @param orderId
	 */
	public static void loadTousuKefuUrl(Activity context, String orderId) {
		// Same URL and key scheme as the zhongcai helper above, with tousu=1 in place of
		// zhongcai=1.
		String url = FendedexAppPrefs.getAppWebUrl() + "chat-in.jsp"
				+ "?app_uid=" + FendedexAppPrefs.getUid() + "&order_id="
				+ orderId + "&tousu=1";

		if (StringUtil.isNotEmpty(orderId)) {
			url += "&chat_key=" + MD5.encode("8868" + orderId + "cn.fendedex.assistant");
		}
		Intent intent = new Intent();
		intent.setClass(context, FendedexWebKefuActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "订单投诉");
		context.startActivity(intent);
	}

	/**
	 * 售前客服
	 *
	 * @param context
	 * @param productId
	 */
	public static void loadShouqianKefuUrl(Activity context, String productId) {
		// There is no order here, so no chat_key is added; product_id and shouqian=1 identify the
		// request.
		String url = FendedexAppPrefs.getAppWebUrl() + "chat-in.jsp"
				+ "?app_uid=" + FendedexAppPrefs.getUid() + "&product_id="
				+ productId + "&shouqian=1";
		Intent intent = new Intent();
		intent.setClass(context, FendedexWebKefuActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "售前客服");
		context.startActivity(intent);
	}

	/**
	 * 帮助说明：账号申核说明
	 *
	 * @param context
	 */
	public static void loadAccountPublishHelpUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_publish_zh.html";
		UILoader.loadWebPage(context, url, "账号审核说明");
	}

	/**
	 * 帮助说明：360游戏账号交易服务协议
	 *
	 * @param context
	 */
	public static void load360ProtocolUrl(Activity context) {
		// A fixed absolute address, so it does not follow the base URL stored in FendedexAppPrefs.
		String url = "https://m.trade.example/announcement/detail-2602.html";
		UILoader.loadWebPage(context, url, "360游戏账号交易服务协议");
	}

	/**
	 * 帮助说明：装备审核说明
	 *
	 * @param context
	 */
	public static void loadEquipPublishHelpUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_publish_zb.html";
		UILoader.loadWebPage(context, url, "装备审核说明");
	}

	/**
	 * 帮助说明：签到领豆
	 *
	 * @param context
	 */
	public static void loadQiandaoLingdouUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/r.html?t=get_kxd";
		UILoader.loadWebPage(context, url, "签到领豆");
	}

	/**
	 * 帮助说明：会员中心
	 *
	 * @param context
	 */
	public static void loadVipCenterUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/r.html?t=vip_center";
		UILoader.loadWebPage(context, url, "会员中心");
	}

	/**
	 * 帮助说明：代金券使用说明
	 *
	 * @param context
	 */
	public static void loadProductSzHelpUrl(Activity context, String channelId) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_sz_product_desc.html?channelId=" + channelId;
		UILoader.loadWebPage(context, url, "代金券使用说明");
	}

	/**
	 * 帮助说明：出售流程
	 *
	 * @param context
	 */
	public static void loadPublishProcessUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_publish_process.html";
		UILoader.loadWebPage(context, url, "出售流程");
	}

	/**
	 * 帮助说明： 账号购买流程
	 */
	public static void loadZhBuyProcessUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_buy_process_zh.html";
		UILoader.loadWebPage(context, url, "账号购买流程");
	}

	/**
	 * 帮助说明：官方合作账号说明
	 *
	 * @param context
	 */
	public static void loadGuanfangHezuoZhUrl(Activity context) {
		String url = FendedexAppPrefs.getAppWebUrl()
				+ "public/help_guanfang_hezuo_zh.html";
		UILoader.loadWebPage(context, url, "官方合作账号");
	}

	/**
	 * 帮助：用户隐私信息保密协议
	 *
	 * @param context
	 */
	public static void loadUserPrivacyProtocal(Activity context) {
		// A fixed absolute address over http, independent of the stored base URL.
		String url = "http://app.trade.example/helpCenter/help/detail-218.html?__v=app";
		UILoader.loadWebPage(context, url, "个人隐私保密协议");
	}
	// 提交交易保障险申请
	public static void loadInsuranceClaims(Activity context,String orderId,int insType) {
		// Built from WEB_URL rather than the stored base URL. For example, orderId "A1" and
		// insType 2 give WEB_URL + "claims/index.html?orderId=A1&type=2".
		String url = WEB_URL+"claims/index.html?orderId="+orderId+"&type="+insType;
		UILoader.loadWebPage(context, url, "交易保障险");
	}
	// 卖家交易保障险协议
	public static void loadInsuranceProtocalSeller(Activity context) {
		String url = WEB_URL+"announcement/detail-2631.html";
		UILoader.loadWebPage(context, url, "交易保障险协议");
	}
	// 买家交易保障险协议
	public static void loadInsuranceProtocalBuyer(Activity context) {
		String url = WEB_URL+"announcement/detail-2630.html";
		UILoader.loadWebPage(context, url, "交易保障险协议");
	}
	// 交易保障险介绍
	public static void loadInsuranceIntroduce(Activity context) {
		String url = WEB_URL+"announcement/detail-2629.html";
		UILoader.loadWebPage(context, url, "交易保障险协议");
	}
	/**
	 * 加载带有闲果广告页面
	 */
	public static void loadXianguoAdvWebPage(Activity context, String url,
			String title, boolean backToMain) {
		Intent intent = new Intent();
		intent.setClass(context, XianguoAdvWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("backToMain", backToMain);
		context.startActivity(intent);
	}

	/**
	 * 从SDK接口传递数据过来的处理.
	 * <h3>支持数据格式：</h3>
	 * <pre>
	 * int gameId,
	 * int channelId,
	 * String gameName
	 * int type,
	 * String find_account, find_channel
	 * uid //成员uid
	 * token //登录token
	 * </pre>
	 */
	public static void processSdkData(Activity context, Intent intent) {
		// 尝试取token
		try {
			// The uid arrives as a String extra. A missing or non-numeric uid throws, and the
			// empty catch swallows it so the game screen below still opens. Credentials are saved
			// only when uid > 0 and the token is non-empty.
			int uid = Integer.parseInt(intent.getStringExtra("uid"));
			String token = intent.getStringExtra("token");
			if (uid > 0 && StringUtil.isNotEmpty(token)) {
				MemberInfo info = new MemberInfo();
				info.setUid(uid);
				info.setToken(intent.getStringExtra("token"));
				FendedexAppPrefs.setUserInfo(info);
			}
		} catch (Exception e) {
		}

		try {
			Intent gameInfoIntent;
			// Int extras default to 0 and are turned into strings, so a missing gameId is sent as
			// "0".
			String gameId = "" + intent.getIntExtra("gameId", 0);
			String channelId = "" + intent.getIntExtra("channelId", 0);
			String gameName = intent.getStringExtra("gameName");
			String gameImageUrl = "";
			String type = "" + intent.getIntExtra("type", 0);
			String findAccount, findChannel;
			gameInfoIntent = new Intent(context, GameInfoActivity.class);
			gameInfoIntent.putExtra("gameId", gameId);
			gameInfoIntent.putExtra("channelId", channelId);
			gameInfoIntent.putExtra("gameName", gameName);
			gameInfoIntent.putExtra("game_image_url", gameImageUrl);

			// SDK传入的类型转换为商品列表页的类型
			if (type.equals("4")) {
				gameInfoIntent.putExtra("type", 1);
			} else if (type.equals("5") || type.equals("6")) {
				gameInfoIntent.putExtra("type", 8);

				findAccount = intent.getStringExtra("find_account");
				findChannel = intent.getStringExtra("find_channel");
				gameInfoIntent.putExtra("find_account", findAccount);
				gameInfoIntent.putExtra("find_channel", findChannel);
			} else if (type.equals("3")) {
				gameInfoIntent.putExtra("type", 4);
			} else if (type.equals("1")) {
				gameInfoIntent.putExtra("type", 5);
			} else if (type.equals("7")) {
				gameInfoIntent.putExtra("type", 9);
			} else {
				gameInfoIntent.putExtra("type", 1);
			}


			context.startActivity(gameInfoIntent);
		} catch (Exception e) {
			Logger.error("UILoader", "processSdkData", e.getMessage());
		}
	}

	/**
	 * 处理web页面对app的调用，相当于web页面对app的数据交换
	 *
	 * @param context
	 * @param uri
	 */
	public static void processWebData(Activity context, Uri uri) {
		// The path picks the target screen and the "t" query parameter carries its argument; an
		// unmatched path opens nothing.
		String path = uri.getPath();
		String t = uri.getQueryParameter("t");
		try {
			if ("/hd".equals(path)) {
				// 活动
				UILoader.loadWebPage(context, t, "");
			} else if ("/sc".equals(path)) {
				// 单品
				Intent intent = new Intent(context, ScDetailActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/dc".equals(path) || "/sdc".equals(path)) {
				// 多品
				Intent intent = new Intent(context, DcDetailActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/zh".equals(path)) {
				// 账号
				Intent intent = new Intent(context, GoodsInfoActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/yxb".equals(path)) {
				// 游戏币
				Intent intent = new Intent(context, CoinDetailActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/equip".equals(path)) {
				// 装备
				Intent intent = new Intent(context, EquipDetailActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/dl".equals(path)) {
				// 代练
				Intent intent = new Intent(context, DLDetailActivity.class);
				intent.putExtra("product_id", t);
				context.startActivity(intent);
			} else if ("/lb".equals(path)) {
				// 礼包
				Intent intent = new Intent(context,
						GiftPackageDetailActivity.class);
				// A null or non-numeric t throws NumberFormatException; the empty catch at the end
				// swallows it, so no screen opens.
				int id = Integer.parseInt(t);
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if ("/game".equals(path)) {
				// 跳转到游戏列表
				String ts[] = t.split(",");
				if (ts != null && ts.length > 0) {
					String gameId = ts[0], gameName = "";
					int type = 1;
					if (ts.length > 1) {
						gameName = ts[1];
					}

					if (ts.length > 2) {
						type = Integer.parseInt(ts[2]);
					}

					Intent intent = new Intent(context, GameInfoActivity.class);
					intent.putExtra("packageName", "");
					intent.putExtra("type", type);
					intent.putExtra("gameId", gameId);
					intent.putExtra("gameName", gameName);
					intent.putExtra("game_image_url", "");
					context.startActivity(intent);
				}
			} else if ("/sell_order".equals(path)) {
				// 跳转到我的出售订单
				Intent intent = new Intent(context, MainActivity.class);
				// MainActivity receives sell_order=1 to select its sell-order view.
				intent.putExtra("sell_order", 1);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理推送消息跳转，比如需要跳转到外部URL，站内页面等
	 *
	 * @param context
	 */
	public static void processPushMessageBusiness(Activity context) {
		// Reads the payload from the intent that launched this Activity, not from a parameter.
		Bundle extras = context.getIntent().getExtras();
		if (extras == null)
			return;

		// Bundle.getInt returns 0 when "id" is absent, so the delete and the tracking below then
		// use "0".
		int id = extras.getInt("id");
		String type = extras.getString("type");
		String title = extras.getString("title");
		String content = extras.getString("content");
		String brief = extras.getString("brief");

		// Stored push rows with this pushId are deleted before the push is tracked, so the record
		// is removed even when no screen opens for the type.
		DataSupport.deleteAll(ActivityPushModel.class, "pushId = ?", ""+id);

		FendedexApp.mtaTrack("pushMsgClick", "" + id);
		if ("url".equals(type)) {
			// For "url" pushes, content holds the address and goes through loadWebPage's login and
			// scheme handling.
			UILoader.loadWebPage(context, content, title);
		} else {
			MessageCenterModel model = new MessageCenterModel();
			model.setId(id);
			model.setType(type);
			model.setTitle(title);
			model.setContent(content);
			model.setBrief(brief);

			// "html" and "txt" open the same detail screen with the rebuilt model. The Intent is
			// created with GlobalVars.context but started from the calling Activity. Unknown types
			// open nothing.
			if ("html".equals(type)) {
				Intent intent = new Intent(GlobalVars.context,
						MessageCenterDetailActivity.class);
				intent.putExtra("model", model);
				context.startActivity(intent);
			} else if ("txt".equals(type)) {
				Intent intent = new Intent(GlobalVars.context,
						MessageCenterDetailActivity.class);
				intent.putExtra("model", model);
				context.startActivity(intent);
			} else if ("order".equals(type)) {
				// 订单内链
				Intent intent = new Intent(GlobalVars.context,
						OrderDetailActivity.class);
				// For order pushes, content carries the order id.
				intent.putExtra("order_id", content);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 打开商品单品详情
	 * 
	 * @param act
	 * @param type
	 * @param productId
	 */
	public static void loadProductDetail(Activity act, String type,
			String productId) {
		try {
			Intent intent;
			// A null type throws in the switch, and the catch only prints the stack trace; an
			// unknown code shows the canshuyouwu toast.
			switch (type) {
			case "3":
				intent = new Intent(act, GoodsInfoActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "5":
			case "6":
				intent = new Intent(act, DcDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "4":
				intent = new Intent(act, ScDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "1":
				intent = new Intent(act, CoinDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "2":
				intent = new Intent(act, EquipDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "7":
				intent = new Intent(act, DLDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			case "8":
				intent = new Intent(act, CouponDetailActivity.class);
				intent.putExtra("product_id", productId);
				act.startActivity(intent);
				break;
			default:
				FendedexApp.toast(R.string.canshuyouwu);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开商品列表
	 *
	 * @param act
	 * @param gameId
	 * @param gameName
	 * @param type
	 */
	public static void loadProductList(Activity act, String gameId,
			String gameName, String type) {
		try {
			Intent intent;

			intent = new Intent(act, GameInfoActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);

			int typeInt;
			// Product type codes map to GameInfoActivity list types: for example, "2" gives 6 and
			// "8" gives 11. Any other string, including "", falls to 10. This mapping differs from
			// processSdkData's: here "4" maps to 1, there it maps to 1 as well, but "3" gives 4 in
			// both while "1" gives 5.
			switch (type) {
			case "3":
				typeInt = 4;
				break;
			case "5":
			case "6":
				typeInt = 8;
				break;
			case "4":
				typeInt = 1;
				break;
			case "1":
				typeInt = 5;
				break;
			case "2":
				typeInt = 6;
				break;
			case "7":
				typeInt = 9;
				break;
			case "8":
				typeInt = 11;
				break;
			default:
				typeInt = 10;
			}
			intent.putExtra("type", typeInt);
			act.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
