package cn.fendedex.assistant.activity.peiwan.msg;

/**
 * 打开页面后自动下拉刷新一次
 */
class OfficialMsgRefreshRunnable implements Runnable {
    private final PwOfficialMsgActivity activity;

    OfficialMsgRefreshRunnable(PwOfficialMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullToRefreshListView.setRefreshing();
    }
}
