/*
 * Connects CouponDetailActivity's annotated fields to views in its layout and routes favourite
 * clicks to onclick_f. The constructor looks up each id under the given root and fails at once if
 * a view is absent or has the wrong type. unbind may run only once, and it clears every field and
 * the click listener.
 */
package cn.fendedex.assistant.activity.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  private View view2131231177;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the field name in its message, when the id is missing or the view
    // has the wrong type.
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    target.layout_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layout_download'", LinearLayout.class);
    target.btnDownloadApk = Utils.findRequiredViewAsType(source, R.id.btn_down_game, "field 'btnDownloadApk'", Button.class);
    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtSellPrice = Utils.findRequiredViewAsType(source, R.id.txt_sell_price, "field 'txtSellPrice'", TextView.class);
    target.txtOrgPrice = Utils.findRequiredViewAsType(source, R.id.txt_org_price, "field 'txtOrgPrice'", TextView.class);
    target.txtFromWhere = Utils.findRequiredViewAsType(source, R.id.txt_from_where, "field 'txtFromWhere'", TextView.class);
    target.txtFromWho = Utils.findRequiredViewAsType(source, R.id.txt_from_who, "field 'txtFromWho'", TextView.class);
    // The favourite view both fills a field and takes a click, so the raw View is kept in
    // view2131231177 for unbind.
    view = Utils.findRequiredView(source, R.id.favouriteView, "field 'favouriteView' and method 'onclick_f'");
    target.favouriteView = Utils.castView(view, R.id.favouriteView, "field 'favouriteView'", FavouriteView.class);
    view2131231177 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before it calls onclick_f.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_f();
      }
    });
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.coin_pay_btn, "field 'payBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalPrice = null;
    target.layout_download = null;
    target.btnDownloadApk = null;
    target.sdvIcon = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.txtSellPrice = null;
    target.txtOrgPrice = null;
    target.txtFromWhere = null;
    target.txtFromWho = null;
    target.favouriteView = null;
    target.payBtn = null;

    // Removing the listener drops its reference to the target activity.
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
