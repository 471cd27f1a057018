package cn.fendedex.assistant.activity.peiwan.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills SendViewHolder's fields. Every id is required, so the send layout must contain all five,
 * including the two status views the receive layout lacks.
 */
public class PwChatListAdapter$SendViewHolder$$ViewBinder<T extends PwChatListAdapter.SendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'");
        target.timestamp = finder.castView(view, R.id.timestamp, "field 'timestamp'");
        view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
        target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
        view = finder.findRequiredView(source, R.id.tv_chatcontent, "field 'tvChatcontent'");
        target.tvChatcontent = finder.castView(view, R.id.tv_chatcontent, "field 'tvChatcontent'");
        // These two ids exist only in the send layout's holder.
        view = finder.findRequiredView(source, R.id.msg_status_err, "field 'msgStatusErr'");
        target.msgStatusErr = finder.castView(view, R.id.msg_status_err, "field 'msgStatusErr'");
        view = finder.findRequiredView(source, R.id.pb_sending, "field 'pbSending'");
        target.pbSending = finder.castView(view, R.id.pb_sending, "field 'pbSending'");
    }

    @Override
    public void unbind(T target) {
        // Drops all five view references held by the holder.
        target.timestamp = null;
        target.ivUserhead = null;
        target.tvChatcontent = null;
        target.msgStatusErr = null;
        target.pbSending = null;
    }
}
