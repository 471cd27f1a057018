/*
 * Shared strings naming three broadcast intent actions and a permission for receiving broadcasts,
 * so that sender and receiver use exactly the same text.
 */
package cn.fendedex.assistant.entity.constant;

public class ActionConst {

    //token失效广播接收器
    public final static String ACTION_TOKEN_EXPIRE = "cn.fendedex.assistant.action.TOKEN_EXPIRED";

    //注册广播接收器
    public final static String ACTION_REGIST = "cn.fendedex.assistant.action.registe";

    //开服租号监听广播接收器
    public final static String ACTION_RENT_START_GAME = "cn.fendedex.assistant.action.rent.start.game";

    // 接收广播  权限
    public final static String PERMISSION_RECEIVE_BROADCAST = "cn.fendedex.assistant.permission.RECEIVE_BROADCAST";
}
