/*
 * Wires the three text views of one message row into a PwOrderMsgAdapter.ViewHolder when
 * ButterKnife.bind runs in that holder's constructor, and clears them again on unbind. Each lookup
 * is required, so a row layout that lacks one of these ids, or holds a view there that is not a
 * TextView, makes the bind throw.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwOrderMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PwOrderMsgAdapter.ViewHolder target;

  @UiThread
  public PwOrderMsgAdapter$ViewHolder_ViewBinding(final PwOrderMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgDesc = Utils.findRequiredViewAsType(source, R.id.msg_desc, "field 'msgDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderMsgAdapter.ViewHolder target = this.target;
    // The target is nulled first, so a second unbind call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.msgTitle = null;
    target.msgDesc = null;
  }
}
