/*
 * Integer codes for the trade mode of a product listing. Values 1 through 24 run consecutively in
 * declaration order; the others are 26, 36 and 120, with 120 declared between 24 and 26. Each code
 * is distinct, so a mode read back from data maps to at most one constant.
 */
package cn.fendedex.assistant.entity.constant;

/**
 * A new code must avoid every value already taken, including 26, 36 and 120 outside the main run;
 * no constant here uses 25 or 27 to 35. TRADE_MC_SC and TRADE_MC_SD have different values despite
 * sharing a comment.
 */
public class ProductTradeModeConst {
    //存储接口交易
    public final static int TRADE_API = 1;
    //存储C2C游戏币交易
    public final static int TRADE_C2C_COIN = 2;
    //存储C2C装备交易
    public final static int TRADE_C2C_EQUIP = 3;
    //账号交易
    public final static int TRADE_C2C_ACCOUNT = 4;
    //纯IOS账号
    public final static int TRADE_IOS_8868 = 5;
    //微信交易
    public final static int TRADE_SC = 6;
    //快捷交易
    public final static int TRADE_SD = 7;
    //当面交易
    public final static int TRADE_DC= 8;
    //上门交易
    public final static int TRADE_MC_SC = 9;
    //上门交易
    public final static int TRADE_MC_SD = 10;
    //淘宝交易
    public final static int TRADE_TY = 11;
    //货运交易
    public final static int TRADE_HY = 12;
    //自营游戏币
    public final static int TRADE_SELF_SUPPORT_COIN = 13;
    //自营装备
    public final static int TRADE_SELF_SUPPORT_EQUIP = 14;
    //自营账号
    public final static int TRADE_SELF_SUPPORT_ACCOUNT = 15;
    //1771账号
    public final static int TRADE_1771 = 16;
    //7881苹果手机账号
    public final static int TRADE_IOS_7881 = 17;
    //商户店铺游戏币
    public final static int TRADE_MERCHANT_SHOP_COIN = 18;
    //商户店铺微信入口
    public final static int TRADE_MERCHANT_SHOP_SC = 19;
    //商户店铺快捷入口
    public final static int TRADE_MERCHANT_SHOP_SD = 20;
    //担保账号交易
    public final static int TRADE_DANBAO_ACCOUNT = 21;
    //免费担保交易
    public final static int TRADE_SC_FREE_BUY = 22;
    //代购
    public static final int TRADE_Daigou = 23;
    //担保游戏币
    public static final int TRADE_DANBAO_COIN = 24;
    //旧版担保账号交易
    public static final int TRADEMODE_GUARANTEE_ACCOUNT_OLD = 120;
    // 担保装备
    public static final int TRADE_DANBAO_EQUIP = 26;

    //360账号交易
    public static final int TRADE_ACCOUNT_360 = 36;
}
