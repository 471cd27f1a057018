/*
 * Shows the user's booked gifts in a pull-to-refresh grid, fetched from GiftService 16 at a time
 * and gathered into one list that the adapter shares. Loading starts once, when the fragment is
 * both visible and has a view, through either setUserVisibleHint or onActivityCreated. After that,
 * becoming visible again or resuming after a successful load triggers a refresh instead. Pull-down
 * clears the list and restarts at page 1, pull-up advances currentPage, and the result, error and
 * cancel callbacks settle the page number, pull mode and empty view. Long-pressing a cell opens a
 * confirmation dialog that unsubscribes the gift and removes it from the list.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftHaveWaitListAdapter;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GiftService;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's booked gifts, 16 per page. Results for GET_USER_BOOKING_GIFT_LIST arrive
 * through the OnTaskResultListener callbacks.
 */
public class GiftPackageWaitFragment extends BaseGiftPackageFragment implements OnTaskResultListener {

    private PullToRefreshGridView leftGriedView;
    private GridView mGridView;
    /**
     * Shared by reference with the adapter, so clearing or appending here and then calling
     * notifyDataSetChanged is how the grid changes; it holds every page loaded since the last
     * pull-down.
     */
    private List<Gift> list = new ArrayList<>();
    private GiftHaveWaitListAdapter adapter;
    private LinearLayout loadingView;
    private View emptyView;
    private Activity activity;
    /**
     * Set before the first onInitData, so the first load runs once, whichever of
     * setUserVisibleHint and onActivityCreated first sees the fragment visible with a view.
     */
    private boolean isDataLoaded = false;

    private GiftService giftService;
    /**
     * Becomes true after the first non-null result; from then on onResume refreshes the grid.
     */
    private boolean isLoad = false;

    /**
     * The 1-based page that loadData requests. Pull-up increments it before the request, and the
     * error and cancel paths step it back.
     */
    private int currentPage = 1;
    /**
     * Never reassigned in this class, so getCount returns 0; the adapter reads it when colouring
     * VIP gifts.
     */
    private int count = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The service reports back through this fragment's OnTaskResultListener methods, so it is
        // created as soon as the fragment is attached, before any load can run.
        giftService = new GiftService(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This check comes before the first-load branch below, which flips isDataLoaded, so the
        // first visible call loads once instead of also refreshing.
        if (isVisibleToUser && getView() != null && isDataLoaded)
            leftGriedView.setRefreshing();

        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its view exists, since an earlier
        // setUserVisibleHint call would have seen getView() return null.
        if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoad) {
            // Delayed 500 ms on a Handler bound to the calling thread's looper; skipped until a
            // first load has produced data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftGriedView.setRefreshing();
                }
            }, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_gift_view, null);
        leftGriedView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        mGridView = leftGriedView.getRefreshableView();
        // BOTH allows pull-down and pull-up at first; the result callbacks narrow it to pull-down
        // only when too few rows came back.
        leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
        leftGriedView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Cleared before the request so that page 1 replaces the grid contents instead of
                // being appended to them.
                list.clear();
                currentPage = 1;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Advanced before the request; if the request fails or is cancelled, the callbacks
                // step it back.
                currentPage += 1;
                loadData();
            }
        });
        // The adapter gets this fragment and the same list object; it casts the fragment back to
        // read getCount.
        adapter = new GiftHaveWaitListAdapter(GiftPackageWaitFragment.this, list);
        adapter.setListener(new GiftHaveWaitListAdapter.onLongDeleteListener() {
            @Override
            public void onClick(Gift gift) {
                createUnSubscribeDialog(gift);
            }
        });
        mGridView.setAdapter(adapter);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_dialog);
        // Stays visible until the first result, error or cancel callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        //emptyView
        emptyView = inflater.inflate(R.layout.include_no_data, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.text_view);
        textView.setText("没有相关礼包信息");
        return view;
    }

    /**
     * Builds the confirmation dialog for a long-pressed gift. The left button does nothing; the
     * right one sends the unsubscribe request and removes the gift from the list at once, without
     * waiting for the service's reply.
     */
    private void createUnSubscribeDialog(final Gift gift) {
        final AlterDialog dialog = new AlterDialog(getActivity());
        dialog.setTitleText(R.string.tishi)
                .setContentText(R.string.delete_gift_tip)
                .setButtonLeftText(R.string.cancel)
                .setButtonRightText(R.string.ok)
                .setButtonLeftOnClickListener(new AlterDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setButtonRightOnClickListener(new AlterDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giftService.unSubscribeGift(gift.getId());
                        list.remove(gift);
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();

    }

    private void loadData() {
        // Must stay in step with the 16 the callbacks use to decide whether another page may
        // exist.
        int pageSize = 16;
        giftService.getUserBookingGiftList(currentPage, pageSize);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onProcessData(int taskId, Object data, Object... params)
            throws Exception {
        // Hidden for every task id, not only GET_USER_BOOKING_GIFT_LIST.
        loadingView.setVisibility(View.GONE);
        switch (taskId) {
            case GiftService.GET_USER_BOOKING_GIFT_LIST:
                leftGriedView.onRefreshComplete();
                if (data != null) {
                    // Enables the refresh-on-resume in onResume.
                    isLoad = true;
                    // Data for GET_USER_BOOKING_GIFT_LIST is expected to be a List of Gift.
                    List<Gift> mList = (List<Gift>) data;
                    // Appends, so after a pull-down (list cleared) this is the first page, and
                    // after a pull-up it extends the earlier pages.
                    list.addAll(mList);

                    // This checks the last page, not the accumulated list. 10 rows on page 1
                    // gives 10 < 16 and disables pull-up; pages of 16 then 3 disable it after the
                    // second page.
                    if (mList.size() < 16) {
                        leftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // Judged on the whole list: an empty first page shows the empty view, while an
                    // empty later page keeps the rows already shown.
                    if (list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        leftGriedView.setEmptyView(null);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        leftGriedView.setEmptyView(emptyView);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception exp, Object... params) {
        // The exception's message is shown for any task id, before the task-specific handling.
        FendedexApp.toast(exp.getMessage());
        switch (taskId) {
            case GiftService.GET_USER_BOOKING_GIFT_LIST:
                // Rolls back the pull-up increment so the next pull-up asks for the same page: a
                // failed request for page 3 leaves currentPage at 2, and the next pull-up requests
                // 3 again. Page 1 is never stepped below 1.
                if (currentPage > 1) currentPage -= 1;
                // Unlike the success path, this uses the accumulated list size: with 32 rows
                // loaded, pull-up stays enabled; with 10 it is turned off.
                if (list.size() < 16) {
                    leftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                leftGriedView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                // Set on the inner grid rather than on the pull-to-refresh wrapper used in
                // onProcessData.
                mGridView.setEmptyView(emptyView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int taskId, Object... params) {
        // The same recovery as onException for the list task, without the toast.
        switch (taskId) {
            case GiftService.GET_USER_BOOKING_GIFT_LIST:
                if (currentPage > 1) currentPage -= 1;
                if (list.size() < 16) {
                    leftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                leftGriedView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                mGridView.setEmptyView(emptyView);
                break;
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getFragmentTag() {
        return "已预约";
    }

}
