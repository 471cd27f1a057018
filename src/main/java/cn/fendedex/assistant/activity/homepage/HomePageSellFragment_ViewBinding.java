package cn.fendedex.assistant.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.PinnedSectionListView;

public class HomePageSellFragment_ViewBinding implements Unbinder {
  private HomePageSellFragment target;

  @UiThread
  public HomePageSellFragment_ViewBinding(final HomePageSellFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PinnedSectionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageSellFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
