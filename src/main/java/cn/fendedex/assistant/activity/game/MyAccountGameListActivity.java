/*
 * Shows the account games returned by GameService.getGetMyAccountGame in a pull-to-refresh list,
 * with a placeholder whose button opens Game8868Activity when there are none. The GameService is
 * created with this activity as its listener: initRemoteData and each pull-down start the fetch,
 * and the outcome arrives in onProcessData, onException or onCancel. The returned AccountGameModel
 * list is kept in list and mirrored into dataList, the adapter's backing list, as type 2 rows plus
 * one trailing type 1 item. bottomMoreItem from initLocalData and the adapter from initView must
 * both exist before the first result is applied.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.adapter.MyAccountGameAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GameService;
import cn.fendedex.assistant.http.vo.model.game.AccountGameModel;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class MyAccountGameListActivity extends BaseProductActivity implements
		OnTaskResultListener {

	private PullToRefreshMyListView pullToRefreshMyListView;
	private MyListView listview_mygame;

	/**
	 * Holds the last list the server returned. It stays unchanged when a result carries null data,
	 * and the empty-view decision then falls back to it.
	 */
	private List<AccountGameModel> list = new ArrayList<AccountGameModel>();
	/**
	 * The adapter shares this list by reference, so it is cleared and refilled in place, then
	 * announced with notifyDataSetChanged, rather than replaced.
	 */
	private List<MyGameDataItem> dataList = new ArrayList<MyGameDataItem>();
	private MyAccountGameAdapter adapter;
	/**
	 * The same instance is appended after every non-empty load; it is built once in initLocalData.
	 */
	private MyGameDataItem bottomMoreItem;
	/**
	 * Built with this activity as the result listener, so every response to its calls lands in the
	 * three callbacks below.
	 */
	private GameService gameService = new GameService(this);
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.activity_title)).setText("我的8868游戏");

		// 初始化PullToRefresh列表
		pullToRefreshMyListView = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		pullToRefreshMyListView.setScrollingWhileRefreshingEnabled(true);
		// Only pull-down is enabled, and each pull reloads the whole list through initRemoteData.
		pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshMyListView
				.setOnRefreshListener(new OnRefreshListener<MyListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<MyListView> refreshView) {
						initRemoteData();
					}
				});

		listview_mygame = pullToRefreshMyListView.getRefreshableView();

		// Colour 0 is fully transparent, so pressed rows show no highlight.
		listview_mygame.setSelector(new ColorDrawable(0));
		adapter = new MyAccountGameAdapter(this, dataList);
		listview_mygame.setAdapter(adapter);
		
		findViewById(R.id.activity_back_btn).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				back();
			}
		});

		// 无数据View
		LayoutInflater mInflater = getLayoutInflater();
		// The placeholder is inflated with no parent, so its layout params are set by hand. The
		// cast to LinearLayout below needs the layout's root to be a LinearLayout.
		emptyView = mInflater.inflate(R.layout.include_no_my_account_game_data,
				null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(lp);
		((LinearLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);
		// dipToPx turns the 50 dp top padding into pixels for the current screen density.
		emptyView.setPadding(0, FendedexApp.dipToPx(50), 0, 0);
		Button download_btn = (Button) emptyView
				.findViewById(R.id.download_btn);
		TextView title_text_view = (TextView) emptyView
				.findViewById(R.id.text_view2);
		title_text_view
				.setText(R.string.show_more_8868_game);
		download_btn.setText(R.string.show_more_8868_game);
		download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountGameListActivity.this,
						Game8868Activity.class);
				startActivity(intent);
			}
		});
		// Registered before any data arrives, so the placeholder stands in for the list until the
		// first load.
		pullToRefreshMyListView.setEmptyView(emptyView);
	}

	@Override
	protected int createContentView() {
		return R.layout.activity_my_account_game_list;
	}

	@Override
	protected void initLocalData() {
		// Type 1 with empty data marks the trailing row, which sets it apart from the game rows of
		// type 2.
		bottomMoreItem = new MyGameDataItem();
		bottomMoreItem.setType(1);
		bottomMoreItem.setData("");
	}

	@Override
	protected void initRemoteData() {
		// Each of the three result callbacks matches this with destroyLoading.
		showLoading();
		gameService.getGetMyAccountGame();
	}

	@Override
	public void onProcessData(int what, Object data, Object... params)
			throws Exception {
		
		destroyLoading();
		// Only GET_MY_ACCOUNT_GAME results update the list. Any other tag just dismisses loading.
		if (what == GameService.GET_MY_ACCOUNT_GAME) {
			// Ends the pull animation whether or not data came back.
			pullToRefreshMyListView.onRefreshComplete();
			if (data != null) {
				list=(List<AccountGameModel>)data;
				setAccountGameData();
			}else{
				// With no data in this result, the rows already shown stay, and the placeholder is
				// decided from the previous list. For example, after an earlier load of 5 games,
				// the 5 rows remain and the placeholder is hidden.
				if (list.size() == 0) {
					pullToRefreshMyListView.setEmptyView(emptyView);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					pullToRefreshMyListView.setEmptyView(null);
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Rebuilds dataList from list. With 3 games it ends up as 3 type 2 rows followed by
	 * bottomMoreItem, 4 entries in all. An empty list leaves dataList empty and shows the
	 * placeholder.
	 */
	private void setAccountGameData() {
		dataList.clear();
		if (list != null) {
			for (AccountGameModel object : list) {
				MyGameDataItem item = new MyGameDataItem();
				item.setData(object);
				item.setType(2);
				dataList.add(item);
			}
			if(list.size()==0){
				// The adapter is notified even for an empty result, so rows from an earlier load
				// disappear.
				adapter.notifyDataSetChanged();
				pullToRefreshMyListView.setEmptyView(emptyView);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				pullToRefreshMyListView.setEmptyView(null);
				emptyView.setVisibility(View.GONE);
				dataList.add(bottomMoreItem);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onException(int what, Exception e, Object... params) {
		// A failure keeps the current rows; only the loading state, the pull state and the
		// placeholder are settled, the same way as on cancel.
		destroyLoading();
		pullToRefreshMyListView.onRefreshComplete();
		pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
		if (list.size() == 0) {
			pullToRefreshMyListView.setEmptyView(emptyView);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshMyListView.setEmptyView(null);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCancel(int what, Object... params) {
		destroyLoading();
		pullToRefreshMyListView.onRefreshComplete();
		pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
		if (list.size() == 0) {
			pullToRefreshMyListView.setEmptyView(emptyView);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshMyListView.setEmptyView(null);
			emptyView.setVisibility(View.GONE);
		}
	}

}
