/*
 * Gathers client details into one object: platform, session id, device id, a device summary
 * string, package name and version, and install channel. The device summary, package info and
 * channel are computed once and kept in static fields shared by every instance. The session and
 * device ids are read again from preferences on each construction, so a new instance picks up a
 * changed session.
 */
package cn.fendedex.assistant.http.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.entity.constant.FloatViewConst;
import cn.fendedex.assistant.util.DeviceInfo;
import cn.fendedex.assistant.util.DeviceUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class ClientParam {
	private static String exInfo;
	private static PackageInfo veInfo;
	private static String ANDROID_ID;
	private static String AI;
	private static DeviceInfo deviceInfo;
	private String os;// 设备类型
	private String si;// 用户会话ID
	private String ex;// 设备信息
	private String pkg_name;// app包名
	private String ve_name;// app版本名称
	private int ve_code;// app版本号
	private String ai;// 渠道ID
	private String device_id;// 设备ID

	public ClientParam() {
		init();
	}

	private void init() {
		this.os = FloatViewConst.os;
		this.si = FendedexAppPrefs.getSi();
		this.device_id = FendedexAppPrefs.getDeviceId();
		try {
			// Built once per process; later instances reuse it, so a network or root change after
			// the first build is not reflected.
			if (exInfo == null) {
				DeviceInfo deviceInfo = new DeviceInfo(FendedexApp.getContext());
				String imei = deviceInfo.getImei();
				String imsi = deviceInfo.getImsi();
				String net = deviceInfo.getNetType();
				String mac = deviceInfo.getMac();
				boolean isRoot = DeviceUtil.isRoot();
				// Pipe-separated key:value pairs in a fixed order, from brand through root, where
				// root is true or false.
				exInfo = "brand:" + Build.BRAND + "|" + "manufacturer:" + Build.MANUFACTURER + "|"
						+ "model:" + Build.MODEL + "|" + "os_v:" + Build.VERSION.RELEASE + "|"
						+ "imei:" + imei + "|" + "imsi:" + imsi + "|" + "net:" + net + "|" + "mac:" + mac + "|" + "root:" + isRoot;
			}
			this.ex = exInfo;

			// If the package lookup fails, the exception skips the remaining steps, so this
			// instance keeps null names, version code 0 and a null ai while ex is already set.
			if (veInfo == null) veInfo = FendedexApp.getContext().getPackageManager().getPackageInfo(FendedexApp.getContext().getPackageName(), 0);
			this.pkg_name = veInfo.packageName;
			this.ve_name = veInfo.versionName;
			this.ve_code = veInfo.versionCode;

			if (ANDROID_ID == null) ANDROID_ID = Settings.System.getString(FendedexApp.getContext().getContentResolver(), Settings.System.ANDROID_ID);

			if (AI == null) {
				AI = FendedexApp.getInstallChannel();
			}
			this.ai = AI;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
