/*
 * Pages through the user's received gifts in a pull-to-refresh grid through
 * GiftService.getUserGiftListByPage. Each result is appended to list and passed to
 * GiftRightListAdapter. The first load runs once the tab is visible with a view. pageNo advances
 * only after a full page, and the grid's pull modes follow from that.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftRightListAdapter;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GiftService;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageTakenFragment extends BaseGiftPackageFragment implements OnTaskResultListener{

	private PullToRefreshGridView leftGriedView;
	private GiftService giftService;
	private GiftRightListAdapter leftListAdapter;
	private GridView mGridView;
	private List<Gift> list = new ArrayList<Gift>();
	private View emptyView;
	/**
	 * Next page to request, starting at 1. It is reset to 1 only by pull-down.
	 */
	private int pageNo = 1;
	private LinearLayout loadingView;
	private Activity activity;
	private boolean isDataLoaded = false;
	/**
	 * A result shorter than this marks the last page.
	 */
	private int PAGE_SIZE = 16;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		giftService = new GiftService(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Once loaded, later visits put the grid into its refreshing state instead of initializing
		// again. This check comes first, so the first visit does not also trigger it.
		if(isVisibleToUser && getView() != null && isDataLoaded){
			leftGriedView.setRefreshing();
		}

		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onInitData() {
		giftService.getUserGiftListByPage(pageNo, PAGE_SIZE);
	}

	public GiftPackageTakenFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_gift_view, null);
		leftGriedView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = leftGriedView.getRefreshableView();
		leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
		leftGriedView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Clears the accumulated list and restarts from page 1.
						list.clear();
						pageNo = 1;
						giftService.getUserGiftListByPage(pageNo, PAGE_SIZE);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Requests pageNo, which the last full page already advanced.
						giftService.getUserGiftListByPage(pageNo, PAGE_SIZE);
					}
				});
		leftListAdapter = new GiftRightListAdapter(activity, list);
		mGridView.setAdapter(leftListAdapter);
		loadingView = (LinearLayout) view.findViewById(R.id.loading_dialog);
		// Stays visible until the first result or exception arrives.
		loadingView.setVisibility(View.VISIBLE);
		emptyView = inflater.inflate(R.layout.include_no_data, null);
		TextView emptyText = (TextView) emptyView
				.findViewById(R.id.text_view);
		emptyText.setText("没有相关礼包信息");
		return view;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... extrasData)
			throws Exception {
		// Only results for GET_USER_GIFT_LIST are handled. Other task ids are ignored.
		if (taskId == GiftService.GET_USER_GIFT_LIST) {
			if (result != null) {
				// For example, 16 gifts move pageNo to 2 with both pulls allowed. A following page
				// of 5 gives 21 items, pageNo stays 2, and only pull-down remains.
				List<Gift> gifts = (List<Gift>) result;
				list.addAll(gifts);
				leftGriedView.onRefreshComplete();
				// A short page means there is nothing more to load
				if (gifts.size() < PAGE_SIZE) {
					leftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pageNo++;
					leftGriedView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				leftListAdapter.changeData(list);
				loadingView.setVisibility(View.GONE);
				// Emptiness is judged on the accumulated list, not on this page alone.
				if(list.size()>0){
					emptyView.setVisibility(View.GONE);
					leftGriedView.setEmptyView(null);
				}else{
					emptyView.setVisibility(View.VISIBLE);
					leftGriedView.setEmptyView(emptyView);
				}
			}
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... extrasData) {
		// pageNo and list are left unchanged, so the next pull asks for the same page again.
		FendedexApp.toast(e.getMessage());
		leftGriedView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public String getFragmentTag() {
		// Fixed tab title for this page.
		return "已领取";
	}

	@Override
	public void onCancel(int taskId, Object... extrasData) {
	}
}
