/*
 * Connects one PwUserFragment.ViewHolder to its inflated layout. The constructor looks up each
 * required view under the source root, stores it in the holder's field, and attaches a click
 * listener that forwards to the matching handler on the holder. unbind reverses all of this. The
 * views that carry listeners are also kept in private fields here, because unbind has to reach
 * them to detach the listeners, and the help view has no holder field at all. The constructor must
 * run before any holder field is read, and unbind may run only once per instance.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwUserFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, and that null also marks that the bindings were
   * already cleared.
   */
  private PwUserFragment.ViewHolder target;

  /**
   * These nine fields keep each view that received a click listener. unbind is the only place that
   * reads them, to remove those listeners.
   */
  private View layoutUserInfoClick;
  private View perfectClick;
  private View layoutMoneyClick;
  private View layoutCouponClick;
  private View orderBuyClick;
  private View orderSellClick;
  private View qualificationApplyClick;
  private View orderSettingClick;
  private View helpClick;

  @UiThread
  public PwUserFragment$ViewHolder_ViewBinding(final PwUserFragment.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The text names both the field
    // and the method, so the error says which binding failed. The single lookup result is used for
    // both the cast field and the listener, so the view is searched only once.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'layoutUserInfo' and method 'onPerfectClicked'");
    target.layoutUserInfo = Utils.castView(view, R.id.layout_user_info, "field 'layoutUserInfo'", RelativeLayout.class);
    layoutUserInfoClick = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one has been handled.
    // A fast double tap therefore runs the handler once. Both this row and the perfect view call
    // onPerfectClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerfectClicked();
      }
    });
    // Views without a listener are found and cast in one call. A view of the wrong class makes the
    // cast throw here, at bind time, rather than later when the field is used.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.perfect, "field 'perfect' and method 'onPerfectClicked'");
    target.perfect = Utils.castView(view, R.id.perfect, "field 'perfect'", TextView.class);
    perfectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerfectClicked();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_money, "field 'layoutMoney' and method 'onLayoutMoneyClicked'");
    target.layoutMoney = Utils.castView(view, R.id.layout_money, "field 'layoutMoney'", LinearLayout.class);
    layoutMoneyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMoneyClicked();
      }
    });
    target.couponNum = Utils.findRequiredViewAsType(source, R.id.coupon_num, "field 'couponNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon' and method 'onLayoutCouponClicked'");
    target.layoutCoupon = Utils.castView(view, R.id.layout_coupon, "field 'layoutCoupon'", LinearLayout.class);
    layoutCouponClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutCouponClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_buy, "field 'orderBuy' and method 'onOrderBuyClicked'");
    target.orderBuy = Utils.castView(view, R.id.order_buy, "field 'orderBuy'", TextView.class);
    orderBuyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderBuyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_sell, "field 'orderSell' and method 'onOrderSellClicked'");
    target.orderSell = Utils.castView(view, R.id.order_sell, "field 'orderSell'", TextView.class);
    orderSellClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderSellClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.qualification_apply, "field 'qualificationApply' and method 'onQualificationApplyClicked'");
    target.qualificationApply = Utils.castView(view, R.id.qualification_apply, "field 'qualificationApply'", TextView.class);
    qualificationApplyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualificationApplyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_setting, "field 'orderSetting' and method 'onOrderSettingClicked'");
    target.orderSetting = Utils.castView(view, R.id.order_setting, "field 'orderSetting'", TextView.class);
    orderSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderSettingClicked();
      }
    });
    // The help view is bound only for its click. It sets no holder field, so its only reference is
    // helpClick.
    view = Utils.findRequiredView(source, R.id.help, "method 'onHelpClicked'");
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwUserFragment.ViewHolder target = this.target;
    // The field is copied to a local and then nulled first. A second unbind call then fails fast
    // with this exception instead of clearing an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each holder field drops the holder's references into the view tree. Any code that
    // reads these fields after unbind sees null.
    target.layoutUserInfo = null;
    target.img = null;
    target.login = null;
    target.nickname = null;
    target.userid = null;
    target.perfect = null;
    target.totalMoney = null;
    target.layoutMoney = null;
    target.couponNum = null;
    target.layoutCoupon = null;
    target.orderBuy = null;
    target.orderSell = null;
    target.qualificationApply = null;
    target.orderSetting = null;

    // Each anonymous listener captures the holder, so it is removed before its view reference is
    // dropped. Otherwise the holder would stay reachable from any view that outlives the binding.
    layoutUserInfoClick.setOnClickListener(null);
    layoutUserInfoClick = null;
    perfectClick.setOnClickListener(null);
    perfectClick = null;
    layoutMoneyClick.setOnClickListener(null);
    layoutMoneyClick = null;
    layoutCouponClick.setOnClickListener(null);
    layoutCouponClick = null;
    orderBuyClick.setOnClickListener(null);
    orderBuyClick = null;
    orderSellClick.setOnClickListener(null);
    orderSellClick = null;
    qualificationApplyClick.setOnClickListener(null);
    qualificationApplyClick = null;
    orderSettingClick.setOnClickListener(null);
    orderSettingClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
  }
}
