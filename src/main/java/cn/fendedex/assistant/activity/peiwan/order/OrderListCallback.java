package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetPwOrderListModel;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 一页订单回来：第一页替换列表，不满一页说明已取完
 */
class OrderListCallback extends OnTaskResultListenerSimple {
    private final PwOrderListBuyerActivity activity;

    OrderListCallback(PwOrderListBuyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {
        activity.canRequest = true;
        PwOrderListBuyerActivity.needRefresh = false;
        activity.pullToRefreshListView.onRefreshComplete();
        GetPwOrderListModel model = (GetPwOrderListModel) result;
        if (activity.offset == 0) {
            activity.orders.clear();
        }
        int size = 0;
        if (model != null && model.order_list != null) {
            size = model.order_list.size();
            activity.orders.addAll(model.order_list);
        }
        activity.hasMore = size >= activity.pageSize;
        if (activity.hasMore) {
            activity.offset += activity.pageSize;
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.footerView.setVisibility(View.GONE);
        } else {
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            activity.footerView.setVisibility(activity.orders.isEmpty() ? View.GONE : View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        activity.canRequest = true;
        activity.pullToRefreshListView.onRefreshComplete();
        FendedexApp.toast(e.getMessage());
    }
}
