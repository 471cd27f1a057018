/*
 * Implements ButterKnife's Unbinder for the adapter's row holder. The constructor looks up the
 * seven row views in the inflated row by resource id and stores each into the holder's fields.
 * unbind clears those fields again. findRequiredViewAsType throws when a view is absent or of
 * another type, and the quoted field name appears in that error.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PwOrderListAdapter.ViewHolder target;

  @UiThread
  public PwOrderListAdapter$ViewHolder_ViewBinding(final PwOrderListAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can later clear the same fields it filled here.
    this.target = target;

    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", SimpleDraweeView.class);
    target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skillName, "field 'tvSkillName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderListAdapter.ViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickname = null;
    target.tvTime = null;
    target.ivUserhead = null;
    target.tvSkillName = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvStatus = null;
  }
}
