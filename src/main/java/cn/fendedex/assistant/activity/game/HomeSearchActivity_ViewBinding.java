/*
 * Binds the views and click handlers of a HomeSearchActivity layout through ButterKnife, and
 * undoes those bindings on request. The constructor looks up each view by id under a source view
 * and stores typed references into the activity's fields. It also attaches debounced listeners
 * that forward clicks to four activity methods. The four views that get listeners are kept here as
 * well, so unbind can detach them. Every lookup is required, so the layout must be in place before
 * construction, and unbind may run only once per instance.
 */
package cn.fendedex.assistant.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind nulls it; a null here is how a second unbind is detected.
   */
  private HomeSearchActivity target;

  /**
   * Only these four views get listeners, and the listeners hold the target, so unbind needs these
   * handles to detach them. out_space_view and activity_back_btn have no field on the activity, so
   * the fields here are their only references.
   */
  private View clearButtonView;
  private View searchButtonView;
  private View outSpaceView;
  private View activityBackBtnView;

  @UiThread
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    // The window's decor view is used as the lookup root so that ids anywhere in the activity's
    // content resolve; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted string only feeds that error message.
    target.searchKeywordEdit = Utils.findRequiredViewAsType(source, R.id.search_keyword_edit, "field 'searchKeywordEdit'", EditText.class);
    View view;
    // The view is first found as a plain View because it both fills a field and gets a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'click_mobile_et'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    clearButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a burst of rapid taps calls click_mobile_et once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_mobile_et();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick_search'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", Button.class);
    searchButtonView = view;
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
    target.lst_search_tip = Utils.findRequiredViewAsType(source, R.id.lst_search_tip, "field 'lst_search_tip'", ListView.class);
    target.rg_search_type = Utils.findRequiredViewAsType(source, R.id.rg_search_type, "field 'rg_search_type'", RadioGroup.class);
    target.img_top = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", ImageView.class);
    // Method-only binding: the activity gets no field for this view, only the listener.
    view = Utils.findRequiredView(source, R.id.out_space_view, "method 'onClick_outView'");
    outSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_outView();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_back_btn, "method 'onClick_back'");
    activityBackBtnView = view;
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
    HomeSearchActivity target = this.target;
    // Because target is nulled on the next line, any later unbind finds null here and fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // itself lives on.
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
    target.lst_search_tip = null;
    target.rg_search_type = null;
    target.img_top = null;

    // Each listener is removed before its field is nulled, because the field is the only handle
    // left to that view.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    outSpaceView.setOnClickListener(null);
    outSpaceView = null;
    activityBackBtnView.setOnClickListener(null);
    activityBackBtnView = null;
  }
}
