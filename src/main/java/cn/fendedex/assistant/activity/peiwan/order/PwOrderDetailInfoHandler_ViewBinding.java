package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwOrderDetailInfoHandler$$ViewBinder<T extends PwOrderDetailInfoHandler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_notice, "field 'tvOrderNotice'");
    target.tvOrderNotice = finder.castView(view, R.id.tv_order_notice, "field 'tvOrderNotice'");
    view = finder.findRequiredView(source, R.id.layout_chat, "field 'layoutChat'");
    target.layoutChat = finder.castView(view, R.id.layout_chat, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.sdv_user_head, "field 'sdvUserHead'");
    target.sdvUserHead = finder.castView(view, R.id.sdv_user_head, "field 'sdvUserHead'");
    view = finder.findRequiredView(source, R.id.tv_skill_name, "field 'tvSkillName'");
    target.tvSkillName = finder.castView(view, R.id.tv_skill_name, "field 'tvSkillName'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_skill_price, "field 'tvSkillPrice'");
    target.tvSkillPrice = finder.castView(view, R.id.tv_skill_price, "field 'tvSkillPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_count, "field 'tvBuyCount'");
    target.tvBuyCount = finder.castView(view, R.id.tv_buy_count, "field 'tvBuyCount'");
    view = finder.findRequiredView(source, R.id.tv_buyer_requirement, "field 'tvBuyerRequirement'");
    target.tvBuyerRequirement = finder.castView(view, R.id.tv_buyer_requirement, "field 'tvBuyerRequirement'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_fee, "field 'tvOrderFee'");
    target.tvOrderFee = finder.castView(view, R.id.tv_order_fee, "field 'tvOrderFee'");
    view = finder.findRequiredView(source, R.id.rl_order_fee, "field 'rlOrderFee'");
    target.rlOrderFee = finder.castView(view, R.id.rl_order_fee, "field 'rlOrderFee'");
    view = finder.findRequiredView(source, R.id.tv_order_true_price, "field 'tvOrderTruePrice'");
    target.tvOrderTruePrice = finder.castView(view, R.id.tv_order_true_price, "field 'tvOrderTruePrice'");
    view = finder.findRequiredView(source, R.id.tv_order_true_price_type, "field 'tvOrderTruePriceType'");
    target.tvOrderTruePriceType = finder.castView(view, R.id.tv_order_true_price_type, "field 'tvOrderTruePriceType'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    // These two ids only receive click listeners and have no field. Each listener is attached to
    // the view found just before it, because the view variable is reused.
    view = finder.findRequiredView(source, R.id.ll_order_no, "method 'onClick_orderNo'");
    view.setOnClickListener(new OrderNoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_skill_info, "method 'onClick_skillInfo'");
    view.setOnClickListener(new SkillInfoClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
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
  }
}
