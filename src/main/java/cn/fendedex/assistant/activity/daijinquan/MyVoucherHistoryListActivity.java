/*
 * Shows the user's voucher history as a paged pull-to-refresh list. getData sends the
 * coupon.history_coupon_list request for the current page. The result comes back through the
 * OnTaskResultListener callbacks, which match it by ACTION_GET_VOUCHER_HISTORY. Pulling down
 * reloads page 1 and replaces the list, while pulling up asks for the next page and appends it.
 * The datas list is owned here and handed to MyVoucherHistoryAdapter, so each change to it is
 * followed by notifyDataSetChanged.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherHistoryModel;
import cn.fendedex.assistant.http.vo.param.myvoucher.MyVoucherHistoryParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherHistoryListActivity extends BaseActivity implements OnTaskResultListener, View.OnClickListener{
    //ActionId
    private static final int ACTION_GET_VOUCHER_HISTORY = 5455666;

    private ImageButton btn_title_bar_kefu;
    private MyVoucherHistoryAdapter adapter;
    private PullToRefreshMyListView mylistview_pull_refresh_list;
    private MyListView listView;
    private LinearLayout layout_nodata;
    private RelativeLayout layout_check_selled;


    private List<MyVoucherHistoryModel.HistoryVoucher> datas = new ArrayList<MyVoucherHistoryModel.HistoryVoucher>();

    //paging
    private int page = 1;
    /**
     * page is 1-based and is sent as start_no; the refresh listener and onException are the only
     * places that change it.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_history);
        initView();
        getData();
    }

    private void initView() {
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);
        setTitle(R.string.daijinquanlishiliebiao);

        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
        layout_check_selled = (RelativeLayout) findViewById(R.id.layout_check_selled);
        layout_check_selled.setOnClickListener(this);

        mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
        listView = mylistview_pull_refresh_list.getRefreshableView();
        mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
        // BOTH allows pull-up paging at first; onProcessData narrows it to PULL_FROM_START once a
        // page comes back short.
        mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        mylistview_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
                // page is advanced before the request is sent; if the request fails, onException
                // moves it back.
                page = page + 1;
                getData();
            }
        });
        adapter = new MyVoucherHistoryAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    private void getData() {
        MyVoucherHistoryParam param = new MyVoucherHistoryParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(page);
        param.setPage_size(pageSize);
        // Each of the three result callbacks calls destroyLoading to end this loading state.
        showLoading();
        new FendedexHttpService(this).start(ACTION_GET_VOUCHER_HISTORY, "coupon.history_coupon_list", param, MyVoucherHistoryModel.class);
    }

    @Override
    public void onProcessData(int actionId, Object obj, Object... args) throws Exception {
        destroyLoading();
        // Each callback ends the refresh so the pull indicator stops, even when the response is
        // then ignored.
        mylistview_pull_refresh_list.onRefreshComplete();
        if (actionId == ACTION_GET_VOUCHER_HISTORY && obj != null) {
            MyVoucherHistoryModel model = (MyVoucherHistoryModel) obj;
            if (model.getCoupon_list() != null && model.getCoupon_list().size() > 0) {
                // Only a first-page result clears the old rows, so a pull-down replaces the list
                // while later pages are appended.
                if (page == 1) {
                    datas.clear();
                    layout_nodata.setVisibility(View.GONE);
                }
                // A page of fewer than 10 items is taken as the last one, and pull-up is turned
                // off. A result of 7 leaves only pull-down; a full 10 keeps both directions.
                if (model.getCoupon_list().size() < 10) {
                    mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                }
                datas.addAll(model.getCoupon_list());
                adapter.notifyDataSetChanged();
            } else if (page == 1) {
                datas.clear();
                adapter.notifyDataSetChanged();
                mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mylistview_pull_refresh_list.setEmptyView(layout_nodata);
                layout_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onException(int actionId, Exception e, Object... args) {
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
        if (actionId == ACTION_GET_VOUCHER_HISTORY && page > 1) {
            // Rolling page back makes the next pull-up request the failed page again. A failure on
            // page 3 resets page to 2, and the next pull-up requests 3.
            page = page - 1;
        }
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int actionId, Object... args) {
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_check_selled: {
                Intent intent = new Intent(MyVoucherHistoryListActivity.this, GoodsManagerActivity.class);
                // Opens GoodsManagerActivity with the extra "position" set to 1.
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            }
        }
    }
}
