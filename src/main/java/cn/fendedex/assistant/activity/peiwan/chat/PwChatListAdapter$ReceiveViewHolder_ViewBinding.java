/*
 * Binds the three views of a received-message row into a PwChatListAdapter.ReceiveViewHolder and
 * clears them again. The holder's constructor creates it through ButterKnife.bind, and unbind may
 * run only once.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwChatListAdapter$ReceiveViewHolder_ViewBinding implements Unbinder {
  private PwChatListAdapter.ReceiveViewHolder target;

  @UiThread
  public PwChatListAdapter$ReceiveViewHolder_ViewBinding(final PwChatListAdapter.ReceiveViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an error naming the quoted field if the row layout lacks that id, so the
    // receive layout must contain all three views.
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", SimpleDraweeView.class);
    target.tvChatcontent = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent, "field 'tvChatcontent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwChatListAdapter.ReceiveViewHolder target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.ivUserhead = null;
    target.tvChatcontent = null;
  }
}
