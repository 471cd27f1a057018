/*
 * Wraps the gift endpoints of the app's JSON-over-POST API. Each public request method fills a
 * param object, and most of them stamp the uid stored in FendedexAppPrefs on it. The method then
 * passes the param to taskHandler.asyncTask under one of the task-id constants and stores the
 * result in tasks under that same id. onConnection gets a task id and params, and its switch sends
 * the param to the matching private async method. That method serializes a RequestParam with an
 * API method name and the param, posts it through HttpWorker.doPost, checks the reply with
 * validateMessage and turns its "data" part into a model, list, boolean or count.
 * getFilterGameList is the exception: it is static and runs its request on the calling thread.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.gift.GiftCodeModel;
import cn.fendedex.assistant.http.vo.param.gift.FilterGameListParam;
import cn.fendedex.assistant.http.vo.param.gift.GameGiftListParam;
import cn.fendedex.assistant.http.vo.param.gift.GetGiftListParam;
import cn.fendedex.assistant.http.vo.param.gift.GetGiftParam;
import cn.fendedex.assistant.http.vo.param.gift.TaoGiftParam;
import cn.fendedex.assistant.http.vo.param.gift.UserBookGiftListParam;
import cn.fendedex.assistant.http.vo.param.gift.UserGiftListParam;
import cn.fendedex.assistant.http.vo.param.user.UidParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftService extends BaseService {

    private static final String CLASS_NAME = "GiftService";
    /**
     * Task ids 100 to 110 serve both as the asyncTask id and as the key in tasks. Each must stay
     * unique within this service and needs a matching case in onConnection, or its result is null.
     */
    public static final int GET_TAO_GIFT = 100; //获取礼包码
    public static final int GET_GIFT_CODE = 101;//领取礼包码
    public static final int GET_GIFT_LIST = 102;//获取礼包列表
    public static final int GET_GIFT_DETAILS = 103;//获取礼包详细数据
    public static final int GET_GAME_GIFT_LIST = 104;//获取某个游戏下的礼包列表
    public static final int GET_USER_GIFT_LIST = 105;//获取用户的礼包列表
    public static final int SUBSCRIBE_GIFT = 106;//预定礼包
    public static final int UNSUBSCRIBE_GIFT = 107;//取消预定礼包
    public static final int GET_MY_CHANCE_COUNT = 108;//获取我的会员礼包预约次数
    public static final int GET_USER_BOOKING_GIFT_LIST = 109;//获取用户预定的礼包列表
    public static final int GET_USER_GIFT_DETAILS = 110;//获取用户礼包详细数据


    public GiftService(OnTaskResultListener listener) {
        super(listener);
    }

    /**
     * 异步获取免费礼包
     *
     * @param gift_id       礼包id
     * @param game_roule_id 游戏角色id
     */
    public void taoGift(int gift_id, String game_roule_id) {
        // Unlike getGift, no uid is set: the request carries only the gift id and role id.
        TaoGiftParam param = new TaoGiftParam();
        param.gift_id = gift_id;
        param.game_roule_id = game_roule_id;
        tasks.put(GET_TAO_GIFT, taskHandler.asyncTask(GET_TAO_GIFT, param));
    }


    /**
     * 异步获取礼包码
     *
     * @param gift_id       礼包id
     * @param game_roule_id 游戏角色id
     */
    public void getGift(int gift_id, String game_roule_id) {
        GetGiftParam param = new GetGiftParam();
        // The uid is read from preferences when this method is called, not when the request runs,
        // so the request uses whichever uid was stored at queue time.
        param.uid = FendedexAppPrefs.getUid();
        param.gift_id = gift_id;
        param.game_roule_id = game_roule_id;
        tasks.put(GET_GIFT_CODE, taskHandler.asyncTask(GET_GIFT_CODE, param));
    }

    /**
     * 获取礼包列表
     */
    public void getGiftList(String package_code, int page_start, int page_limit) {
        // No uid is sent. package_code and the paging values are passed through unchanged to
        // gift.get_gift_list.
        GetGiftListParam param = new GetGiftListParam();
        param.package_code = package_code;
        param.page_start = page_start;
        param.page_limit = page_limit;
        tasks.put(GET_GIFT_LIST, taskHandler.asyncTask(GET_GIFT_LIST, param));
    }

    /**
     * 异步获取礼包详情
     *
     * @param gift_id       礼包id
     * @param game_roule_id 游戏角色id
     */
    public void getGiftDetail(int gift_id, String game_roule_id) {
        // Builds the same param shape as getGift. Only the task id differs, and that id routes to
        // gift.get_gift_detail instead of gift.get_gift.
        GetGiftParam param = new GetGiftParam();
        param.uid = FendedexAppPrefs.getUid();
        param.gift_id = gift_id;
        param.game_roule_id = game_roule_id;
        tasks.put(GET_GIFT_DETAILS, taskHandler.asyncTask(GET_GIFT_DETAILS, param));
    }

    /**
     * 异步获取我的礼包详情
     *
     * @param gift_id       礼包id
     */
    public void getUserGiftDetail(int gift_id) {
        // game_roule_id is left unset. The Gson used in asyncGetUserGiftDetails serializes nulls,
        // so an unset reference field is sent as an explicit null rather than dropped.
        GetGiftParam param = new GetGiftParam();
        param.uid = FendedexAppPrefs.getUid();
        param.gift_id = gift_id;
        tasks.put(GET_USER_GIFT_DETAILS, taskHandler.asyncTask(GET_USER_GIFT_DETAILS, param));
    }


    /**
     * 获取有关键字的游戏列表
     *
     * @param keyword    关键字
     * @param page_start 起始行
     * @param page_limit 总行数
     */
    public static JSONArray getFilterGameList(String keyword, int page_start, int page_limit) {
        // Runs synchronously on the caller's thread and skips validateMessage. Any failure is
        // logged and returns null instead of throwing, including a network error or a missing
        // "data" or "content" key, which the org.json getters report by throwing.
        Gson gson = new GsonBuilder().serializeNulls().create();
        JSONArray result = null;
        try {
            FilterGameListParam param = new FilterGameListParam();
            param.keyword = keyword;
            param.page_start = page_start;
            param.page_limit = page_limit;
            String json = HttpWorker.doPost(gson.toJson(new RequestParam("gift.filter_gift_game_list", param)));
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            if (jsonObject != null)
                result = jsonObject.getJSONArray("content");
            return result;
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "getFilterGameList", "获取游戏数据出现异常", e);
        }
        return result;
    }

    /**
     * 异步获取某游戏下的礼包列表
     *
     * @param game_id    游戏id
     * @param page_start 开始行
     * @param page_limit 页面大小
     */
    public void getGameGiftList(String game_id, int page_start, int page_limit) {
        // game_id is a String here, while gift ids elsewhere in this class are ints.
        GameGiftListParam param = new GameGiftListParam();
        param.game_id = game_id;
        param.page_start = page_start;
        param.page_limit = page_limit;
        tasks.put(GET_GAME_GIFT_LIST, taskHandler.asyncTask(GET_GAME_GIFT_LIST, param));
    }

    /**
     * 分页异步获取用户的礼包列表
     *
     * @param start_no  开始行
     * @param page_size 页面大小
     */
    public void getUserGiftListByPage(int start_no, int page_size) {
        // This endpoint pages with start_no/page_size rather than the page_start/page_limit pair
        // used by the other list calls.
        UserGiftListParam param = new UserGiftListParam();
        param.uid = FendedexAppPrefs.getUid();
        param.start_no = start_no;
        param.page_size = page_size;
        tasks.put(GET_USER_GIFT_LIST, taskHandler.asyncTask(GET_USER_GIFT_LIST, param));
    }

    /**
     * 预定礼包
     */
    public void subscribeGift(int gift_id) {
        // subscribeGift and unSubscribeGift build identical params. Only the task id differs, and
        // it selects gift.subscribe or gift.unsubscribe.
        GetGiftParam param = new GetGiftParam();
        param.uid = FendedexAppPrefs.getUid();
        param.gift_id = gift_id;
        tasks.put(SUBSCRIBE_GIFT, taskHandler.asyncTask(SUBSCRIBE_GIFT, param));
    }

    /**
     * 取消预定礼包
     */
    public void unSubscribeGift(int gift_id) {
        GetGiftParam param = new GetGiftParam();
        param.uid = FendedexAppPrefs.getUid();
        param.gift_id = gift_id;
        tasks.put(UNSUBSCRIBE_GIFT, taskHandler.asyncTask(UNSUBSCRIBE_GIFT, param));
    }

    /**
     * 获取我的会员礼包预约次数
     */
    public void getUserVipGiftChanceCount() {
        UidParam param = new UidParam();
        param.setUid(FendedexAppPrefs.getUid());
        tasks.put(GET_MY_CHANCE_COUNT, taskHandler.asyncTask(GET_MY_CHANCE_COUNT, param));
    }

    /**
     * 获取用户预定的会员礼包
     */
    public void getUserBookingGiftList(int start_no, int page_size) {
        UserBookGiftListParam param = new UserBookGiftListParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(start_no);
        param.setPage_size(page_size);
        tasks.put(GET_USER_BOOKING_GIFT_LIST, taskHandler.asyncTask(GET_USER_BOOKING_GIFT_LIST, param));
    }

    /**
     * Each handler casts param[0] to the param class built by its public method. A different
     * object queued under the same id fails with ClassCastException, and ids with no case return
     * null.
     */
    @Override
    public Object onConnection(int taskid, Object... param) throws Exception {
        Object result = null;
        switch (taskid) {
            case GET_TAO_GIFT://获取免费礼包码
                result = asyncGetTaoGift(param[0]);
                break;
            case GET_GIFT_CODE://领取礼包码
                result = asyncGetGiftCode(param[0]);
                break;
            case GET_GIFT_LIST://获取礼包列表
                result = asyncGetGiftList(param[0]);
                break;
            case GET_GIFT_DETAILS://获取礼包详情
                result = asyncGetGiftDetails(param[0]);
                break;
            case GET_GAME_GIFT_LIST://获取游戏的礼包列表
                result = asyncGetGameGiftList(param[0]);
                break;
            case GET_USER_GIFT_LIST:
                result = asyncGetUserGiftList(param[0]);
                break;
            case SUBSCRIBE_GIFT:
                result = asyncSubscribeGift(param[0]);
                break;
            case UNSUBSCRIBE_GIFT:
                result = asyncUnSubscribeGift(param[0]);
                break;
            case GET_MY_CHANCE_COUNT:
                result = asyncGetUserVipChanceCount(param[0]);
                break;
            case GET_USER_BOOKING_GIFT_LIST:
                result = asyncGetBookingList(param[0]);
                break;
            case GET_USER_GIFT_DETAILS:
                result = asyncGetUserGiftDetails(param[0]);
                break;
            default:
                break;
        }
        return result;
    }

    private Object asyncGetBookingList(Object param) throws Exception {
        // When loginCheck fails, no request is sent and the result is null. A rejected reply also
        // gives null, so the listener cannot tell the two cases apart.
        if (!FendedexApp.loginCheck()){
            return null;
        }
        UserBookGiftListParam userBookGiftListParam = (UserBookGiftListParam) param;
        Gson gson = new GsonBuilder().serializeNulls().create();
        String strTask = gson.toJson(new RequestParam("gift.get_my_subscribe_gift_list", userBookGiftListParam));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            if (jsonObject != null){
                // gift_list is read as a string and parsed by parseJson2List. The other list calls
                // hand a JSONArray to parseJsonArray2List instead.
                String giftListJson = jsonObject.getString("gift_list");
                return JsonUtils.parseJson2List(giftListJson, Gift.class);
            }

        }
        return null;
    }

    /**
     * Not gated by loginCheck. The body is parsed into a JSONObject before validation, so a
     * non-JSON reply throws JSONException rather than reaching the error branch.
     */
    private Object asyncGetUserVipChanceCount(Object param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        UidParam uidParam = (UidParam) param;
        String strTask = gson.toJson(new RequestParam("gift.get_my_chance_count", uidParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                // optInt gives 0 when count is missing or not numeric, so a 0 result can mean
                // either no chances left or no value in the reply. The int is boxed to Integer as
                // the task result.
                return data.optInt("count");
            }
        } else {
            // A rejected reply becomes an exception carrying the top-level msg, so the failure
            // reaches the caller as an error rather than as a 0 count.
            throw new Exception(jsonObject.getString("msg"));
        }
        return 0;
    }


    /**
     * Outcomes: null when not logged in, false when validateMessage rejects the reply, and true
     * when data.ok is true. A data.ok of false, or a missing one since optBoolean defaults to
     * false, throws an Exception with data.msg.
     */
    private Object asyncUnSubscribeGift(Object param) throws Exception {
        if (!FendedexApp.loginCheck()){
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftParam getGiftParam = (GetGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.unsubscribe", getGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                boolean ok = data.optBoolean("ok");
                if (!ok) {
                    // The message comes from data.msg, not the top-level msg read in
                    // asyncGetUserVipChanceCount. If data has no msg, getString itself throws
                    // JSONException.
                    String msg = data.getString("msg");
                    throw new Exception(msg);
                }
                return ok;
            }
        }
        return false;
    }

    /**
     * Same flow and outcomes as asyncUnSubscribeGift, but it posts gift.subscribe.
     */
    private Object asyncSubscribeGift(Object param) throws Exception {
        if (!FendedexApp.loginCheck()){
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftParam getGiftParam = (GetGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.subscribe", getGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                boolean ok = data.optBoolean("ok");
                if (!ok) {
                    String msg = data.getString("msg");
                    throw new Exception(msg);
                }
                return ok;
            }
        }
        return false;
    }

    /**
     * Login-gated. Returns the Gift list mapped from data.content, or null when not logged in or
     * when the reply is rejected.
     */
    private Object asyncGetUserGiftList(Object o) throws Exception {
        if (!FendedexApp.loginCheck()){
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        UserGiftListParam userGiftListParam = (UserGiftListParam) o;
        String strTask = gson.toJson(new RequestParam("gift.get_user_gift_list", userGiftListParam));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            if (jsonObject != null) {
                JSONArray giftArray = jsonObject.getJSONArray("content");
                if (giftArray != null) {
                    return JsonUtils.parseJsonArray2List(giftArray, Gift.class);
                }
            }
        }
        return null;
    }

    /**
     * Not login-gated. The reply is parsed the same way as the user gift list: data.content mapped
     * to Gift.
     */
    private Object asyncGetGameGiftList(Object o) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        GameGiftListParam gameGiftListParam = (GameGiftListParam) o;
        String strTask = gson.toJson(new RequestParam("gift.get_game_gift_list", gameGiftListParam));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            if (jsonObject != null) {
                JSONArray giftArray = jsonObject.getJSONArray("content");
                if (giftArray != null) {
                    return JsonUtils.parseJsonArray2List(giftArray, Gift.class);
                }
            }
        }
        return null;
    }

    /**
     * data is read as a string and parsed by Gson into one Gift. The Gson instance that serialized
     * the request is reused to parse the reply.
     */
    private Object asyncGetGiftDetails(Object param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftParam getGiftParam = (GetGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.get_gift_detail", getGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            String data = jsonObject.getString("data");
            if (data != null) {
                return gson.fromJson(data, Gift.class);
            }
        }
        return null;
    }

    /**
     * Same parsing as asyncGetGiftDetails, but it posts gift.get_my_gift_detail, and the param
     * carries no role id.
     */
    private Object asyncGetUserGiftDetails(Object param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftParam getGiftParam = (GetGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.get_my_gift_detail", getGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            String data = jsonObject.getString("data");
            if (data != null) {
                return gson.fromJson(data, Gift.class);
            }
        }
        return null;
    }

    /**
     * Not login-gated. The data.content array is mapped to a Gift list, and a rejected reply gives
     * null.
     */
    private Object asyncGetGiftList(Object param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftListParam getGiftListParam = (GetGiftListParam) param;
        String strTask = gson.toJson(new RequestParam("gift.get_gift_list", getGiftListParam));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            if (jsonObject != null) {
                JSONArray giftArray = jsonObject.getJSONArray("content");
                if (giftArray != null) {
                    return JsonUtils.parseJsonArray2List(giftArray, Gift.class);
                }
            }
        }
        return null;
    }

    /**
     * Login-gated. On success the data string is parsed into a GiftCodeModel rather than a Gift.
     */
    private Object asyncGetGiftCode(Object param) throws Exception {
        if (!FendedexApp.loginCheck()){
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        GetGiftParam getGiftParam = (GetGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.get_gift", getGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            String data = jsonObject.getString("data");
            if (data != null) {
                return gson.fromJson(data, GiftCodeModel.class);
            }
        }
        return null;
    }

    private Object asyncGetTaoGift(Object param) throws Exception {
        if (!FendedexApp.loginCheck()){
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        TaoGiftParam taoGiftParam = (TaoGiftParam) param;
        String strTask = gson.toJson(new RequestParam("gift.tao_gift", taoGiftParam));
        String json = HttpWorker.doPost(strTask);
        JSONObject jsonObject = new JSONObject(json);
        boolean isOk = validateMessage(json);
        if (isOk) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                // Only the first entry of data.content is used as the code. An empty array gives
                // null, and extra entries are ignored: for example, content [c1, c2] yields the
                // model parsed from c1.
                JSONArray codes = data.getJSONArray("content");
                if (codes.length() > 0) {
                    // The element is read as a string and then parsed by Gson, so it must be a
                    // JSON object or its string form.
                    return gson.fromJson(codes.getString(0), GiftCodeModel.class);
                }
            }
        }
        return null;
    }
}
