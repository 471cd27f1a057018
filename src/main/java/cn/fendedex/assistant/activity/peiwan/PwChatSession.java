package cn.fendedex.assistant.activity.peiwan;

/**
 * 陪玩im会话的进程内状态
 */
public class PwChatSession {
    /**
     * 当前打开的聊天页的对方id，不在聊天页时为null
     */
    public static String currentTargetId;
    /**
     * im是否已连上
     */
    public static boolean imConnected;
    /**
     * 未能发出（下单前）的消息条数
     */
    public static int unreadMsgNum;
}
