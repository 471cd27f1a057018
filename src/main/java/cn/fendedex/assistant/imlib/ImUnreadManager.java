package cn.fendedex.assistant.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 陪玩im的未读计数（按对方id记），以及消息在列表里显示的文字
 */
public class ImUnreadManager {
    private static final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

    /**
     * 所有会话的未读数之和
     */
    public static synchronized int getUnreadCount() {
        int total = 0;
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    /**
     * 记下对方发来的一条消息，未读时该会话的未读数加一
     */
    public static synchronized void addMessage(String senderId, TextMessage content, boolean read) {
        addConversation(senderId);
        if (!read) {
            unreadCounts.put(senderId, unreadCounts.get(senderId) + 1);
        }
    }

    public static synchronized void addConversation(String targetId) {
        if (!unreadCounts.containsKey(targetId)) {
            unreadCounts.put(targetId, 0);
        }
    }

    public static synchronized void clearUnread(String targetId) {
        unreadCounts.put(targetId, 0);
    }

    /**
     * 文本消息显示其文字，其他类型的消息显示"[消息]"
     */
    public static String getDisplayContent(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return "[消息]";
    }

    public static String getMessageText(Message message) {
        return getDisplayContent(message.getContent());
    }
}
