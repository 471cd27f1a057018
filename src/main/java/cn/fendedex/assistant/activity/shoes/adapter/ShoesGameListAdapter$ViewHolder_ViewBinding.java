/*
 * Binds the three views of a ShoesGameListAdapter row holder, the game picture, the name and the
 * product count, from an inflated row, and clears them again in unbind.
 */
package cn.fendedex.assistant.activity.shoes.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ShoesGameListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoesGameListAdapter.ViewHolder target;

  @UiThread
  public ShoesGameListAdapter$ViewHolder_ViewBinding(ShoesGameListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view found there has another class.
    target.sdv_game_pic = Utils.findRequiredViewAsType(source, R.id.sdv_game_pic, "field 'sdv_game_pic'", SimpleDraweeView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_game_pro_count = Utils.findRequiredViewAsType(source, R.id.tv_game_pro_count, "field 'tv_game_pro_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoesGameListAdapter.ViewHolder target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_game_pic = null;
    target.tv_game_name = null;
    target.tv_game_pro_count = null;
  }
}
