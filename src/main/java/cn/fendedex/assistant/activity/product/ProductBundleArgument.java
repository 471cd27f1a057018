/*
 * Integer codes sent as the type value in activity bundles; each constant is distinct, and
 * MyScActivity sends CZ (8) to GameInfoActivity.
 */
package cn.fendedex.assistant.activity.product;

public class ProductBundleArgument {
    public static final int SC = 1;
    public static final int SDC = 2;
    public static final int DC = 3;
    public static final int ACCOUNT = 4;
    public static final int COIN = 5;
    public static final int EQUIP = 6;
    public static final int GIFT = 7;
    public static final int CZ = 8;

    public static final int DL = 9;
    public static final int DETAIL = 10;

    public static final int COUPON = 11;
}
