package cn.fendedex.assistant.activity.peiwan.order;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：从第一页取当前tab的订单
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final PwOrderListBuyerActivity activity;

    PullRefreshListener(PwOrderListBuyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.offset = 0;
        activity.requestOrders();
    }
}
