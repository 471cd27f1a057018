/*
 * Connects a conversation row's views to the fields of PwMsgAdapter.ConvViewHolder and releases
 * them again. The constructor looks up each view by id in source and stores it in the holder.
 * unbind clears those holder fields, so the holder no longer references the row views.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwMsgAdapter$ConvViewHolder_ViewBinding implements Unbinder {
  private PwMsgAdapter.ConvViewHolder target;

  @UiThread
  public PwMsgAdapter$ConvViewHolder_ViewBinding(final PwMsgAdapter.ConvViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name goes into the message.
    target.convImg = Utils.findRequiredViewAsType(source, R.id.conv_img, "field 'convImg'", SimpleDraweeView.class);
    target.convTip = Utils.findRequiredViewAsType(source, R.id.conv_tip, "field 'convTip'", TextView.class);
    target.convTitle = Utils.findRequiredViewAsType(source, R.id.conv_title, "field 'convTitle'", TextView.class);
    target.convMsg = Utils.findRequiredViewAsType(source, R.id.conv_msg, "field 'convMsg'", TextView.class);
    target.convTime = Utils.findRequiredViewAsType(source, R.id.conv_time, "field 'convTime'", TextView.class);
    target.layoutConversation = Utils.findRequiredViewAsType(source, R.id.layout_conversation, "field 'layoutConversation'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwMsgAdapter.ConvViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convImg = null;
    target.convTip = null;
    target.convTitle = null;
    target.convMsg = null;
    target.convTime = null;
    target.layoutConversation = null;
  }
}
