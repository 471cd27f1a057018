package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the four action buttons and three containers of the buyer detail layout. Each button gets
 * its own listener, paired with the method named in its description. A missing or mistyped id
 * throws with the quoted field name.
 */
public class PwOrderDetailBuyerActivity$$ViewBinder<T extends PwOrderDetailBuyerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick_btnChat'");
    target.btnChat = finder.castView(view, R.id.btn_chat, "field 'btnChat'");
    view.setOnClickListener(new BuyerChatClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick_btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new BuyerPayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm' and method 'onClick_btnAffirm'");
    target.btnAffirm = finder.castView(view, R.id.btn_affirm, "field 'btnAffirm'");
    view.setOnClickListener(new BuyerAffirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick_btnComment'");
    target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
    view.setOnClickListener(new BuyerCommentClickListener(this, target));
    view = finder.findRequiredView(source, R.id.layout_chat, "field 'layoutChat'");
    target.layoutChat = finder.castView(view, R.id.layout_chat, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn'");
    target.layoutBtn = finder.castView(view, R.id.layout_btn, "field 'layoutBtn'");
    view = finder.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo'");
    target.llOrderInfo = finder.castView(view, R.id.ll_order_info, "field 'llOrderInfo'");
  }

  /**
   * Clears the seven view references. The click listeners set in bind remain on the buttons.
   */
  @Override public void unbind(T target) {
    target.btnChat = null;
    target.btnPay = null;
    target.btnAffirm = null;
    target.btnComment = null;
    target.layoutChat = null;
    target.layoutBtn = null;
    target.llOrderInfo = null;
  }
}
