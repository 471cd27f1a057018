/*
 * Loads one ranking list from the "game.tag" request and shows it in a pull-to-refresh list. The
 * list is chosen by the integer "id" intent extra. onCreate binds SingleRankGameListAdapter to the
 * shared list field and triggers a refresh 100 ms later. Each pull-down calls getGameRankList,
 * whose callback stops the spinner. It then either replaces the list contents in place and
 * notifies the adapter, or installs an empty view.
 */
package cn.fendedex.assistant.activity.rank;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.http.vo.model.rank.RankGameListModel;
import cn.fendedex.assistant.http.vo.param.rank.TagGameListParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个排行活动
 *
 */
public class SingleGameRankActivity extends BaseActivity {
    /**
     * The same object is handed to the adapter, so it is refilled in place and never reassigned.
     */
    List<RankGame> list = new ArrayList<RankGame>();
    SingleRankGameListAdapter adapter;
    PullToRefreshListView mPullRefreshListView;
    String id;
    String title;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_game_rank_single);
        // A missing extra gives 0, which is sent to the request as the string "0".
        id = String.valueOf(this.getIntent().getIntExtra("id", 0));
        title = this.getIntent().getStringExtra("title");
        setTitle(title == null ? "游戏列表" : title);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the top is enabled, so the empty pull-up callback is never needed.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                getGameRankList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        adapter = new SingleRankGameListAdapter(this, list);
        mPullRefreshListView.setAdapter(adapter);
        // The first load goes through this programmatic refresh, since only the refresh listener
        // calls getGameRankList.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshListView.setRefreshing();
            }
        }, 100);

    }

    private void getGameRankList() {
        TagGameListParam param = new TagGameListParam();
        param.id = id;
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {

            @Override
            public void onProcessData(int param_id, Object _result, Object... _params) throws Exception {
                // The spinner stops before the result is checked, so it ends whether or not data
                // arrived.
                mPullRefreshListView.onRefreshComplete();
                RankGameListModel model = (RankGameListModel) _result;
                // A null model or a null tag_list keeps the current rows and sets a fresh "暂无数据"
                // empty view, which shows only while the adapter has no rows.
                if (model != null && model.tag_list != null) {
                    // Clearing and refilling the shared list, rather than replacing it, keeps the
                    // adapter pointing at the data shown.
                    list.clear();
                    list.addAll(model.tag_list);
                    adapter.notifyDataSetChanged();

                } else {
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
                    ((TextView) emptyView.findViewById(R.id.text1)).setText("暂无数据");
                    mPullRefreshListView.setEmptyView(emptyView);
                }
            }

            @Override
            public void onException(int param_id, Exception e, Object... params) {
                // On failure the list keeps its previous contents and the exception's message is
                // shown as a toast.
                mPullRefreshListView.onRefreshComplete();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int param_id, Object... params) {
            }
        });
        // Sends the request; its result or error comes back through the listener above.
        service.start(1000, "game.tag", param, RankGameListModel.class);
    }

}
