/*
 * Connects the official-message and order-message rows of PwMsgAdapter.MsgViewHolder to their
 * views and click handlers. The constructor fills the holder's tip, title, message and time fields
 * from source. It then sets click listeners on the two row layouts, which call onClick_Off and
 * onClick_Order on the holder. unbind reverses all of this and may run only once.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwMsgAdapter$MsgViewHolder_ViewBinding implements Unbinder {
  private PwMsgAdapter.MsgViewHolder target;

  /**
   * Kept only so unbind can remove the click listeners from these two layouts.
   */
  private View layoutOfficialClick;
  private View layoutOrderClick;

  @UiThread
  public PwMsgAdapter$MsgViewHolder_ViewBinding(final PwMsgAdapter.MsgViewHolder target, View source) {
    this.target = target;

    View view;
    // Tip views are stored as plain View, so no type check is made on them.
    target.officialTip = Utils.findRequiredView(source, R.id.official_tip, "field 'officialTip'");
    target.officialTitle = Utils.findRequiredViewAsType(source, R.id.official_title, "field 'officialTitle'", TextView.class);
    target.officialMsg = Utils.findRequiredViewAsType(source, R.id.official_msg, "field 'officialMsg'", TextView.class);
    target.officialTime = Utils.findRequiredViewAsType(source, R.id.official_time, "field 'officialTime'", TextView.class);
    target.orderTip = Utils.findRequiredView(source, R.id.order_tip, "field 'orderTip'");
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.orderMsg = Utils.findRequiredViewAsType(source, R.id.order_msg, "field 'orderMsg'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_official, "method 'onClick_Off'");
    layoutOfficialClick = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has run its reset, which filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_Off();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onClick_Order'");
    layoutOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_Order();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwMsgAdapter.MsgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.officialTip = null;
    target.officialTitle = null;
    target.officialMsg = null;
    target.officialTime = null;
    target.orderTip = null;
    target.orderTitle = null;
    target.orderMsg = null;
    target.orderTime = null;

    // Removing the listeners stops a late click on a still-attached layout from calling into the
    // released holder.
    layoutOfficialClick.setOnClickListener(null);
    layoutOfficialClick = null;
    layoutOrderClick.setOnClickListener(null);
    layoutOrderClick = null;
  }
}
