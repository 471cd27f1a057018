package cn.fendedex.assistant.activity.peiwan.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendedex.assistant.R;

/**
 * Binds the MsgViewHolder fields and wires its two click handlers. Every id must exist in the
 * layout or findRequiredView fails.
 */
public class PwMsgAdapter$MsgViewHolder$$ViewBinder<T extends PwMsgAdapter.MsgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.official_tip, "field 'officialTip'");
    // The tip fields are declared as plain View, so they are assigned without a cast.
    target.officialTip = view;
    view = finder.findRequiredView(source, R.id.official_title, "field 'officialTitle'");
    target.officialTitle = finder.castView(view, R.id.official_title, "field 'officialTitle'");
    view = finder.findRequiredView(source, R.id.official_msg, "field 'officialMsg'");
    target.officialMsg = finder.castView(view, R.id.official_msg, "field 'officialMsg'");
    view = finder.findRequiredView(source, R.id.official_time, "field 'officialTime'");
    target.officialTime = finder.castView(view, R.id.official_time, "field 'officialTime'");
    view = finder.findRequiredView(source, R.id.order_tip, "field 'orderTip'");
    target.orderTip = view;
    view = finder.findRequiredView(source, R.id.order_title, "field 'orderTitle'");
    target.orderTitle = finder.castView(view, R.id.order_title, "field 'orderTitle'");
    view = finder.findRequiredView(source, R.id.order_msg, "field 'orderMsg'");
    target.orderMsg = finder.castView(view, R.id.order_msg, "field 'orderMsg'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.layout_official, "method 'onClick_Off'");
    // DebouncingOnClickListener ignores clicks that come before the previous one has been handled,
    // so a rapid double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_Off();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order, "method 'onClick_Order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_Order();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.officialTip = null;
    target.officialTitle = null;
    target.officialMsg = null;
    target.officialTime = null;
    target.orderTip = null;
    target.orderTitle = null;
    target.orderMsg = null;
    target.orderTime = null;
  }
}
