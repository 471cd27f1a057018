/*
 * Binds the eight views of a coupon row to a CouponListViewHolder and clears them again. The
 * constructor finds each id under the source view and casts it to the field's type. It throws an
 * exception naming the field if the id is missing or the view is the wrong type. unbind nulls
 * every field and may run only once; no click listeners are set, so there are none to detach.
 */
package cn.fendedex.assistant.activity.product.coupon.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class CouponListViewHolder_ViewBinding implements Unbinder {
  private CouponListViewHolder target;

  @UiThread
  public CouponListViewHolder_ViewBinding(CouponListViewHolder target, View source) {
    this.target = target;

    // The view under sdv_icon must be a SimpleDraweeView; any other view type fails this cast.
    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtSellPrice = Utils.findRequiredViewAsType(source, R.id.txt_sell_price, "field 'txtSellPrice'", TextView.class);
    target.txtOrgPrice = Utils.findRequiredViewAsType(source, R.id.txt_org_price, "field 'txtOrgPrice'", TextView.class);
    target.txtFromWhere = Utils.findRequiredViewAsType(source, R.id.txt_from_where, "field 'txtFromWhere'", TextView.class);
    target.txtFromWho = Utils.findRequiredViewAsType(source, R.id.txt_from_who, "field 'txtFromWho'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListViewHolder target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvIcon = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.txtSellPrice = null;
    target.txtOrgPrice = null;
    target.txtFromWhere = null;
    target.txtFromWho = null;
  }
}
