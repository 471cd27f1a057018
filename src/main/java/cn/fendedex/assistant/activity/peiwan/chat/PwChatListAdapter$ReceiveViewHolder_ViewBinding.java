package cn.fendedex.assistant.activity.peiwan.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills ReceiveViewHolder's fields from the row view. Each lookup is required, so a layout missing
 * one of these ids fails at bind time.
 */
public class PwChatListAdapter$ReceiveViewHolder$$ViewBinder<T extends PwChatListAdapter.ReceiveViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the field in the error raised when the id is absent.
        view = finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'");
        target.timestamp = finder.castView(view, R.id.timestamp, "field 'timestamp'");
        view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
        target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
        view = finder.findRequiredView(source, R.id.tv_chatcontent, "field 'tvChatcontent'");
        target.tvChatcontent = finder.castView(view, R.id.tv_chatcontent, "field 'tvChatcontent'");
    }

    /**
     * Drops the view references so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.timestamp = null;
        target.ivUserhead = null;
        target.tvChatcontent = null;
    }
}
