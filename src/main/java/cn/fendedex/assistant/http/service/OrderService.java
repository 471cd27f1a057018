/*
 * Sends order requests to the server and turns the replies into booleans or model lists. Each
 * public method builds or takes a param object and passes it with an ACTION_ constant to
 * taskHandler.asyncTask, storing the returned task in tasks under that same constant. onConnection
 * switches on the constant and calls the matching private async method. That method wraps the
 * param with a method name in a RequestParam, serializes it with Gson, and posts it through
 * HttpWorker.doPost. Only when validateMessage accepts the reply does it unpack the data field, so
 * action ids, method strings and JSON keys must stay in step.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.ComplainOrdersModel;
import cn.fendedex.assistant.http.vo.model.order.GetUserSdScGameInfoModel;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;
import cn.fendedex.assistant.http.vo.param.order.CancelOrderParam;
import cn.fendedex.assistant.http.vo.param.order.ComplainOrdersParam;
import cn.fendedex.assistant.http.vo.param.order.GetOrderGameProTypeParam;
import cn.fendedex.assistant.http.vo.param.order.GetUserSdScGameInfoParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单相关
 *
 */
public class OrderService extends BaseService {
    /**
     * 订单筛选
     */
    public final static int ACTION_GET_FILTERS = 2636532;
    /**
     * 获取申诉中的订单
     */
    public final static int ACTION_GET_COMPLAIN_ORDERS = 1245546;
    /**
     * 提醒订单
     */
    public final static int ACTION_REMINDER_ORDER = 575235734;
    /**
     * 取消订单
     */
    public final static int ACTION_CANCEL_ORDER = 354645445;
    /**
     * 获取用户SdSc游戏信息
     */
    public final static int ACTION_GET_USER_SDSC_GAMEINFO = 65446584;

    /**
     * No fields are declared in this class; every request works through tasks and taskHandler
     * inherited from BaseService.
     */
    public OrderService(OnTaskResultListener onTaskResult) {
        super(onTaskResult);
    }

    /**
     * The uid is read from FendedexAppPrefs when this method is called, so the request carries
     * whatever user id is stored at that moment, not when the service was built.
     */
    public void getUserSdScOrderGameInfo(String gameId,String packageCode) {
        GetUserSdScGameInfoParam param = new GetUserSdScGameInfoParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setGame_id(gameId);
        param.setPackage_code(packageCode);
        // The task is stored under ACTION_GET_USER_SDSC_GAMEINFO, the same id onConnection
        // switches on to reach asyncGetUserSdScOrderGameInfo.
        tasks.put(ACTION_GET_USER_SDSC_GAMEINFO, taskHandler.asyncTask(
                ACTION_GET_USER_SDSC_GAMEINFO, param));
    }

    /**
     * The caller fills the CancelOrderParam; it is sent unchanged as the order.cancel payload.
     */
    public void cancelOrder(CancelOrderParam param) {
        tasks.put(ACTION_CANCEL_ORDER, taskHandler.asyncTask(
                ACTION_CANCEL_ORDER, param));
    }

    /**
     * Reuses CancelOrderParam as its payload, so reminder and cancel send the same fields and
     * differ only in action id and method name.
     */
    public void reminderOrder(CancelOrderParam param) {
        tasks.put(ACTION_REMINDER_ORDER, taskHandler.asyncTask(
                ACTION_REMINDER_ORDER, param));
    }

    public void getComplainOrders(ComplainOrdersParam param) {
        tasks.put(ACTION_GET_COMPLAIN_ORDERS, taskHandler.asyncTask(
                ACTION_GET_COMPLAIN_ORDERS, param));
    }

    /**
     * Returns nothing itself; the filter list is produced later by asyncGetOrderFilters under
     * ACTION_GET_FILTERS.
     */
    public void getOrderFilters(GetOrderGameProTypeParam param) {
        tasks.put(ACTION_GET_FILTERS, taskHandler.asyncTask(
                ACTION_GET_FILTERS, param));

    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {
        // Each case casts params[0] to the type its queuing method passed: a param of another type
        // throws ClassCastException, and an empty params array throws
        // ArrayIndexOutOfBoundsException.
        switch (actionId) {
            case ACTION_GET_FILTERS:
                return asyncGetOrderFilters((GetOrderGameProTypeParam) params[0]);
            case ACTION_GET_COMPLAIN_ORDERS:
                return asyncGetComplainOrders((ComplainOrdersParam) params[0]);
            case ACTION_REMINDER_ORDER:
                return asyncReminderOrder((CancelOrderParam) params[0]);
            case ACTION_CANCEL_ORDER:
                return asyncCancelOrder((CancelOrderParam) params[0]);
            case ACTION_GET_USER_SDSC_GAMEINFO:
                return asyncGetUserSdScOrderGameInfo((GetUserSdScGameInfoParam) params[0]);
        }
        // Ids not defined in this class fall through to null, the same value the list methods
        // return when validation fails.
        return null;
    }

    private boolean asyncReminderOrder(CancelOrderParam param) throws Exception {
        // serializeNulls makes Gson write unset param fields as JSON null instead of dropping
        // them, so every field name appears in the request body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("order.reminder", param));
        String responseBody = HttpWorker.doPost(requestBody);
        // Only a reply that validateMessage accepts is parsed; otherwise the reminder reports
        // false without reading the body.
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // The data member is fetched as a string and parsed again as an object. A missing key
            // throws JSONException, which leaves through the throws clause rather than turning
            // into false.
            JSONObject resultJson = new JSONObject(json.getString("data"));
            // getBoolean throws if ok is absent, so a validated reply without it ends in an
            // exception, not false.
            return resultJson.getBoolean("ok");
        }
        return false;
    }

    /**
     * Follows the same request and parse steps as asyncReminderOrder; only the method name
     * differs.
     */
    private boolean asyncCancelOrder(CancelOrderParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("order.cancel", param));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject resultJson = new JSONObject(json.getString("data"));
            return resultJson.getBoolean("ok");
        }
        return false;
    }

    private List<ComplainOrdersModel> asyncGetComplainOrders(ComplainOrdersParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("order.get_complain_orders", param));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject resultJson = new JSONObject(json.getString("data"));
            // order_list must be an array inside data; JsonUtils.parseJsonArray2List maps each
            // element to a ComplainOrdersModel.
            JSONArray listJson = resultJson.getJSONArray("order_list");
            return JsonUtils.parseJsonArray2List(listJson, ComplainOrdersModel.class);
        }
        // null, not an empty list, marks a rejected reply, so callers must tell the two apart.
        return null;
    }

    private List<GetUserSdScGameInfoModel> asyncGetUserSdScOrderGameInfo(GetUserSdScGameInfoParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("order.get_user_scsd_game_info", param));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject resultJson = new JSONObject(json.getString("data"));
            // The games are read from game_list inside data; a missing key throws instead of
            // returning null.
            JSONArray listJson = resultJson.getJSONArray("game_list");
            return JsonUtils.parseJsonArray2List(listJson, GetUserSdScGameInfoModel.class);
        }
        return null;
    }

    private List<OrderGameProTypeModel> asyncGetOrderFilters(GetOrderGameProTypeParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("order.get_order_filters", param));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject resultJson = new JSONObject(json.getString("data"));
            // Filters come from order_filters inside data and are parsed into
            // OrderGameProTypeModel items.
            JSONArray listJson = resultJson.getJSONArray("order_filters");
            return JsonUtils.parseJsonArray2List(listJson, OrderGameProTypeModel.class);
        }
        return null;
    }
}
