/*
 * Shows one ranking as a pull-to-refresh list and loads it lazily. Setup and the first fetch run
 * only once the fragment is both visible and has a view. That condition is checked from
 * setUserVisibleHint and from onActivityCreated, because either may come last. isDataLoaded limits
 * setup to one run per instance. Setup binds an adapter over the shared list, hooks pull-down to a
 * game.rank request for this fragment's rank id, and starts a refresh. Each response either
 * replaces the list contents or shows an empty view.
 */
package cn.fendedex.assistant.activity.rank;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.http.vo.model.rank.RankGameListModel;
import cn.fendedex.assistant.http.vo.param.rank.RankGameListParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GameRankFragment extends BaseProductFragment{

    /**
     * Set before onInitData runs, so a second visibility change or activity-created callback
     * cannot repeat setup.
     */
    private boolean isDataLoaded = false;
    PullToRefreshListView mPullRefreshListView;
    RankGameListAdapter adapter;

    int id;
    String title;

    /**
     * The same list object is given to the adapter, so responses change its contents in place.
     */
    List<RankGame> list = new ArrayList<>();

    @Override
    public String getFragmentTag() {
        // The title comes from the arguments read in onCreate, so it is null before that.
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Arguments must be set before the fragment is created, as GameRankActivity does. Without
        // them getArguments returns null and these reads fail.
        id  = mBundle.getInt("id");
        title  = mBundle.getString("title");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onCreateView, getView is null. In that case the load is left to
        // onActivityCreated.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();//从网络请求数据并绑定 UI
        }

        Log.e("isVisibleToUser", isVisibleToUser+"");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_rank, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // 判断Fragment的可见状态是否对用户可见并且必须在视图加载完毕的时候请求才有效.
        if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        initView();

        // 对榜单访问计数
        FendedexApp.mtaTrack("game_rank", id+"");
    }

    private void initView(){
        // Requires a created view, which both callers of onInitData check first.
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);

        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGameRankList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        adapter = new RankGameListAdapter(getActivity(), title ,list);
        mPullRefreshListView.setAdapter(adapter);

        // Starts a refresh 200 ms after setup. In this file getGameRankList is called only from
        // the pull-down listener, so the first load goes through this refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing();
            }
        }, 200);
    }

    private void getGameRankList(){
        RankGameListParam param = new RankGameListParam();
        param.rank_id = id;

        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestId, Object result, Object... args) throws Exception {
                // The spinner is stopped first on every response, whatever the result holds.
                mPullRefreshListView.onRefreshComplete();

                RankGameListModel model = (RankGameListModel) result;

                // An empty rank_list takes this branch and clears the list. Only a null model or a
                // null rank_list shows the empty view, and that leaves the previous rows in place.
                if(model != null && model.rank_list != null){
                    list.clear();
                    list.addAll(model.rank_list);
                    adapter.notifyDataSetChanged();
                }
                else {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
                    ((TextView)v.findViewById(R.id.text1)).setText("暂无数据");
                    mPullRefreshListView.setEmptyView(v);
                }
            }

            @Override
            public void onException(int requestId, Exception e, Object... args) {
                // Only the spinner and a toast. The list keeps whatever it held before.
                mPullRefreshListView.onRefreshComplete();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestId, Object... args) {

            }
        });

        // Sends the rank id set above as rank_id. Results arrive in the listener above, which
        // updates the list or the empty view.
        fendedexHttpService.start(1000, "game.rank", param, RankGameListModel.class);
    }
}
