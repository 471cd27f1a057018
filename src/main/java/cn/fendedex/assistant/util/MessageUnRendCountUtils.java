package cn.fendedex.assistant.util;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 未读消息数: 消息中心未读数(FendedexAppPrefs) 加上IM会话的未读数
 */
public class MessageUnRendCountUtils {

	private static MessageUnRendCountUtils instance;

	public static MessageUnRendCountUtils getInstance() {
		if (instance == null) {
			instance = new MessageUnRendCountUtils();
		}
		return instance;
	}

	/**
	 * 把未读数显示在角标上: 超过99显示"99+"，没有未读时隐藏
	 */
	public void getUnReadedcount(final TextView badge) {
		final int msgCount = FendedexAppPrefs.getUserUnreadMsgCount();
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				int count = msgCount;
				if (conversations != null) {
					for (Conversation c : conversations) {
						count += c.getUnreadMessageCount();
					}
				}
				show(badge, count);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				show(badge, msgCount);
			}
		});
	}

	private static void show(TextView badge, int num) {
		if (badge == null) {
			return;
		}
		if (num > 0) {
			badge.setText(num > 99 ? "99+" : num + "");
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}
}
