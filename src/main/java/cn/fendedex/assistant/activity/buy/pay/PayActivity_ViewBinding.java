/*
 * Looks up each view of the PayActivity layout by resource id, stores it in the matching activity
 * field, and clears those fields again on unbind. One constructor searches the activity's window
 * decor view, and the other searches a root view passed in. The only state kept is the activity
 * reference, and unbind depends on it. Unbind clears that reference, so a second call finds null
 * and throws. Binding has to happen after the layout is in place, since every lookup is required.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, non-null from construction until the first unbind and null after it, which
   * is how a repeated unbind is detected.
   */
  private PayActivity target;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view is
   * set, or the required lookups find nothing and fail.
   */
  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, or the view is not of the
   * requested class, ButterKnife throws with the quoted field description in its message. Fields
   * assigned before the failing lookup stay set on the activity.
   */
  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each call passes the field name as a description string, used only to build the error
    // message when the lookup fails.
    target.img_game_icon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'img_game_icon'", SimpleDraweeView.class);
    target.txt_pro_name = Utils.findRequiredViewAsType(source, R.id.txt_pro_name, "field 'txt_pro_name'", TextView.class);
    target.txt_pro_price = Utils.findRequiredViewAsType(source, R.id.txt_pro_price, "field 'txt_pro_price'", TextView.class);
    target.txt_org_price = Utils.findRequiredViewAsType(source, R.id.txt_org_price, "field 'txt_org_price'", TextView.class);
    target.txt_dis = Utils.findRequiredViewAsType(source, R.id.txt_dis, "field 'txt_dis'", TextView.class);
    target.txt_dis_tip = Utils.findRequiredViewAsType(source, R.id.txt_dis_tip, "field 'txt_dis_tip'", TextView.class);
    // Container rows are fetched with findRequiredView as plain View with no class check, so any
    // view type carrying that id satisfies the lookup.
    target.layout_yyg = Utils.findRequiredView(source, R.id.layout_yyg, "field 'layout_yyg'");
    target.cb_yyg = Utils.findRequiredViewAsType(source, R.id.cb_yyg, "field 'cb_yyg'", CheckBox.class);
    target.txt_yyg_desc = Utils.findRequiredViewAsType(source, R.id.txt_yyg_desc, "field 'txt_yyg_desc'", TextView.class);
    target.img_yyg_tip = Utils.findRequiredViewAsType(source, R.id.img_yyg_tip, "field 'img_yyg_tip'", ImageView.class);
    target.txt_fkdb_price = Utils.findRequiredViewAsType(source, R.id.txt_fkdb_price, "field 'txt_fkdb_price'", TextView.class);
    target.layout_insurance = Utils.findRequiredView(source, R.id.layout_insurance, "field 'layout_insurance'");
    target.tv_insurance_desc = Utils.findRequiredViewAsType(source, R.id.tv_insurance_desc, "field 'tv_insurance_desc'", TextView.class);
    target.rg_insurance = Utils.findRequiredViewAsType(source, R.id.rg_insurance, "field 'rg_insurance'", RadioGroup.class);
    target.tv_insurance_protocal = Utils.findRequiredViewAsType(source, R.id.tv_insurance_protocal, "field 'tv_insurance_protocal'", TextView.class);
    target.layout_redbag = Utils.findRequiredView(source, R.id.layout_redbag, "field 'layout_redbag'");
    target.txt_can_use_num = Utils.findRequiredViewAsType(source, R.id.txt_can_use_num, "field 'txt_can_use_num'", TextView.class);
    target.txt_select_num = Utils.findRequiredViewAsType(source, R.id.txt_select_num, "field 'txt_select_num'", TextView.class);
    target.txt_yingfujine = Utils.findRequiredViewAsType(source, R.id.txt_yingfujine, "field 'txt_yingfujine'", TextView.class);
    target.txt_hongbaotitle = Utils.findRequiredViewAsType(source, R.id.txt_hongbaotitle, "field 'txt_hongbaotitle'", TextView.class);
    target.txt_hongbaodikou = Utils.findRequiredViewAsType(source, R.id.txt_hongbaodikou, "field 'txt_hongbaodikou'", TextView.class);
    target.layout_insurance_price = Utils.findRequiredView(source, R.id.layout_insurance_price, "field 'layout_insurance_price'");
    target.txt_insurance_price = Utils.findRequiredViewAsType(source, R.id.txt_insurance_price, "field 'txt_insurance_price'", TextView.class);
    target.txt_shijixufu_jine = Utils.findRequiredViewAsType(source, R.id.txt_shijixufu_jine, "field 'txt_shijixufu_jine'", TextView.class);
    target.txt_shen = Utils.findRequiredViewAsType(source, R.id.txt_shen, "field 'txt_shen'", TextView.class);
    target.layout_kxd_all_frame = Utils.findRequiredView(source, R.id.layout_kxd_all_frame, "field 'layout_kxd_all_frame'");
    target.cb_kxd = Utils.findRequiredViewAsType(source, R.id.cb_kxd, "field 'cb_kxd'", CheckBox.class);
    target.txt_kxd_dikou = Utils.findRequiredViewAsType(source, R.id.txt_kxd_dikou, "field 'txt_kxd_dikou'", TextView.class);
    target.img_kxd_tip = Utils.findRequiredViewAsType(source, R.id.img_kxd_tip, "field 'img_kxd_tip'", ImageView.class);
    target.txt_kxd_dis = Utils.findRequiredViewAsType(source, R.id.txt_kxd_dis, "field 'txt_kxd_dis'", TextView.class);
    target.txt_kxd_jine = Utils.findRequiredViewAsType(source, R.id.txt_kxd_jine, "field 'txt_kxd_jine'", TextView.class);
    target.layout_balance_frame = Utils.findRequiredView(source, R.id.layout_balance_frame, "field 'layout_balance_frame'");
    target.cb_balance = Utils.findRequiredViewAsType(source, R.id.cb_balance, "field 'cb_balance'", CheckBox.class);
    target.txt_balance_jine = Utils.findRequiredViewAsType(source, R.id.txt_balance_jine, "field 'txt_balance_jine'", TextView.class);
    target.layout_balance_pwd = Utils.findRequiredView(source, R.id.layout_balance_pwd, "field 'layout_balance_pwd'");
    // The balance password input is bound as an EditText, so the layout must declare an EditText
    // or a subclass under this id.
    target.edt_balance_pwd = Utils.findRequiredViewAsType(source, R.id.edt_balance_pwd, "field 'edt_balance_pwd'", EditText.class);
    target.txt_find_pwd = Utils.findRequiredViewAsType(source, R.id.txt_find_pwd, "field 'txt_find_pwd'", TextView.class);
    target.txt_other_pay_money = Utils.findRequiredViewAsType(source, R.id.txt_other_pay_money, "field 'txt_other_pay_money'", TextView.class);
    target.layout_alipay = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay'");
    target.cb_alipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cb_alipay'", CheckBox.class);
    target.layout_wechat_pay = Utils.findRequiredView(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay'");
    target.cb_wechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cb_wechat'", CheckBox.class);
    target.txt_time_tip = Utils.findRequiredViewAsType(source, R.id.txt_time_tip, "field 'txt_time_tip'", TextView.class);
    target.txt_bottom_pay_money = Utils.findRequiredViewAsType(source, R.id.txt_bottom_pay_money, "field 'txt_bottom_pay_money'", TextView.class);
    // The constructor only assigns fields and attaches no listeners, not even to the pay button.
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version so the activity's
   * fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so
    // this object drops its hold on the activity. A second unbind then finds null and throws.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's view fields are null, so activity code that reads them after
    // unbind gets a NullPointerException. The views themselves are left untouched.
    target.img_game_icon = null;
    target.txt_pro_name = null;
    target.txt_pro_price = null;
    target.txt_org_price = null;
    target.txt_dis = null;
    target.txt_dis_tip = null;
    target.layout_yyg = null;
    target.cb_yyg = null;
    target.txt_yyg_desc = null;
    target.img_yyg_tip = null;
    target.txt_fkdb_price = null;
    target.layout_insurance = null;
    target.tv_insurance_desc = null;
    target.rg_insurance = null;
    target.tv_insurance_protocal = null;
    target.layout_redbag = null;
    target.txt_can_use_num = null;
    target.txt_select_num = null;
    target.txt_yingfujine = null;
    target.txt_hongbaotitle = null;
    target.txt_hongbaodikou = null;
    target.layout_insurance_price = null;
    target.txt_insurance_price = null;
    target.txt_shijixufu_jine = null;
    target.txt_shen = null;
    target.layout_kxd_all_frame = null;
    target.cb_kxd = null;
    target.txt_kxd_dikou = null;
    target.img_kxd_tip = null;
    target.txt_kxd_dis = null;
    target.txt_kxd_jine = null;
    target.layout_balance_frame = null;
    target.cb_balance = null;
    target.txt_balance_jine = null;
    target.layout_balance_pwd = null;
    target.edt_balance_pwd = null;
    target.txt_find_pwd = null;
    target.txt_other_pay_money = null;
    target.layout_alipay = null;
    target.cb_alipay = null;
    target.layout_wechat_pay = null;
    target.cb_wechat = null;
    target.txt_time_tip = null;
    target.txt_bottom_pay_money = null;
    target.btn_pay = null;
  }
}
