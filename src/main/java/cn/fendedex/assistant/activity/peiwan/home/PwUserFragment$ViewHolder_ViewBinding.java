package cn.fendedex.assistant.activity.peiwan.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendedex.assistant.R;

/**
 * Binding code for PwUserFragment.ViewHolder. Its ids, fields and handler names must match the
 * annotations there.
 */
public class PwUserFragment$ViewHolder$$ViewBinder<T extends PwUserFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each id that needs both a field and a listener, so the cast and the listener
    // attach to the same found view.
    View view;
    // findRequiredView throws if the id is absent. The description names the field and method so
    // the failure can be traced.
    view = finder.findRequiredView(source, R.id.layout_user_info, "field 'layoutUserInfo' and method 'onPerfectClicked'");
    target.layoutUserInfo = finder.castView(view, R.id.layout_user_info, "field 'layoutUserInfo'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start the
    // target activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerfectClicked();
      }
    });
    // Display-only views get a field but no listener.
    target.img = finder.castView(finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
    target.login = finder.castView(finder.findRequiredView(source, R.id.login, "field 'login'"), R.id.login, "field 'login'");
    target.nickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'nickname'"), R.id.nickname, "field 'nickname'");
    target.userid = finder.castView(finder.findRequiredView(source, R.id.userid, "field 'userid'"), R.id.userid, "field 'userid'");
    // perfect is wired to the same onPerfectClicked as layout_user_info.
    view = finder.findRequiredView(source, R.id.perfect, "field 'perfect' and method 'onPerfectClicked'");
    target.perfect = finder.castView(view, R.id.perfect, "field 'perfect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerfectClicked();
      }
    });
    target.totalMoney = finder.castView(finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'"), R.id.total_money, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.layout_money, "field 'layoutMoney' and method 'onLayoutMoneyClicked'");
    target.layoutMoney = finder.castView(view, R.id.layout_money, "field 'layoutMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMoneyClicked();
      }
    });
    target.couponNum = finder.castView(finder.findRequiredView(source, R.id.coupon_num, "field 'couponNum'"), R.id.coupon_num, "field 'couponNum'");
    view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon' and method 'onLayoutCouponClicked'");
    target.layoutCoupon = finder.castView(view, R.id.layout_coupon, "field 'layoutCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutCouponClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.order_buy, "field 'orderBuy' and method 'onOrderBuyClicked'");
    target.orderBuy = finder.castView(view, R.id.order_buy, "field 'orderBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderBuyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.order_sell, "field 'orderSell' and method 'onOrderSellClicked'");
    target.orderSell = finder.castView(view, R.id.order_sell, "field 'orderSell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderSellClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.qualification_apply, "field 'qualificationApply' and method 'onQualificationApplyClicked'");
    target.qualificationApply = finder.castView(view, R.id.qualification_apply, "field 'qualificationApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualificationApplyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.order_setting, "field 'orderSetting' and method 'onOrderSettingClicked'");
    target.orderSetting = finder.castView(view, R.id.order_setting, "field 'orderSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderSettingClicked();
      }
    });
    // help has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.help, "method 'onHelpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
  }

  /**
   * Only clears fields. Listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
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
  }
}
