package cn.fendedex.assistant.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.litepal.LitePal;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.service.JPushMsgProcesser;
import cn.fendedex.assistant.service.NetWorkChangeReceiver;
import cn.fendedex.assistant.util.ACache;
import cn.fendedex.jpush.JPushApplication;
import io.rong.imlib.RongIMClient;

/**
 * 应用入口: 设置全局变量、崩溃处理，初始化各SDK
 */
public class FendedexApplication extends JPushApplication {

	private static FendedexApplication instance;
	public static ACache mCache;
	// 浮窗的窗口参数，整个进程共用一份，浮窗位置因此得以保留
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	public static FendedexApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		GlobalVars.context = this;
		GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
		// 推送SDK的MasterService进程不做初始化
		if (isMasterServiceProcess()) {
			return;
		}
		// 每个进程只装一次，否则它会把自己当作上一个处理者
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof FendeDexExceptionHandler)) {
			FendeDexExceptionHandler.getInstance().init(this);
		}
		super.onCreate();
		setPushMessageListener(new JPushMsgProcesser());

		mCache = ACache.get(this);
		Fresco.initialize(this);
		LitePal.initialize(this);
		RongIMClient.init(this, getString(R.string.rong_app_key));

		UMConfigure.init(this, getString(R.string.umeng_app_key), FendedexApp.getInstallChannel(),
				UMConfigure.DEVICE_TYPE_PHONE, "");
		PlatformConfig.setWeixin(getString(R.string.wechat_app_id), getString(R.string.wechat_app_secret));
		PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key));
		// 网络切换时暂停/恢复下载（API 24起清单里注册的接收者收不到此广播）
		registerReceiver(new NetWorkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private boolean isMasterServiceProcess() {
		String master = "com.pelnelor.sdk.push." + getPackageName() + ".MasterService";
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == Process.myPid()) {
					return master.equals(info.processName);
				}
			}
		}
		return false;
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	/**
	 * 结束进程
	 */
	public void exitApp() {
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
