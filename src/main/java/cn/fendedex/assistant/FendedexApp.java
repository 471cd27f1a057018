/*
 * Static helpers shared across the app. Most of them reach Android through the context held in
 * GlobalVars, so that context must be set before they run. They cover a login gate that broadcasts
 * a token-expired action, toasts posted to the global handler, analytics events, and reading or
 * copying assets into the files directory. They also build paths, read manifest metadata and
 * version info, and check usage-stats access. Screen width and the web user agent are computed on
 * first use and then cached in static fields.
 */
package cn.fendedex.assistant;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebSettings;
import android.widget.Toast;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.service.TokenExpireReceiver;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StreamUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class FendedexApp {

	public static final boolean SHOW_LOG = true;
	public static final boolean DEBUG = false;

	public static boolean DOWNLOAD = true;
	/**
	 * Filled lazily by getScreenWidth; the value 0 means it has not been read yet.
	 */
	private static int SCREEN_WIDTH; // 屏幕宽度
	public static boolean SHABI_CHANNEL;
	private static final String HTML_TEMPLATE_PATH = "/html";
	private static final String HTML_TEMPLATE_ZIP_PATH = "/resource";
	private static final String SCREENCAP_PATH = "/assistant/screencap/";
	private static String WEB_USERAGENT; // 网页请求使用的User-Agent

	public static Context getContext() {
		return GlobalVars.context;
	}

	/**
	 * Returns true when a token is stored. With an empty token it broadcasts the token-expired
	 * action explicitly to TokenExpireReceiver and returns false. If no context is set yet, the
	 * broadcast is skipped but the result is still false.
	 */
	public static boolean loginCheck() {
		if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
			if (getContext() != null) {
				Intent intent = new Intent(getContext(), TokenExpireReceiver.class);
				intent.setAction("cn.fendedex.assistant.action.TOKEN_EXPIRED");
				getContext().sendBroadcast(intent);
			}
			return false;
		}

		return true;
	}

	public static void toast(final int resourceId) {
		// Both the string lookup and the toast run on the handler's thread, so this can be called
		// from any thread.
		GlobalVars.globalHandler.post(() -> {
			String text = GlobalVars.context.getString(resourceId);
			Toast.makeText(GlobalVars.context, text, Toast.LENGTH_SHORT).show();
		});
	}

	public static void toast(final String text) {
		// Null or empty text shows nothing.
		if (text != null && !text.equals("")) {
			GlobalVars.globalHandler.post(
					() -> Toast.makeText(GlobalVars.context, text, Toast.LENGTH_SHORT).show()
			);
		}
	}

	public static void debugToast(String text){
	}

	public static void mtaTrack(String cmd){
        StatService.trackCustomEvent(GlobalVars.context, cmd, "");
	}

	/**
	 * param must not be null, because Properties rejects null values with a NullPointerException.
	 */
	public static void mtaTrack(String cmd , String param){
		Properties pros = new Properties();

		pros.setProperty("param", param);

        StatService.trackCustomKVEvent(GlobalVars.context, cmd, pros);
	}

	/**
	 * gameId and param must both be non-null for the same Properties reason as above.
	 */
	public static void mtaTrackProductList(String cmd, String gameId, String param){
		Properties pros = new Properties();

		pros.setProperty("gameId", gameId);
		pros.setProperty("param", param);

		StatService.trackCustomKVEvent(GlobalVars.context,cmd,pros);
	}



	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static Drawable getAssetDrawable(String file){
		InputStream is = null;
		Drawable draw = null;

		try {
			is = getContext().getAssets().open(file);
			draw = new BitmapDrawable(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			StreamUtil.close(is);
		}

		return draw;

	}

	private static InputStream openAssetFile(String filename) throws IOException {
		return getContext().getAssets().open(filename);
	}

	/**
	 * Reads the whole asset as one string in the platform default charset. On IOException it
	 * returns "", so callers cannot tell a failed read from an empty asset.
	 */
	public static String readAssetFile(String filename) {
		InputStream is = null;
		try {
			is = openAssetFile(filename);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(is);
		}
		return "";
	}

	public static AssetManager getAssetManager() {
		return getContext().getAssets();
	}

	/**
	 * Free space of the internal files partition in megabytes. Example: block size 4096 and 262144
	 * free blocks gives 1073741824 / 1048576 = 1024.0.
	 */
	public static double getDataDirLeftSpace() {
		String path = getContext().getFilesDir().getPath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (blockSize * availableBlocks) / (1024.0 * 1024.0);
	}

	public static String getFilesDirPath() {
		return getContext().getFilesDir().getAbsolutePath();
	}

	public static String getHtmlFilePath() {
		return getFilesDirPath() + HTML_TEMPLATE_PATH;
	}

	/**
	 * Resolves to the same directory as getResourceDownloadPath, because both append "/resource".
	 */
	public static String getHtmlFileZipPath() {
		return getFilesDirPath() + HTML_TEMPLATE_ZIP_PATH;
	}

	public static String getResourceDownloadPath() {
		return getFilesDirPath() + "/resource";
	}

	/**
	 * The result ends with a slash, so a file name can be appended directly.
	 */
	public static String getScreenCapDirPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + SCREENCAP_PATH;
	}

	/**
	 * dip转换px
	 *
	 * @param dip
	 * @return
	 */
	public static int dipToPx(int dip) {
		float scale = GlobalVars.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values. Example: 10 dip at density 2.75 gives 27.5 + 0.5 = 28
		// px. For -10 dip, -27.5 + 0.5 = -27, since the cast truncates toward zero.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 获取当前时间 yyyy-MM-dd HH:mm:ss
	 *
	 * @return
	 */
	public static String getCurrentTime() {
		// A new formatter is built on each call and uses the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean moveAssetsFile(String assetFilePath, String toPath) {
		// Keeps the asset path as the destination name. For example, "rules.json" into "config"
		// becomes <filesDir>/config/rules.json.
		return moveAssetsFile(assetFilePath, toPath, assetFilePath);
	}

	/**
	 * Copies an asset to <filesDir>/<toPath>/<toFileName>. It returns false for any empty argument
	 * or a failed copy.
	 */
	public static boolean moveAssetsFile(String assetFilePath, String toPath, String toFileName) {
		if (StringUtil.isEmpty(assetFilePath) || StringUtil.isEmpty(toPath) || StringUtil.isEmpty(toFileName)) {
			return false;
		}

		File destDir = new File(getFilesDirPath() + "/" + toPath);

		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		File toFile = new File(destDir.getAbsolutePath() + "/" + toFileName);

		// An existing destination is left as it is and still counts as success, so later calls
		// never overwrite an earlier copy.
		if (!toFile.exists()) {
			try {
				FileUtil.copyFile(getAssetManager().open(assetFilePath), toFile.getAbsolutePath(), false);
			} catch (IOException e) {
				Logger.error("FendedexApp", "moveFile", "移动文件出现异常", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取shop_开头的安装渠道
	 *
	 * @return
	 */
	public static int getShopSellerUId() {
		// Example: channel "shop_42" gives 42, while "shop_x" or any channel without the prefix
		// gives -1.
		String uid = getMetaData("InstallChannel");
		if (uid.startsWith("shop_")) {
			uid = uid.substring(5);
			try {
				return Integer.parseInt(uid);
			} catch (Exception e) {
			}
		}
		return -1;
	}

	/**
	 * Returns "8868" when the key is absent or the package lookup fails.
	 */
	public static String getMetaData(String key) {
		String value = "";
		try {
			PackageManager pm = getContext().getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);

			if (value == null) {
				value = "8868";
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			value = "8868";
		}

		return value;
	}

	public static String getInstallChannel() {
		return getMetaData("InstallChannel");
	}

	/**
	 * 获得应用程序的版本名称
	 *
	 * @return 版本名称
	 */
	public static String getAppVersionName() {
		String version = "";
		try {
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			version = pinfo.versionName;
		} catch (NameNotFoundException e) {
			// "unknown" is returned only when the package lookup fails.
			version = "unknown";
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * 获取应用程序版本号
	 *
	 * @return 版本号
	 */
	public static int getAppVersionCode() {
		// Stays 1 if the package lookup fails.
		int verCode = 1;
		try {
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			verCode = pinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return verCode;
	}

	/**
	 * 获取屏幕宽度像素
	 *
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth() {
		// A width of 0 is re-read on the next call, because 0 also marks the field as unset.
		if (SCREEN_WIDTH == 0) {
			SCREEN_WIDTH = getContext().getResources().getDisplayMetrics().widthPixels;
		}

		return SCREEN_WIDTH;
	}

	/**
	 * 安卓系统是否有UsageStatsManager对象
	 * @return
	 */
	public static boolean isHaveUsageStatsManager() {
		boolean isHave = false;

		try {
			Context ctx = getContext();

			// Reports true when at least one activity handles the usage-access settings screen.
			// Any exception gives false.
			Intent usageAccess = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
			PackageManager packageManager = ctx.getPackageManager();
			List list = packageManager.queryIntentActivities(usageAccess,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				isHave = true;
			}

		} catch (Exception e) {

		}

		return isHave;
	}


	@SuppressLint("NewApi")
	public static boolean isOpenUsageStatsManager() {
		boolean isOpen = false;

		try {

			Context ctx = getContext();
			long time = System.currentTimeMillis();
			// Queries usage stats from time 0 up to now. A non-empty list is taken to mean access
			// is granted. A null or empty list, or any exception such as a missing service, gives
			// false.
			List<UsageStats> appList = ((UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE))
					.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0,
							time);

			if (appList != null && !appList.isEmpty()) {
				isOpen = true;
			}

		} catch (Exception e) {

		}

		return isOpen;
	}

	public static boolean isMainApp() {
		// True only in the process whose package name is exactly cn.fendedex.assistant.
		return "cn.fendedex.assistant".equals(FendedexApplication.getInstance().getPackageName());
	}

	public static String getWebUserAgent() {
		if(WEB_USERAGENT == null) {
			// Built once as the WebView default agent plus " cn.fendedex.assistant/<versionCode>",
			// e.g. "... Mobile Safari/537.36 cn.fendedex.assistant/120".
			WEB_USERAGENT = WebSettings.getDefaultUserAgent(getContext()) + " cn.fendedex.assistant/" + getAppVersionCode() ;
		}
		return WEB_USERAGENT;
	}
}
