/*
 * Shows the user's usable red packets in a pull-to-refresh list, loaded page by page through the
 * envelope.get_myredenvelope_list call with status 0. The first load starts once the fragment is
 * both created and visible, guarded by isDataLoaded so it runs once, and later visibility triggers
 * a refresh instead. pageIndex is shared state: pull-down resets it to 1 and pull-up increments
 * it. The result callbacks use it to decide whether to replace or append rows, and to roll back a
 * failed page. Each row's button opens a web page or an in-app game screen chosen from the product
 * type, and tapping a row opens RedpacketDetailActivity.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.EquipGameListActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.AccountActivity;
import cn.fendedex.assistant.activity.redpacket.RedpacketDetailActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 红包可用
 */
public class RedPacketAvailableFragment extends BaseRedpacketFragment {
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private ArrayList<RedPacketItemModel> list;
	private LinearLayout loadingView;
	private Activity activity;
	private RedPacketCanUseAdapter adapter;
	private View emptyView;
	/**
	 * Set when the first load starts, so setUserVisibleHint and onActivityCreated never both start
	 * it.
	 */
	private boolean isDataLoaded = false;
	/**
	 * 1-based page number sent as start_no; pageCount is the page size, and a page with fewer rows
	 * than that is treated as the last.
	 */
	private int pageIndex = 1;
	private int pageCount = 10;
	private View noMoreDataView;
	private boolean isTrue = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the row adapter's context and for starting activities from open().
		this.activity = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before the view exists, so both blocks check getView(). The
		// order matters: on first visibility only the second block runs. If the blocks were
		// swapped, the first load would be followed at once by a refresh.
		if (isVisibleToUser) {
			if (getView() != null && isDataLoaded) {
				mPullRefreshListView.setRefreshing();
			}
		}
		if (isVisibleToUser) {
			if (getView() != null && !isDataLoaded) {
				isDataLoaded = true;
				onInitData();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers a fragment that is visible from the start, where setUserVisibleHint ran while the
		// view was still null.
		if (getUserVisibleHint()) {
			if (getView() != null && !isDataLoaded) {
				isDataLoaded = true;
				onInitData();
			}
		}
	}

	/**
	 * 获取可用代金券
	 */
	@Override
	public void onInitData() {
		initData();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_red_packet_available, null);
		loadingView = (LinearLayout) rootView.findViewById(R.id.loading_dialog);
		// Stays visible until the first response; every callback hides it.
		loadingView.setVisibility(View.VISIBLE);
		list = new ArrayList<RedPacketItemModel>();
		// The adapter wraps this same list object, so clear/addAll followed by
		// notifyDataSetChanged updates the rows.
		adapter = new RedPacketCanUseAdapter(list);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// Starts in pull-down-only mode; pull-up is enabled only after a full page arrives.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		emptyView = inflater.inflate(R.layout.empty_view, null);

		actualListView.setAdapter(adapter);
		mPullRefreshListView.setRefreshing();
		mPullRefreshListView.setOnItemClickListener(onItemClickListener);
		((TextView) emptyView.findViewById(R.id.text1)).setText("亲，您没有可用红包！");
		noMoreDataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data_layout, null);
		// Wrapping the no-more-data view in a LinearLayout footer lets it be toggled to GONE while
		// the footer itself stays in the list.
		LinearLayout layout1 = new LinearLayout(getActivity());
		layout1.addView(noMoreDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		actualListView.addFooterView(layout1);
		noMoreDataView.setVisibility(View.GONE);

		mPullRefreshListView.setOnScrollToTheEndListener(new PullToRefreshBase.OnScrollToTheEndListener() {
			@Override
			public void onScrollToTheEnd() {
				Adapter adapter = actualListView.getAdapter();
				// The footer appears at the end only in pull-down-only mode (no more pages) and
				// only when there are rows. In BOTH mode, pulling up loads the next page instead.
				if (mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
					noMoreDataView.setVisibility(View.VISIBLE);
				} else {
					noMoreDataView.setVisibility(View.GONE);
				}
			}
		});
		return rootView;
	}

	/**
	 * 获取数据源
	 */
	private void initData() {
		RedPacketParam redPacketParam = new RedPacketParam();
		// Status 0 is the value this tab sends; paging uses start_no = pageIndex and page_size =
		// pageCount.
		redPacketParam.setStatus(0);
		redPacketParam.setUid(FendedexAppPrefs.getUid());
		redPacketParam.setStart_no(pageIndex);
		redPacketParam.setPage_size(pageCount);
		FendedexHttpService fendedexHttpService = new FendedexHttpService(
				new OnTaskResultListener() {
					@Override
					public void onProcessData(int taskId, Object result, Object... extParams) throws Exception {
						// Every callback first ends the refresh and hides the loading view, so the
						// spinner does not stay up after any outcome.
						mPullRefreshListView.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						RedPacketListModel model = (RedPacketListModel) result;
						ArrayList<RedPacketItemModel> tempList = model.getEnvelope_list();
						if (tempList != null && tempList.size() > 0) {
							isTrue = true;
							// Page 1 replaces the old rows. An empty page 1 clears them and sets
							// the empty view.
							if (pageIndex == 1) {
								list.clear();
							}
							// With page_size 10, a page of 10 rows switches to BOTH so pull-up can
							// fetch the next page; a page of 7 rows switches back to pull-down
							// only.
							if (tempList.size() < pageCount) {
								mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						} else {
							// An empty later page leaves the existing rows and the mode untouched.
							if (pageIndex == 1) {
								 list.clear();
								 adapter.notifyDataSetChanged();
								 mPullRefreshListView.setEmptyView(emptyView);
							}
						}
					}

					@Override
					public void onException(int taskId, Exception ex, Object... extParams) {
						mPullRefreshListView.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						FendedexApp.toast(ex.getMessage());
						// A failed later page steps pageIndex back, so the next pull-up asks for
						// the same page again; for example, if page 3 fails, pageIndex becomes 2
						// and the next pull-up requests 3.
						if (pageIndex == 1) {
							mPullRefreshListView.setEmptyView(emptyView);
						} else {
							pageIndex--;
						}
					}

					@Override
					public void onCancel(int taskId, Object... extParams) {
						mPullRefreshListView.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						FendedexApp.toast("请求取消！");
						if (pageIndex == 1) {
							mPullRefreshListView.setEmptyView(emptyView);
						} else {
							pageIndex--;
						}
					}
				}
		);
		// 1000 is the task id passed back to the callbacks, which ignore it; the response is
		// parsed into RedPacketListModel.
		fendedexHttpService.start(1000, "envelope.get_myredenvelope_list", redPacketParam, RedPacketListModel.class);
	}

	@Override
	public String getFragmentTag() {
		// Used by RedpacketPagerAdapter as this fragment's tab title.
		return "可用";
	}

	/**
	 * Binds rows from the fragment's list field, which is the same list passed to the
	 * ArrayAdapter.
	 */
	public class RedPacketCanUseAdapter extends ArrayAdapter<RedPacketItemModel> {

		public RedPacketCanUseAdapter(ArrayList<RedPacketItemModel> list) {
			super(activity, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, but their children are looked up again on every bind.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_red_packet_available_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView min_price = (TextView) convertView.findViewById(R.id.min_price);
			TextView tv_used_area = (TextView) convertView.findViewById(R.id.tv_used_area);
			TextView tv_denomination = (TextView) convertView.findViewById(R.id.denomination);
			TextView tv_endtime = (TextView) convertView.findViewById(R.id.end_time);
			Button button = (Button) convertView.findViewById(R.id.buy);
			LinearLayout ll_redpacket_count = (LinearLayout) convertView.findViewById(R.id.ll_red_packet_count);

			// Type 1 hides the minimum-spend line. Type 2 shows it, filling manjian_tip with
			// getLeast_use_money. Any other type hides it and uses the generic icon.
			if (list.get(position).getType() == 1) {
				min_price.setVisibility(View.GONE);
				ll_redpacket_count.setBackgroundResource(R.drawable.normal_redpacket);
			} else if (list.get(position).getType() == 2) {
				ll_redpacket_count.setBackgroundResource(R.drawable.man_jian_redpacket);
				min_price.setVisibility(View.VISIBLE);
				min_price.setText(getActivity().getString(R.string.manjian_tip, "" + list.get(position).getLeast_use_money()));
			} else {
				min_price.setVisibility(View.GONE);
				ll_redpacket_count.setBackgroundResource(R.drawable.red_packet_icon);
			}

			title.setText(list.get(position).getTitle());
			tv_used_area.setText(getActivity().getString(R.string.shiyongfanwei_m) + list.get(position).getConstraints());
			tv_denomination.setText("" + list.get(position).getDenomination());
			final RedPacketItemModel model = list.get(position);
			int leixing =model.getProduct_type_id();
			// map the product type id to the category used by open()
			int type= -1;
			// Comparing String.valueOf of the int is the same as comparing the int itself. For
			// example, product type id 5 maps to 2, which open() sends to GameListActivity with
			// extra type 8. An id outside 1 to 7 stays -1.
			if("3".equals(String.valueOf(leixing))){
				type=4;
			}else if("5".equals(String.valueOf(leixing))){
				type=2;
			}else if("6".equals(String.valueOf(leixing))){
				type=3;
			}else if("4".equals(String.valueOf(leixing))){
				type=1;
			}else if("1".equals(String.valueOf(leixing))){
				type=5;
			}else if("2".equals(String.valueOf(leixing))){
				type=6;
			}else if("7".equals(String.valueOf(leixing))){
				type=9;
			}
			// The row's values are stored on the button, so the click listener reads the data of
			// the row the button currently shows; binding overwrites them when the button is
			// recycled. onClick casts them back, so game id, name and url must be Strings or null,
			// and the type an Integer.
			button.setTag(R.id.view_tag_first, model.getGame_id());
			button.setTag(R.id.view_tag_second, type);
			button.setTag(R.id.view_tag_third, model.getGame_name());
			button.setTag(R.id.view_tag_fourth, model.getUrl());
			button.setTag(R.id.view);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String gameId = (String) v.getTag(R.id.view_tag_first);
					int type = (Integer) v.getTag(R.id.view_tag_second);
					String gameName = (String) v.getTag(R.id.view_tag_third);
					String url =  (String) v.getTag(R.id.view_tag_fourth);
					// A non-empty url takes priority and opens a web page titled with the game
					// name; otherwise the app navigates in-app through open().
					if(StringUtil.isEmpty(url)){
						open(gameId, type, gameName);
					}else {
						UILoader.loadWebPage(getActivity(),url,gameName);
					}
				}
			});

			tv_endtime.setText(getActivity().getString(R.string.youxiaoqi_z) + list.get(position).getEnd_time());
			return convertView;
		}
		/**
		 * A non-empty game id opens GameInfoActivity for that game, adding the type only when it
		 * is known (not -1). Otherwise the mapped type picks a list screen: types 2 and 3 both
		 * open GameListActivity with type 8, 4 opens AccountActivity, 6 opens
		 * EquipGameListActivity, and -1 opens GameListActivity with no extra.
		 */
		private void open(String gameId, int type, String gameName) {
			boolean isSingleGame = false;
			if (gameId != null && !gameId.equals("")) {
				isSingleGame = true;
			}

			if (isSingleGame) {
					Intent intent = new Intent();
					intent.setClass(activity, GameInfoActivity.class);
					if (type > -1) {
						intent.putExtra("type", type);
					}
					intent.putExtra("gameId", gameId);
					intent.putExtra("gameName", gameName);
					activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				if (type > -1) {
					switch (type) {
						case 1:
							intent = new Intent();
							intent.setClass(activity, GameListActivity.class);
							intent.putExtra("type", 1);
							break;
						case 6:
							intent.setClass(activity, EquipGameListActivity.class);
							break;
						case 2:
							intent.setClass(activity, GameListActivity.class);
							intent.putExtra("type", 8);
							break;
						case 4:
							intent.setClass(activity, AccountActivity.class);
							break;
						case 5:
							intent.setClass(activity, GameListActivity.class);
							intent.putExtra("type", 5);
							break;
						case 3:
							intent.setClass(activity, GameListActivity.class);
							intent.putExtra("type", 8);
							break;
						case 9:
							intent.setClass(activity, GameListActivity.class);
							intent.putExtra("type", 9);
							break;
					}
				} else {
					intent.setClass(activity, GameListActivity.class);
				}
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Pull-down resets to page 1, so the result replaces the rows; pull-up advances one page, so
	 * the result is appended.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageIndex = 1;
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageIndex++;
			initData();
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row data starts at position 1 (position - 1 indexes the list), so one item comes
			// before the data. A position of list.size() + 1 or more, such as the footer, is
			// ignored.
			if (position - 1 >= list.size()) {
				return;
			}
			Bundle bundle = new Bundle();
			// The detail screen receives only the packet id, under the key "id".
			bundle.putString("id", list.get(position - 1).getId());
			Utils.startActivity(activity, RedpacketDetailActivity.class, bundle);
		}
	};

}
