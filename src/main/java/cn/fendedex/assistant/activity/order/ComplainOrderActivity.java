/*
 * Shows the user's complaint orders in a pull-to-refresh list that pages through results from
 * OrderService. initView builds the views, wires pull-down (reload from page 1) and pull-up (load
 * the next page) handlers, and sends the first request. Results come back through the
 * OnTaskResultListener callbacks, which share the page counter and the datas list the adapter
 * displays. onProcessData replaces or appends rows depending on the page, and it limits the list
 * to pull-down once a short or empty page marks the end. onCancel and onException roll the page
 * counter back so a failed load-more can be retried.
 */
package cn.fendedex.assistant.activity.order;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.adapter.ComplainOrderAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OrderService;
import cn.fendedex.assistant.http.vo.model.order.ComplainOrdersModel;
import cn.fendedex.assistant.http.vo.param.order.ComplainOrdersParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class ComplainOrderActivity extends BaseActivity implements OnTaskResultListener,View.OnClickListener{
	private PullToRefreshMyListView listview_complain_orders;
	private MyListView listview;
	/**
	 * Backing list handed to the adapter by reference; it is changed in place and followed by
	 * notifyDataSetChanged, so it must not be reassigned.
	 */
	private List<ComplainOrdersModel> datas = new ArrayList<ComplainOrdersModel>();
	private ComplainOrderAdapter adapter; 
	private LinearLayout layout_nodata;
	private OrderService service;
	/**
	 * 1-based page number sent as start_no; it is raised before a load-more request and lowered
	 * again if that request fails or is cancelled.
	 */
	private int page = 1;
	/**
	 * Also the end-of-data threshold: a page with fewer than 10 items means there are no further
	 * pages.
	 */
	private int pageSize = 10;
	private TextView activity_title;
	private ImageButton btn_title_bar_kefu;
	private ImageButton activity_back_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_orders);
		initView();
	}

	private void initView() {
		activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(R.string.tousudingdanliebiao);
		btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
		activity_back_btn = (ImageButton)findViewById(R.id.activity_back_btn);
		activity_back_btn.setOnClickListener(this);
		listview_complain_orders = (PullToRefreshMyListView) findViewById(R.id.listview_complain_orders);
		listview = listview_complain_orders.getRefreshableView();
		// ColorDrawable(0) is fully transparent, so rows show no selection highlight.
		listview.setSelector(new ColorDrawable(0));
		// BOTH allows pull-down and pull-up; onProcessData narrows this to PULL_FROM_START at the
		// last page and restores BOTH when page 1 is loaded again.
		listview_complain_orders.setMode(PullToRefreshBase.Mode.BOTH);
		service = new OrderService(this);
		
		listview_complain_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
				// Resetting to 1 makes onProcessData clear the existing rows instead of appending
				// to them.
				page = 1;
				ComplainOrdersParam param = new ComplainOrdersParam();
				param.setUid(FendedexAppPrefs.getUid());
				param.setPage_size(pageSize);
				param.setStart_no(page);
				service.getComplainOrders(param); 
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
				// Raised before the request, e.g. from 2 to 3; if the request fails or is
				// cancelled, the callbacks bring it back to 2.
				page++;
				ComplainOrdersParam param = new ComplainOrdersParam();
				param.setUid(FendedexAppPrefs.getUid());
				param.setPage_size(pageSize);
				param.setStart_no(page);
				service.getComplainOrders(param); 
			}
		});
		
		adapter = new ComplainOrderAdapter(ComplainOrderActivity.this,datas);
		listview.setAdapter(adapter);
		
		// Initial load, with page still at 1.
		ComplainOrdersParam param = new ComplainOrdersParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setPage_size(pageSize);
		param.setStart_no(page);
		service.getComplainOrders(param); 
	}

	@Override
	public void onCancel(int rawTaskId, Object... arg) {
		// Each callback ends the refresh animation first, otherwise the list would keep showing
		// it.
		listview_complain_orders.onRefreshComplete();
		// Only a load-more is rolled back, so page never drops below 1.
		if(rawTaskId == OrderService.ACTION_GET_COMPLAIN_ORDERS && page > 1){
			page--;
		}
	}

	@Override
	public void onProcessData(int rawTaskId, Object dataObj, Object... arg) throws Exception {
		listview_complain_orders.onRefreshComplete();
		if(rawTaskId == OrderService.ACTION_GET_COMPLAIN_ORDERS){
			// The cast assumes this task id always delivers a list of ComplainOrdersModel.
			List<ComplainOrdersModel> currentData = (List<ComplainOrdersModel>) dataObj;
			if(currentData!=null && currentData.size()>0){
				// The first page replaces all rows and re-enables pull-up, because an earlier
				// round may have set PULL_FROM_START.
				if(page==1){
					datas.clear();
					listview_complain_orders.setMode(PullToRefreshBase.Mode.BOTH);
					layout_nodata.setVisibility(View.GONE);
					listview_complain_orders.setVisibility(View.VISIBLE);
				}
				datas.addAll(currentData);
				adapter.notifyDataSetChanged();
				// With pageSize 10 and 7 rows returned, this is the last page, so pull-up is
				// turned off.
				if(currentData.size()<pageSize){
					listview_complain_orders.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}else{
				// A null or empty result ends paging; on page 1 the no-data layout replaces the
				// list, while on later pages the rows already shown stay.
				listview_complain_orders.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if(page==1){
					layout_nodata.setVisibility(View.VISIBLE);
					listview_complain_orders.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onException(int rawTaskId, Exception exception, Object... arg) {
		listview_complain_orders.onRefreshComplete();
		if(rawTaskId == OrderService.ACTION_GET_COMPLAIN_ORDERS && page > 1){
			page--;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.activity_back_btn){
			this.finish();
		}
	}

}
