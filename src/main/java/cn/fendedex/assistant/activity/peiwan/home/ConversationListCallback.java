package cn.fendedex.assistant.activity.peiwan.home;

import cn.fendedex.assistant.entity.ViewDataItem;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 消息tab的列表：官方/订单消息一行，有会话时再加标题和每个会话一行
 */
class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    private final PwMsgFragment fragment;

    ConversationListCallback(PwMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        List<ViewDataItem> items = fragment.items;
        items.clear();
        items.add(new ViewDataItem(PwMsgAdapter.TYPE_OFFICIAL, null));
        if (conversations != null && conversations.size() > 0) {
            items.add(new ViewDataItem(PwMsgAdapter.TYPE_CHATROOM_TITLE, null));
            for (Conversation conversation : conversations) {
                items.add(new ViewDataItem(PwMsgAdapter.TYPE_CONVERSATION, conversation));
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        fragment.items.clear();
        fragment.items.add(new ViewDataItem(PwMsgAdapter.TYPE_OFFICIAL, null));
        fragment.adapter.notifyDataSetChanged();
    }
}
