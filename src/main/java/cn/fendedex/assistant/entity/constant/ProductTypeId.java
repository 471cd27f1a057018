/*
 * Product type ids kept as digit strings rather than ints, so comparisons need equals; the values
 * are "1" to "8" and "10", with no "9".
 */
package cn.fendedex.assistant.entity.constant;

public class ProductTypeId {
    public static final String COIN = "1";
    public static final String EQUIP = "2";
    public static final String ACCOUNT = "3";
    public static final String SC = "4";
    public static final String SDC = "5"; // 代理找我
    public static final String DC = "6";
    public static final String DL = "7";
    public static final String DJQ = "8";
    public static final String SHOES = "10";
}
