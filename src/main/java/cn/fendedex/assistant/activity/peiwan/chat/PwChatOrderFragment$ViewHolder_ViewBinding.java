/*
 * Binds the order-bar and buy-bar views of PwChatOrderFragment's ViewHolder and wires its submit
 * and buy buttons to the holder's onClick_submit and onClick_buy. The holder's constructor creates
 * it through ButterKnife.bind. unbind nulls the view fields, detaches both click listeners, and
 * may run only once.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwChatOrderFragment$ViewHolder_ViewBinding implements Unbinder {
  private PwChatOrderFragment.ViewHolder target;

  /**
   * These keep the exact views the listeners were set on, so unbind can remove those listeners
   * after the target's fields are cleared.
   */
  private View btnSubmitClick;
  private View btnBuyClick;

  @UiThread
  public PwChatOrderFragment$ViewHolder_ViewBinding(final PwChatOrderFragment.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
    target.tvStep4 = Utils.findRequiredViewAsType(source, R.id.tv_step4, "field 'tvStep4'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The button is looked up once as a plain View, and that same reference serves both the typed
    // field cast and the listener registration.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick_submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClick = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled, so a fast double tap calls onClick_submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_submit();
      }
    });
    target.rlBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rlBuy'", RelativeLayout.class);
    target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", SimpleDraweeView.class);
    target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skillName, "field 'tvSkillName'", TextView.class);
    target.tvSkillPrice = Utils.findRequiredViewAsType(source, R.id.tv_skillPrice, "field 'tvSkillPrice'", TextView.class);
    // The buy button follows the same pattern and routes taps to onClick_buy.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick_buy'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_buy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwChatOrderFragment.ViewHolder target = this.target;
    // A repeat call throws here, before the teardown below would touch the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOrder = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.tvStep3 = null;
    target.tvStep4 = null;
    target.tvStatus = null;
    target.btnSubmit = null;
    target.rlBuy = null;
    target.ivUserhead = null;
    target.tvSkillName = null;
    target.tvSkillPrice = null;
    target.btnBuy = null;

    // Removing the listeners drops the anonymous listeners' reference to target, so the views no
    // longer keep the holder reachable.
    btnSubmitClick.setOnClickListener(null);
    btnSubmitClick = null;
    btnBuyClick.setOnClickListener(null);
    btnBuyClick = null;
  }
}
