/*
 * Shows a paged, pull-to-refresh list of mobile-data coupons for the product id passed in the
 * launching intent. onCreate ties the adapter to the shared datas list and requests page 1.
 * Pull-down resets page to 1, pull-up increments it, and each request goes through
 * MobileDataService. Replies arrive in onProcessData, onException or onCancel. These stop the
 * refresh animation, merge results into datas, undo a failed page step and show the empty view
 * when nothing is held.
 */
package cn.fendedex.assistant.activity.mobiledata;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.mobiledata.adapter.DataCouponAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.MobileDataService;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataCouponModel;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataCouponParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataCouponActivity extends BaseActivity implements
		OnTaskResultListener {

	private PullToRefreshMyListView mylistview_pull_refresh_list;
	private MyListView listView;
	private DataCouponAdapter adapter;
	private List<DataCouponModel> datas = new ArrayList<DataCouponModel>();
	private MobileDataService service = new MobileDataService(this);
	/**
	 * Page numbers start at 1, and the callbacks never let page drop below 1.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String product_id;
	
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datacoupon);
		setTitle(getString(R.string.wodeyouhuiquan));
		// The launching intent must carry extras; if it has none, getExtras() returns null and
		// this line throws.
		product_id = getIntent().getExtras().getString("product_id");

		emptyView = getLayoutInflater().inflate(R.layout.include_no_data, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.text_view);
		textView.setText("没有优惠券可用哦！");
		
		mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
		mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		mylistview_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<MyListView> refreshView) {
						// Going back to page 1 also restores BOTH mode, which turns pull-up back
						// on after a short page had turned it off.
						page = 1;
						mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<MyListView> refreshView) {
						page++;
						getData();
					}
				});
		listView = mylistview_pull_refresh_list.getRefreshableView();
		listView.setDividerHeight(2);
		adapter = new DataCouponAdapter(this, datas);
		listView.setAdapter(adapter);
		showLoading();
		getData();
	}

	private void getData() {
		DataCouponParam param = new DataCouponParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setStart_no(page);
		param.setPage_size(pageSize);
		param.setProduct_id(product_id);
		service.getMobileDataCoupon(param);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int taskCode, Object obj, Object... param)
			throws Exception {
		destroyLoading();
		// The pull animation stops before the task code is checked, so it also stops for results
		// this screen ignores.
		mylistview_pull_refresh_list.onRefreshComplete();

		if (taskCode == MobileDataService.GET_MOBILEDATA_COUPON) {
			if (obj != null) {
				// Page 1 replaces the list; later pages are appended to it.
				if (page == 1) {
					datas.clear();
				}
				datas.addAll((Collection<? extends DataCouponModel>) obj);
				adapter.notifyDataSetChanged();
				// A total that is not a multiple of 10 means the last page came back short, so
				// pull-up is switched off. For example, pages of 10 and 3 give 13, and 13 % 10 =
				// 3, which leaves only pull-down.
				if (datas.size() % 10 != 0) {
					mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (datas.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					mylistview_pull_refresh_list.setEmptyView(emptyView);
				}
			} else {
				if (datas.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					mylistview_pull_refresh_list.setEmptyView(emptyView);
				}
			}
		}
	}

	@Override
	public void onException(int taskCode, Exception e, Object... param) {
		destroyLoading();
		mylistview_pull_refresh_list.onRefreshComplete();
		FendedexApp.toast(e.getMessage());
		// This undoes the pull-up increment, so the next pull-up asks for the same page again;
		// page 1 is never lowered.
		if (page > 1) {
			page--;
		}
		if (datas.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			mylistview_pull_refresh_list.setEmptyView(emptyView);
		}
	}

	@Override
	public void onCancel(int taskCode, Object... param) {
		destroyLoading();
		if (page > 1) {
			page--;
		}
		mylistview_pull_refresh_list.onRefreshComplete();
	}
}
