package cn.fendedex.jpush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 初始化极光推送，并保存自定义消息的处理者(由子类在onCreate中设置)
 */
public class JPushApplication extends Application {

	private static IPushMessageListener pushMessageListener;

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public static IPushMessageListener getPushMessageListener() {
		return pushMessageListener;
	}

	public static void setPushMessageListener(IPushMessageListener listener) {
		pushMessageListener = listener;
	}
}
