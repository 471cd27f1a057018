/*
 * Connects SellGameSearchActivity to its layout. The constructor looks up each view in the given
 * root, assigns the activity's fields and attaches click listeners that call the activity's
 * handler methods, keeping the clickable views in its own fields. unbind reverses this once by
 * clearing the activity's fields and detaching the listeners, and a second call throws.
 */
package cn.fendedex.assistant.activity.homepage;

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
import cn.fendedex.assistant.widget.TabFlowLayout;

public class SellGameSearchActivity_ViewBinding implements Unbinder {
  private SellGameSearchActivity target;

  /**
   * Holds the clear button so that unbind can detach its listener; the next three fields do the
   * same for the search button, the space outside the history panel and the back button.
   */
  private View view2131230990;

  private View view2131232259;

  private View view2131231988;

  private View view2131230779;

  @UiThread
  public SellGameSearchActivity_ViewBinding(SellGameSearchActivity target) {
    // With only the activity given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellGameSearchActivity_ViewBinding(final SellGameSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw an exception naming the described field or method when the id
    // is missing from the layout or the view has the wrong type.
    target.searchKeywordEdit = Utils.findRequiredViewAsType(source, R.id.search_keyword_edit, "field 'searchKeywordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'click_mobile_et'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    view2131230990 = view;
    // Clicks go through DebouncingOnClickListener, which drops a repeated click that arrives while
    // an earlier one is still pending, so one tap runs click_mobile_et once.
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
    target.hisTabTitle = Utils.findRequiredViewAsType(source, R.id.his_tab_title, "field 'hisTabTitle'", TextView.class);
    target.hisTabLayout = Utils.findRequiredViewAsType(source, R.id.his_tab_layout, "field 'hisTabLayout'", TabFlowLayout.class);
    // This view and the back button have no field in the activity; they are kept here only so that
    // their listeners can be removed later.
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
    SellGameSearchActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeywordEdit = null;
    target.clearButton = null;
    target.searchButton = null;
    target.listView = null;
    target.gameHistoryLayout = null;
    target.hisTabTitle = null;
    target.hisTabLayout = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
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
