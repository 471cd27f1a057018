/*
 * Shows a pull-to-refresh list of official partner channels followed by hot-selling products, both
 * fetched from the "app.page" endpoint with the PLACE position. onCreate wires the list, its
 * footer and the two action layouts, then starts the first request behind a loading indicator; a
 * pull from the top sends the same request under the same task id. Replies arrive in
 * onProcessData, which clears the shared dataItems list, appends channel rows and then product
 * rows, and notifies the adapter that was given that same list. Each of the three callbacks
 * (success, exception or cancel) dismisses the loading indicator and ends the refresh animation.
 */
package cn.fendedex.assistant.activity.qudao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.fendedex.assistant.entity.constant.AppPositionConst;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.publish.SelectPublishGameActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.account.PlaceModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.account.AccountHomeParam;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class PlaceListActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

	/**
	 * Task id used for both the first load and every pull-to-refresh request, so onProcessData can
	 * tell which reply it is handling.
	 */
	private static final int GET_PLACE_DATA_ACTION = 9798885;
	private MyListView listView;
	/**
	 * Shared by reference with PlaceListAdapter and refilled in place, never replaced, so the
	 * adapter keeps reading the same object after each refresh.
	 */
	private List<MyGameDataItem> dataItems = new ArrayList<MyGameDataItem>();
	private PlaceListAdapter adapter;
	private LinearLayout layout_help;
	private LinearLayout layout_sell;

	private PullToRefreshMyListView mylistview_pull_refresh_list;
	private ImageButton btn_title_bar_kefu;
	private View noMoreDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_list);
		String title = getString(R.string.guanfanghezuozhanghao);
		setTitle(title);
		// 客服
		btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		// 转为卖家
		layout_sell = (LinearLayout) findViewById(R.id.layout_sell);
		layout_sell.setOnClickListener(this);
		layout_sell.setVisibility(View.VISIBLE);

		layout_help = (LinearLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		layout_help.setVisibility(View.VISIBLE);

		mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		listView = mylistview_pull_refresh_list.getRefreshableView();
		// Scrolling stays possible while a refresh runs, and only a pull from the top of the list
		// fires onRefresh.
		mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
		mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mylistview_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
				// A pull refresh does not call showLoading; the pull header is its only progress
				// display, yet the shared callbacks still call destroyLoading.
				AccountHomeParam param = new AccountHomeParam();
				param.setPosition(AppPositionConst.PLACE);
				new FendedexHttpService(PlaceListActivity.this).start(GET_PLACE_DATA_ACTION, "app.page", param, AccountHomeModel.class);

			}
		});
		// 下来刷新尾部
		noMoreDataView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
		// Hidden until setHotProView finds at least one hot product, and hidden again when a later
		// reply has none.
		noMoreDataView.setVisibility(View.GONE);
		listView.addFooterView(noMoreDataView);
		// 设置适配器
		adapter = new PlaceListAdapter(this, dataItems);
		listView.setAdapter(adapter);

		// 刷新
		AccountHomeParam param = new AccountHomeParam();
		param.setPosition(AppPositionConst.PLACE);
		// The loading indicator is shown only for this first load and is dismissed by whichever
		// callback answers the request.
		showLoading();
		new FendedexHttpService(this).start(GET_PLACE_DATA_ACTION, "app.page", param, AccountHomeModel.class);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.layout_help:
				UILoader.loadGuanfangHezuoZhUrl(this);
				break;
			case R.id.layout_sell:
				startActivity(new Intent(this, SelectPublishGameActivity.class));
				break;
		}
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... params) throws Exception {
		// Loading and refresh state are cleared before the type check, so a null or unexpected
		// reply still stops the spinner; in that case the existing rows stay on screen.
		destroyLoading();
		mylistview_pull_refresh_list.onRefreshComplete();
		if (taskId == GET_PLACE_DATA_ACTION && result != null && result instanceof AccountHomeModel) {
			// Clearing first keeps a refresh from duplicating rows, and calling setPlaceView
			// before setHotProView fixes channels above products.
			dataItems.clear();
			AccountHomeModel model = (AccountHomeModel) result;
			// 渠道数据
			setPlaceView(model.getOfficial_ch_arr());
			// 热卖标题，和热卖产品
			setHotProView(model.getRecommend_products());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置热卖商品
	 */
	private void setHotProView(List<ProductInfoModel> hotProList) {
		// A null or empty list adds no header and no rows, and it hides the footer.
		if (hotProList != null && hotProList.size() > 0) {
			// 添加热卖标题
			MyGameDataItem heatTitleItem = new MyGameDataItem();
			heatTitleItem.setType(PlaceListAdapter.HOT_PRO_HEAD_TYPE);
			// Header rows carry an empty string as data; the adapter's header builders never read
			// it.
			heatTitleItem.setData("");
			dataItems.add(heatTitleItem);

			// 添加热卖产品
			for (ProductInfoModel item : hotProList) {
				MyGameDataItem childItem = new MyGameDataItem();
				childItem.setType(PlaceListAdapter.HOT_PRO_VIEW_TYPE);
				childItem.setData(item);
				dataItems.add(childItem);
			}
			// 设置没有更多数据了
			noMoreDataView.setVisibility(View.VISIBLE);
		} else {
			noMoreDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置首页渠道
	 */
	private void setPlaceView(List<PlaceModel> placeList) {
		if (placeList != null && placeList.size() > 0) {
			// 添加渠道标题
			MyGameDataItem item = new MyGameDataItem();
			item.setType(PlaceListAdapter.PLACE_HEAD_TYPE);
			item.setData("");
			dataItems.add(item);
			// 添加渠道
			int loop = placeList.size() / 4 + (placeList.size() % 4 > 0 ? 1 : 0);
			int len = placeList.size();
			for (int i = 0; i < loop; i++) {
				int p1 = i * 4 + 0, p2 = i * 4 + 1, p3 = i * 4 + 2, p4 = i * 4 + 3;
				List<PlaceModel> list = new ArrayList<PlaceModel>();
				// p1 is always in range because i < loop means i * 4 < len; p2 to p4 are checked,
				// so the last row holds between one and four channels.
				list.add(placeList.get(p1));
				if (p2 < len)
					list.add(placeList.get(p2));
				if (p3 < len)
					list.add(placeList.get(p3));
				if (p4 < len)
					list.add(placeList.get(p4));
				MyGameDataItem gameDataItem = new MyGameDataItem();
				gameDataItem.setType(PlaceListAdapter.PLACE_VIEW_TYPE);
				gameDataItem.setData(list);
				dataItems.add(gameDataItem);
			}
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
		destroyLoading();
		mylistview_pull_refresh_list.onRefreshComplete();
		// The exception message is shown as a toast and the current rows are kept.
		FendedexApp.toast(e.getMessage());
	}

	@Override
	public void onCancel(int taskId, Object... params) {
		destroyLoading();
		mylistview_pull_refresh_list.onRefreshComplete();
	}

}
