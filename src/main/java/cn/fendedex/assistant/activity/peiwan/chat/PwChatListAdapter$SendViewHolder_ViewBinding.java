/*
 * Binds the five views of a sent-message row into a PwChatListAdapter.SendViewHolder. It adds the
 * error icon and the sending spinner to the three fields the received row also has.
 * ButterKnife.bind in the holder's constructor builds it, and unbind clears the references once.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwChatListAdapter$SendViewHolder_ViewBinding implements Unbinder {
  private PwChatListAdapter.SendViewHolder target;

  @UiThread
  public PwChatListAdapter$SendViewHolder_ViewBinding(final PwChatListAdapter.SendViewHolder target, View source) {
    this.target = target;

    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", SimpleDraweeView.class);
    target.tvChatcontent = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent, "field 'tvChatcontent'", TextView.class);
    // The status icon and the spinner must exist in the send layout, or construction throws and
    // names the missing field.
    target.msgStatusErr = Utils.findRequiredViewAsType(source, R.id.msg_status_err, "field 'msgStatusErr'", ImageView.class);
    target.pbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwChatListAdapter.SendViewHolder target = this.target;
    // Target is cleared before the fields, so any later unbind call throws and each binding is
    // released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.ivUserhead = null;
    target.tvChatcontent = null;
    target.msgStatusErr = null;
    target.pbSending = null;
  }
}
