/*
 * Lists games in one of two modes, the account's subscriptions (account.my_subscribe_games) or the
 * general list (game.subscribe_games), with pull-down refresh and page-by-page pull-up loading.
 * switchUserMode resets paging and starts a fresh first-page request. getProductList posts the
 * request for the mode in userMode, and each returned page is appended to dataList, which the
 * adapter reads. isEnableLoad admits one request at a time, and requestGeneration lets a mode
 * switch discard answers to requests sent before it. After each page the pull mode is set from the
 * page size, and that mode decides whether the no-more-data footer shows at the end of the list.
 */
package cn.fendedex.assistant.activity.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.SubscribeAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.SubscribeGame;
import cn.fendedex.assistant.http.vo.model.game.SubscribeListModel;
import cn.fendedex.assistant.http.vo.param.game.SubscribeListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnScrollToTheEndListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends BaseActivity {
	private PullToRefreshListView mPullRefreshListView;
	private SubscribeAdapter subscribeAdapter;
	private List<SubscribeGame> dataList = new ArrayList<SubscribeGame>();
	private ListView actualListView;
	private LinearLayout layoutOption;
	private View noMoreDataView;
	private TextView tvOption;
	/**
	 * 0 selects game.subscribe_games and any value above 0 selects account.my_subscribe_games; the
	 * start value comes from the "user" intent extra, with default 0.
	 */
	private int userMode;
	/**
	 * Set once the placeholder is installed, so later empty results do not inflate another one.
	 */
	private boolean isSetEmptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		layoutOption = (LinearLayout) findViewById(R.id.layout_option);
		tvOption = (TextView) findViewById(R.id.txt_option);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		layoutOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving to the account's own list requires loginCheck to pass, while moving back
				// to mode 0 has no condition.
				if (userMode == 0) {
					if (FendedexApp.loginCheck()) {
						userMode = 1;
						switchUserMode();
					}
				} else {
					userMode = 0;
					switchUserMode();
				}
			}
		});
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		actualListView = mPullRefreshListView.getRefreshableView();
		noMoreDataView = LayoutInflater.from(this).inflate(
				R.layout.no_more_data_layout, null);
		LinearLayout footerLayout = new LinearLayout(SubscribeActivity.this);
		footerLayout.addView(noMoreDataView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The footer stays attached for the activity's life; only noMoreDataView's visibility is
		// toggled below.
		actualListView.addFooterView(footerLayout);
		noMoreDataView.setVisibility(View.GONE);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1, so the next response replaces the rows
						// instead of appending to them.
						currentPage = 1;
						getProductList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up leaves currentPage alone, since it already points past the last
						// loaded page.
						getProductList();
					}
				});
		mPullRefreshListView
				.setOnScrollToTheEndListener(new OnScrollToTheEndListener() {
					@Override
					public void onScrollToTheEnd() {
						Adapter adapter = actualListView.getAdapter();
						// The footer shows only when pull-up is off and the list has rows. After a
						// load, pull-up is off when the last page came back short.
						if (mPullRefreshListView.getMode() == Mode.PULL_FROM_START
								&& adapter != null && !adapter.isEmpty()) {
							noMoreDataView.setVisibility(View.VISIBLE);
						} else {
							noMoreDataView.setVisibility(View.GONE);
						}
					}
				});

		subscribeAdapter = new SubscribeAdapter(this, dataList);
		mPullRefreshListView.setAdapter(subscribeAdapter);

		userMode = getIntent().getIntExtra("user", 0);
		switchUserMode();
	}

	private void switchUserMode() {
		if (userMode > 0) {
			setTitle(getString(R.string.wodeyuyue));
			tvOption.setText(R.string.gengduoremenyuyue);
		} else {
			setTitle(getString(R.string.remenyuyue));
			tvOption.setText(R.string.wodeyuyue);
		}
		// Scrolls back to the top because the rows are about to be replaced by the first page of
		// the other mode.
		actualListView.setSelection(0);
		showLoading();
		currentPage = 1;
		// Bumping the generation orphans any request still running, and isEnableLoad is reopened
		// so that request does not block the new one.
		requestGeneration++;
		isEnableLoad = true;
		getProductList();
	}

	private int currentPage = 1;
	/**
	 * Page size; a page shorter than this is taken as the last one.
	 */
	private int loadCount = 10;
	/**
	 * Guards against overlapping requests. A call made while one is running is dropped, not
	 * queued. onProcessData and onException set it back to true, and a mode switch does too.
	 */
	boolean isEnableLoad = true;
	/**
	 * Bumped on each mode switch; responses of requests started before the switch are ignored.
	 */
	private int requestGeneration;

	private void getProductList() {
		if (isEnableLoad) {
			isEnableLoad = false;
			// Captured for each request and compared in the callbacks with the current generation.
			final int generation = requestGeneration;
			SubscribeListParam param = new SubscribeListParam();
			param.uid = FendedexAppPrefs.getUid();
			param.page_size = loadCount;
			// start_no carries a page number starting at 1, not an item offset.
			param.start_no = currentPage;// 当前第几页
			new FendedexHttpService(new OnTaskResultListener() {

				@Override
				public void onProcessData(int what, Object response,
						Object... extraDara) throws Exception {
					// A stale response returns before it touches the loading state or
					// isEnableLoad, which the switch already reset for the newer request. For
					// example, a request sent at generation 0 that answers after one switch sees
					// requestGeneration 1 and is dropped.
					if (generation != requestGeneration) {
						return;
					}
					destroyLoading();
					mPullRefreshListView.onRefreshComplete();
					SubscribeListModel datas = (SubscribeListModel) response;
					if (datas != null && datas.game_list != null) {
						// 如果是第一页，要清空数据列表
						if (currentPage == 1) {
							dataList.clear();
						}
						dataList.addAll(datas.game_list);
						// The page number advances only when a page arrives, so a response with a
						// null body or list asks for the same page next time.
						currentPage++;
						// With loadCount 10, a page of 10 sets BOTH, so pull-up can fetch the next
						// page. A page of 4 sets PULL_FROM_START, which ends pull-up loading.
						if (datas.game_list.size() < loadCount) {
							mPullRefreshListView.setMode(Mode.PULL_FROM_START);
						} else {
							mPullRefreshListView.setMode(Mode.BOTH);
						}
						subscribeAdapter.notifyDataSetChanged();
					}

					if (dataList.size() == 0 && !isSetEmptyView) {
						isSetEmptyView = true;
						View emptyView = getLayoutInflater().inflate(
								R.layout.empty_view, null);
						((ImageView) emptyView.findViewById(R.id.image))
								.setImageResource(R.drawable.null_icon);
						((TextView) emptyView.findViewById(R.id.text1))
								.setText("暂无数据");
						emptyView.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
					// Reopened only after the response has been applied, so a pull made during
					// processing is dropped.
					isEnableLoad = true;
				}

				@Override
				public void onException(int what, Exception e,
						Object... extraDara) {
					if (generation != requestGeneration) {
						return;
					}
					destroyLoading();
					mPullRefreshListView.onRefreshComplete();
					isEnableLoad = true;
					// The exception message is shown as a toast; currentPage is unchanged, so the
					// next pull asks for the same page again.
					FendedexApp.toast(e.getMessage());
				}

				@Override
				public void onCancel(int what, Object... extraDara) {

				}
			}).start(userMode>0?"account.my_subscribe_games":"game.subscribe_games", param, SubscribeListModel.class);
		}
	}
}
