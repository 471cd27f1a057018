/*
 * Binds the three text views of a PwOffMsgAdapter.ViewHolder to one inflated row and nulls them
 * again in unbind. A second unbind call throws IllegalStateException.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwOffMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PwOffMsgAdapter.ViewHolder target;

  @UiThread
  public PwOffMsgAdapter$ViewHolder_ViewBinding(final PwOffMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not a TextView. A
    // layout mismatch therefore fails as soon as a row is bound.
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgDesc = Utils.findRequiredViewAsType(source, R.id.msg_desc, "field 'msgDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOffMsgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.msgTitle = null;
    target.msgDesc = null;
  }
}
