package cn.fendedex.assistant.activity.peiwan.order;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetBuyOrderDetailModel;

/**
 * 出售订单详情回来后刷新页面
 */
class SellOrderDetailCallback extends OnTaskResultListenerSimple {
    private final PwOrderDetailSellerActivity activity;

    SellOrderDetailCallback(PwOrderDetailSellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {
        activity.destroyLoading();
        if (result != null) {
            activity.orderDetail = ((GetBuyOrderDetailModel) result).getData();
            activity.refreshOrderView();
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        activity.destroyLoading();
        FendedexApp.toast("加载订单失败");
    }
}
