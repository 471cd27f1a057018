/*
 * Binds GameListActivity's annotated fields and click handlers to views found under a layout root,
 * failing at once when a required id is missing. The one-argument constructor uses the window's
 * decor view as that root. The click targets are kept so unbind can detach their listeners. unbind
 * also nulls every bound field and may run only once.
 */
package cn.fendedex.assistant.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ViewFlow;

public class GameListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as released.
   */
  private GameListActivity target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View imgGamelistBannerDeleteView;

  private View imageAskView;

  private View searchKeywordEditView;

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(final GameListActivity target, View source) {
    this.target = target;

    View view;
    target.lvAlphabet = Utils.findRequiredViewAsType(source, R.id.lv_alphabet, "field 'lvAlphabet'", ListView.class);
    target.lvGamelist = Utils.findRequiredViewAsType(source, R.id.lv_gamelist, "field 'lvGamelist'", ListView.class);
    target.layout_gamelist_banner = Utils.findRequiredViewAsType(source, R.id.layout_gamelist_banner, "field 'layout_gamelist_banner'", RelativeLayout.class);
    // Found as a plain View because it receives both the field and a click listener, then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.img_gamelist_banner_delete, "field 'img_gamelist_banner_delete' and method 'onClick_delBanner'");
    target.img_gamelist_banner_delete = Utils.castView(view, R.id.img_gamelist_banner_delete, "field 'img_gamelist_banner_delete'", ImageView.class);
    imgGamelistBannerDeleteView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_delBanner(p0);
      }
    });
    target.viewflow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'viewflow'", ViewFlow.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.image_ask, "field 'imageBtnAsk' and method 'onClick_ask'");
    target.imageBtnAsk = Utils.castView(view, R.id.image_ask, "field 'imageBtnAsk'", ImageButton.class);
    imageAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ask(p0);
      }
    });
    // The search box is bound only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.search_keyword_edit, "method 'onClick_search'");
    searchKeywordEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_search(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAlphabet = null;
    target.lvGamelist = null;
    target.layout_gamelist_banner = null;
    target.img_gamelist_banner_delete = null;
    target.viewflow = null;
    target.indicator = null;
    target.imageBtnAsk = null;

    // Detaching the listeners drops their references to the activity.
    imgGamelistBannerDeleteView.setOnClickListener(null);
    imgGamelistBannerDeleteView = null;
    imageAskView.setOnClickListener(null);
    imageAskView = null;
    searchKeywordEditView.setOnClickListener(null);
    searchKeywordEditView = null;
  }
}
