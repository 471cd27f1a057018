package cn.fendedex.assistant.activity.peiwan.home;

import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 首页下拉刷新：重新请求首页数据
 */
class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
    private final PwHomeFragment fragment;

    HomeRefreshListener(PwHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
        fragment.loadData();
    }
}
