/*
 * Connects GameSearchActivity to its layout. The constructor looks up each view by id, stores it
 * in the matching activity field, and attaches click listeners that call the activity's handlers
 * for clear, search, the outside area and back. The one-argument constructor uses the window's
 * decor view as the root for these lookups. unbind reverses this by nulling the fields and
 * removing the listeners, and it may run only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

public class GameSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GameSearchActivity target;

  /**
   * Each view with a click listener is kept here so that unbind can remove that listener.
   */
  private View view2131230990;

  private View view2131231988;

  private View view2131232259;

  private View view2131230779;

  @UiThread
  public GameSearchActivity_ViewBinding(GameSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSearchActivity_ViewBinding(final GameSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail with the quoted description when a view is missing or has
    // another type, so the layout ids and the field types must stay in step.
    target.searchKeywordEdit = Utils.findRequiredViewAsType(source, R.id.search_keyword_edit, "field 'searchKeywordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'click_mobile_et'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    view2131230990 = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the handler, so a double
    // tap does not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_mobile_et();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick_search'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", Button.class);
    view2131232259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_search();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.gameHistoryLayout = Utils.findRequiredViewAsType(source, R.id.game_history_layout, "field 'gameHistoryLayout'", LinearLayout.class);
    target.hotTabTitle = Utils.findRequiredViewAsType(source, R.id.hot_tab_title, "field 'hotTabTitle'", TextView.class);
    target.hot_gridview = Utils.findRequiredViewAsType(source, R.id.hot_gridview, "field 'hot_gridview'", ExpandGridView.class);
    target.hotTabLayout = Utils.findRequiredViewAsType(source, R.id.hot_tab_layout, "field 'hotTabLayout'", TabFlowLayout.class);
    target.hisTabTitle = Utils.findRequiredViewAsType(source, R.id.his_tab_title, "field 'hisTabTitle'", TextView.class);
    target.hisTabLayout = Utils.findRequiredViewAsType(source, R.id.his_tab_layout, "field 'hisTabLayout'", TabFlowLayout.class);
    // The outside area and the back button get click handlers only and have no field in the
    // activity.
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

  @Override
  @CallSuper
  public void unbind() {
    GameSearchActivity target = this.target;
    // A second unbind call throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeywordEdit = null;
    target.clearButton = null;
    target.searchButton = null;
    target.listView = null;
    target.gameHistoryLayout = null;
    target.hotTabTitle = null;
    target.hot_gridview = null;
    target.hotTabLayout = null;
    target.hisTabTitle = null;
    target.hisTabLayout = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131232259.setOnClickListener(null);
    view2131232259 = null;
    view2131231988.setOnClickListener(null);
    view2131231988 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
