/*
 * Connects FavouriteTqqViewHolder's annotated fields to views in its item layout. The constructor
 * looks up each of the eight views by id and casts it to the field's type. unbind releases them
 * again and may be called only once.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavouriteTqqViewHolder_ViewBinding implements Unbinder {
  private FavouriteTqqViewHolder target;

  @UiThread
  public FavouriteTqqViewHolder_ViewBinding(FavouriteTqqViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so the layout must hold all eight views.
    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtSellPrice = Utils.findRequiredViewAsType(source, R.id.txt_sell_price, "field 'txtSellPrice'", TextView.class);
    target.txtOrgPrice = Utils.findRequiredViewAsType(source, R.id.txt_org_price, "field 'txtOrgPrice'", TextView.class);
    target.txtFromWhere = Utils.findRequiredViewAsType(source, R.id.txt_from_where, "field 'txtFromWhere'", TextView.class);
    target.txtFromWho = Utils.findRequiredViewAsType(source, R.id.txt_from_who, "field 'txtFromWho'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call fail with "Bindings already cleared." instead of
    // nulling the fields twice.
    FavouriteTqqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvIcon = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.txtSellPrice = null;
    target.txtOrgPrice = null;
    target.txtFromWhere = null;
    target.txtFromWho = null;
  }
}
