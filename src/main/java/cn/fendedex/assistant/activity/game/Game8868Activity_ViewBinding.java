/*
 * Uses ButterKnife to bind Game8868Activity's views: it looks up the pull-to-refresh list into the
 * activity's field and wires the search field's click to onClick_search through a debouncing
 * listener. The binding keeps the target and the clicked view so that unbind can clear them.
 */
package cn.fendedex.assistant.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class Game8868Activity_ViewBinding implements Unbinder {
    private Game8868Activity target;

    private View searchKeywordEditView;

    @UiThread
    public Game8868Activity_ViewBinding(Game8868Activity target) {
        // The one-argument form uses the activity window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Game8868Activity_ViewBinding(final Game8868Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, and its message
        // names the field.
        target.pullRefreshList = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullRefreshList'", PullToRefreshListView.class);
        View view;
        searchKeywordEditView = view = Utils.findRequiredView(source, R.id.search_keyword_edit, "method 'onClick_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_search();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Game8868Activity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullRefreshList = null;

        // Removing the listener stops the search view from keeping a reference to the activity
        // after unbinding.
        searchKeywordEditView.setOnClickListener(null);
        searchKeywordEditView = null;
    }
}
