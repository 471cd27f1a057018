package cn.fendedex.zeus.validatorsdk.device;

/**
 * 已安装应用信息
 */
public final class AppInfo2 {
	private String appName;
	private String packageName;
	private String versionName;
	private int versionCode;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * 排序及计算HASH用的键：包名、版本号、版本名、应用名
	 */
	public String getSortKey() {
		return packageName + "|" + versionCode + "|" + versionName + "|" + appName;
	}
}
