/*
 * Shows official messages in a pull-to-refresh list with a hidden "no more data" footer, loading
 * them from the server one page at a time. onCreate clears the new-official-message flag, builds
 * the list and its listeners, and after 300 ms runs OfficialMsgRefreshRunnable. Every listener and
 * callback receives the activity itself. loadMessages sends one request for pageSize entries
 * starting at offset. canLoad keeps a second request from starting until something sets it true
 * again.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.PwStatus;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.GetOfficialMessageListModel;
import cn.fendedex.assistant.http.pwvo.param.OffsetLimitParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩官方消息
 */
public class PwOfficialMsgActivity extends BaseActivity {
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullToRefreshListView;

    PwOffMsgAdapter adapter;

    /**
     * The adapter is given this same list object, so rows are read straight from it.
     */
    List<GetOfficialMessageListModel.OfficialMessage> messages = new ArrayList<>();

    /**
     * Both values go into every request. For example, offset 40 with pageSize 20 asks for 20
     * entries starting at 40.
     */
    int offset = 0;
    int pageSize = 20;

    boolean canLoad = true;
    boolean refreshing;
    ListView listView;
    View noMoreDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_off_msg);
        ButterKnife.bind(this);
        setTitle("官方通知");

        // The flag is cleared as soon as the screen opens, before any message has loaded.
        PwStatus.setHasNewOfficialMsg(false);
        setupList();

        // The Handler is created on the main thread, so the runnable also runs there, 300 ms later
        // and after onCreate has returned.
        new Handler().postDelayed(new OfficialMsgRefreshRunnable(this), 300);
    }

    private void setupList() {
        adapter = new PwOffMsgAdapter(this, messages);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_START enables only the pull-down gesture at the top. Reaching the end of the
        // list is handled by the listeners set below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        noMoreDataView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        // The footer is added once and only hidden. Its row stays in the list view and can be
        // shown again by changing its visibility.
        listView.addFooterView(noMoreDataView);
        noMoreDataView.setVisibility(View.GONE);

        pullToRefreshListView.setOnRefreshListener(new OfficialMsgRefreshListener(this));
        pullToRefreshListView.setOnLastItemVisibleListener(new OfficialMsgLastItemListener(this));
        pullToRefreshListView.setOnScrollListener(new OfficialMsgPullListener(this));
        pullToRefreshListView.setOnScrollToTheEndListener(new OfficialMsgRefreshDoneListener(this));
    }


    final void loadMessages() {
        // canLoad is set false before the request starts, so calls made meanwhile (for example
        // repeated last-item events) return at once. This method never sets it back to true.
        if (!canLoad) return;
        canLoad = false;

        OffsetLimitParam param = new OffsetLimitParam();
        param.offset = offset;
        param.limit = pageSize;
        PwHttpService request = new PwHttpService(new OfficialMsgListCallback(this));
        request.start("message.get_official_message_list", param, GetOfficialMessageListModel.class);
    }
}
