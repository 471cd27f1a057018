package cn.fendedex.assistant.entity;

/**
 * 聊天列表里一条消息的类型，与PwChatListAdapter.TYPE_SEND/TYPE_RECEIVE取值一致
 */
public class ViewDataType {
    public static final int MESSAGE_SEND = 0;
    public static final int MESSAGE_REC = 1;
}
