package cn.fendedex.assistant.activity.peiwan.order;

/**
 * 打开列表后选中"全部"，由选中tab触发第一次刷新
 */
class AutoRefreshTask implements Runnable {
    private final PwOrderListBuyerActivity activity;

    AutoRefreshTask(PwOrderListBuyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rbAll.setChecked(true);
    }
}
