/*
 * Keeps the app's locally saved settings, signed-in user fields, server configuration and small
 * search histories in one Android SharedPreferences file, reached only through static accessors.
 * Each accessor binds the shared prefs handle lazily through init(). It then either reads a key
 * with a fallback default or writes through an Editor whose commit() runs synchronously and
 * returns its success flag. Server configuration is stored as a single Gson JSON blob, and each
 * config getter re-reads and re-parses that blob, falling back to a fixed value when a field is
 * absent. Writers are static synchronized, so they share the class lock, while most readers do not
 * take it.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.jpush.android.api.JPushInterface;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.CacheEntity;
import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.entity.game.EquipStore;
import cn.fendedex.assistant.entity.game.GameSearchTextAndUrl;
import cn.fendedex.assistant.entity.game.TextUrl;
import cn.fendedex.assistant.entity.homepage.KefuEnter;
import cn.fendedex.assistant.entity.homepage.NavigateLogo;
import cn.fendedex.assistant.entity.order.OrderShareTextAndUrl;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.HotSearchKeyModel;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no instance state; all data lives in the single preference
 * file named by PREF_ASSISTANT_NAME.
 */
public class FendedexAppPrefs {

    public static final String CLASS_NAME = "FendedexAppPrefs";
    /**
     * Name of the one preference file that every key below is stored in; changing it leaves all
     * values already saved on devices unreachable.
     */
    public static final String PREF_ASSISTANT_NAME = "cn.fendedex.assistant.prefs";
    private static final String PREF_SI_PARAM = "cn.fendedex.assistant.prefs.si";
    private static final String PREF_SERVER_URL_PARAM = "cn.fendedex.assistant.prefs.server.url";
    private static final String PREF_SERVER_PW_URL_PARAM = "cn.fendedex.assistant.prefs.server.pw.url";
    private static final String PREF_CFG_URL = "cn.fendedex.assistant.prefs.cfg.url";
    private static final String PREF_IMAGE_SERVER_URL = "cn.fendedex.assistant.prefs.image.server.url";
    private static final String PREF_TMP_USERNAME = "cn.fendedex.assistant.prefs.tmp.username";
    private static final String PREF_RESOURCE_VERSION = "cn.fendedex.assistant.prefs.resource.version";
    private static final String PREF_GAME_WHITE_LIST_VERSION = "cn.fendedex.assistant.prefs.game.white.list.version";
    private static final String PREF_GAME_FUZZY_MATCHING_LIST_HASH = "cn.fendedex.assistant.prefs.game.fuzzy.matching.list.hash"; //游戏模糊匹配名称的hash值
    private static final String PREF_HAS_CHECKED_MIUI_SETTING = "cn.fendedex.assistant.prefs.miui.setting.checked";
    private static final String PREF_PACKAGE_LAST_UPLOAD = "cn.fendedex.assistant.prefs.package.last_upload";
    private static final String PREF_HAS_JPUSH_REG_ID_SENT = "cn.fendedex.assistant.prefs.jpush.regid.sent";
    private static final String PREF_USER_TRADE_DETAIL_URL = "cn.fendedex.assistant.prefs.user.trade.detail.url";
    private static final String PREF_USER_WITHDRAW_URL = "cn.fendedex.assistant.prefs.user.withdraw.url";
    private static final String PREF_HELP_URL = "cn.fendedex.assistant.prefs.user.help.url";
    private static final String PREF_INVITE_REGISTER_URL = "cn.fendedex.assistant.prefs.user.invite.register.url";
    private static final String PREF_INVITE_REGISTER_TEXT = "cn.fendedex.assistant.prefs.user.invite.register.text";
    private static final String PREF_USERCENTER_REGISTER_NOTICE_TEXT = "cn.fendedex.assistant.prefs.usercenter.register.notice.text";
    private static final String PREF_KEFU_VERIFY_URL = "cn.fendedex.assistant.prefs.kefu.verify.url";
    private static final String PREF_HOMEPAGE_TEXT_LINK_URL = "cn.fendedex.assistant.prefs.user.homepage.textlink.url";
    private static final String PREF_HOMEPAGE_TEXT_LINK_TEXT = "cn.fendedex.assistant.prefs.user.homepage.textlink.text";
    private static final String PREF_GIFT_MSG_REMIND_STATUS = "cn.fendedex.assistant.prefs.gift.msg.remind.status";
    private static final String PREF_CUSTOMER_MSG_REMIND_STATUS = "cn.fendedex.assistant.prefs.customer.msg.remind.status";
    private static final String PREF_SYSTEM_MSG_REMIND_STATUS = "cn.fendedex.assistant.prefs.system.msg.remind.status";
    private static final String PREF_NO_DISTURB_STATUS = "cn.fendedex.assistant.prefs.no.disturb.status"; //免打扰状态
    private static final String PREF_NO_DISTURB_TIME_START = "cn.fendedex.assistant.prefs.no.disturb.time.start"; //免打扰开始时间
    private static final String PREF_NO_DISTURB_TIME_END = "cn.fendedex.assistant.prefs.no.disturb.time.end"; //免打扰结束时间
    private static final String PREF_USER_INFO_PARAM_UID = "cn.fendedex.assistant.prefs.user.uid";
    private static final String PREF_USER_INFO_PARAM_TOKEN = "cn.fendedex.assistant.prefs.user.token";
    private static final String PREF_USER_INFO_PARAM_NICKNAME = "cn.fendedex.assistant.prefs.user.nickname";
    private static final String PREF_USER_INFO_PARAM_HEAD_IMG = "cn.fendedex.assistant.prefs.user.head.img";
    private static final String PREF_USER_INFO_PARAM_MOBILE = "cn.fendedex.assistant.prefs.user.mobile";
    private static final String PREF_USER_INFO_PARAM_IS_SET_PAY_PWD = "cn.fendedex.assistant.prefs.user.is.set.pay.pwd";
    private static final String PREF_USER_INFO_PARAM_QQ_NICKNAME = "cn.fendedex.assistant.prefs.user.qq";
    private static final String PREF_USER_INFO_PARAM_QQ = "cn.fendedex.assistant.prefs.user.qq.nickname";
    private static final String PREF_USER_INFO_PARAM_BIRTHDAY = "cn.fendedex.assistant.prefs.user.birthday";
    private static final String PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION = "cn.fendedex.assistant.prefs.user.is.set.pwd.question";
    private static final String PREF_USER_INFO_PARAM_FOLLOW_WX = "cn.fendedex.assistant.prefs.user.follow.wx";
    private static final String PREF_USER_INFO_PARAM_BLACKLIST = "cn.fendedex.assistant.prefs.user.blacklist";
    private static final String PREF_USER_INFO_PARAM_HAD_AUTH = "cn.fendedex.assistant.prefs.user.had.auth";
    private static final String PREF_WIFI_DOWNLOAD_SWITCHER = "pref_wifi_download_switcher";
    private static final String PREF_PUSH_ONE_HOUR_MAX = "cn.fendedex.assistant.prefs.user.push.onehour.max";
    private static final String PREF_WIFI_DOWNLOAD_WAIT = "cn.fendedex.assistant.prefs.wifi.download.wait";

    private static final String PREF_LOG_UPLOAD_URL = "cn.fendedex.assistant.prefs.user.log.upload.url";
    private static final String PREF_GAME_SEARCH_HISTORY = "cn.fendedex.assistant.prefs.game.search.history";
    private static final String PREF_ACCOUNT_SEARCH_HISTORY = "cn.fendedex.assistant.prefs.account.search.history";
    private static final String PREF_SERVER_SEARCH_HISTORY = "cn.fendedex.assistant.prefs.server.search.history";
    private static final String PREF_GAME_PUBLISHED_HISTORY = "cn.fendedex.assistant.prefs.game.published.history";
    private static final String PREF_USER_INFO_PARAM_RONGCLOUD_IM_TOKEN = "cn.fendedex.assistant.prefs.rongcloud.im.token";
    /**
     * Lazily bound handle shared by every accessor; it stays null until init() finds an
     * application context.
     */
    private static SharedPreferences prefs;


    /**
     * Binds the single preference file on first use. If FendedexApp has no context yet, prefs stays
     * null and the caller's next prefs access throws a NullPointerException, so every accessor
     * here needs the application context to be set first. A later call tries the binding again.
     */
    private static void init() {
        if (prefs == null && FendedexApp.getContext() != null) {
            prefs = FendedexApp.getContext().getSharedPreferences(PREF_ASSISTANT_NAME, Context.MODE_APPEND);
        }
    }

    /**
     * Keys declared next to their accessors from here on use short literal names rather than the
     * package-prefixed form above, but they live in the same file.
     */
    private static final String PREF_SC_ASK = "pref_sc_ask";

    /**
     * Returns true until setShowSCAsk has stored a value, so the prompt counts as enabled on a
     * fresh install.
     */
    public static boolean isShowSCAsk() {
        if (prefs == null) {
            init();
        }
        return prefs.getBoolean(PREF_SC_ASK, true);
    }

    /**
     * Writes and commits synchronously on the calling thread; commit()'s result is dropped, so
     * callers cannot tell whether the write succeeded.
     */
    public static void setShowSCAsk(boolean isShow) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_SC_ASK, isShow);
        editor.commit();
    }

    private static final String PREF_REMINDER_ORDER_TIME = "pref_reminder_order_time";

    /**
     * Returns 0 when nothing has been stored, which is what callers get on first run.
     */
    public static long getReminderOrderTime() {
        if (prefs == null) {
            init();
        }
        return prefs.getLong(PREF_REMINDER_ORDER_TIME, 0);
    }

    public static void setReminderOrderTime(long isShow) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putLong(PREF_REMINDER_ORDER_TIME,isShow);
        editor.commit();
    }

    /**
     * Uses the literal key "deviceId" rather than a constant, so getDeviceId has to use exactly
     * the same spelling to read the value back.
     */
    public static void setDeviceId(String id) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putString("deviceId", id);
        editor.commit();
    }

    public static String getDeviceId() {
        if (prefs == null) {
            init();
        }
        // Returns an empty string when no id has been saved.
        return prefs.getString("deviceId", "");
    }

    /**
     * 保存应用的启动banner的广告位皮肤
     */
    public static synchronized boolean setSplashBanner(BannerByTagModel model) {

        if (prefs == null) {
            init();
        }

        // A null model writes nothing and returns false; otherwise all six banner fields are
        // applied together by one commit.
        if (model != null) {
            Editor editor = prefs.edit();
            editor.putString("splash_banner_name", model.getName());
            editor.putString("splash_banner_image", model.getImage_url());
            editor.putString("splash_banner_link", model.getLink());
            // Weight is the only numeric field; it is stored as an int and read back with 0 as its
            // default.
            editor.putInt("splash_banner_weight", model.getWeight());
            editor.putString("splash_banner_start_time", model.getStart_time());
            editor.putString("splash_banner_end_time", model.getEnd_time());
            return editor.commit();
        }
        return false;
    }

    /**
     * 获取应用的启动banner的广告位皮肤
     *
     */
    public static BannerByTagModel getSplashBannerModel() {

        if (prefs == null) {
            init();
        }

        // Missing keys read back as empty strings or 0. A model saved with null fields therefore
        // returns with empty strings, because putString with null removes the key.
        String name = prefs.getString("splash_banner_name", "");
        String image = prefs.getString("splash_banner_image", "");
        String link = prefs.getString("splash_banner_link", "");
        int weight = prefs.getInt("splash_banner_weight", 0);
        String startTime = prefs.getString("splash_banner_start_time", "");
        String endTime = prefs.getString("splash_banner_end_time", "");

        // Only the image URL decides whether a banner exists: with no stored image the method
        // returns null even if a name or link is stored, so callers must handle null.
        if (!image.equals("")) {
            BannerByTagModel bannerByTagModel = new BannerByTagModel();
            bannerByTagModel.setName(name);
            bannerByTagModel.setImage_url(image);
            bannerByTagModel.setLink(link);
            bannerByTagModel.setWeight(weight);
            bannerByTagModel.setStart_time(startTime);
            bannerByTagModel.setEnd_time(endTime);
            return bannerByTagModel;
        } else {
            return null;
        }
    }

    /**
     * Shared string writer. A null value is rejected with false and leaves the stored value as it
     * was, while an empty string is written normally.
     */
    private static synchronized boolean setValueString(final String key,
                                                       String value) {
        if (prefs == null) {
            init();
        }
        if (value != null) {
            Editor editor = prefs.edit();
            editor.putString(key, value);
            // The boolean is commit()'s result, which is true once the new value reached
            // persistent storage.
            return editor.commit();
        }
        return false;
    }

    /**
     * Returns newDefault only when the key is absent; a stored empty string comes back as an empty
     * string.
     */
    private static String getValueString(final String key, String newDefault) {
        if (prefs == null) {
            init();
        }
        return prefs.getString(key, newDefault);
    }

    /**
     * Unlike the string writer, the primitive writers have no null case and always attempt the
     * commit.
     */
    private static synchronized boolean setValueLong(final String key,
                                                     long value) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    private static long getValueLong(final String key, long newDefault) {
        if (prefs == null) {
            init();
        }
        return prefs.getLong(key, newDefault);
    }

    private static synchronized boolean setValueInt(final String key, int value) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    private static int getValueInt(final String key, int newDefault) {
        if (prefs == null) {
            init();
        }
        return prefs.getInt(key, newDefault);
    }

    private static synchronized boolean setValueBoolean(final String key,
                                                        boolean value) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    private static boolean getValueBoolean(final String key, boolean newDefault) {
        if (prefs == null) {
            init();
        }
        return prefs.getBoolean(key, newDefault);
    }

    /**
     * Removing the key makes the next read fall back to whatever default that caller passes.
     */
    private static synchronized boolean removeKey(String key) {
        if (prefs == null) {
            init();
        }
        Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    // 应用配置数据，以JSON形式保存
    private static final String PREF_APP_CONFIG_DATA = "cn.fendedex.assistant.prefs.app.config.data";

    /**
     * Serializes the whole config to JSON with a fresh Gson and commits it. A null argument
     * serializes to the JSON text null, which getAppConfigData turns back into a default object.
     */
    public static synchronized boolean setAppConfigData(AppConfigData data) {

        if (prefs == null) {
            init();
        }
        String result = "";
        Editor editor = prefs.edit();
        try {
            Gson gson = new Gson();
            result = gson.toJson(data);
            editor.putString(PREF_APP_CONFIG_DATA, result);
        } catch (Exception e) {
        }
        // If serialization threw, nothing was put but the commit still runs, so the returned flag
        // reports only the commit.
        return editor.commit();
    }

    /**
     * Never returns null. An empty stored string makes Gson return null, and both that case and
     * any parse exception yield a fresh default AppConfigData. Each call parses the full JSON
     * again, so every config getter below pays that cost on every call.
     */
    public static AppConfigData getAppConfigData() {
        if (prefs == null) {
            init();
        }
        AppConfigData data;
        try {
            String value = prefs.getString(PREF_APP_CONFIG_DATA, "");
            Gson gson = new Gson();
            data = gson.fromJson(value, AppConfigData.class);
            if (data == null) {
                data = new AppConfigData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = new AppConfigData();
        }
        return data;
    }

    public static boolean isWandoujiaGame(String gameCode) {
        boolean boo = false;
        try {
            AppConfigData data = getAppConfigData();
            // If the config has no such list, contains throws inside the try and the method
            // answers false, the same answer as for a code that is not in the list.
            List<String> list = data.wandoujia_games;
            if (list.contains(gameCode)) {
                boo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boo;
    }

    /**
     * Reads the whole config, changes one field and writes it all back. The stored flag is 1 only
     * when both FendedexApp.DOWNLOAD and the argument are true; otherwise it is 0.
     */
    public static void setDownloadSwitch(boolean boo) {
        AppConfigData data = getAppConfigData();
        if (data != null) {
            data.download_switch = (FendedexApp.DOWNLOAD && boo) ? 1 : 0;
            setAppConfigData(data);
        }
    }

    public static String getAppWebUrl() {
        // Fallback used when the config's app_web_url is null; an empty string from the config
        // still replaces it, because this getter checks only for null.
        String result = "https://app.gameshop.example/";
        AppConfigData data = getAppConfigData();
        if (data != null && data.app_web_url != null) {
            result = data.app_web_url;
        }
        return result;
    }

    public static String getDrawRedenvelopeText() {
        String result= "";
        AppConfigData data = getAppConfigData();
        // Config text replaces the empty default only when StringUtil.isNotEmpty accepts it. The
        // other string getters below follow the same pattern.
        if (data != null && StringUtil.isNotEmpty(data.draw_redenvelopes_text)) {
            result = data.draw_redenvelopes_text;
        }
        return result;
    }

    public static TextUrl getFvHelpTextURL() {
        // Returns an empty TextUrl rather than null when the config lacks one, unlike the nullable
        // object getters further down.
        TextUrl result = new TextUrl();
        AppConfigData data = getAppConfigData();
        if (data != null && data.fv_help_text_url != null) {
            result = data.fv_help_text_url;
        }
        return result;
    }

    public static String getVoiceVcodePhone() {
        String result= "";
        AppConfigData data = getAppConfigData();
        if (data != null && StringUtil.isNotEmpty(data.voice_vcode_phone)) {
            result = data.voice_vcode_phone;
        }
        return result;
    }

    public static String getSdkChannelId() {
        // Fixed fallback channel id, returned when the config gives no value that
        // StringUtil.isNotEmpty accepts.
        String result= "20";
        AppConfigData data = getAppConfigData();
        if (data != null && StringUtil.isNotEmpty(data.sdk_channel_id)) {
            result = data.sdk_channel_id;
        }
        return result;
    }

    public static String getSdkChannelName() {
        // Fixed fallback channel name, used in the same way as the id fallback above.
        String result= "游戏客户端";
        AppConfigData data = getAppConfigData();
        if (data != null && StringUtil.isNotEmpty(data.sdk_channel_name)) {
            result = data.sdk_channel_name;
        }
        return result;
    }

    public static String getJdCardAccessUrl() {
        String result= "";
        AppConfigData data = getAppConfigData();
        if (data != null && StringUtil.isNotEmpty(data.jdcard_access_url)) {
            result = data.jdcard_access_url;
        }
        return result;
    }

    public static NavigateLogo getNavigateLogo() {
        // Returns null when the config has no logo, so callers must check the result before using
        // it; the next three object getters behave the same way.
        NavigateLogo navigateLogo = null;
        AppConfigData data = getAppConfigData();
        if (data != null && data.navigate_logo != null) {
            navigateLogo = data.navigate_logo;
        }
        return navigateLogo;
    }

    public static GameSearchTextAndUrl getGameSearchTextAndUrl() {
        GameSearchTextAndUrl gameSearchTextAndUrl = null;
        AppConfigData data = getAppConfigData();
        if (data != null && data.game_search_text_url != null) {
            gameSearchTextAndUrl = data.game_search_text_url;
        }
        return gameSearchTextAndUrl;
    }

    public static OrderShareTextAndUrl getOrderShareTextAndUrl() {
        OrderShareTextAndUrl orderShareTextAndUrl = null;
        AppConfigData data = getAppConfigData();
        if (data != null && data.order_share_text_url != null) {
            orderShareTextAndUrl = data.order_share_text_url;
        }
        return orderShareTextAndUrl;
    }

    public static List<EquipStore> getEquipStoreList() {
        //默认值
        List<EquipStore> list = new ArrayList<>();
        // Four default store entries with ids 1 to 4, returned whenever the config list is null or
        // empty.
        list.add(new EquipStore(1, "交易所"));
        list.add(new EquipStore(2, "仓库"));
        list.add(new EquipStore(3, "邮箱"));
        list.add(new EquipStore(4, "包裹"));

        AppConfigData data = getAppConfigData();
        // A config list with even one entry replaces all four defaults; the two lists are never
        // merged.
        if (data != null && data.equip_store_new != null && data.equip_store_new.size()>0) {
            list = data.equip_store_new;
        }

        return list;
    }

    public static KefuEnter getHomePageKefuEnters() {
        KefuEnter kefuEnter = null;
        AppConfigData data = getAppConfigData();
        if (data != null && data.kefu_enter != null) {
            kefuEnter = data.kefu_enter;
        }

        return kefuEnter;
    }

    public static int getSmsValiWay() {
        int sms_vali_way = 0;
        AppConfigData data = getAppConfigData();
        if (data != null) {
            // Because getAppConfigData never returns null, this returns whatever the parsed config
            // holds, which is the field's default value when the JSON omits it.
            sms_vali_way = data.sms_vali_way;
        }

        return sms_vali_way;
    }

    public static synchronized boolean setToken(String token) {
        // A null token is refused by setValueString, so the previously stored token stays in place
        // and the call returns false.
        return setValueString(PREF_USER_INFO_PARAM_TOKEN, token);
    }

    public static String getToken() {
        return getValueString(PREF_USER_INFO_PARAM_TOKEN, "");
    }

    public static String getUserMobile() {
        return getValueString(PREF_USER_INFO_PARAM_MOBILE, "");
    }

    public static String getUserQQ() {
        return getValueString(PREF_USER_INFO_PARAM_QQ, "");
    }

    /**
     * -1 is both the unset default and the value emptyUserInfo writes, so -1 means no user id is
     * stored.
     */
    public static int getUid() {
        return getValueInt(PREF_USER_INFO_PARAM_UID, -1);
    }

    /**
     * Builds a MemberInfo from separate keys, each with its own default, so it never returns null.
     * A cleared or never-set user yields uid -1, empty strings, false flags and the same birthday
     * that emptyUserInfo writes.
     */
    public static MemberInfo getUserInfo() {
        if (prefs == null) {
            init();
        }

        int uid = prefs.getInt(PREF_USER_INFO_PARAM_UID, -1);
        String token = prefs.getString(PREF_USER_INFO_PARAM_TOKEN, "");
        String nickname = prefs.getString(PREF_USER_INFO_PARAM_NICKNAME, "");
        String head_img = prefs.getString(PREF_USER_INFO_PARAM_HEAD_IMG, "");
        String mobile = prefs.getString(PREF_USER_INFO_PARAM_MOBILE, "");
        boolean is_set_pay_passwd = prefs.getBoolean(PREF_USER_INFO_PARAM_IS_SET_PAY_PWD, false);
        String qq = prefs.getString(PREF_USER_INFO_PARAM_QQ, "");
        String birthday = prefs.getString(PREF_USER_INFO_PARAM_BIRTHDAY, "1970-01-01");
        boolean is_set_password_question = prefs.getBoolean(PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION, false);
        boolean has_follow_wx = prefs.getBoolean(PREF_USER_INFO_PARAM_FOLLOW_WX, false);
        boolean is_black_list_user = prefs.getBoolean(PREF_USER_INFO_PARAM_BLACKLIST, false);
        boolean had_auth = prefs.getBoolean(PREF_USER_INFO_PARAM_HAD_AUTH, false);
        String qq_nickname = prefs.getString(PREF_USER_INFO_PARAM_QQ_NICKNAME, "");

        MemberInfo info = new MemberInfo();
        info.setUid(uid);
        info.setToken(token);
        info.setNickname(nickname);
        info.setHead_img(head_img);
        info.setMobile(mobile);
        info.setSetPayPassword(is_set_pay_passwd);
        info.setQq(qq);
        info.setBirthday(birthday);
        info.setPasswordQuestion(is_set_password_question);
        info.setHas_follow_wx(has_follow_wx);
        info.setIs_black_list_user(is_black_list_user);
        info.setHad_auth(had_auth);
        info.setQq_nickname(qq_nickname);
        return info;
    }

    private static final String PREF_REGISTE_GUIDE_URL = "pref_registe_guide_url";
    private static final String PREF_REGISTE_GUIDE_TEXT = "pref_registe_guide_text";
    private static final String PREF_REGISTE_GUIDE_MODIFYTIME = "pref_registe_guide_modify_time";

    public static synchronized boolean setRegisteGuide(RegisteGuideModel model){
        if (prefs == null) {
            init();
        }

        // A null model commits an empty edit and still returns the commit result, so true does not
        // prove that a guide was saved.
        Editor editor = prefs.edit();
        if (model != null) {
            editor.putString(PREF_REGISTE_GUIDE_URL, model.getBg_img_url());//服务器皮肤图地址
            editor.putString(PREF_REGISTE_GUIDE_TEXT, model.getGuide_msg());//指引文案
            editor.putString(PREF_REGISTE_GUIDE_MODIFYTIME, model.getModify_time());//最后一次修改时间
        }

        return editor.commit();
    }

    public static RegisteGuideModel getRegisteGuide(){
        if (prefs == null) {
            init();
        }

        // Never returns null; unset fields come back as empty strings, so callers should test the
        // URL or text for emptiness.
        String bg_img_url = prefs.getString(PREF_REGISTE_GUIDE_URL , "");
        String guide_text = prefs.getString(PREF_REGISTE_GUIDE_TEXT , "");
        String modify_time = prefs.getString(PREF_REGISTE_GUIDE_MODIFYTIME , "");
        RegisteGuideModel model = new RegisteGuideModel();
        model.setBg_img_url(bg_img_url);
        model.setGuide_msg(guide_text);
        model.setModify_time(modify_time);
        return model;
    }

    // 永远只储存当前用户信息
    public static synchronized boolean setUserInfo(MemberInfo info) {

        if (prefs == null) {
            init();
        }

        // A null info commits nothing. On Android, putString with a null value removes the key, so
        // null fields from the model make later reads fall back to getUserInfo's defaults.
        Editor editor = prefs.edit();
        if (info != null) {
            editor.putInt(PREF_USER_INFO_PARAM_UID, info.getUid());
            editor.putString(PREF_USER_INFO_PARAM_TOKEN, info.getToken());
            editor.putString(PREF_USER_INFO_PARAM_NICKNAME, info.getNickname());
            editor.putString(PREF_USER_INFO_PARAM_HEAD_IMG, info.getHead_img());
            editor.putString(PREF_USER_INFO_PARAM_MOBILE, info.getMobile());
            editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PAY_PWD, info.isSetPayPassword());
            editor.putString(PREF_USER_INFO_PARAM_QQ, info.getQq());
            editor.putString(PREF_USER_INFO_PARAM_BIRTHDAY, info.getBirthday());
            editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION, info.is_set_password_question());
            editor.putBoolean(PREF_USER_INFO_PARAM_FOLLOW_WX, info.isHas_follow_wx());
            editor.putBoolean(PREF_USER_INFO_PARAM_BLACKLIST, info.is_black_list_user());
            editor.putBoolean(PREF_USER_INFO_PARAM_HAD_AUTH, info.isHad_auth());
            editor.putString(PREF_USER_INFO_PARAM_QQ_NICKNAME, info.getQq_nickname());
        }
        return editor.commit();
    }

    /**
     * Clears the signed-in state in order: it deletes the push alias through JPush, clears
     * cookies, then overwrites the user keys with getUserInfo's defaults and blanks the IM token,
     * all in one commit.
     */
    public static synchronized boolean emptyUserInfo() {
        //取消推送别名
        JPushInterface.deleteAlias(FendedexApplication.getInstance(), 1);
        CookieUtil.clearCookie();

        if (prefs == null) {
            init();
        }

        Editor editor = prefs.edit();

        // Writing -1 instead of removing the key gives the same result as an unset uid, because
        // getUid and getUserInfo also default to -1.
        editor.putInt(PREF_USER_INFO_PARAM_UID, -1);
        editor.putString(PREF_USER_INFO_PARAM_TOKEN, "");
        editor.putString(PREF_USER_INFO_PARAM_NICKNAME, "");
        editor.putString(PREF_USER_INFO_PARAM_HEAD_IMG, "");
        editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PAY_PWD, false);
        editor.putString(PREF_USER_INFO_PARAM_QQ, "");
        editor.putString(PREF_USER_INFO_PARAM_QQ_NICKNAME, "");
        editor.putString(PREF_USER_INFO_PARAM_BIRTHDAY, "1970-01-01");
        editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION, false);
        editor.putBoolean(PREF_USER_INFO_PARAM_FOLLOW_WX, false);
        editor.putBoolean(PREF_USER_INFO_PARAM_BLACKLIST, false);
        editor.putBoolean(PREF_USER_INFO_PARAM_HAD_AUTH, false);
        // The IM token is cleared together with the user fields, so getRongCloudImToken returns
        // empty after sign-out.
        editor.putString(PREF_USER_INFO_PARAM_RONGCLOUD_IM_TOKEN, "");
        return editor.commit();
    }

    // 永远只储存当前用户信息
    public static synchronized boolean setUserInfo(RegisterModel model) {

        if (prefs == null) {
            init();
        }

        Editor editor = prefs.edit();
        if (model != null) {
            // Writes only uid, token, nickname, mobile and the pay-password flag; the head image,
            // QQ, birthday and the remaining flags keep whatever was stored before.
            editor.putInt(PREF_USER_INFO_PARAM_UID, model.getUid());
            editor.putString(PREF_USER_INFO_PARAM_TOKEN, model.getToken());
            editor.putString(PREF_USER_INFO_PARAM_NICKNAME, model.getNickname());
            editor.putString(PREF_USER_INFO_PARAM_MOBILE, model.getMobile());
            editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PAY_PWD, model.isIs_set_pay_passwd());
            // Written unconditionally, so a true value left by a previous user is overwritten with
            // false.
            editor.putBoolean(PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION, false);//没设置密保
        }
        return editor.commit();
    }

    public static synchronized boolean setUserMobile(String mobile) {

        if (prefs == null) {
            init();
        }

        Editor editor = prefs.edit();
        // A null mobile leaves the stored number unchanged, yet an empty edit is still committed
        // and its result returned.
        if (mobile != null) {
            editor.putString(PREF_USER_INFO_PARAM_MOBILE, mobile);
        }
        return editor.commit();
    }

    public static synchronized boolean setRongCloudImToken(String token) {

        // This wrapper and setValueString both lock on the class; Java monitors are reentrant, so
        // the nested call does not deadlock.
        return setValueString(PREF_USER_INFO_PARAM_RONGCLOUD_IM_TOKEN, token);
    }

    public static synchronized String getRongCloudImToken() {

        return getValueString(PREF_USER_INFO_PARAM_RONGCLOUD_IM_TOKEN, "");
    }

    public static synchronized boolean setUserHadAuth(boolean had_auth) {

        return setValueBoolean(PREF_USER_INFO_PARAM_HAD_AUTH, had_auth);
    }

    public static synchronized boolean setUserHeadImg(String img) {

        return setValueString(PREF_USER_INFO_PARAM_HEAD_IMG, img);
    }

    public static synchronized boolean setUserQQ(String qq_nickname) {
        // Stores under PREF_USER_INFO_PARAM_QQ, the same key that getUserQQ and getUserInfo read
        // for the QQ field.
        return setValueString(PREF_USER_INFO_PARAM_QQ, qq_nickname);
    }

    private static final String PREF_USER_UNREAD_MSG_COUNT = "user_unread_msg_count";
    public static synchronized boolean setUserUnreadMsgCount(int unreadMsgCount) {
        return setValueInt(PREF_USER_UNREAD_MSG_COUNT, unreadMsgCount);
    }

    public static synchronized int getUserUnreadMsgCount() {
        // Defaults to 0 when no count has been stored.
        return getValueInt(PREF_USER_UNREAD_MSG_COUNT, 0);
    }

    public static synchronized boolean setIsPayPassword(boolean is_set) {
        return setValueBoolean(PREF_USER_INFO_PARAM_IS_SET_PAY_PWD, is_set);
    }

    public static synchronized boolean setIsPasswordQuestion(boolean is_set) {
        return setValueBoolean(PREF_USER_INFO_PARAM_IS_SET_PWD_QUESTION, is_set);
    }

    public static String getSi() {
        return getValueString(PREF_SI_PARAM, "");
    }

    public static synchronized boolean setSi(String si) {
        return setValueString(PREF_SI_PARAM, si);
    }

    /**
     * True once setSi has saved any value that StringUtil.isEmpty rejects as empty.
     */
    public static boolean isSiApplied() {
        return !StringUtil.isEmpty(getSi());
    }

    public static String getServerUrl() {
        // Each URL and text getter from here returns an empty string until its setter runs, so an
        // empty result means that no value has been saved.
        return getValueString(PREF_SERVER_URL_PARAM, "");
    }

    public static synchronized boolean setServerUrl(String url) {
        return setValueString(PREF_SERVER_URL_PARAM, url);
    }

    public static String getPwServerUrl() {
        return getValueString(PREF_SERVER_PW_URL_PARAM, "");
    }

    public static synchronized boolean setPwServerUrl(String url) {
        return setValueString(PREF_SERVER_PW_URL_PARAM, url);
    }

    public static String getCfgUrl() {
        return getValueString(PREF_CFG_URL, "");
    }

    public static synchronized boolean setCfgUrl(String url) {
        return setValueString(PREF_CFG_URL, url);
    }

    public static String getImageServerUrl() {
        return getValueString(PREF_IMAGE_SERVER_URL, "");
    }

    public static synchronized boolean setImageServerUrl(String url) {
        return setValueString(PREF_IMAGE_SERVER_URL, url);
    }


    public static String getUserTradeDetailUrl() {
        return getValueString(PREF_USER_TRADE_DETAIL_URL, "");
    }

    public static synchronized boolean setUserTradeDetailUrl(String url) {
        return setValueString(PREF_USER_TRADE_DETAIL_URL, url);
    }

    public static String getUserWithdrawUrl() {
        return getValueString(PREF_USER_WITHDRAW_URL, "");
    }

    public static synchronized boolean setUserWithdrawUrl(String url) {
        return setValueString(PREF_USER_WITHDRAW_URL, url);
    }

    public static String getHelpUrl() {
        return getValueString(PREF_HELP_URL, "");
    }

    public static synchronized boolean setHelpUrl(String url) {
        return setValueString(PREF_HELP_URL, url);
    }

    public static String getInviteRegisterUrl() {
        return getValueString(PREF_INVITE_REGISTER_URL, "");
    }

    public static synchronized boolean setInviteRegisterUrl(String url) {
        return setValueString(PREF_INVITE_REGISTER_URL, url);
    }

    public static String getInviteRegisterText() {
        return getValueString(PREF_INVITE_REGISTER_TEXT, "");
    }

    public static synchronized boolean setInviteRegisterText(String text) {
        return setValueString(PREF_INVITE_REGISTER_TEXT, text);
    }

    public static String getUserCenterRegisterNoticeText() {
        return getValueString(PREF_USERCENTER_REGISTER_NOTICE_TEXT, "");
    }

    public static synchronized boolean setUserCenterRegisterNoticeText(String text) {
        return setValueString(PREF_USERCENTER_REGISTER_NOTICE_TEXT, text);
    }

    public static String getKefuVerifyUrl() {
        return getValueString(PREF_KEFU_VERIFY_URL, "");
    }

    public static synchronized boolean setKefuVerifyUrl(String url) {
        return setValueString(PREF_KEFU_VERIFY_URL, url);
    }

    public static String getHomepageTextLinkUrl() {
        return getValueString(PREF_HOMEPAGE_TEXT_LINK_URL, "");
    }

    public static synchronized boolean setHomepageTextLinkUrl(String url) {
        return setValueString(PREF_HOMEPAGE_TEXT_LINK_URL, url);
    }

    public static String getHomepageTextLinkText() {
        return getValueString(PREF_HOMEPAGE_TEXT_LINK_TEXT, "");
    }

    public static synchronized boolean setHomepageTextLinkText(String text) {
        return setValueString(PREF_HOMEPAGE_TEXT_LINK_TEXT, text);
    }

    public static String getLogUploadUrl() {
        return getValueString(PREF_LOG_UPLOAD_URL, "");
    }

    public static synchronized boolean setLogUploadUrl(String logUploadUrl) {
        return setValueString(PREF_LOG_UPLOAD_URL, logUploadUrl);
    }

    public static int getPushOneHourMax() {
        // Defaults to 1 when no limit has been saved.
        return getValueInt(PREF_PUSH_ONE_HOUR_MAX, 1);
    }

    public static synchronized boolean setPushOneHourMax(int num) {
        return setValueInt(PREF_PUSH_ONE_HOUR_MAX, num);
    }

    public static String getTmpUserName() {
        return getValueString(PREF_TMP_USERNAME, "");
    }

    public static synchronized boolean setTmpUsername(String username) {
        return setValueString(PREF_TMP_USERNAME, username);
    }

    public static synchronized boolean setResourceVersion(int resource_version) {
        return setValueInt(PREF_RESOURCE_VERSION, resource_version);
    }

    public static synchronized boolean setGameWhiteListVersion(int version) {
        return setValueInt(PREF_GAME_WHITE_LIST_VERSION, version);
    }

    public static int getGameWhiteListVersion() {
        // Fixed default returned until setGameWhiteListVersion stores a version; the literal is
        // used exactly as written.
        return getValueInt(PREF_GAME_WHITE_LIST_VERSION, 1740738703);
    }

    public static long getLastUploadPackageTime() {
        // Returns 0 until setLastUploadPackageTime stores a value.
        return getValueLong(PREF_PACKAGE_LAST_UPLOAD, 0);
    }

    public static synchronized boolean setLastUploadPackageTime(long time) {
        return setValueLong(PREF_PACKAGE_LAST_UPLOAD, time);
    }

    public static int getResourceVersion() {
        // Returns 0 until setResourceVersion stores a version.
        return getValueInt(PREF_RESOURCE_VERSION, 0);
    }

    public static synchronized boolean setHasCheckMiuiSetting(boolean isChecked) {
        return setValueBoolean(PREF_HAS_CHECKED_MIUI_SETTING, isChecked);
    }

    public static boolean hasCheckedMiuiSetting() {
        return getValueBoolean(PREF_HAS_CHECKED_MIUI_SETTING, false);
    }

    public static int getGameFuzzyMatchingListHash() {
        // Fixed default hash, kept until setGameFuzzyMatchingListHash stores one.
        return getValueInt(PREF_GAME_FUZZY_MATCHING_LIST_HASH, 2043769701);
    }

    public static synchronized boolean setGameFuzzyMatchingListHash(int hash) {
        return setValueInt(PREF_GAME_FUZZY_MATCHING_LIST_HASH, hash);
    }


    public static boolean hasJPushRegIdSent() {
        return getValueBoolean(PREF_HAS_JPUSH_REG_ID_SENT, false);
    }

    /**
     * This setter and the remind-status setters below are not synchronized themselves, but
     * setValueBoolean is, so their writes still serialize on the class lock.
     */
    public static boolean setJPushRegIdSent(boolean sent) {
        return setValueBoolean(PREF_HAS_JPUSH_REG_ID_SENT, sent);
    }

    public static void setWifiDownloadStatus(boolean open) {
        // The commit result is dropped, so callers cannot learn that a write failed.
        setValueBoolean(PREF_WIFI_DOWNLOAD_SWITCHER, open);
    }

    public static boolean getWifiDownloadStatus() {
        // Defaults to true, so the switch reads as on until false is stored.
        return getValueBoolean(PREF_WIFI_DOWNLOAD_SWITCHER, true);
    }

    public static boolean getGiftMsgRemindStatus() {
        // The three remind toggles default to true, while the no-disturb status below defaults to
        // false.
        return getValueBoolean(PREF_GIFT_MSG_REMIND_STATUS, true);
    }

    public static boolean setGiftMsgRemindStatus(boolean open) {
        return setValueBoolean(PREF_GIFT_MSG_REMIND_STATUS, open);
    }

    public static boolean getCustomerMsgRemindStatus() {
        return getValueBoolean(PREF_CUSTOMER_MSG_REMIND_STATUS, true);
    }

    public static boolean setCustomerMsgRemindStatus(boolean open) {
        return setValueBoolean(PREF_CUSTOMER_MSG_REMIND_STATUS, open);
    }

    public static boolean getSystemMsgRemindStatus() {
        return getValueBoolean(PREF_SYSTEM_MSG_REMIND_STATUS, true);
    }

    public static boolean setSystemMsgRemindStatus(boolean open) {
        return setValueBoolean(PREF_SYSTEM_MSG_REMIND_STATUS, open);
    }

    public static boolean getNoDisturbStatus() {
        return getValueBoolean(PREF_NO_DISTURB_STATUS, false);
    }

    public static boolean setNoDisturbStatus(boolean open) {
        return setValueBoolean(PREF_NO_DISTURB_STATUS, open);
    }

    public static List<String> getGameSearchHistory() {
        // Parses the stored JSON array with Gson and defaults to "[]", so a fresh install gets an
        // empty list rather than null. Gson builds an ArrayList for a List type, so callers can
        // modify the result.
        return new Gson().fromJson(getValueString(PREF_GAME_SEARCH_HISTORY, "[]"), new TypeToken<List<String>>() { }.getType());
    }

    /**
     * Moves game_name to the front, caps the list at 8 entries and stores it back as JSON.
     * Example: adding b to [a, b, c] gives [b, a, c]. Adding a new name to a full list of 8 grows
     * it to 9, and subList drops the oldest, last entry.
     */
    public static boolean addGameSearchHistory(String game_name) {
        List<String> history = getGameSearchHistory();
        // Removing the earlier copy first keeps each name at most once in any list this method
        // built.
        if (history.contains(game_name)) {
            history.remove(game_name);
        }
        history.add(0, game_name);
        if (history.size() > 8) {
            history = history.subList(0, 8);
        }
        return setValueString(PREF_GAME_SEARCH_HISTORY, new Gson().toJson(history));
    }

    public static List<String> getAccountSearchHistory() {
        return new Gson().fromJson(getValueString(PREF_ACCOUNT_SEARCH_HISTORY, "[]"), new TypeToken<List<String>>() { }.getType());
    }

    /**
     * Applies the same move-to-front, capped-at-8 rule as the game history, under its own key.
     */
    public static boolean addAccountSearchHistory(String account_name) {
        List<String> history = getAccountSearchHistory();
        if (history.contains(account_name)) {
            history.remove(account_name);
        }
        history.add(0, account_name);
        if (history.size() > 8) {
            history = history.subList(0, 8);
        }
        return setValueString(PREF_ACCOUNT_SEARCH_HISTORY, new Gson().toJson(history));
    }

    public static String getServerSearchHistory() {
        // Unlike the two list histories, the server and published histories are strings stored
        // exactly as given, defaulting to empty.
        return getValueString(PREF_SERVER_SEARCH_HISTORY, "");
    }

    public static boolean setServerSearchHistory(String serverSearchHistory) {
        return setValueString(PREF_SERVER_SEARCH_HISTORY, serverSearchHistory);
    }

    public static String getGamePublishedHistory() {
        return getValueString(PREF_GAME_PUBLISHED_HISTORY, "");
    }

    public static boolean setGamePublishedHistory(String GameAndClass) {
        return setValueString(PREF_GAME_PUBLISHED_HISTORY, GameAndClass);
    }

    public static boolean setNoDisturbStartTime(int time) {
        return setValueInt(PREF_NO_DISTURB_TIME_START, time);
    }

    public static int getNoDisturbStartTime() {
        // Start defaults to 0 and end to 7 when unset; the two values are stored as independent
        // ints.
        return getValueInt(PREF_NO_DISTURB_TIME_START, 0);
    }

    public static boolean setNoDisturbEndTime(int time) {
        return setValueInt(PREF_NO_DISTURB_TIME_END, time);
    }

    public static int getNoDisturbEndTime() {
        return getValueInt(PREF_NO_DISTURB_TIME_END, 7);
    }

    private static final String PREF_IS_SHOW_HIDE_FLOATVIEW_TIPS = "pref_is_show_hide_floatview_tips";

    public static boolean setIsShowHideFloatViewTips(boolean needShow){
        return setValueBoolean(PREF_IS_SHOW_HIDE_FLOATVIEW_TIPS, needShow);
    }

    public static boolean isShowHideFloatViewTips(){
        // Defaults to true, so the hint counts as due until setIsShowHideFloatViewTips(false) is
        // called.
        return getValueBoolean(PREF_IS_SHOW_HIDE_FLOATVIEW_TIPS, true);
    }

    private static final String PREF_FV_LAST_MESSAGE_ID = "cn.fendedex.assistant.prefs.fv.last.message.id";

    public static boolean setFvLastMsgId(int id) {
        return setValueInt(PREF_FV_LAST_MESSAGE_ID, id);
    }

    public static int getFvLastMsgId() {
        // Returns 0 until a message id has been stored.
        return getValueInt(PREF_FV_LAST_MESSAGE_ID, 0);
    }

    private static final String PREF_PUBLISH_WEIXIN_NO_NOTICE = "pref_publish_weixin_no_notice";

    public static boolean setPublishWeixinNoNotice(boolean noNotice) {
        return setValueBoolean(PREF_PUBLISH_WEIXIN_NO_NOTICE, noNotice);
    }

    public static boolean getPublishWeixinNoNotice() {
        return getValueBoolean(PREF_PUBLISH_WEIXIN_NO_NOTICE, false);
    }

    private static final String PREF_PATCH_ID = "pref_patch_id";

    public static boolean setPatchId(int value) {
        return setValueInt(PREF_PATCH_ID, value);
    }

    public static int getPatchId() {
        // Returns 0 until a patch id has been stored.
        return getValueInt(PREF_PATCH_ID, 0);
    }

    private static final String PREF_HOT_GAME_LIST = "cn.fendedex.assistant.prefs.hot.game.list";
    /**
     * 10 * 60 * 1000 = 600,000 ms.
     */
    private final static long HOT_SEARCH_EXPIRE_TIME = 10 * 60 * 1000L; //10分钟

    /**
     * Serializes the list to JSON and wraps that string in a CacheEntity whose expiry is the
     * current time plus HOT_SEARCH_EXPIRE_TIME; the wrapper is then stored as JSON. Example: a
     * call at 1,000,000 ms sets the expiry to 1,600,000 ms. A reader has to parse the wrapper,
     * compare its expiry with the clock, then parse the inner data string.
     */
    public static void SetHotGameList(List<HotSearchKeyModel> hotList) {
        Gson gson = new Gson();
        String data = gson.toJson(hotList);

        CacheEntity entry = new CacheEntity();
        entry.setData(data);
        entry.setExpireTime(System.currentTimeMillis() + HOT_SEARCH_EXPIRE_TIME);

        setValueString(PREF_HOT_GAME_LIST, gson.toJson(entry));
    }

    public static Boolean isWifiDownLoadWait() {
        // Returns a boxed Boolean converted from the primitive read; it defaults to false.
        return getValueBoolean(PREF_WIFI_DOWNLOAD_WAIT, false);
    }

    public static void setWifiDownLoadWait(Boolean wait) {
        // The Boolean argument is unboxed for setValueBoolean, so passing null throws a
        // NullPointerException before anything is written.
        setValueBoolean(PREF_WIFI_DOWNLOAD_WAIT, wait);
    }

    private static final String PREF_REDPACK_GET_LAST_TIME = "cn.fendedex.assistant.prefs.redpack.get.last.time"; //最后一次领取红包时间

    public static String getRedpackGetLastTime() {
        // The time is kept as an opaque string with an empty default; this class does no parsing
        // or comparison on it.
        return getValueString(PREF_REDPACK_GET_LAST_TIME, "");
    }

    public static void setRedpackGetLastTime(String time) {
        setValueString(PREF_REDPACK_GET_LAST_TIME, time);
    }
}
