package cn.fendedex.assistant.activity.peiwan.msg;

/**
 * 打开页面后自动下拉刷新一次
 */
class OrderMsgRefreshRunnable implements Runnable {
    private final PwOrderMsgActivity activity;

    OrderMsgRefreshRunnable(PwOrderMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullToRefreshListView.setRefreshing();
    }
}
