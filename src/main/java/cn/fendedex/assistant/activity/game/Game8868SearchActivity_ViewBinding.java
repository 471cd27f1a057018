/*
 * Connects Game8868SearchActivity to its layout by looking up each required view by id and storing
 * it in the activity's fields. Clicks on the search button, the outside area and the back button
 * are routed to the activity's handlers. The three clickable views are kept in fields so unbind
 * can later detach their listeners and drop every reference.
 */
package cn.fendedex.assistant.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

public class Game8868SearchActivity_ViewBinding implements Unbinder {
  private Game8868SearchActivity target;

  private View view2131232259;

  private View view2131231988;

  private View view2131230779;

  /**
   * Uses the activity window's decor view as the root for all view lookups.
   */
  @UiThread
  public Game8868SearchActivity_ViewBinding(Game8868SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game8868SearchActivity_ViewBinding(final Game8868SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message, so a layout change that drops one of these views fails here rather
    // than later.
    target.searchKeywordEdit = Utils.findRequiredViewAsType(source, R.id.search_keyword_edit, "field 'searchKeywordEdit'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick_search'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", Button.class);
    view2131232259 = view;
    // Clicks go through DebouncingOnClickListener, which ignores rapid repeat clicks, so a double
    // tap does not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_search();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.hotTabLayout = Utils.findRequiredViewAsType(source, R.id.hot_tab_layout, "field 'hotTabLayout'", TabFlowLayout.class);
    target.hot_gridview = Utils.findRequiredViewAsType(source, R.id.hot_gridview, "field 'hot_gridview'", ExpandGridView.class);
    target.gameHistoryLayout = Utils.findRequiredViewAsType(source, R.id.game_history_layout, "field 'gameHistoryLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.out_space_view, "method 'onClick_outView'");
    view2131231988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_outView();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_back_btn, "method 'onClick_back'");
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_back();
      }
    });
  }

  /**
   * May be called only once: a second call throws because target is already null. It clears the
   * bound fields and removes the three click listeners so the views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    Game8868SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeywordEdit = null;
    target.clearButton = null;
    target.searchButton = null;
    target.listView = null;
    target.hotTabLayout = null;
    target.hot_gridview = null;
    target.gameHistoryLayout = null;

    view2131232259.setOnClickListener(null);
    view2131232259 = null;
    view2131231988.setOnClickListener(null);
    view2131231988 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
