/*
 * Integer codes 0 to 4 for an account's authorization state: 0 means no information, and 1 to 4
 * combine new or old with unauthorized or authorized.
 */
package cn.fendedex.assistant.entity.constant;

public class ProductAccount360AuthStatus {
    /** 无授权信息 */
    public final static int ACCOUNT_360_AUTH_NONE = 0;

    public final static int ACCOUNT_360_AUTH_NEW_WEISHOUQUAN = 1; //  新号-未授权

    public final static int ACCOUNT_360_AUTH_OVER_WEISHOUQUAN = 2;  // 老号-未授权

    public final static int ACCOUNT_360_AUTH_NEW_YISHOUQUAN = 3;  // 新号-已授权

    public final static int ACCOUNT_360_AUTH_OVER_YISHOUQUAN = 4; // 老号-已授权
}
