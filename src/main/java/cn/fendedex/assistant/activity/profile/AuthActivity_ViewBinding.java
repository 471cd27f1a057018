/*
 * Connects AuthActivity's view fields and click handlers to its layout, following ButterKnife's
 * Unbinder pattern. The constructor looks up each view by ID under a root view, casts it to the
 * field's type and stores it on the target. For each view that has a handler, it also attaches a
 * listener that calls the matching method on the target, and keeps the view in a field of its own.
 * unbind reverses this: it nulls the target's view fields, then detaches each listener it
 * attached. It may be called only once per binding.
 */
package cn.fendedex.assistant.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class AuthActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind clears it, and a null value here is how a second unbind call
   * is detected.
   */
  private AuthActivity target;

  /**
   * Views that received a listener, kept only so that unbind can remove that listener again.
   */
  private View tvSubBankClick;
  private View activityTitleLongClick;
  private View tvSelBankClick;
  private View tvBankTypeClick;
  private View tvSelShengClick;
  private View tvSelShiClick;
  private View tvSendCodeClick;
  private View tvSendMoneyClick;
  private View submitClick;
  private View protocalButtonClick;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * or the required lookups fail.
   */
  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    // Reused for every view that gets both a field and a listener.
    View view;
    // findRequiredView throws an IllegalStateException, with this description in its message, if
    // the ID is not found under source. A missing view therefore fails at bind time rather than
    // later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_sub_bank, "field 'tvSubBank' and method 'onClick_selSubBank'");
    // castView throws if the view is not a TextView; the description names the field in that
    // error.
    target.tvSubBank = Utils.castView(view, R.id.tv_sub_bank, "field 'tvSubBank'", TextView.class);
    tvSubBankClick = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts to the main
    // thread has run, so taps in quick succession reach onClick_selSubBank once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_selSubBank(p0);
      }
    });
    // Fields without a handler are looked up and cast in one step.
    target.activityBackBtn = Utils.findRequiredViewAsType(source, R.id.activity_back_btn, "field 'activityBackBtn'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.activity_title, "field 'activityTitle' and method 'onLongClick_title'");
    target.activityTitle = Utils.castView(view, R.id.activity_title, "field 'activityTitle'", TextView.class);
    activityTitleLongClick = view;
    // A plain long-click listener, not debounced; the target's boolean return decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick_title(p0);
      }
    });
    target.imageAsk = Utils.findRequiredViewAsType(source, R.id.image_ask, "field 'imageAsk'", ImageButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    target.btnTitleBarKefu = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_kefu, "field 'btnTitleBarKefu'", ImageButton.class);
    target.layoutSell = Utils.findRequiredViewAsType(source, R.id.layout_sell, "field 'layoutSell'", LinearLayout.class);
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layoutHelp'", LinearLayout.class);
    target.layoutReport = Utils.findRequiredViewAsType(source, R.id.layout_report, "field 'layoutReport'", LinearLayout.class);
    // Bound as a plain View, so no cast is done.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Same sequence as for tvSubBank: find, cast, store on the target, remember the view, attach a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_sel_bank, "field 'tvSelBank' and method 'onClick_selBank'");
    target.tvSelBank = Utils.castView(view, R.id.tv_sel_bank, "field 'tvSelBank'", TextView.class);
    tvSelBankClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_selBank(p0);
      }
    });
    target.llSelBank = Utils.findRequiredViewAsType(source, R.id.ll_sel_bank, "field 'llSelBank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_type, "field 'tvBankType' and method 'onClick_selBankType'");
    target.tvBankType = Utils.castView(view, R.id.tv_bank_type, "field 'tvBankType'", TextView.class);
    tvBankTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_selBankType(p0);
      }
    });
    target.llBankType = Utils.findRequiredViewAsType(source, R.id.ll_bank_type, "field 'llBankType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sel_sheng, "field 'tvSelSheng' and method 'onClick_selSheng'");
    target.tvSelSheng = Utils.castView(view, R.id.tv_sel_sheng, "field 'tvSelSheng'", TextView.class);
    tvSelShengClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_selSheng(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sel_shi, "field 'tvSelShi' and method 'onClick_selShi'");
    target.tvSelShi = Utils.castView(view, R.id.tv_sel_shi, "field 'tvSelShi'", TextView.class);
    tvSelShiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_selShi(p0);
      }
    });
    target.llDiqu = Utils.findRequiredViewAsType(source, R.id.ll_diqu, "field 'llDiqu'", LinearLayout.class);
    target.llSubBank = Utils.findRequiredViewAsType(source, R.id.ll_sub_bank, "field 'llSubBank'", LinearLayout.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etBankCardno = Utils.findRequiredViewAsType(source, R.id.et_bank_cardno, "field 'etBankCardno'", EditText.class);
    target.etSfzNo = Utils.findRequiredViewAsType(source, R.id.et_sfz_no, "field 'etSfzNo'", EditText.class);
    target.etSfzNoDis = Utils.findRequiredViewAsType(source, R.id.et_sfz_no_dis, "field 'etSfzNoDis'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    // The send-code and send-money views each call their own handler and are remembered separately
    // so that unbind can detach both.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick_sendCode'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_sendCode(p0);
      }
    });
    target.llSmsCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_code, "field 'llSmsCode'", LinearLayout.class);
    target.etMoneyCode = Utils.findRequiredViewAsType(source, R.id.et_money_code, "field 'etMoneyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_money, "field 'tvSendMoney' and method 'onClick_sendMoney'");
    target.tvSendMoney = Utils.castView(view, R.id.tv_send_money, "field 'tvSendMoney'", TextView.class);
    tvSendMoneyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_sendMoney(p0);
      }
    });
    target.llMoneyCode = Utils.findRequiredViewAsType(source, R.id.ll_money_code, "field 'llMoneyCode'", LinearLayout.class);
    target.tvNoticeTop = Utils.findRequiredViewAsType(source, R.id.tv_notice_top, "field 'tvNoticeTop'", TextView.class);
    target.tvNoticeBot = Utils.findRequiredViewAsType(source, R.id.tv_notice_bot, "field 'tvNoticeBot'", TextView.class);
    // The submit button is typed as a Button, so castView fails if the layout uses another widget
    // for this ID.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick_submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_submit(p0);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    // The checkbox gets only a field; any reaction to checking it is left to AuthActivity.
    target.protocal_checkbox = Utils.findRequiredViewAsType(source, R.id.protocal_checkbox, "field 'protocal_checkbox'", CheckBox.class);
    // This view has no field on the activity and is reachable only through protocalButtonClick.
    // Its handler takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.protocal_button, "method 'onClick_protocal'");
    protocalButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_protocal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first; the statements below work through the local copy.
    this.target = null;

    // After this, any AuthActivity code that reads these fields sees null, so it must not touch
    // them once the binding is released.
    target.tvSubBank = null;
    target.activityBackBtn = null;
    target.activityTitle = null;
    target.imageAsk = null;
    target.btnShare = null;
    target.btnTitleBarKefu = null;
    target.layoutSell = null;
    target.layoutHelp = null;
    target.layoutReport = null;
    target.line = null;
    target.tvSelBank = null;
    target.llSelBank = null;
    target.tvBankType = null;
    target.llBankType = null;
    target.tvSelSheng = null;
    target.tvSelShi = null;
    target.llDiqu = null;
    target.llSubBank = null;
    target.etRealName = null;
    target.etBankCardno = null;
    target.etSfzNo = null;
    target.etSfzNoDis = null;
    target.etMobile = null;
    target.etSmsCode = null;
    target.tvSendCode = null;
    target.llSmsCode = null;
    target.etMoneyCode = null;
    target.tvSendMoney = null;
    target.llMoneyCode = null;
    target.tvNoticeTop = null;
    target.tvNoticeBot = null;
    target.submit = null;
    target.llMain = null;
    target.protocal_checkbox = null;

    // Each listener captures target, so detaching it stops the views from keeping the activity
    // reachable. Each stored view field is then nulled as well.
    tvSubBankClick.setOnClickListener(null);
    tvSubBankClick = null;
    activityTitleLongClick.setOnLongClickListener(null);
    activityTitleLongClick = null;
    tvSelBankClick.setOnClickListener(null);
    tvSelBankClick = null;
    tvBankTypeClick.setOnClickListener(null);
    tvBankTypeClick = null;
    tvSelShengClick.setOnClickListener(null);
    tvSelShengClick = null;
    tvSelShiClick.setOnClickListener(null);
    tvSelShiClick = null;
    tvSendCodeClick.setOnClickListener(null);
    tvSendCodeClick = null;
    tvSendMoneyClick.setOnClickListener(null);
    tvSendMoneyClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    // The protocal button is detached last, like the other click views, even though the activity
    // never held a field for it.
    protocalButtonClick.setOnClickListener(null);
    protocalButtonClick = null;
  }
}
