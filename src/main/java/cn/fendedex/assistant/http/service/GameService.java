/*
 * Loads game data: list tags, one game's details, hot search words and the current user's account
 * games. Each public method builds a parameter and queues it on BaseService's taskHandler under a
 * tag. onConnection maps the tag to a worker that posts a RequestParam through HttpWorker and
 * parses the reply's data object. The tag request first looks in an ACache entry keyed by the
 * request JSON, and the hot-word request saves a non-empty result into FendedexAppPrefs.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.AccountGameModel;
import cn.fendedex.assistant.http.vo.model.game.GameItemInfoModel;
import cn.fendedex.assistant.http.vo.model.game.GameListTagsModel;
import cn.fendedex.assistant.http.vo.model.other.HotSearchKeyModel;
import cn.fendedex.assistant.http.vo.param.game.GameListTagsParam;
import cn.fendedex.assistant.http.vo.param.game.GetGameItemInfoParam;
import cn.fendedex.assistant.http.vo.param.user.UidParam;
import cn.fendedex.assistant.util.ACache;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameService extends BaseService{
    //获取列表的分类
    public static final int GET_GAMELIST_TAG = 565635;
    // 获取游戏子项详情
 	public static final int GET_GAME_ITEM_INFO = 36587687;
 	// 跑马灯
 	public static final int HOT_SEARCH_GAME = 101010;
 	// 我的账号游戏列表
 	public static final int GET_MY_ACCOUNT_GAME = 101011;
 	
    public GameService(OnTaskResultListener taskResultListener) {
        super(taskResultListener);
    }

    /**
     * position becomes part of the request JSON, and therefore of the cache key used in
     * asyncGetGamelistTag.
     */
    public void getGameListTag(String position) {
        GameListTagsParam param = new GameListTagsParam();
        param.setPosition(position);
        tasks.put(GET_GAMELIST_TAG, taskHandler.asyncTask(GET_GAMELIST_TAG, param));
    }
    
    //获取游戏子项详情
 	public void getGameItemInfo(String game_id) {
 		GetGameItemInfoParam getGameItemInfoParam = new GetGameItemInfoParam();
 		getGameItemInfoParam.setGame_id(game_id);
 		tasks.put(GET_GAME_ITEM_INFO,
 				taskHandler.asyncTask(GET_GAME_ITEM_INFO, getGameItemInfoParam));
 	}
 	
    /** 跑马灯热词 */
 	public void getHotSearchKey() {
 		BaseParam baseparam = new BaseParam();
 		tasks.put(HOT_SEARCH_GAME, taskHandler.asyncTask(HOT_SEARCH_GAME, baseparam));
 	}
 	
 	/** 获取我的账号游戏列表 */
 	public void getGetMyAccountGame() {
 		// The uid is read from prefs when the task is queued, not when it runs.
 		UidParam baseparam = new UidParam();
 		baseparam.setUid(FendedexAppPrefs.getUid());
 		tasks.put(GET_MY_ACCOUNT_GAME, taskHandler.asyncTask(GET_MY_ACCOUNT_GAME, baseparam));
 	}
 	
	@Override
	public Object onConnection(int tag, Object... array) throws Exception {
		Object response = null;

		switch (tag) {
		case GET_GAMELIST_TAG:
			response = asyncGetGamelistTag((GameListTagsParam)array[0]);
			break;
		case GET_GAME_ITEM_INFO:
			response = asyncGetGameItemInfo((GetGameItemInfoParam)array[0]);
			break;
		case HOT_SEARCH_GAME:
			response = asyncGetHotSearchKey((BaseParam)array[0]);
			break;
		case GET_MY_ACCOUNT_GAME:
			// The cast to BaseParam succeeds at runtime only when UidParam extends BaseParam; the
			// worker then takes it as that base type.
			response = asyncGetMyAccountGame((BaseParam)array[0]);
			break;
		}
		
		return response;
	}
	
	 private GameItemInfoModel asyncGetGameItemInfo(GetGameItemInfoParam param) throws Exception {
			GameItemInfoModel gameItemInfo_model = null;
			
			Gson gson = new GsonBuilder().serializeNulls().create();
			String content = gson.toJson(new RequestParam("game.get_game_item_info", param));
			content = HttpWorker.doPost(content);
			// A rejected reply leaves the model null.
			if (validateMessage(content)) {
				JSONObject rootObj = new JSONObject(content);
				String data = rootObj.getString("data");
				gameItemInfo_model = gson.fromJson(data, GameItemInfoModel.class);
			}
			return gameItemInfo_model;
		}
	
	private Object asyncGetMyAccountGame(BaseParam param) throws Exception {
		List<AccountGameModel> accountGames = null;
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("account.my_game_list", param));
		content = HttpWorker.doPost(content);

		// A rejected reply returns null; otherwise game_list is parsed, and the list is returned
		// typed as Object.
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data");
			JSONObject dataObj = new JSONObject(data);
			JSONArray tagArr = dataObj.getJSONArray("game_list");
			accountGames = JsonUtils.parseJsonArray2List(tagArr, AccountGameModel.class);
		}

		return accountGames;
	}
	private GameListTagsModel asyncGetGamelistTag(GameListTagsParam param)throws Exception {
		GameListTagsModel tags = null;
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("activities.get_all_tags_for_game_list", param));
		ACache aCache = ACache.get(GlobalVars.context);
		// 以请求内容为键缓存响应
		String cacheStr = aCache.getAsString(content);
		// A hit skips both the network and validateMessage, and only a validated reply is stored
		// below. Two different positions give different request JSON and so two separate cache
		// entries.
		if (cacheStr == null) {
			String response = HttpWorker.doPost(content);
			if (validateMessage(response)) {
				JSONObject rootObj = new JSONObject(response);
				String data = rootObj.getString("data");
				tags = gson.fromJson(data, GameListTagsModel.class);
				// Kept for 60*30 = 1800 seconds, ACache's expiry unit, so the same request goes to
				// the network again only after 30 minutes.
				aCache.put(content, response, 60*30);
			}
		}else {
			JSONObject rootObj = new JSONObject(cacheStr);
			String data = rootObj.getString("data");
			tags = gson.fromJson(data, GameListTagsModel.class);
		}
		return tags;
	}
	
	/** 跑马灯热词 */
	private Object asyncGetHotSearchKey(BaseParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("game.hot_search_key", param));
		content = HttpWorker.doPost(content);

		List<HotSearchKeyModel> hotkeys = null;
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data");
			JSONObject dataObj = new JSONObject(data);
			JSONArray tagArr = dataObj.getJSONArray("key_list");

			hotkeys = JsonUtils.parseJsonArray2List(tagArr, HotSearchKeyModel.class);
			// Prefs change only for a non-empty list, so an empty or rejected reply keeps the
			// saved hot words while the caller still gets the empty list or null.
			if (hotkeys != null && hotkeys.size() > 0) {
				// 更新搜索热词
				FendedexAppPrefs.SetHotGameList(hotkeys);
			}
		}

		return hotkeys;
	}

}
