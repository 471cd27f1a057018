package cn.fendedex.assistant.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

/**
 * 进程内全局变量，由FendedexApplication.onCreate初始化context和globalHandler
 */
public class GlobalVars {

	// 应用上下文(FendedexApplication)
	public static Context context;
	// 主线程Handler，用于toast等
	public static Handler globalHandler;
	// 主界面，未打开时为null
	public static Activity mainActivity;
	// 主界面onResume时切换到第一个tab
	public static boolean mainActivityToFirstTab = false;
	// 购买时跳过实名认证
	public static boolean skipIdentify = false;
	// 礼包领取的角色ID
	public static String giftRoleId = "";
	// 应用有新版本
	public static boolean appHaveUpdate = false;
	// 有新聊天消息的订单: 订单ID -> 1
	public static Map<String, Integer> orderChatHasNewMsg = new HashMap<>();
	// 开启浮窗的游戏
	public static List<GameInfo> whiteList;
	// cfg配置
	public static AppConfigData appConfigs;
	// app.init成功
	public static boolean initSucceeded = false;
	// 匹配到的本地游戏
	public static List<GameInfo> gameMatchList;
	// 支付成功后启动游戏时，浮窗要跳转的订单
	public static OrderModel fvRedirectOrderModel;
}
