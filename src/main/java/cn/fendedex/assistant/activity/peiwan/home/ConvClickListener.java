package cn.fendedex.assistant.activity.peiwan.home;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;

import io.rong.imlib.model.Conversation;

/**
 * 点会话打开和对方的聊天页
 */
class ConvClickListener implements View.OnClickListener {
    private final PwMsgAdapter.ConvViewHolder holder;
    private final Conversation conversation;

    ConvClickListener(PwMsgAdapter.ConvViewHolder holder, Conversation conversation) {
        this.holder = holder;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PwChatActivity.class);
        intent.putExtra("targetId", conversation.getTargetId());
        v.getContext().startActivity(intent);
    }
}
