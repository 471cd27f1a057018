package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.RadioGroup;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 换状态tab：清空列表，从第一页重新刷新
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final PwOrderListBuyerActivity activity;

    TabCheckedListener(PwOrderListBuyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.orders.clear();
        activity.adapter.notifyDataSetChanged();
        activity.footerView.setVisibility(View.GONE);
        activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        activity.pullToRefreshListView.setRefreshing();
    }
}
