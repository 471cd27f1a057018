/*
 * Fills the widget fields of a SubscribeAdapter.SubscribeViewHolder from a row view, and later
 * clears them. The constructor looks up each view by id and assigns it straight into the holder's
 * package-private fields, which is why this class sits in the holder's package. ButterKnife.bind
 * in the holder's constructor finds this class by name, so the name must stay in step with the
 * holder class.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class SubscribeAdapter$SubscribeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private SubscribeAdapter.SubscribeViewHolder target;

  @UiThread
  public SubscribeAdapter$SubscribeViewHolder_ViewBinding(SubscribeAdapter.SubscribeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so every id below must exist in the row layout. The quoted field name only
    // appears in that error message.
    target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'imgGameIcon'", SimpleDraweeView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'txtGameName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtShoufariqi = Utils.findRequiredViewAsType(source, R.id.txt_shoufariqi, "field 'txtShoufariqi'", TextView.class);
    target.txtYuyuerenshu = Utils.findRequiredViewAsType(source, R.id.txt_yuyuerenshu, "field 'txtYuyuerenshu'", TextView.class);
    target.layoutYuyuerenshu = Utils.findRequiredViewAsType(source, R.id.layout_yuyuerenshu, "field 'layoutYuyuerenshu'", LinearLayout.class);
    target.btnAnzhuang = Utils.findRequiredViewAsType(source, R.id.btn_anzhuang, "field 'btnAnzhuang'", Button.class);
    target.imgYouxijietuFirst = Utils.findRequiredViewAsType(source, R.id.img_youxijietu_first, "field 'imgYouxijietuFirst'", SimpleDraweeView.class);
    target.imgYouxijietuSecond = Utils.findRequiredViewAsType(source, R.id.img_youxijietu_second, "field 'imgYouxijietuSecond'", SimpleDraweeView.class);
    target.imgYouxijietuThird = Utils.findRequiredViewAsType(source, R.id.img_youxijietu_third, "field 'imgYouxijietuThird'", SimpleDraweeView.class);
    target.layoutImgs = Utils.findRequiredViewAsType(source, R.id.layout_imgs, "field 'layoutImgs'", LinearLayout.class);
    target.txtFuli = Utils.findRequiredViewAsType(source, R.id.txt_fuli, "field 'txtFuli'", TextView.class);
    target.layoutFuli = Utils.findRequiredViewAsType(source, R.id.layout_fuli, "field 'layoutFuli'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second unbind
    // fails at once with the exception below.
    SubscribeAdapter.SubscribeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here match those assigned in the constructor one for one, so a field
    // added there must be added here too.
    target.imgGameIcon = null;
    target.txtGameName = null;
    target.txtDesc = null;
    target.txtShoufariqi = null;
    target.txtYuyuerenshu = null;
    target.layoutYuyuerenshu = null;
    target.btnAnzhuang = null;
    target.imgYouxijietuFirst = null;
    target.imgYouxijietuSecond = null;
    target.imgYouxijietuThird = null;
    target.layoutImgs = null;
    target.txtFuli = null;
    target.layoutFuli = null;
  }
}
