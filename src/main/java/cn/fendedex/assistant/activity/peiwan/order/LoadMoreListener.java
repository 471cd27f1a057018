package cn.fendedex.assistant.activity.peiwan.order;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑到最后一条且还有下一页时取下一页
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final PwOrderListBuyerActivity activity;

    LoadMoreListener(PwOrderListBuyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.hasMore) {
            activity.requestOrders();
        }
    }
}
