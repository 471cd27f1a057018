// Stand-in for the RongCloud IM SDK (io.rong.imlib), which no registry serves: a conversation of the list.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final MessageContent latestMessage;
	private final long sentTime;
	private final int unreadMessageCount;

	public Conversation(ConversationType type, String targetId, MessageContent latestMessage, long sentTime, int unreadMessageCount) {
		this.conversationType = type;
		this.targetId = targetId;
		this.latestMessage = latestMessage;
		this.sentTime = sentTime;
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public long getSentTime() {
		return sentTime;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
