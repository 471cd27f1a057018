/*
 * Lists the user's mobile-data orders in a paged pull-to-refresh list and reuses the coupon
 * screen's layout. Requests go through MobileDataService with the current page and a page size of
 * 10. Replies come back through onProcessData, onException or onCancel. These stop the loading
 * indicator and refresh animation, replace or append rows in datas, roll back a failed page step,
 * and show the empty view when datas stays empty.
 */
package cn.fendedex.assistant.activity.mobiledata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.mobiledata.adapter.DataOrdersAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.MobileDataService;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataOrderModel;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataOrderParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataOrdersActivity extends BaseActivity implements
		OnTaskResultListener {

	private PullToRefreshMyListView mylistview_pull_refresh_list;
	private MyListView listView;
	private DataOrdersAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	private MobileDataService service = new MobileDataService(this);
	/**
	 * The adapter is built on this same list, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<DataOrderModel> datas = new ArrayList<DataOrderModel>();
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datacoupon);
		setTitle(getString(R.string.liuliangdingdan));

		emptyView = getLayoutInflater().inflate(R.layout.include_no_data, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.text_view);
		textView.setText("暂时没有订单！");

		ImageView imageView = (ImageView) emptyView.findViewById(R.id.img_cry);
		// The empty view for orders hides its image and shows only the text.
		imageView.setVisibility(View.GONE);

		mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
		mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		mylistview_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<MyListView> refreshView) {
						// Pull-down resets the page and allows paging in both directions again.
						page = 1;
						mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<MyListView> refreshView) {
						// The page moves forward before the request is sent; the failure callbacks
						// step it back.
						page++;
						getData();
					}
				});
		listView = mylistview_pull_refresh_list.getRefreshableView();
		listView.setDividerHeight(10);
		adapter = new DataOrdersAdapter(this, datas);
		listView.setAdapter(adapter);
		showLoading();
		getData();
	}

	private void getData() {
		DataOrderParam param = new DataOrderParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setStart_no(page);
		param.setPage_size(pageSize);
		// Status is always sent as 0; this screen never uses another value.
		param.setStatus(0);
		service.getMobileDataOrders(param);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int taskCode, Object obj, Object... param)
			throws Exception {
		destroyLoading();
		mylistview_pull_refresh_list.onRefreshComplete();

		// Results from any other task code are ignored, apart from the loading and refresh cleanup
		// above.
		if (taskCode == MobileDataService.GET_MOBILEDATA_ORDER) {
			if (obj != null) {
				if (page == 1) {
					datas.clear();
				}
				datas.addAll((Collection<? extends DataOrderModel>) obj);
				adapter.notifyDataSetChanged();
				// The fixed 10 matches pageSize. For example, after pages of 10 and 7, datas holds
				// 17, and 17 % 10 = 7, so pull-up turns off until a pull-down restores BOTH. A
				// final page of exactly 10 leaves pull-up on.
				if (datas.size() % 10 != 0) {
					mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (datas.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					mylistview_pull_refresh_list.setEmptyView(emptyView);
				}
			} else {
				// A null result leaves existing rows untouched; the empty view appears only if
				// nothing was loaded before.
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
		// Cancelling also rolls back the page increment, but unlike onException it never shows the
		// empty view.
		if (page > 1) {
			page--;
		}
		mylistview_pull_refresh_list.onRefreshComplete();
	}
}
