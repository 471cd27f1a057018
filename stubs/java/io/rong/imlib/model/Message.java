// Stand-in for the RongCloud IM SDK (io.rong.imlib), which no registry serves: one message of a conversation.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
	public enum SentStatus {
		SENDING, FAILED, SENT
	}

	public static class ReceivedStatus {
		public static final int READ = 1;
		private int flag;

		public ReceivedStatus(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}

		public boolean isRead() {
			return (flag & READ) == READ;
		}
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private String senderUserId;
	private SentStatus sentStatus;
	private ReceivedStatus receivedStatus = new ReceivedStatus(0);
	private long sentTime;
	private MessageContent content;

	public Message(Conversation.ConversationType type, String targetId, int messageId, String senderUserId,
			SentStatus sentStatus, long sentTime, MessageContent content) {
		this.conversationType = type;
		this.targetId = targetId;
		this.messageId = messageId;
		this.senderUserId = senderUserId;
		this.sentStatus = sentStatus;
		this.sentTime = sentTime;
		this.content = content;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public long getSentTime() {
		return sentTime;
	}

	public MessageContent getContent() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conversationType.name());
		dest.writeString(targetId);
		dest.writeInt(messageId);
		dest.writeString(senderUserId);
		dest.writeString(sentStatus == null ? null : sentStatus.name());
		dest.writeInt(receivedStatus.getFlag());
		dest.writeLong(sentTime);
		dest.writeParcelable(content, flags);
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			Conversation.ConversationType type = Conversation.ConversationType.valueOf(in.readString());
			String targetId = in.readString();
			int id = in.readInt();
			String sender = in.readString();
			String status = in.readString();
			int received = in.readInt();
			long time = in.readLong();
			MessageContent content = in.readParcelable(Message.class.getClassLoader());
			Message m = new Message(type, targetId, id, sender, status == null ? null : SentStatus.valueOf(status), time, content);
			m.setReceivedStatus(new ReceivedStatus(received));
			return m;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
