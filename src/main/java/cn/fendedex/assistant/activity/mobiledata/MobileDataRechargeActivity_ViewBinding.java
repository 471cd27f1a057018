/*
 * Looks up the recharge screen's views in a given root view, stores them in the activity's fields,
 * and wires seven of them to the activity's click handlers through debouncing listeners. Both
 * constructors finish every lookup and listener setup before returning, so the activity may use
 * its view fields only after binding. unbind then nulls those fields and detaches each listener,
 * and may run only once per binding. If the layout lacks a required id, the constructor throws
 * instead of leaving a field null.
 */
package cn.fendedex.assistant.activity.mobiledata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ExpandListView;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

public class MobileDataRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private MobileDataRechargeActivity target;

  /**
   * Clicked views are kept here, apart from the activity fields, so unbind can still remove their
   * listeners. The last three have no matching activity field and are reachable only through these
   * references.
   */
  private View ivToContactsView;
  private View rlCouponView;
  private View btnSubmitView;
  private View ivClearEtView;
  private View tvToOrdersView;
  private View tvClearHistoryView;
  private View activityBackBtnView;

  @UiThread
  public MobileDataRechargeActivity_ViewBinding(MobileDataRechargeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileDataRechargeActivity_ViewBinding(final MobileDataRechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view has another class. The
    // quoted text names the field in that exception's message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", SimpleDraweeView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // A view with both a field and a handler is found once as a plain View, then cast for the
    // field, so the same instance gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_to_contacts, "field 'ivToContacts' and method 'onClick'");
    target.ivToContacts = Utils.castView(view, R.id.iv_to_contacts, "field 'ivToContacts'", ImageView.class);
    ivToContactsView = view;
    // The debouncing listener drops further clicks until its pending reset runs, so a quick double
    // tap calls onClick once. The clicked view argument is ignored because the handler takes no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMobileZone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_zone, "field 'tvMobileZone'", TextView.class);
    target.rlMobileEdit = Utils.findRequiredViewAsType(source, R.id.rl_mobile_edit, "field 'rlMobileEdit'", RelativeLayout.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon' and method 'click_coupon'");
    target.rlCoupon = Utils.castView(view, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    rlCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_coupon();
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'click_submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_submit();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.nsgvCategory = Utils.findRequiredViewAsType(source, R.id.gridview_category, "field 'nsgvCategory'", NoScrollGridView.class);
    target.elvPruduct = Utils.findRequiredViewAsType(source, R.id.elv_product, "field 'elvPruduct'", ExpandListView.class);
    target.elvHistory = Utils.findRequiredViewAsType(source, R.id.elv_history, "field 'elvHistory'", ExpandListView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_et, "field 'ivClearEt' and method 'click_mobile_et'");
    target.ivClearEt = Utils.castView(view, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
    ivClearEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_mobile_et();
      }
    });
    // The orders, clear-history and back views only get handlers, so nothing is written to the
    // activity for them.
    view = Utils.findRequiredView(source, R.id.tv_to_orders, "method 'click_toOrders'");
    tvToOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_toOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'click_clear'");
    tvClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_back_btn, "method 'click_back'");
    activityBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileDataRechargeActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity stop holding the view tree after unbind. Calling view
    // methods through them afterwards gives a NullPointerException.
    target.banner = null;
    target.etMobile = null;
    target.ivToContacts = null;
    target.tvUserName = null;
    target.tvMobileZone = null;
    target.rlMobileEdit = null;
    target.llCategory = null;
    target.tvCoupon = null;
    target.rlCoupon = null;
    target.tvMoney = null;
    target.tvSale = null;
    target.btnSubmit = null;
    target.llBottom = null;
    target.nsgvCategory = null;
    target.elvPruduct = null;
    target.elvHistory = null;
    target.llHistory = null;
    target.scrollView = null;
    target.ivClearEt = null;

    // Listeners are removed because each anonymous listener holds the activity, so a view that
    // outlives unbind would keep the activity reachable.
    ivToContactsView.setOnClickListener(null);
    ivToContactsView = null;
    rlCouponView.setOnClickListener(null);
    rlCouponView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivClearEtView.setOnClickListener(null);
    ivClearEtView = null;
    tvToOrdersView.setOnClickListener(null);
    tvToOrdersView = null;
    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
    activityBackBtnView.setOnClickListener(null);
    activityBackBtnView = null;
  }
}
