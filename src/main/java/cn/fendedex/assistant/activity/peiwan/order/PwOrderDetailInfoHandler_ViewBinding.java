package cn.fendedex.assistant.activity.peiwan.order;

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

public class PwOrderDetailInfoHandler_ViewBinding implements Unbinder {
  private PwOrderDetailInfoHandler target;

  private View llOrderNoClick;
  private View rlSkillInfoClick;

  @UiThread
  public PwOrderDetailInfoHandler_ViewBinding(final PwOrderDetailInfoHandler target, View source) {
    this.target = target;

    View view;
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_notice, "field 'tvOrderNotice'", TextView.class);
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'layoutChat'", LinearLayout.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.sdvUserHead = Utils.findRequiredViewAsType(source, R.id.sdv_user_head, "field 'sdvUserHead'", SimpleDraweeView.class);
    target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tvSkillName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvSkillPrice = Utils.findRequiredViewAsType(source, R.id.tv_skill_price, "field 'tvSkillPrice'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvBuyerRequirement = Utils.findRequiredViewAsType(source, R.id.tv_buyer_requirement, "field 'tvBuyerRequirement'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvOrderFee = Utils.findRequiredViewAsType(source, R.id.tv_order_fee, "field 'tvOrderFee'", TextView.class);
    target.rlOrderFee = Utils.findRequiredViewAsType(source, R.id.rl_order_fee, "field 'rlOrderFee'", RelativeLayout.class);
    target.tvOrderTruePrice = Utils.findRequiredViewAsType(source, R.id.tv_order_true_price, "field 'tvOrderTruePrice'", TextView.class);
    target.tvOrderTruePriceType = Utils.findRequiredViewAsType(source, R.id.tv_order_true_price_type, "field 'tvOrderTruePriceType'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_no, "method 'onClick_orderNo'");
    llOrderNoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_orderNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_skill_info, "method 'onClick_skillInfo'");
    rlSkillInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_skillInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderDetailInfoHandler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderStatus = null;
    target.tvOrderNotice = null;
    target.layoutChat = null;
    target.tvOrderNo = null;
    target.sdvUserHead = null;
    target.tvSkillName = null;
    target.tvUserName = null;
    target.tvSkillPrice = null;
    target.tvBuyCount = null;
    target.tvBuyerRequirement = null;
    target.tvOrderPrice = null;
    target.tvCouponPrice = null;
    target.tvOrderFee = null;
    target.rlOrderFee = null;
    target.tvOrderTruePrice = null;
    target.tvOrderTruePriceType = null;
    target.tvOrderTime = null;

    llOrderNoClick.setOnClickListener(null);
    llOrderNoClick = null;
    rlSkillInfoClick.setOnClickListener(null);
    rlSkillInfoClick = null;
  }
}
