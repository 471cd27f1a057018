/*
 * Shows a game's gift packages as one pull-to-refresh list, loaded the first time the tab is both
 * visible and has a view. getGiftList sends a "gift.query_gift_list" request through
 * FendedexHttpService with the game id and a role-id keyword. onProcessData flattens the response
 * into typed MyGameDataItem rows (head, filter, optional group title, gifts) for GiftListAdapter.
 * The keyword is shared through GlobalVars.giftRoleId, so a successful search pre-fills the field
 * the next time the fragment initializes. A scroll listener moves the host GameInfoActivity's
 * header and this fragment's filter bar in step with the list's header row.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftListAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GiftService;
import cn.fendedex.assistant.http.vo.model.gift.GiftContentModel;
import cn.fendedex.assistant.http.vo.model.gift.GiftWithTitleListModel;
import cn.fendedex.assistant.http.vo.param.gift.GiftWithTitleListParam;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftPackageFragment extends BaseProductFragment implements
		OnTaskResultListener, View.OnClickListener {

	private static final int RE_BACK = 0x12;
	/**
	 * Starts at -1 and is set back to -1 on pull-down refresh; it is read only through getCount.
	 */
	private int count = -1;
	private String packageName = "";
	private View emptyView;
	private ListView mGridView;
	private PullToRefreshListView giftGriedView;
	private GiftService giftService;
	private LayoutInflater inflater;
	private GiftListAdapter gAdapter;
	private List<MyGameDataItem> dataList = new ArrayList<MyGameDataItem>();
	private String gameId;
	private View noMoreDataView;
	/**
	 * Set true after each non-null list result; onResume consumes it to refetch when the fragment
	 * comes back to the foreground.
	 */
	private boolean isLoad = false;
	private boolean controlLoad = false;
	private boolean isVisibleToUser = false;
	/**
	 * Makes onInitData run once, from whichever of setUserVisibleHint and onActivityCreated first
	 * sees a visible hint with a view. It is set before the call, so the other path does nothing.
	 */
	private boolean isDataLoaded = false;

	private EditText edt_select_account;
	private TextView txt_select_account, txt_search_word;
	private LinearLayout layout_infomation;
	private GameInfoActivity activity;
	public LinearLayout layout_top;
	private String keyWord = "";
	/**
	 * Task id given to FendedexHttpService and matched in onProcessData and onException to route
	 * this request's outcome.
	 */
	private final int GET_GIFT_WITH_TITLE_LIST = 234235;
	private ProgressBar preProgressBar;

	private ViewStub viewStub;
	public GiftPackageFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		giftService = new GiftService(this);
		this.activity = (GameInfoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.fragment_app_gift_package_lazy,
				container, false);
		// The real list layout sits behind this stub and is inflated in initWidget. A ViewStub can
		// be inflated only once, which is another reason onInitData must not run twice.
		viewStub=(ViewStub)vi.findViewById(R.id.viewStub);
		preProgressBar = (ProgressBar) vi.findViewById(R.id.preProgressBar);
		return vi;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		Logger.error("GiftPacketFragment", "setUserVisibleHint", isVisibleToUser
				+ "");
		// ViewPager can call this before onCreateView, so the getView check leaves loading to
		// onActivityCreated in that case.
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			Logger.info("GiftPacketFragment", "setUserVisibleHint",
					"onInitData()");
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.error("GiftPacketFragment", "onActivityCreated",
				getUserVisibleHint() + "");

		// Covers a fragment that was already marked visible before its view existed.
		if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
			Logger.info("GiftPacketFragment", "onActivityCreated",
					"onInitData()");
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onInitData() {
		// The arguments must carry "gameId", which is sent with every request. getArguments() is
		// null when none were set.
		packageName = getArguments().getString("packageName");
		gameId = getArguments().getString("gameId");
		initWidget(getView());
		// Starts from the role id stored after the last successful search, so the field and the
		// first request agree.
		keyWord=GlobalVars.giftRoleId;
		edt_select_account.setText(keyWord);
		getGiftList();
		FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "lb");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 33 must return OK with a "role_id" extra. The new keyword only fills
			// the field here; the list is refetched by onResume if a load has already succeeded,
			// or else by a search tap or refresh.
			case 33:
				keyWord = data.getStringExtra("role_id");
				edt_select_account.setText(keyWord);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isLoad stays false until the first successful load, so the first resume does not fetch
		// twice. Mode goes back to PULL_FROM_END because a finished load sets it to DISABLED.
		if (isLoad) {
			isLoad = false;
			Logger.info("GiftPacketFragment", "onResume", "setRefreshing()");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					giftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					getGiftList();
				}
			}, 500);
		}
	}

	private void initWidget(View v) {
		// The stub is inflated first so the lookups below can find giftxlist and the filter-bar
		// views inside it.
		viewStub.inflate();
		inflater = LayoutInflater.from(getActivity());
		gAdapter = new GiftListAdapter(activity, dataList, this);
		giftGriedView = (PullToRefreshListView) v.findViewById(R.id.giftxlist);
		layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);
		layout_infomation = (LinearLayout) getView().findViewById(
				R.id.layout_infomation);
		txt_select_account = (TextView) getView().findViewById(
				R.id.txt_select_account);
		txt_search_word = (TextView) getView().findViewById(
				R.id.txt_search_word);
		edt_select_account = (EditText) getView().findViewById(
				R.id.edt_select_account);
		txt_select_account.setOnClickListener(this);
		layout_infomation.setOnClickListener(this);
		mGridView = giftGriedView.getRefreshableView();
		giftGriedView.setScrollingWhileRefreshingEnabled(true);
		giftGriedView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		giftGriedView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view,
								 int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Keep the activity header and the filter bar in step with the list's header view
				if (gAdapter != null && gAdapter.headView != null) {
					// location[1] is the header row's screen y. Subtracting the status bar height
					// gives its offset in the content area, e.g. y 75 with a 50 px status bar
					// gives 26.
					int[] location = new int[] { -1, -1 };
					gAdapter.headView.getLocationOnScreen(location);
					int topBarLocation = location[1] + 1 - Utils.getStatusBarHeight(activity);
					// With a 300 px head and an offset of -120, the head moves to -120 and the
					// filter bar to 180. Past row 1 the head is pushed fully off, and the bar is
					// pinned at 0. At row 0 the head is at 0 and the bar sits just below it. Each
					// case stores its offsets in head_point and filter_point.
					if (firstVisibleItem == 1) {
						moveView(activity.layout_head, topBarLocation);
						moveView(layout_top, activity.layout_head.getHeight() - Math.abs(topBarLocation));
						head_point = topBarLocation;
						filter_point = activity.layout_head.getHeight() - Math.abs(topBarLocation);
					} else if (firstVisibleItem > 1) {
						moveView(activity.layout_head, activity.layout_head.getHeight() * -1);
						moveView(layout_top, 0);
						head_point = activity.layout_head.getHeight() * -1;
						filter_point = 0;
					} else if (firstVisibleItem == 0) {
						moveView(activity.layout_head, 0);
						moveView(layout_top, activity.layout_head.getHeight());
						head_point = 0;
						filter_point = activity.layout_head.getHeight();
					}
				}

			}
		});

		// Added once as the list footer. It stays hidden until a non-empty result arrives.
		noMoreDataView = LayoutInflater.from(getActivity()).inflate(
				R.layout.no_more_data_layout, null);
		noMoreDataView.setVisibility(View.GONE);
		mGridView.addFooterView(noMoreDataView);
		giftGriedView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					/**
					 * 下拉刷新
					 */
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Without a network, the refresh is only ended, so the spinner does not
						// stay stuck.
						if (APNUtil.isNetworkAvailable(getActivity()))
							{
								count = -1;
								getGiftList();
							} else {
							giftGriedView.onRefreshComplete();
						}
					}

					/**
					 * 上拉加载更多
					 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// getGiftList takes no page, so pull-up re-fetches the whole list.
						// onProcessData clears dataList first, so rows are not duplicated.
						if (APNUtil.isNetworkAvailable(getActivity()))
							getGiftList();
						else {
							giftGriedView.onRefreshComplete();
						}
					}

				});
		// Attached as the list's empty view only when a result has no content.
		emptyView = inflater.inflate(R.layout.include_no_data, null);
		emptyView.setPadding(0, FendedexApp.dipToPx(200), 0, 0);
		TextView view = (TextView) emptyView
				.findViewById(R.id.text_view);
		view.setText("没有相关礼包信息");

		mGridView.setAdapter(gAdapter);
		// The filter bar starts below the header, and both are placed at their saved offsets.
		filter_point=FendedexApp.dipToPx(exceptTextLinkHeight);
		moveView(activity.layout_head, head_point);
		moveView(layout_top, filter_point);
	}

	/**
	 * No paging parameter is sent; each response replaces the whole list. An empty keyword is sent
	 * as is.
	 */
	public void getGiftList()  {
		GiftWithTitleListParam giftWithTitleListParam = new GiftWithTitleListParam();
		giftWithTitleListParam.setGame_id(gameId);
		giftWithTitleListParam.setGame_roule_id(keyWord);
		new FendedexHttpService(this).start(GET_GIFT_WITH_TITLE_LIST, "gift.query_gift_list",
				giftWithTitleListParam, GiftWithTitleListModel.class);
	}

	@Override
	public String getFragmentTag() {
		// Falls back to the "libao" string resource when no "pageTitle" argument is given.
		return getArguments().getString("pageTitle",
				FendedexApplication.getInstance().getString(R.string.libao));
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... extrasData)
			throws Exception {
		// The spinner and refresh end for every task id, before the switch.
		preProgressBar.setVisibility(View.GONE);
		giftGriedView.onRefreshComplete();
		switch (taskId) {
			case GET_GIFT_WITH_TITLE_LIST:
				destroyLoading();
				// A null result leaves the previous rows, isLoad and the stored keyword unchanged.
				if (result != null) {
					isLoad = true;
					dataList.clear();
					GiftWithTitleListModel model = (GiftWithTitleListModel) result;
					// For example, a titled group with 2 gifts followed by an untitled group with
					// 1 gift gives head, filter, title, gift, gift, gift: 6 rows. An untitled
					// group adds no title row.
					if (model.getContent() != null && model.getContent().size() > 0) {
						emptyView.setVisibility(View.GONE);
						giftGriedView.setEmptyView(null);
						MyGameDataItem item = new MyGameDataItem();
						item.setType(GiftListAdapter.VIEW_TYPE_HEAD);
						item.setData(null);
						dataList.add(item);
						MyGameDataItem filterItem = new MyGameDataItem();
						filterItem.setType(GiftListAdapter.VIEW_TYPE_FILTER);
						filterItem.setData(keyWord);
						dataList.add(filterItem);
						for (GiftContentModel mGiftContentModel : model.getContent()) {
							if (mGiftContentModel.getTitle() == null || mGiftContentModel.getTitle().equals("")){

							}else {
								MyGameDataItem titleItem = new MyGameDataItem();
								titleItem.setType(GiftListAdapter.VIEW_TYPE_PRO_TITLE);
								titleItem.setData(mGiftContentModel.getTitle());
								dataList.add(titleItem);
							}
							for (Gift gift : mGiftContentModel.getGift_list()) {
								MyGameDataItem giftItem = new MyGameDataItem();
								giftItem.setType(GiftListAdapter.VIEW_TYPE_PROS);
								giftItem.setData(gift);
								dataList.add(giftItem);
							}
						}
						// The whole list arrives in one response, so pulling is disabled and the
						// end-of-list footer is shown.
						giftGriedView.setMode(PullToRefreshBase.Mode.DISABLED);
						noMoreDataView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
						giftGriedView.setEmptyView(emptyView);
						giftGriedView.setMode(PullToRefreshBase.Mode.DISABLED);
						noMoreDataView.setVisibility(View.GONE);
					}
					gAdapter.notifyDataSetChanged();
					// The keyword is stored globally only after a non-null response, so a failed
					// search keeps the previous role id.
					GlobalVars.giftRoleId = keyWord;
					if (StringUtil.isEmpty(GlobalVars.giftRoleId)) {
						txt_search_word.setVisibility(View.GONE);
					} else {
						txt_search_word.setText("您目前查询的游戏账号是:" + keyWord);
						txt_search_word.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... extrasData) {
		FendedexApp.toast(e.getMessage());
		preProgressBar.setVisibility(View.GONE);
		// The toast above fires for every task, but the list is cleared only for GET_GIFT_LIST and
		// GET_GAME_GIFT_LIST.
		switch (taskId) {
			// For this task the list keeps its previous rows; only the loading overlay and refresh
			// are ended.
			case GET_GIFT_WITH_TITLE_LIST:
				destroyLoading();
				giftGriedView.onRefreshComplete();
				break;
			case GiftService.GET_GIFT_LIST:
			case GiftService.GET_GAME_GIFT_LIST:
				giftGriedView.onRefreshComplete();
				FendedexApp.toast(e.getMessage());
				dataList.clear();
				giftGriedView.setEmptyView(emptyView);
				gAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onCancel(int taskId, Object... extrasData) {
		preProgressBar.setVisibility(View.GONE);
	}

	public int getCount() {
		return count;
	}

	private void sortItem(){
		Collections.sort(dataList, new Comparator<MyGameDataItem>() {
			@Override
			public int compare(MyGameDataItem myGameDataItem, MyGameDataItem t1) {
				return myGameDataItem.getType() - t1.getType();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_infomation:
				// Opens a fixed help web page.
				String url = "http://app.assistant.example/helpCenter/help/detail-215.html?__v=app";
				UILoader.loadWebPage(getActivity(), url);
				break;

			case R.id.txt_select_account:
				SoftKeyboardUtil.hideSoftKeyboard(getActivity());
				// The trimmed field text becomes the keyword. The loading overlay shown here is
				// removed in onProcessData or onException.
				keyWord = edt_select_account.getText().toString().trim();
				showLoading();
				getGiftList();
				break;
		}
	}

	private void geneItems(List<Gift> giftlist) {
	}
}
