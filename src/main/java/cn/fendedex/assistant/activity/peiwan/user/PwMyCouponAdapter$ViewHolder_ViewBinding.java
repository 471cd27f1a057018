package cn.fendedex.assistant.activity.peiwan.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the seven views of one coupon row to the ViewHolder fields. It runs from the ViewHolder
 * constructor, so a missing id fails when a new row is inflated.
 */
public class PwMyCouponAdapter$ViewHolder$$ViewBinder<T extends PwMyCouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for each field. Every lookup is required, and castView checks the view
    // type.
    view = (View) finder.findRequiredView(source, R.id.txt_price, "field 'txtPrice'");
    target.txtPrice = (TextView) finder.castView(view, R.id.txt_price, "field 'txtPrice'");
    view = (View) finder.findRequiredView(source, R.id.txt_menkan, "field 'txtMenkan'");
    target.txtMenkan = (TextView) finder.castView(view, R.id.txt_menkan, "field 'txtMenkan'");
    view = (View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = (LinearLayout) finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.txt_desc, "field 'txtDesc'");
    target.txtDesc = (TextView) finder.castView(view, R.id.txt_desc, "field 'txtDesc'");
    view = (View) finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = (TextView) finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = (View) finder.findRequiredView(source, R.id.txt_status, "field 'txtStatus'");
    target.txtStatus = (TextView) finder.castView(view, R.id.txt_status, "field 'txtStatus'");
  }

  /**
   * Clears every view reference held by the holder.
   */
  @Override public void unbind(T target) {
    target.txtPrice = null;
    target.txtMenkan = null;
    target.layoutTitle = null;
    target.txtName = null;
    target.txtDesc = null;
    target.txtTime = null;
    target.txtStatus = null;
  }
}
