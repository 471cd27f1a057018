/*
 * Fetches home page data, discovery content, red envelope detail, invited friends, share codes,
 * payment results, pay ratios, the register guide, the top recharge discount, and banner lists
 * chosen by tag. Public methods build or take a param and queue it with taskHandler.asyncTask
 * under an action constant, storing the task in tasks under the same constant. onConnection
 * dispatches that constant to a private async method. That method posts a Gson-serialized
 * RequestParam through HttpWorker and, when validateMessage accepts the reply, parses its data
 * field either with Gson or into a list via JsonUtils. All banner methods share asyncGetAdvs and
 * differ only in the tag and action id they send.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.DiscoveryModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.http.vo.model.other.ParseCodeModel;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.model.redpacket.InvitationFriendModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.GetHomeDiscountParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.http.vo.param.other.BannerByTagParam;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.other.HomepageParam;
import cn.fendedex.assistant.http.vo.param.other.ParseCodeParam;
import cn.fendedex.assistant.http.vo.param.redpacket.InvitationFriendParam;
import cn.fendedex.assistant.http.vo.param.redpacket.RedEnvelopeDetailParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eleven banner action ids all route to asyncGetAdvs. Several public methods also reuse one id
 * with different tags, so the id alone does not show which banner set a result came from.
 */
public class OtherService extends BaseService {

    /**
     * 获取首页最高折扣
     */
    public final static int GET_HOME_DISCOUNT = 6000;
    /**
     * Action id for getPayRatio, dispatched to asyncGetPayRatio.
     */
    public final static int GET_PAY_RATIO = 6669;
    /**
     * Action id for pay, dispatched to asyncPay, which posts pay.all_pay.
     */
    public final static int ALL_PAY = 9656;

    /**
     * 获取首页广告
     */
    public final static int GET_ADV_ACTION_INDEX = 4000;
    /**
     * 获取账号广告
     */
    public final static int GET_ADV_ACTION_ACCOUNT = 5000;

    /**
     * 获取装备广告
     */
    public final static int GET_ADV_ACTION_EQUIP = 93235264;

    /**
     * 获取游戏列表广告
     */
    public final static int GET_ADV_ACTION_GAMELIST = 9000;

    /**
     * 获取导航广告
     */
    public final static int GET_ADV_ACTION_NAVIGATION = 10000;

    /**
     * 获取用户中心底部广告
     */
    public final static int GET_ADV_ACTION_USERCENTER_BOTTOM = 9003;

    /**
     * 获取用户中心中间广告
     */
    public final static int GET_ADV_ACTION_USERCENTER_MIDDLE = 9004;

    /**
     * 获取启动页广告
     */
    public final static int GET_ADV_SPLASH = 9005;

    /**
     * 获取移动数据头部广告
     */
    public final static int GET_ADV_MOBILE_DATA_HEAD = 9006;

    /**
     * 获取TC广告
     */
    public final static int GET_ADV_TC = 9007;

    /**
     * 卡券商品广告
     */
    public final static int GET_ADV_COUPON_PRODUCT = 9008;

    /**
     * 获取首页数据
     */
    public final static int HOME_PAGE_DATA = 65464156;
    /**
     * 获取用户中心引导
     */
    public final static int GET_USER_CENTER_GUIDE = 7000;
    /**
     * 获取邀请好友
     */
    public final static int GET_INVITATION_FRIEND_ACTION = 544564152;
    /**
     * 获取发现
     */
    public final static int GET_DISCOVERY_ACTION = 878745656;
    /**
     * 获取分享码
     */
    public final static int GET_SHARE_CODE = 546456146;
    /**
     * 解析分享码
     */
    public final static int PARSE_CODE = 79459654;
    /**
     * 获取红包详情
     */
    public final static int GET_ENVELOPE_DETAIL = 686765456;

    /**
     * No fields are declared here; requests run through tasks and taskHandler inherited from
     * BaseService.
     */
    public OtherService(OnTaskResultListener onTaskResult) {
        super(onTaskResult);
    }

    /**
     * Sends a fresh BaseParam with nothing set on it, so the discovery request carries only what
     * BaseParam holds by itself.
     */
    public void getDiscovery() {
        BaseParam param = new BaseParam();
        tasks.put(GET_DISCOVERY_ACTION, taskHandler.asyncTask(
                GET_DISCOVERY_ACTION, param));
    }

    /**
     * The caller supplies the HomepageParam; on a valid reply asyncGetHomepageData also saves the
     * parsed model through LocalDataHelper.
     */
    public void getHomepageData(HomepageParam homepageParam) {
        tasks.put(HOME_PAGE_DATA, taskHandler.asyncTask(
                HOME_PAGE_DATA, homepageParam));
    }

    /**
     * Only envelope_number is set on the param; the string goes out as given to
     * envelope.get_myredenvelope_detail.
     */
    public void getEnvelopeDetail(String envelopeNumber) {
        RedEnvelopeDetailParam redEnvelopeDetailParam = new RedEnvelopeDetailParam();
        redEnvelopeDetailParam.setEnvelope_number(envelopeNumber);
        tasks.put(GET_ENVELOPE_DETAIL, taskHandler.asyncTask(
                GET_ENVELOPE_DETAIL, redEnvelopeDetailParam));
    }

    /**
     * The result arrives as a list parsed from the list key inside data.
     */
    public void getInvitationFriend(InvitationFriendParam invitationFriendParam) {
        tasks.put(GET_INVITATION_FRIEND_ACTION, taskHandler.asyncTask(
                GET_INVITATION_FRIEND_ACTION, invitationFriendParam));
    }

    /**
     * The id GET_USER_CENTER_GUIDE is sent as other.register_guide and parsed into a
     * RegisteGuideModel.
     */
    public void getUserCenterGuide() {
        BaseParam baseParam = new BaseParam();
        tasks.put(GET_USER_CENTER_GUIDE, taskHandler.asyncTask(
                GET_USER_CENTER_GUIDE, baseParam));
    }

    /**
     * The reply's data object is turned into a ParseCodeModel by Gson.
     */
    public void getParseCodeInfo(ParseCodeParam parseCodeParam) {
        tasks.put(PARSE_CODE, taskHandler.asyncTask(
                PARSE_CODE, parseCodeParam));
    }

    /**
     * The result is only the code string; a rejected reply gives an empty string rather than null.
     */
    public void getShareCode(GetShareCodeParam getShareCodeParam) {
        tasks.put(GET_SHARE_CODE, taskHandler.asyncTask(
                GET_SHARE_CODE, getShareCodeParam));
    }

    public void getHomeDiscount() {
        GetHomeDiscountParam getHomeDiscountParam = new GetHomeDiscountParam();
        // The uid is read from FendedexAppPrefs at call time, so the discount request follows
        // whichever user is stored then.
        getHomeDiscountParam.setUid(FendedexAppPrefs.getUid());
        tasks.put(GET_HOME_DISCOUNT, taskHandler.asyncTask(
                GET_HOME_DISCOUNT, getHomeDiscountParam));
    }

    /**
     * Every banner method sets only the tag on BannerByTagParam; that tag is the one value
     * separating one banner request from another.
     */
    public void getAdvsIndex() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_index");
        tasks.put(GET_ADV_ACTION_INDEX, taskHandler.asyncTask(
                GET_ADV_ACTION_INDEX, bannerByTagParam));
    }

    public void getAdvsAccount() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_account");
        tasks.put(GET_ADV_ACTION_ACCOUNT, taskHandler.asyncTask(
                GET_ADV_ACTION_ACCOUNT, bannerByTagParam));
    }

    /**
     * Has its own id, GET_ADV_ACTION_EQUIP, even though its tag starts like the game-list tags.
     */
    public void getAdvEquip() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_equip");
        tasks.put(GET_ADV_ACTION_EQUIP, taskHandler.asyncTask(
                GET_ADV_ACTION_EQUIP, bannerByTagParam));
    }

    /**
     * GET_ADV_ACTION_GAMELIST is shared by this method and the seven getAdvGameList variants
     * below, each sending a different tag.
     */
    public void getAdvGameList() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    /**
     * Uses the same id as getAdvGameList, so its task goes into tasks under the same key.
     */
    public void getAdvGameListAll() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_all");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    public void getAdvGameListSc() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_sc");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    public void getAdvGameListCz() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_cz");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    public void getAdvGameListDc() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_dc");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    /**
     * Same id as the other game-list variants; only the tag app_gamelist_sdc sets it apart.
     */
    public void getAdvGameListSdc() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_sdc");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    public void getAdvGameListLibao() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_libao");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    /**
     * The last game-list variant; like the others it ends in asyncGetAdvs and a BannerByTagModel
     * list.
     */
    public void getAdvGameListDl() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_gamelist_dl");
        tasks.put(GET_ADV_ACTION_GAMELIST, taskHandler.asyncTask(
                GET_ADV_ACTION_GAMELIST, bannerByTagParam));
    }

    /**
     * 获取移动数据头部推广
     */
    public void getAdvMobileDataRecharge() {
        // Has its own id, GET_ADV_MOBILE_DATA_HEAD, which onConnection groups with the other
        // banner ids.
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("mobile_data_head");
        tasks.put(GET_ADV_MOBILE_DATA_HEAD, taskHandler.asyncTask(
                GET_ADV_MOBILE_DATA_HEAD, bannerByTagParam));
    }

    /**
     * 获取用户中心底部推广
     */
    public void getAdvUsercenterBottom() {
        // The bottom and middle user-center banners use separate ids, so their tasks are stored
        // under different keys.
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_usercenter_bottom");
        tasks.put(GET_ADV_ACTION_USERCENTER_BOTTOM, taskHandler.asyncTask(
                GET_ADV_ACTION_USERCENTER_BOTTOM, bannerByTagParam));

    }

    /**
     * 获取用户中心中间推广
     */
    public void getAdvUsercenterMiddle() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_usercenter_middle");
        tasks.put(GET_ADV_ACTION_USERCENTER_MIDDLE, taskHandler.asyncTask(
                GET_ADV_ACTION_USERCENTER_MIDDLE, bannerByTagParam));

    }

    /**
     * 卡券商品广告位
     */
    public void getAdvCouponProduct() {
        // Coupon product banners have their own id, GET_ADV_COUPON_PRODUCT, and the tag
        // coupon_product_banner.
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("coupon_product_banner");
        tasks.put(GET_ADV_COUPON_PRODUCT, taskHandler.asyncTask(
                GET_ADV_COUPON_PRODUCT, bannerByTagParam));
    }

    /**
     * 获取启动页推广
     */
    public void getAdvSplash() {
        // Splash banners use GET_ADV_SPLASH and are parsed like every other banner list.
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_splash");
        tasks.put(GET_ADV_SPLASH, taskHandler.asyncTask(
                GET_ADV_SPLASH, bannerByTagParam));
    }

    /**
     * 获取TC广告位
     */
    public void getAdvTc() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_tc_ad");
        tasks.put(GET_ADV_TC, taskHandler.asyncTask(
                GET_ADV_TC, bannerByTagParam));
    }

    /**
     * 获取导航广告
     */
    public void getAdvNavigation() {
        // Shares GET_ADV_ACTION_NAVIGATION with getAdvPwNavigation below.
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("app_navigation");
        tasks.put(GET_ADV_ACTION_NAVIGATION, taskHandler.asyncTask(
                GET_ADV_ACTION_NAVIGATION, bannerByTagParam));
    }


    /**
     * Differs from getAdvNavigation only in the tag pw_navigation; both store their task under
     * GET_ADV_ACTION_NAVIGATION.
     */
    public void getAdvPwNavigation() {
        BannerByTagParam bannerByTagParam = new BannerByTagParam();
        bannerByTagParam.setTag("pw_navigation");
        tasks.put(GET_ADV_ACTION_NAVIGATION, taskHandler.asyncTask(
                GET_ADV_ACTION_NAVIGATION, bannerByTagParam));
    }

    /**
     * Sends a fresh BaseParam; the ratio list is read from a data array nested inside the reply's
     * data object.
     */
    public void getPayRatio() {
        tasks.put(GET_PAY_RATIO, taskHandler.asyncTask(
                GET_PAY_RATIO, new BaseParam()));
    }

    /**
     * The caller-built OrderPayParam goes out unchanged, and the reply's data is parsed into a
     * PayModel.
     */
    public void pay(OrderPayParam orderPayParam) {
        tasks.put(ALL_PAY, taskHandler.asyncTask(
                ALL_PAY, orderPayParam));
    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {
        // Each case casts params[0] to the type its queuing method passed; a mismatched type
        // throws ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        switch (actionId) {
            case HOME_PAGE_DATA:
                return asyncGetHomepageData((HomepageParam) params[0]);
            case GET_USER_CENTER_GUIDE:
                return asyncGetUserCenterGuide((BaseParam) params[0]);
            case GET_HOME_DISCOUNT:
                return asyncGetHomeDiscount((GetHomeDiscountParam) params[0]);
            case GET_PAY_RATIO:
                return asyncGetPayRatio((BaseParam) params[0]);
            case ALL_PAY:
                return asyncPay((OrderPayParam) params[0]);
            // These eleven ids fall through to one call, so every banner request is parsed the
            // same way into BannerByTagModel lists.
            case GET_ADV_ACTION_INDEX:
            case GET_ADV_ACTION_ACCOUNT:
            case GET_ADV_ACTION_EQUIP:
            case GET_ADV_ACTION_GAMELIST:
            case GET_ADV_ACTION_NAVIGATION:
            case GET_ADV_SPLASH:
            case GET_ADV_TC:
            case GET_ADV_COUPON_PRODUCT:
            case GET_ADV_MOBILE_DATA_HEAD:
            case GET_ADV_ACTION_USERCENTER_MIDDLE:
            case GET_ADV_ACTION_USERCENTER_BOTTOM:
                return asyncGetAdvs((BannerByTagParam) params[0]);
            case GET_SHARE_CODE:
                return asyncGetShareCode((GetShareCodeParam) params[0]);
            case PARSE_CODE:
                return asyncGetParseCode((ParseCodeParam) params[0]);
            case GET_DISCOVERY_ACTION:
                return asyncGetDiscovery((BaseParam) params[0]);
            case GET_INVITATION_FRIEND_ACTION:
                return asyncGetInvitationFriend((InvitationFriendParam) params[0]);
            case GET_ENVELOPE_DETAIL:
                return asyncGetEnvelopeDetail((RedEnvelopeDetailParam) params[0]);
        }
        // Ids not listed above give null.
        return null;
    }

    private DiscoveryModel asyncGetDiscovery(BaseParam baseParam) throws Exception {
        // serializeNulls keeps null param fields in the JSON body, and the same Gson instance
        // later parses data into the model.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("app.discover_page", baseParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // data is read as a string and handed to Gson; a missing data key throws JSONException
            // out of the method instead of returning null.
            return gson.fromJson(json.getString("data"), DiscoveryModel.class);
        }
        return null;
    }

    private RedPacketItemModel asyncGetEnvelopeDetail(RedEnvelopeDetailParam redEnvelopeDetailParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Only envelope_number was set by getEnvelopeDetail; with serializeNulls, any other param
        // fields go out as null.
        String requestBody = gson.toJson(new RequestParam("envelope.get_myredenvelope_detail", redEnvelopeDetailParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            return gson.fromJson(json.getString("data"), RedPacketItemModel.class);
        }
        return null;
    }

    private List<InvitationFriendModel> asyncGetInvitationFriend(InvitationFriendParam invitationFriendParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("invite_friend_relationship", invitationFriendParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject jsonObject = new JSONObject(json.getString("data"));
            // The friends are read from list inside data; if the key is missing or is not an
            // array, the method throws.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            return JsonUtils.parseJsonArray2List(jsonArray, InvitationFriendModel.class);
        }
        return null;
    }

    private HomepageModel asyncGetHomepageData(HomepageParam homepageParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("app.home_page", homepageParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // The whole data object maps onto HomepageModel in one Gson call, with no nested key
            // picked out first.
            HomepageModel homepageModel = gson.fromJson(json.getString("data"), HomepageModel.class);
            // Saving happens before the return and only for validated replies; on a rejected reply
            // this method saves nothing and returns null.
            LocalDataHelper.saveHomepageData(homepageModel);
            return homepageModel;
        }
        return null;
    }

    private ParseCodeModel asyncGetParseCode(ParseCodeParam parseCodeParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("activities.parse_code", parseCodeParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // data maps directly onto ParseCodeModel; a rejected reply gives null.
            return gson.fromJson(json.getString("data"), ParseCodeModel.class);
        }
        return null;
    }

    private String asyncGetShareCode(GetShareCodeParam getShareCodeParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("activities.gen_code", getShareCodeParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject data = new JSONObject(json.getString("data"));
            // getString throws if code is missing, so a validated reply without a code ends in an
            // exception, not an empty string.
            return data.getString("code");
        }
        // Here an empty string, not null, marks a rejected reply, unlike the other async methods.
        return "";
    }

    private PayModel asyncPay(OrderPayParam orderPayParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("pay.all_pay", orderPayParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // The pay reply's data object becomes a PayModel; null means validateMessage rejected
            // the reply.
            return gson.fromJson(json.getString("data"), PayModel.class);
        }
        return null;
    }

    private List<PayRatioModel> asyncGetPayRatio(BaseParam baseParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("pay.get_charge_ratio", baseParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject jsonObject = new JSONObject(json.getString("data"));
            // The list key is data again, one level down: the reply has the shape {data: {data:
            // [...]}}.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            return JsonUtils.parseJsonArray2List(jsonArray, PayRatioModel.class);

        }
        return null;
    }

    private RegisteGuideModel asyncGetUserCenterGuide(BaseParam baseParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String requestBody = gson.toJson(new RequestParam("other.register_guide", baseParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            // The guide is parsed straight from data into a RegisteGuideModel.
            return gson.fromJson(json.getString("data"), RegisteGuideModel.class);
        }
        return null;
    }

    private HomeDiscountModel asyncGetHomeDiscount(GetHomeDiscountParam getHomeDiscountParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Sends product.get_recharge_product_highest_discount with the uid set in getHomeDiscount.
        String requestBody = gson.toJson(new RequestParam("product.get_recharge_product_highest_discount", getHomeDiscountParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            return gson.fromJson(json.getString("data"), HomeDiscountModel.class);

        }
        return null;
    }

    private List<BannerByTagModel> asyncGetAdvs(BannerByTagParam bannerByTagParam) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The method name is split across two literals that join into other.get_slider_list as a
        // compile-time constant.
        String requestBody = gson.toJson(new RequestParam("other" +
                ".get_slider_list", bannerByTagParam));
        String responseBody = HttpWorker.doPost(requestBody);
        if (validateMessage(responseBody)) {
            JSONObject json = new JSONObject(responseBody);
            JSONObject jsonObject = new JSONObject(json.getString("data"));
            // Banners come from slider_list inside data, and each element becomes a
            // BannerByTagModel.
            JSONArray jsonArray = jsonObject.getJSONArray("slider_list");
            return JsonUtils.parseJsonArray2List(jsonArray, BannerByTagModel.class);

        }
        // null on a rejected reply, so callers must tell it apart from an empty slider list.
        return null;
    }
}
