/*
 * Handles mobile data: payment, coupons, the order list and a single order's detail. The payment,
 * coupon and order-list calls queue a param object the caller has already built.
 * getMobileDataOrderDetail instead builds its own param from the stored uid and the given order
 * id. onConnection casts param[0] to the matching param class and calls a private method, which
 * posts a RequestParam under a mobile_data.* name, checks the reply with validateMessage and
 * parses its data part with Gson or JsonUtils. A rejected reply gives null, while a missing key
 * throws out of onConnection.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataCouponModel;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataOrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataCouponParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataOrderDetailParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataOrderParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataPayParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileDataService extends BaseService {
    public static final int GET_MOBILEDATA_COUPON = 89544654;
    public static final int GET_MOBILEDATA_ORDER = 58654156;
    public static final int GET_MOBILEDATA_ORDER_DETAIL = 86764554;
    public static final int MOBILE_DATA_PAY = 485645681;

    public MobileDataService(OnTaskResultListener listener) {
        super(listener);
    }

    /**
     * The param is queued exactly as given. Unlike getMobileDataOrderDetail, no uid is taken from
     * preferences here, so the caller must fill every field the endpoint needs.
     */
    public void payMobileData(DataPayParam param) {
        tasks.put(MOBILE_DATA_PAY, taskHandler.asyncTask(MOBILE_DATA_PAY, param));
    }

    public void getMobileDataCoupon(DataCouponParam param) {
        tasks.put(GET_MOBILEDATA_COUPON, taskHandler.asyncTask(GET_MOBILEDATA_COUPON, param));
    }


    public void getMobileDataOrders(DataOrderParam param) {
        tasks.put(GET_MOBILEDATA_ORDER, taskHandler.asyncTask(GET_MOBILEDATA_ORDER, param));
    }


    public void getMobileDataOrderDetail(String mobileDataOrderId) {
        // The order id is sent as a String, and the uid is read from preferences at call time.
        DataOrderDetailParam param = new DataOrderDetailParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setOrder_id(mobileDataOrderId);
        tasks.put(GET_MOBILEDATA_ORDER_DETAIL, taskHandler.asyncTask(GET_MOBILEDATA_ORDER_DETAIL, param));
    }

    /**
     * The casts happen here, at dispatch, so an object of the wrong class queued under an id fails
     * with ClassCastException before any request is sent.
     */
    @Override
    public Object onConnection(int taskid, Object... param) throws Exception {
        Object result = null;
        switch (taskid) {
            case MOBILE_DATA_PAY:
                result = asyncPayMobileData((DataPayParam) param[0]);
                break;
            case GET_MOBILEDATA_COUPON:
                result = asyncGetMobileDataCoupon((DataCouponParam) param[0]);
                break;
            case GET_MOBILEDATA_ORDER:
                result = asyncGetMobileDataOrders((DataOrderParam) param[0]);
                break;
            case GET_MOBILEDATA_ORDER_DETAIL:
                result = asyncGetMobileDataOrderDetail((DataOrderDetailParam) param[0]);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * data is read as a string and parsed into PayModel. A rejected reply returns null rather than
     * throwing.
     */
    private PayModel asyncPayMobileData(DataPayParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String strTask = gson.toJson(new RequestParam("mobile_data.pay", param));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            String data = new JSONObject(json).getString("data");
            return gson.fromJson(data, PayModel.class);
        }
        return null;
    }

    /**
     * Same flow as asyncPayMobileData, posting mobile_data.get_order_detail and parsing data into
     * a single DataOrderModel.
     */
    private DataOrderModel asyncGetMobileDataOrderDetail(DataOrderDetailParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String strTask = gson.toJson(new RequestParam("mobile_data.get_order_detail", param));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk) {
            String data = new JSONObject(json).getString("data");
            return gson.fromJson(data, DataOrderModel.class);
        }
        return null;
    }

    /**
     * data is re-parsed as a JSON object, and its orders array is mapped to DataOrderModel. A
     * reply without data or orders throws JSONException, whereas a rejected reply leaves models
     * null.
     */
    private List<DataOrderModel> asyncGetMobileDataOrders(DataOrderParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String result = HttpWorker.doPost(gson.toJson(new RequestParam("mobile_data.get_order_list", param)));
        boolean isOk = validateMessage(result);
        List<DataOrderModel> models = null;
        if (isOk) {
            String data = new JSONObject(result).getString("data");
            JSONArray array = new JSONObject(data).getJSONArray("orders");
            models = JsonUtils.parseJsonArray2List(array, DataOrderModel.class);
        }
        return models;
    }

    /**
     * Same as the order list, but it posts mobile_data.get_coupon and maps the coupons array to
     * DataCouponModel. The result is null when validation fails.
     */
    private List<DataCouponModel> asyncGetMobileDataCoupon(DataCouponParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String result = HttpWorker.doPost(gson.toJson(new RequestParam("mobile_data.get_coupon", param)));
        boolean isOk = validateMessage(result);
        List<DataCouponModel> couponModels = null;
        if (isOk) {
            String data = new JSONObject(result).getString("data");
            JSONArray array = new JSONObject(data).getJSONArray("coupons");
            couponModels = JsonUtils.parseJsonArray2List(array, DataCouponModel.class);
        }
        return couponModels;
    }
}
