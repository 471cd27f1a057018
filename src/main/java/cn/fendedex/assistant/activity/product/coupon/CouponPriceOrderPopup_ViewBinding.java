/*
 * Connects a CouponPriceOrderPopup to its three option views under the source view, and later
 * disconnects them. For each id, the constructor stores the view as a typed TextView field on the
 * popup and keeps its own reference. It then installs a debouncing click listener that forwards to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class CouponPriceOrderPopup_ViewBinding implements Unbinder {
  private CouponPriceOrderPopup target;

  /**
   * These references let unbind remove each view's click listener even though it nulls the popup's
   * own fields.
   */
  private View view2131232503;
  private View view2131232472;
  private View view2131232483;

  @UiThread
  public CouponPriceOrderPopup_ViewBinding(CouponPriceOrderPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and method the view was meant for.
    view = Utils.findRequiredView(source, R.id.tv_order_default, "field 'tvOrderDefault' and method 'onViewClicked'");
    target.tvOrderDefault = Utils.castView(view, R.id.tv_order_default, "field 'tvOrderDefault'", TextView.class);
    view2131232503 = view;
    // DebouncingOnClickListener ignores closely spaced repeat clicks, so a quick double tap
    // delivers one order change instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_high_to_low, "field 'tvHighToLow' and method 'onViewClicked'");
    target.tvHighToLow = Utils.castView(view, R.id.tv_high_to_low, "field 'tvHighToLow'", TextView.class);
    view2131232472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_low_to_high, "field 'tvLowToHigh' and method 'onViewClicked'");
    target.tvLowToHigh = Utils.castView(view, R.id.tv_low_to_high, "field 'tvLowToHigh'", TextView.class);
    view2131232483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPriceOrderPopup target = this.target;
    // A second call fails loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderDefault = null;
    target.tvHighToLow = null;
    target.tvLowToHigh = null;

    // Removing the listeners drops the inner classes' references to the popup, which the nulled
    // target field no longer covers.
    view2131232503.setOnClickListener(null);
    view2131232503 = null;
    view2131232472.setOnClickListener(null);
    view2131232472 = null;
    view2131232483.setOnClickListener(null);
    view2131232483 = null;
  }
}
