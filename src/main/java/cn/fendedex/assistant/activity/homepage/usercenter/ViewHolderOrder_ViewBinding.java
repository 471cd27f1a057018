/*
 * Wires a ViewHolderOrder to the views under a root view. It looks up each required view by id,
 * stores the text and layout views in the holder's fields, and attaches debouncing click listeners
 * that forward taps to the holder's handlers. Each clickable view is also kept in a field of this
 * class so unbind can detach its listener later. The constructor must run on the UI thread before
 * the holder uses any bound field, and unbind may be called only once; afterwards the holder's
 * view fields are null.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ViewHolderOrder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and a null value is how a second unbind call
   * is detected.
   */
  private ViewHolderOrder target;

  /**
   * Each view field below keeps one clickable view so that unbind can remove its listener; they
   * are read nowhere else.
   */
  private View view2131232435;

  private View view2131232536;

  private View view2131232175;

  private View view2131232174;

  private View view2131232184;

  private View view2131232191;

  private View view2131232208;

  private View view2131232216;

  private View view2131232218;

  private View view2131232212;

  private View view2131232215;

  private View view2131232202;

  private View view2131232193;

  private View view2131232173;

  private View view2131232213;

  private View view2131231493;

  private View view2131232217;

  private View view2131232192;

  @UiThread
  public ViewHolderOrder_ViewBinding(final ViewHolderOrder target, View source) {
    this.target = target;

    View view;
    // tv_buyer is both a bound field and a click source, so one lookup feeds both the cast into
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_buyer, "field 'tv_buyer' and method 'onClick_buyer'");
    target.tv_buyer = Utils.castView(view, R.id.tv_buyer, "field 'tv_buyer'", TextView.class);
    view2131232435 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still pending, so
    // a quick double tap runs onClick_buyer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_buyer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seller, "field 'tv_seller' and method 'onClick_seller'");
    target.tv_seller = Utils.castView(view, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    view2131232536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_seller();
      }
    });
    // These views are only stored, with no listener; the holder fills them in itself.
    target.ll_buyer = Utils.findRequiredViewAsType(source, R.id.ll_buyer, "field 'll_buyer'", LinearLayout.class);
    target.ll_seller = Utils.findRequiredViewAsType(source, R.id.ll_seller, "field 'll_seller'", LinearLayout.class);
    target.msg_dzf = Utils.findRequiredViewAsType(source, R.id.msg_dzf, "field 'msg_dzf'", TextView.class);
    target.msg_dsh = Utils.findRequiredViewAsType(source, R.id.msg_dsh, "field 'msg_dsh'", TextView.class);
    target.msg_jycg = Utils.findRequiredViewAsType(source, R.id.msg_jycg, "field 'msg_jycg'", TextView.class);
    target.msg_twsp = Utils.findRequiredViewAsType(source, R.id.msg_twsp, "field 'msg_twsp'", TextView.class);
    target.msg_zsz = Utils.findRequiredViewAsType(source, R.id.msg_zsz, "field 'msg_zsz'", TextView.class);
    target.msg_ycs = Utils.findRequiredViewAsType(source, R.id.msg_ycs, "field 'msg_ycs'", TextView.class);
    target.msg_yxj = Utils.findRequiredViewAsType(source, R.id.msg_yxj, "field 'msg_yxj'", TextView.class);
    target.msg_shz = Utils.findRequiredViewAsType(source, R.id.msg_shz, "field 'msg_shz'", TextView.class);
    target.msg_qbsp = Utils.findRequiredViewAsType(source, R.id.msg_qbsp, "field 'msg_qbsp'", TextView.class);
    target.msg_dfh = Utils.findRequiredViewAsType(source, R.id.msg_dfh, "field 'msg_dfh'", TextView.class);
    target.msg_yfh = Utils.findRequiredViewAsType(source, R.id.msg_yfh, "field 'msg_yfh'", TextView.class);
    target.msg_jycg_seller = Utils.findRequiredViewAsType(source, R.id.msg_jycg_seller, "field 'msg_jycg_seller'", TextView.class);
    target.msg_zcz_seller = Utils.findRequiredViewAsType(source, R.id.msg_zcz_seller, "field 'msg_zcz_seller'", TextView.class);
    target.msg_total_seller = Utils.findRequiredViewAsType(source, R.id.msg_total_seller, "field 'msg_total_seller'", TextView.class);
    // rl_dzf, rl_dsh, rl_jycg and rl_qbdd_buy all route to onClick_rl_qbdd_buy and pass the tapped
    // view, so the handler must tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.rl_dzf, "method 'onClick_rl_qbdd_buy'");
    view2131232175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbdd_buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dsh, "method 'onClick_rl_qbdd_buy'");
    view2131232174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbdd_buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jycg, "method 'onClick_rl_qbdd_buy'");
    view2131232184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbdd_buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qbdd_buy, "method 'onClick_rl_qbdd_buy'");
    view2131232191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbdd_buy(p0);
      }
    });
    // rl_twsp and rl_zcz each have a handler of their own that takes no argument.
    view = Utils.findRequiredView(source, R.id.rl_twsp, "method 'onClick_rl_twsp'");
    view2131232208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_twsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zcz, "method 'onClick_rl_zcz'");
    view2131232216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_zcz();
      }
    });
    // rl_zsz, rl_ycs, rl_yxj, rl_shz and rl_qbsp share onClick_rl_qbsp, which receives the tapped
    // view to tell the five apart.
    view = Utils.findRequiredView(source, R.id.rl_zsz, "method 'onClick_rl_qbsp'");
    view2131232218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbsp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ycs, "method 'onClick_rl_qbsp'");
    view2131232212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbsp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yxj, "method 'onClick_rl_qbsp'");
    view2131232215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbsp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shz, "method 'onClick_rl_qbsp'");
    view2131232202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbsp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qbsp, "method 'onClick_rl_qbsp'");
    view2131232193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_rl_qbsp(p0);
      }
    });
    // rl_dfh, rl_yfh, iv_jycg_seller, rl_zcz_seller and rl_qbdd_seller share
    // onClick_iv_qbdd_seller, and the tapped view is passed so the handler can branch on it.
    view = Utils.findRequiredView(source, R.id.rl_dfh, "method 'onClick_iv_qbdd_seller'");
    view2131232173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_iv_qbdd_seller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yfh, "method 'onClick_iv_qbdd_seller'");
    view2131232213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_iv_qbdd_seller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jycg_seller, "method 'onClick_iv_qbdd_seller'");
    view2131231493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_iv_qbdd_seller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zcz_seller, "method 'onClick_iv_qbdd_seller'");
    view2131232217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_iv_qbdd_seller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qbdd_seller, "method 'onClick_iv_qbdd_seller'");
    view2131232192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_iv_qbdd_seller(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before anything else, so a second
    // call throws IllegalStateException instead of clearing the fields again.
    ViewHolderOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields stops it from reaching views of a layout that is no longer in
    // use.
    target.tv_buyer = null;
    target.tv_seller = null;
    target.ll_buyer = null;
    target.ll_seller = null;
    target.msg_dzf = null;
    target.msg_dsh = null;
    target.msg_jycg = null;
    target.msg_twsp = null;
    target.msg_zsz = null;
    target.msg_ycs = null;
    target.msg_yxj = null;
    target.msg_shz = null;
    target.msg_qbsp = null;
    target.msg_dfh = null;
    target.msg_yfh = null;
    target.msg_jycg_seller = null;
    target.msg_zcz_seller = null;
    target.msg_total_seller = null;

    // Removing each listener breaks the link from the view back to the holder that the anonymous
    // listeners captured. The field is then cleared so this binding no longer keeps the view
    // either.
    view2131232435.setOnClickListener(null);
    view2131232435 = null;
    view2131232536.setOnClickListener(null);
    view2131232536 = null;
    view2131232175.setOnClickListener(null);
    view2131232175 = null;
    view2131232174.setOnClickListener(null);
    view2131232174 = null;
    view2131232184.setOnClickListener(null);
    view2131232184 = null;
    view2131232191.setOnClickListener(null);
    view2131232191 = null;
    view2131232208.setOnClickListener(null);
    view2131232208 = null;
    view2131232216.setOnClickListener(null);
    view2131232216 = null;
    view2131232218.setOnClickListener(null);
    view2131232218 = null;
    view2131232212.setOnClickListener(null);
    view2131232212 = null;
    view2131232215.setOnClickListener(null);
    view2131232215 = null;
    view2131232202.setOnClickListener(null);
    view2131232202 = null;
    view2131232193.setOnClickListener(null);
    view2131232193 = null;
    view2131232173.setOnClickListener(null);
    view2131232173 = null;
    view2131232213.setOnClickListener(null);
    view2131232213 = null;
    view2131231493.setOnClickListener(null);
    view2131231493 = null;
    view2131232217.setOnClickListener(null);
    view2131232217 = null;
    view2131232192.setOnClickListener(null);
    view2131232192 = null;
  }
}
