/*
 * Wires the views and click handlers of AccountSearchActivity, and removes that wiring on unbind.
 * The constructor looks up each required view by id, assigns the activity's fields, and attaches
 * debouncing click listeners that call the activity's handler methods. The views that carry
 * listeners are kept in this object's fields so that unbind can detach them. unbind clears the
 * activity's fields and the listeners, and may run only once.
 */
package cn.fendedex.assistant.activity.product.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.TabFlowLayout;

public class AccountSearchActivity_ViewBinding implements Unbinder {
  private AccountSearchActivity target;

  private View clearButtonView;

  private View searchButtonView;

  private View outSpaceView;

  private View backButtonView;

  @UiThread
  public AccountSearchActivity_ViewBinding(AccountSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSearchActivity_ViewBinding(final AccountSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws when the id is missing from the layout; the quoted text names the field
    // or method in that error.
    target.searchKeywordEdit = Utils.findRequiredViewAsType(source, R.id.search_keyword_edit, "field 'searchKeywordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'click_mobile_et'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    clearButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not run click_mobile_et twice.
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
    target.gameHistoryLayout = Utils.findRequiredViewAsType(source, R.id.game_history_layout, "field 'gameHistoryLayout'", LinearLayout.class);
    target.hisTabTitle = Utils.findRequiredViewAsType(source, R.id.his_tab_title, "field 'hisTabTitle'", TextView.class);
    target.hisTabLayout = Utils.findRequiredViewAsType(source, R.id.his_tab_layout, "field 'hisTabLayout'", TabFlowLayout.class);
    // out_space_view and activity_back_btn only get listeners; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.out_space_view, "method 'onClick_outView'");
    outSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_outView();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_back_btn, "method 'onClick_back'");
    backButtonView = view;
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
    AccountSearchActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeywordEdit = null;
    target.clearButton = null;
    target.searchButton = null;
    target.gameHistoryLayout = null;
    target.hisTabTitle = null;
    target.hisTabLayout = null;

    // The listeners are removed so the views no longer hold handlers that refer to the activity.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    outSpaceView.setOnClickListener(null);
    outSpaceView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
