/*
 * Shows orders as a pull-to-refresh list filtered by a status tab. It runs in buyer mode unless
 * isSeller is set before onCreate. onCreate binds the views, builds the adapter over the shared
 * orders list, wires the listener classes (each given this activity), and schedules
 * AutoRefreshTask after 300 ms. requestOrders sends offset, pageSize and the checked tab's status
 * code to the buy or sell order endpoint. canRequest lets only one request start until something
 * sets it true again.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.GetPwOrderListModel;
import cn.fendedex.assistant.http.pwvo.param.GetPwOrderListParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PwOrderListBuyerActivity extends BaseActivity {
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_wait_pay)
    RadioButton rbWaitPay;
    @BindView(R.id.rb_wait_handle)
    RadioButton rbWaitHandle;
    @BindView(R.id.rb_wait_done)
    RadioButton rbWaitDone;
    @BindView(R.id.rb_comment)
    RadioButton rbComment;
    @BindView(R.id.rb_refund)
    RadioButton rbRefund;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullToRefreshListView;

    ListView listView;
    View footerView;

    PwOrderListAdapter adapter;
    List<GetPwOrderListModel.OrderInfo> orders = new ArrayList<>();
    /**
     * These are sent as the request's offset and limit, so each page asks for 20 orders starting
     * at offset.
     */
    int offset = 0;
    int pageSize = 20;
    boolean hasMore;
    boolean canRequest = true;

    /**
     * This must be set before onCreate runs, because the title, the adapter mode and the endpoint
     * are all read from it.
     */
    protected boolean isSeller = false;// 是否陪玩卖家模式，默认否

    /**
     * The flag is static, so it is shared by every instance of this activity and of its seller
     * subclass. onResume reads it.
     */
    public static boolean needRefresh = false; // 需要刷新标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_order_list);
        ButterKnife.bind(this);

        setTitle(isSeller ? "出售订单" : "已购订单");

        initViews();
        // The Handler is built on the UI thread here, so the task runs on the main looper after
        // 300 ms, once the views are set up.
        new Handler().postDelayed(new AutoRefreshTask(this), 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCheckedRadioButtonId gives -1 when no tab is checked, so a pending refresh only fires
        // once a tab is selected. The mode is reset to pull-from-start before setRefreshing.
        if (needRefresh && rgTab.getCheckedRadioButtonId() > 0) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullToRefreshListView.setRefreshing();
        }
    }

    private void initViews() {
        // The adapter holds this same orders list, so filling or clearing orders changes what the
        // list shows.
        adapter = new PwOrderListAdapter(this, orders, isSeller);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = pullToRefreshListView.getRefreshableView();
        footerView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        listView.addFooterView(footerView);
        // The footer is added once and stays hidden until it is made visible.
        footerView.setVisibility(View.GONE);

        pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
        pullToRefreshListView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        pullToRefreshListView.setOnScrollListener(new ListScrollListener(this));
        rgTab.setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    final void requestOrders() {
        if (canRequest) {
            // The flag is cleared before sending, so repeated calls while a request is pending
            // send nothing.
            canRequest = false;

            GetPwOrderListParam param = new GetPwOrderListParam();
            param.offset = offset;
            param.limit = pageSize;
            param.order_status_desc = getOrderStatus();
            // The endpoint name is chosen by isSeller, and the response is typed as
            // GetPwOrderListModel.
            new PwHttpService(new OrderListCallback(this)).start(isSeller ? "peiwanorder.get_sell_order_list" : "peiwanorder.get_buy_order_list", param, GetPwOrderListModel.class);
        }
    }

    /**
     * Maps the checked tab to its server status code. With no tab checked, or an id not listed, it
     * returns null, and that null is what gets sent.
     */
    private String getOrderStatus() {
        String status = null;
        switch (rgTab.getCheckedRadioButtonId()) {
            case R.id.rb_all:
                status = "ALL";
                break;
            case R.id.rb_wait_pay:
                status = "WAIT_PAY";
                break;
            case R.id.rb_wait_handle:
                status = "WAIT_HANDLE";
                break;
            case R.id.rb_wait_done:
                status = "WAIT_DONE";
                break;
            case R.id.rb_comment:
                status = "WAIT_COMMENT";
                break;
            case R.id.rb_refund:
                status = "REFUND";
                break;
        }
        return status;
    }
}
