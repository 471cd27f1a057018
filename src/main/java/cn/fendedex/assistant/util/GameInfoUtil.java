package cn.fendedex.assistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.client.AppInfo;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.util.log.Logger;

/**
 * 本机游戏: 已安装应用、匹配到的游戏、启动游戏
 */
public class GameInfoUtil {

	/**
	 * 本机安装的非系统应用
	 */
	public static List<AppInfo> getInstalledApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<>();
		for (PackageInfo pkg : pm.getInstalledPackages(0)) {
			if (pkg.applicationInfo == null || (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.setPackageName(pkg.packageName);
			app.setAppName(pkg.applicationInfo.loadLabel(pm).toString());
			app.setVersionCode(pkg.versionCode);
			app.setVersionName(pkg.versionName);
			apps.add(app);
		}
		return apps;
	}

	/**
	 * 数据库中匹配到、且仍然安装着的游戏
	 */
	public static List<GameInfo> getMatchGames(Context context) {
		List<GameInfo> games = new ArrayList<>();
		for (GameInfo game : FendedexSQLiteHelper.getMatchGameInfo()) {
			if (isInstalledApp(context, game.getPackageName())) {
				games.add(game);
			}
		}
		return games;
	}

	public static List<GameInfo> getInstallGames(Context context) {
		return getMatchGames(context);
	}

	public static boolean isInstalledApp(String packageName) {
		return isInstalledApp(GlobalVars.context, packageName);
	}

	private static boolean isInstalledApp(Context context, String packageName) {
		if (StringUtil.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApp(String packageName) {
		startGame(GlobalVars.context, packageName);
	}

	/**
	 * 启动应用，未安装或没有启动界面时不做处理
	 */
	public static void startGame(Context context, String packageName) {
		if (StringUtil.isEmpty(packageName)) {
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Logger.error("GameInfoUtil", "startGame", "无法启动: " + packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 把应用图标保存为 files/game_icon/包名.png
	 *
	 * @return 图标文件路径，失败返回null
	 */
	public static String saveGameIcon(String packageName) {
		File file = new File(GlobalVars.context.getFilesDir(), "game_icon/" + packageName + ".png");
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		FileOutputStream out = null;
		try {
			Drawable icon = GlobalVars.context.getPackageManager().getApplicationIcon(packageName);
			Bitmap bitmap;
			if (icon instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) icon).getBitmap();
			} else {
				bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
						Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
			}
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			Logger.error("GameInfoUtil", "saveGameIcon", packageName, e);
			return null;
		} finally {
			StreamUtil.close(out);
		}
	}
}
