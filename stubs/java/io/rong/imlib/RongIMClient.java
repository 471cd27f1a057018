// Stand-in for the RongCloud IM SDK (io.rong.imlib), which no registry serves.
// There is no IM server here: conversations are kept in memory for this process, so a sent or inserted
// message shows in the history and in the conversation list; receiveMessage is where a message to
// this user comes in (kept unread until the chat marks it read). The connected user is the token's holder:
// the stand-in takes the token itself as the user id. Callbacks run on the main thread, as in the SDK.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
	public enum ErrorCode {
		RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, PARAMETER_ERROR, UNKNOWN
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode e);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {
		/** left: how many more messages are on their way */
		boolean onReceived(Message message, int left);
	}

	public static abstract class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode e);
	}

	private static final RongIMClient instance = new RongIMClient();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, List<Message>> conversations = new LinkedHashMap<String, List<Message>>();
	private int lastMessageId;
	private String currentUserId;
	private OnReceiveMessageListener receiveListener;

	public static RongIMClient getInstance() {
		return instance;
	}

	/** There is no IM server to set up. */
	public static void init(Context context, String appKey) {
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			instance.main.post(callback::onTokenIncorrect);
			return instance;
		}
		instance.currentUserId = token;
		instance.main.post(() -> callback.onSuccess(token));
		return instance;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		instance.receiveListener = listener;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	/** The IM channel's end: a message from senderUserId to the connected user; it is kept unread and goes to the listener. */
	public void receiveMessage(Conversation.ConversationType type, String senderUserId, MessageContent content) {
		final Message m = add(type, senderUserId, senderUserId, null, content);
		final OnReceiveMessageListener l = receiveListener;
		if (l != null) {
			main.post(() -> l.onReceived(m, 0));
		}
	}

	private Message add(Conversation.ConversationType type, String targetId, Message.SentStatus status, MessageContent content) {
		Message m = add(type, targetId, content.getUserInfo() != null ? content.getUserInfo().getUserId() : currentUserId, status, content);
		m.setReceivedStatus(new Message.ReceivedStatus(Message.ReceivedStatus.READ));
		return m;
	}

	private synchronized Message add(Conversation.ConversationType type, String targetId, String sender, Message.SentStatus status, MessageContent content) {
		Message m = new Message(type, targetId, ++lastMessageId, sender, status, System.currentTimeMillis(), content);
		List<Message> list = conversations.get(targetId);
		if (list == null) {
			list = new ArrayList<Message>();
			conversations.put(targetId, list);
		}
		list.add(m);
		return m;
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, final SendMessageCallback callback) {
		final Message m = add(type, targetId, Message.SentStatus.SENT, content);
		if (callback != null) {
			main.post(() -> callback.onSuccess(m.getMessageId()));
		}
	}

	public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus status,
			MessageContent content, final ResultCallback<Message> callback) {
		final Message m = add(type, targetId, status, content);
		if (callback != null) {
			main.post(() -> callback.onSuccess(m));
		}
	}

	/** The count messages before oldestMessageId (-1: the latest), oldest first. */
	public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
			final ResultCallback<List<Message>> callback) {
		final List<Message> result = new ArrayList<Message>();
		synchronized (this) {
			List<Message> list = conversations.get(targetId);
			if (list != null) {
				for (Message m : list) {
					if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
						result.add(m);
					}
				}
			}
		}
		final List<Message> page = new ArrayList<Message>(result.subList(Math.max(0, result.size() - count), result.size()));
		main.post(() -> callback.onSuccess(page));
	}

	/** Conversations with their latest message, the most recent first. */
	public void getConversationList(final ResultCallback<List<Conversation>> callback) {
		final List<Conversation> result = new ArrayList<Conversation>();
		synchronized (this) {
			for (Map.Entry<String, List<Message>> e : conversations.entrySet()) {
				List<Message> list = e.getValue();
				Message last = list.get(list.size() - 1);
				int unread = 0;
				for (Message m : list) {
					if (!m.getReceivedStatus().isRead()) {
						unread++;
					}
				}
				result.add(new Conversation(last.getConversationType(), e.getKey(), last.getContent(), last.getSentTime(), unread));
			}
		}
		Collections.sort(result, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
		main.post(() -> callback.onSuccess(result));
	}
}
