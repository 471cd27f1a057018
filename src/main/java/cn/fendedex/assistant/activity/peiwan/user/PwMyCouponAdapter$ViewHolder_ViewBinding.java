/*
 * Fills the seven view fields of a PwMyCouponAdapter.ViewHolder from the row root passed in, and
 * sets them back to null in unbind. PwMyCouponAdapter passes rows inflated from pw_item_my_coupon.
 * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which fails when the id is missing
 * or the view has another type; the quoted field names are used in those failure messages. No
 * click handlers are bound, so unbind only clears fields.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwMyCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PwMyCouponAdapter.ViewHolder target;

  @UiThread
  public PwMyCouponAdapter$ViewHolder_ViewBinding(final PwMyCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtMenkan = Utils.findRequiredViewAsType(source, R.id.txt_menkan, "field 'txtMenkan'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwMyCouponAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrice = null;
    target.txtMenkan = null;
    target.layoutTitle = null;
    target.txtName = null;
    target.txtDesc = null;
    target.txtTime = null;
    target.txtStatus = null;
  }
}
