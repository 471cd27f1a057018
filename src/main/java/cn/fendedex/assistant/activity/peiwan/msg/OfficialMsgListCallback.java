package cn.fendedex.assistant.activity.peiwan.msg;

import android.view.View;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.peiwan.PwStatus;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetOfficialMessageListModel;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 一页消息回来：第一页替换列表，不满一页说明已取完
 */
class OfficialMsgListCallback extends OnTaskResultListenerSimple {
    private final PwOfficialMsgActivity activity;

    OfficialMsgListCallback(PwOfficialMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {
        activity.canLoad = true;
        activity.refreshing = false;
        activity.pullToRefreshListView.onRefreshComplete();
        GetOfficialMessageListModel model = (GetOfficialMessageListModel) result;
        if (activity.offset == 0) {
            activity.messages.clear();
        }
        int size = 0;
        if (model != null && model.message_list != null) {
            size = model.message_list.size();
            activity.messages.addAll(model.message_list);
        }
        if (activity.offset == 0 && !activity.messages.isEmpty()) {
            // 第一页的第一条就是最新一条，消息tab里显示它
            PwStatus.setOfficialMsg(activity.messages.get(0).message_desc, activity.messages.get(0).create_time);
        }
        if (size < activity.pageSize) {
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            activity.noMoreDataView.setVisibility(activity.messages.isEmpty() ? View.GONE : View.VISIBLE);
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
