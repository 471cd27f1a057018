package cn.fendedex.assistant.activity.peiwan.msg;

import android.view.View;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.peiwan.PwStatus;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetOrderMessageListModel;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 一页消息回来：第一页替换列表，不满一页说明已取完
 */
class OrderMsgListCallback extends OnTaskResultListenerSimple {
    private final PwOrderMsgActivity activity;

    OrderMsgListCallback(PwOrderMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {
        activity.canLoad = true;
        activity.refreshing = false;
        activity.pullToRefreshListView.onRefreshComplete();
        GetOrderMessageListModel model = (GetOrderMessageListModel) result;
        if (activity.offset == 0) {
            activity.orders.clear();
        }
        int size = 0;
        if (model != null && model.message_list != null) {
            size = model.message_list.size();
            activity.orders.addAll(model.message_list);
        }
        if (activity.offset == 0 && !activity.orders.isEmpty()) {
            // 第一页的第一条就是最新一条，消息tab里显示它
            PwStatus.setOrderMsg(activity.orders.get(0).message_desc, activity.orders.get(0).create_time);
        }
        if (size < activity.pageSize) {
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            activity.noMoreDataView.setVisibility(activity.orders.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            activity.offset += activity.pageSize;
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.noMoreDataView.setVisibility(View.GONE);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        activity.canLoad = true;
        activity.refreshing = false;
        activity.pullToRefreshListView.onRefreshComplete();
        FendedexApp.toast(e.getMessage());
    }
}
