/*
 * Integer type codes for push messages in two groups: general message kinds numbered 1 to 15 with
 * gaps, and a PW group made of 0 plus codes above 1000. No two constants share a value, so one int
 * can identify the kind of any message.
 */
package cn.fendedex.assistant.entity.constant;

public class PushMsgType {

    public static final int PRODUCT_MSG = 1; // 商品交易消息

    public static final int CHAT_MSG = 2;   //聊天消息

    public static final int SYSTEM_MSG = 3; // 系统维护消息

    public static final int ACTIVITY_MSG = 4; // 系统活动消息

    public static final int REDENVOLOPE_MSG = 5; // 红包到账提醒消息

    public static final int SUBSCRIBE_GIFT_MSG = 6; //订阅礼包到账

    public static final int GET_GIFT_MSG = 7;

    public static final int INVITATION_FRIEND = 8;

    public static final int DATA_CHANGE_NOTIFY = 9;

    public static final int SELL_ORDER_MSG = 12;

    public static final int REDENVOLOPE_EXPIRE_MSG = 13; // 红包过期提醒消息

    public static final int VIP_LEVEL_UP_MSG = 15;

    /* PW 消息 */
    public static final int ORDER_MSG = 0; // 消息通知

    /**
     * The PW codes sit in the 1000s (1001, 1003, 1004, 1051, 1052, 1090), apart from the general
     * codes 1 to 15.
     */
    public static final int PW_ORDER_SUCCESS = 1001; //代售成功

    public static final int PW_ORDER_HANDLE = 1003; //  主动收货前，卖家已乱填账号密码

    public static final int PW_ORDER_REFUND = 1004; // 游戏无法登录，订单已退款

    public final static int PW_OFFICIAL_SKILL_SUCCESS = 1051; // 技能（皮肤）上架成功

    public final static int PW_OFFICIAL_SKILL_FIAL = 1052;   // 技能（皮肤）上架失败

    public final static int PW_OFFICIAL_HUODONG = 1090;     // 报名官方活动通知


}
