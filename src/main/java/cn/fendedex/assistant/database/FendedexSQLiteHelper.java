package cn.fendedex.assistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.client.SdkLoginHistory;
import cn.fendedex.assistant.entity.client.ViewResourceInfo;
import cn.fendedex.assistant.entity.game.GameInfo;

/**
 * 本地数据库: 匹配到的本机游戏(含浮窗开关)、界面资源包版本、游戏SDK的登录历史
 */
public class FendedexSQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fendedex.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_GAME = "game_whitelist";
	private static final String TABLE_RESOURCE = "view_resource";
	private static final String TABLE_SDK_LOGIN = "sdk_login_history";

	private static FendedexSQLiteHelper instance;
	private static Context dbContext;

	private FendedexSQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private static synchronized SQLiteDatabase db() {
		// 应用上下文换了(新的Application)时重新打开
		if (instance == null || dbContext != GlobalVars.context) {
			dbContext = GlobalVars.context;
			instance = new FendedexSQLiteHelper(dbContext);
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_GAME + " (package_name TEXT PRIMARY KEY, game_id TEXT, app_name TEXT,"
				+ " channel_id TEXT, version_code INTEGER, version_name TEXT, status INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE " + TABLE_RESOURCE + " (filename TEXT PRIMARY KEY, version INTEGER, update_time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_SDK_LOGIN + " (account TEXT, game_id TEXT, game_name TEXT, timestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存匹配到的游戏，已有的包名整行替换(状态取自传入的游戏)
	 */
	public static synchronized void updateGameWhitelist(List<GameInfo> games) {
		if (games == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (GameInfo game : games) {
				ContentValues values = new ContentValues();
				values.put("package_name", game.getPackageName());
				values.put("game_id", game.getGameId());
				values.put("app_name", game.getAppName());
				values.put("channel_id", game.getChannelId());
				values.put("version_code", game.getVersionCode());
				values.put("version_name", game.getVersionName());
				values.put("status", game.getStatus());
				db.replace(TABLE_GAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 设置游戏的浮窗开关: 1 开启, 0 关闭
	 */
	public static synchronized void updateGameStatus(String packageName, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		db().update(TABLE_GAME, values, "package_name = ?", new String[]{packageName});
	}

	/**
	 * 匹配到的全部游戏
	 */
	public static synchronized List<GameInfo> getMatchGameInfo() {
		return queryGames(null, null);
	}

	/**
	 * 开启浮窗的游戏
	 */
	public static synchronized List<GameInfo> getWhiteListEnableFloat() {
		return queryGames("status = ?", new String[]{"1"});
	}

	/**
	 * 包名 → 游戏
	 */
	public static synchronized Map<String, GameInfo> getGameMatchData() {
		Map<String, GameInfo> map = new HashMap<>();
		for (GameInfo game : queryGames(null, null)) {
			map.put(game.getPackageName(), game);
		}
		return map;
	}

	public static synchronized List<String> getPackageNamesByGameId(String gameId) {
		List<String> list = new ArrayList<>();
		Cursor c = db().query(TABLE_GAME, new String[]{"package_name"}, "game_id = ?", new String[]{gameId},
				null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static List<GameInfo> queryGames(String selection, String[] args) {
		List<GameInfo> list = new ArrayList<>();
		Cursor c = db().query(TABLE_GAME, new String[]{"package_name", "game_id", "app_name", "channel_id",
				"version_code", "version_name", "status"}, selection, args, null, null, null);
		try {
			while (c.moveToNext()) {
				GameInfo game = new GameInfo();
				game.setPackageName(c.getString(0));
				game.setGameId(c.getString(1));
				game.setAppName(c.getString(2));
				game.setChannelId(c.getString(3));
				game.setVersionCode(c.getInt(4));
				game.setVersionName(c.getString(5));
				game.setStatus(c.getInt(6));
				list.add(game);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 界面资源包信息，没有下载过时版本为0
	 */
	public static synchronized ViewResourceInfo getViewResourceInfo() {
		ViewResourceInfo info = new ViewResourceInfo();
		Cursor c = db().query(TABLE_RESOURCE, new String[]{"filename", "version", "update_time"}, null, null,
				null, null, "update_time DESC", "1");
		try {
			if (c.moveToFirst()) {
				info.setFilename(c.getString(0));
				info.setVersion(c.getInt(1));
				info.setUpdateTime(c.getLong(2));
			}
		} finally {
			c.close();
		}
		return info;
	}

	public static synchronized void setViewResourceInfo(ViewResourceInfo info) {
		ContentValues values = new ContentValues();
		values.put("filename", info.getFilename());
		values.put("version", info.getVersion());
		values.put("update_time", info.getUpdateTime());
		db().replace(TABLE_RESOURCE, null, values);
	}

	/**
	 * 游戏SDK记录的登录历史
	 */
	public static synchronized List<SdkLoginHistory> getSdkLoginHistory() {
		return querySdkLoginHistory(null, null);
	}

	public static synchronized List<SdkLoginHistory> getSdkLoginHistoryByGameId(String gameId) {
		return querySdkLoginHistory("game_id = ?", new String[]{gameId});
	}

	/**
	 * 该游戏登录过的账号(去重，最近的在前)，用于充值时填写账号
	 */
	public static synchronized List<String> getAccountHistory(String gameId) {
		List<String> list = new ArrayList<>();
		Cursor c = db().query(TABLE_SDK_LOGIN, new String[]{"account"}, "game_id = ?", new String[]{gameId},
				"account", null, "MAX(timestamp) DESC");
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static List<SdkLoginHistory> querySdkLoginHistory(String selection, String[] args) {
		List<SdkLoginHistory> list = new ArrayList<>();
		Cursor c = db().query(TABLE_SDK_LOGIN, new String[]{"account", "game_id", "game_name", "timestamp"},
				selection, args, null, null, "timestamp DESC");
		try {
			while (c.moveToNext()) {
				SdkLoginHistory item = new SdkLoginHistory();
				item.setAccount(c.getString(0));
				item.setGameId(c.getString(1));
				item.setGameName(c.getString(2));
				item.setTimestamp(c.getLong(3));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
