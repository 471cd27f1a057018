/*
 * Integer codes for app sections such as coin, equipment, buy, sell and user center. They are
 * declared out of numeric order; the values are 1 to 9 and 11 to 13, with no 10, and each is
 * distinct.
 */
package cn.fendedex.assistant.entity.constant;

public class AppPositionConst {

    // 游戏币
    public final static int COIN = 4;

    // 装备
    public final static int EQUIP = 5;

    // 充值
    public final static int CZ = 1;

    // 出售
    public final static int SELL = 2;

    // 礼包
    public final static int GIFT = 6;

    // 代练
    public final static int DL = 7;

    // 购买
    public final static int BUY = 3;

    // 账号
    public final static int ACCOUNT = 8;

    // 位置
    public final static int PLACE = 9;

    //发现
    public final static int DISCOVERY = 11;

    //个人中心
    public final static int USERCENTER = 12;

    // 球鞋
    public final static int SHOES = 13;
}
