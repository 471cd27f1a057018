package cn.fendedex.assistant.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.game.GetGamesWithSubtypeModel;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;

/**
 * 本地缓存的服务端数据: 以JSON文件存在应用files目录下，读取失败时返回null
 */
public class LocalDataHelper {

	// 账号属性过滤数据，存在后不再请求
	public static final String PRODUCT_FILTER_JSON_FILE = GlobalVars.context.getFilesDir() + "/product_filter.json";
	private static final String HOMEPAGE_JSON_FILE = "homepage.json";
	private static final String ACCOUNT_HOME_JSON_FILE = "account_home.json";
	private static final String EQUIP_GAME_JSON_FILE = "equip_game.json";
	// 最近发布过商品的游戏，最多保留的个数
	private static final int PUBLISHED_GAME_MAX = 10;

	private static final Gson gson = new Gson();

	public static ProductFilterModel getProductFilter() {
		return read(new File(PRODUCT_FILTER_JSON_FILE), ProductFilterModel.class);
	}

	public static void setProductFilter(String json) {
		FileUtil.copyFile(json.getBytes(), PRODUCT_FILTER_JSON_FILE, true);
	}

	public static HomepageModel getHomepageModel() {
		return read(file(HOMEPAGE_JSON_FILE), HomepageModel.class);
	}

	public static void saveHomepageData(HomepageModel model) {
		write(file(HOMEPAGE_JSON_FILE), model);
	}

	public static AccountHomeModel getAccountHomeModel() {
		return read(file(ACCOUNT_HOME_JSON_FILE), AccountHomeModel.class);
	}

	public static void saveAccountHomeData(AccountHomeModel model) {
		write(file(ACCOUNT_HOME_JSON_FILE), model);
	}

	public static GetGamesWithSubtypeModel getEquipGame() {
		return read(file(EQUIP_GAME_JSON_FILE), GetGamesWithSubtypeModel.class);
	}

	public static void setEquipGame(GetGamesWithSubtypeModel model) {
		write(file(EQUIP_GAME_JSON_FILE), model);
	}

	/**
	 * 记录发布过商品的游戏(FendedexAppPrefs的发布历史，JSON数组): 最新的在前，同一游戏只留一条
	 */
	public static void addGameToPublishedList(Game game) {
		List<Game> list = null;
		try {
			list = gson.fromJson(FendedexAppPrefs.getGamePublishedHistory(), new TypeToken<List<Game>>() {
			}.getType());
		} catch (Exception e) {
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) == null || TextUtils.equals(game.getGame_id(), list.get(i).getGame_id())) {
				list.remove(i);
			}
		}
		list.add(0, game);
		while (list.size() > PUBLISHED_GAME_MAX) {
			list.remove(list.size() - 1);
		}
		FendedexAppPrefs.setGamePublishedHistory(gson.toJson(list));
	}

	/**
	 * 该游戏的游戏币是否支持转换为竞单币(cfg的coin_to_fv_gameid_list)
	 */
	public static boolean isContactCoinToFvGameId(String gameId) {
		AppConfigData config = FendedexAppPrefs.getAppConfigData();
		return config != null && config.coin_to_fv_gameid_list != null && config.coin_to_fv_gameid_list.contains(gameId);
	}

	private static File file(String name) {
		return new File(GlobalVars.context.getFilesDir(), name);
	}

	private static <T> T read(File f, Class<T> clazz) {
		if (!f.exists()) {
			return null;
		}
		try {
			return gson.fromJson(FileUtil.readFile(f), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	private static void write(File f, Object model) {
		if (model != null) {
			FileUtil.copyFile(gson.toJson(model).getBytes(), f.getAbsolutePath(), true);
		}
	}
}
