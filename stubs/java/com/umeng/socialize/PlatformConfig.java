// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the platforms' app ids and keys (the WeChat app id is what the WeChat callback screen needs).
package com.umeng.socialize;

public class PlatformConfig {
	private static String weixinAppId;

	public static void setWeixin(String appId, String secret) {
		weixinAppId = appId;
	}

	/** QQ sharing goes through the QQ stand-in, which needs no keys. */
	public static void setQQZone(String appId, String appKey) {
	}

	public static String getWeixinAppId() {
		return weixinAppId;
	}
}
