/*
 * Client configuration record made of public mutable fields: help and page addresses, notice
 * texts, channel and game id lists, switches and limits held as ints, and nested objects for
 * sharing, navigation, customer service and storage. It has no methods, so readers access fields
 * directly and must handle null for unset strings, lists and objects. Most fields start as null or
 * 0; six strings carry built-in defaults that remain until reassigned.
 */
package cn.fendedex.assistant.entity.client;

import cn.fendedex.assistant.entity.game.EquipStore;
import cn.fendedex.assistant.entity.game.GameSearchTextAndUrl;
import cn.fendedex.assistant.entity.game.TextUrl;
import cn.fendedex.assistant.entity.homepage.KefuEnter;
import cn.fendedex.assistant.entity.homepage.NavigateLogo;
import cn.fendedex.assistant.entity.order.OrderShareTextAndUrl;

import java.util.List;

public class AppConfigData {
    public String kxd;
    public String jdcard_access_url; // 竞单运营卡

    public String ucenter_kxd_url;  // 可兑换详情帮助连接

    public String ucenter_kxd_tip;  // 可兑换详情提示

    public String trade_cost_help_url_yxb;  // 游戏币交易实际到账帮助页面

    public String user_withdraw_url; // 微信提现链接

    public OrderShareTextAndUrl order_share_text_url;  // 分享下单成功后的内容

    public String kefu_verify_url;  // 客服验证连接

    public String app_web_url; // 任务相关链接前缀

    public String publish_weixin_notice; // 发布微信号提示公告

    public String usercenter_register_notice; // 用户中心注册提示公告

    /**
     * Null until assigned; a caller checking a channel against this list must handle null
     * separately from an empty list.
     */
    public List<String> ucenter_no_kxd_channels; // 用户中心不显示可兑换额度的渠道号

    public List<String> ucenter_no_djq_channels; // 用户中心不显示点卷的渠道号

    public String image_server_api;

    public TextUrl fv_help_text_url; // "如何赚币"说明相关

    public List<String> coin_to_fv_gameid_list;  // 支持游戏币转换为竞单币的游戏

    /**
     * An int reads 0 when never set, so an absent value cannot be told apart from an explicit 0;
     * the same holds for the int switch fields below.
     */
    public int push_onehour_max; // 每小时推送次数

    public int sms_vali_way;  // 短信验证方式

    public OssInfo oss_info;

    public List<EquipStore> equip_store_new;

    public String sell_process_guide_url;

    public List<String> wandoujia_games; // 需要使用"小窗显示"的豌豆荚游戏id列表

    /**
     * Built-in default text that stays unless this field is assigned.
     */
    public String title_limit_free = "超值新号•限时免费";

    public String title_new_user = "新用户专享福利";

    public String title_new_game = "新游预约专享福利";

    public NavigateLogo navigate_logo;

    public GameSearchTextAndUrl game_search_text_url;

    public String help_url; // 帮助中心地址

    public String trade_cost_help_url; // 交易实际到账帮助页面

    public String trade_cost_help_url_zb;  // 游戏币交易实际到账帮助页面

    public String user_trade_detail_url; // 用户交易记录地址

    public KefuEnter kefu_enter; // 客服

    public String voice_vcode_phone;  // 手机语音接听

    public int feedback_duoku;  // 反馈是否显示 qq 和 多酷

    public int adv_switch_usercenter; // 用户中心广告开关

    public int adv_switch_splash; // 开屏图广告开关


    public int adv_switch_banner; // BANNER广告开关

    public String log_upload_url; // 日志上传地址

    public String sdk_channel_id; // sdk 渠道号

    public String sdk_channel_name; // sdk 渠道名

    public int download_switch;  // 更新模块开关

    public String draw_redenvelopes_text; // 抽取红包提示文字

    // 360

    public String reg_360_account_url = "https://huodong.mobilem.360.cn/html/360signup.html?desturl=https%3a%2f%2fm.shop.example%2foauth%2foauth360.html%3fcurrentUrl%3dhttps%3a%2f%2fm.shop.example%2fsafe360%2fcallBackApp"; // 注册 360 账号链接

    /**
     * The default carries its return address as a percent-encoded query parameter; edits must keep
     * that part encoded, or its own query would split from the outer one.
     */
    public String auth_360_account_url = "https://m.shop.example/oauth/oauth360.html?currentUrl=https%3a%2f%2fm.shop.example%2fsafe360%2fcallBackApp"; // 360 账号授权链接

    public String bind_360_mobile_url = "https://huodong.mobilem.360.cn/html/360bindMobile.html"; // 360 绑定手机链接

}
